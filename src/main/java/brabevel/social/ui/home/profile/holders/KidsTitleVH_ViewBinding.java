/*
 * Looks up the required checkbox by id in the item view and assigns it to the holder's chbChildren
 * field; unbind later nulls that field.
 */
package brabevel.social.ui.home.profile.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class KidsTitleVH_ViewBinding implements Unbinder {
  private KidsTitleVH target;

  @UiThread
  public KidsTitleVH_ViewBinding(KidsTitleVH target, View source) {
    this.target = target;

    target.chbChildren = Utils.findRequiredViewAsType(source, R.id.chb_children, "field 'chbChildren'", IndeterminateCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidsTitleVH target = this.target;
    // Because target is nulled on the first unbind, a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chbChildren = null;
  }
}
