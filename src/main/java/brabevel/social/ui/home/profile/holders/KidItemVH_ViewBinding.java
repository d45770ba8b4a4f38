/*
 * Connects a KidItemVH to its five views. The constructor finds each one by id under the source
 * view and stores it in the holder, failing with an exception that names the field if a view is
 * missing or of another type. unbind nulls those fields and the binder's own reference to the
 * holder.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class KidItemVH_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private KidItemVH target;

  @UiThread
  public KidItemVH_ViewBinding(KidItemVH target, View source) {
    this.target = target;

    target.ivAddItem = Utils.findRequiredViewAsType(source, R.id.iv_add_item, "field 'ivAddItem'", ImageView.class);
    target.ivDeleteItem = Utils.findRequiredViewAsType(source, R.id.iv_delete_item, "field 'ivDeleteItem'", ImageView.class);
    target.tvKidBirthday = Utils.findRequiredViewAsType(source, R.id.tv_children_birthday, "field 'tvKidBirthday'", TextView.class);
    target.ivKidFemale = Utils.findRequiredViewAsType(source, R.id.iv_kid_female, "field 'ivKidFemale'", ImageView.class);
    target.ivKidMale = Utils.findRequiredViewAsType(source, R.id.iv_kid_male, "field 'ivKidMale'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidItemVH target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddItem = null;
    target.ivDeleteItem = null;
    target.tvKidBirthday = null;
    target.ivKidFemale = null;
    target.ivKidMale = null;
  }
}
