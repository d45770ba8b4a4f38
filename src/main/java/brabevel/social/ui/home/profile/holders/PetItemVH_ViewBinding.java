/*
 * Looks up the add, delete and spinner views of a PetItemVH row by resource id and stores them in
 * its fields, then clears those fields on unbind.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class PetItemVH_ViewBinding implements Unbinder {
  private PetItemVH target;

  @UiThread
  public PetItemVH_ViewBinding(PetItemVH target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the row layout or the view has
    // another type; the quoted text names the field in that error.
    target.ivAddItem = Utils.findRequiredViewAsType(source, R.id.iv_add_item, "field 'ivAddItem'", ImageView.class);
    target.ivDeleteItem = Utils.findRequiredViewAsType(source, R.id.iv_delete_item, "field 'ivDeleteItem'", ImageView.class);
    target.spPets = Utils.findRequiredViewAsType(source, R.id.sp_pets, "field 'spPets'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetItemVH target = this.target;
    // Unbinding is allowed once, because the first call nulls target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.ivAddItem = null;
    target.ivDeleteItem = null;
    target.spPets = null;
  }
}
