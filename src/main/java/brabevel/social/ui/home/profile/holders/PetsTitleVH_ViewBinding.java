/*
 * Finds the pets checkbox in a PetsTitleVH row by id and assigns it to the holder, then clears
 * that field on unbind.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class PetsTitleVH_ViewBinding implements Unbinder {
  private PetsTitleVH target;

  @UiThread
  public PetsTitleVH_ViewBinding(PetsTitleVH target, View source) {
    this.target = target;

    // The lookup throws if R.id.chb_pets is absent or isn't an IndeterminateCheckBox; the quoted
    // text names the field in the error.
    target.chbPets = Utils.findRequiredViewAsType(source, R.id.chb_pets, "field 'chbPets'", IndeterminateCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetsTitleVH target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chbPets = null;
  }
}
