/*
 * Looks up the four views of AttendedUserVH by id inside the given root view and assigns them to
 * the holder's annotated fields. unbind nulls those fields and may run only once per binding.
 */
package brabevel.social.ui.event.attended_list.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class AttendedUserVH_ViewBinding implements Unbinder {
  private AttendedUserVH target;

  @UiThread
  public AttendedUserVH_ViewBinding(AttendedUserVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
    // quoted field name appears in that error message.
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMatchedInterests = Utils.findRequiredViewAsType(source, R.id.tv_matched_interest, "field 'tvMatchedInterests'", TextView.class);
    target.chbCheckAttended = Utils.findRequiredViewAsType(source, R.id.chb_check_attended, "field 'chbCheckAttended'", IndeterminateCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendedUserVH target = this.target;
    // The target is nulled at the next step, so a second unbind call reaches this check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbivUserPhoto = null;
    target.tvTitle = null;
    target.tvMatchedInterests = null;
    target.chbCheckAttended = null;
  }
}
