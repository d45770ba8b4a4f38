/*
 * Connects an AddCommentVH's three view fields to views looked up by id in the source view, and
 * clears them again on unbind.
 */
package brabevel.social.ui.event.event_details.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class AddCommentVH_ViewBinding implements Unbinder {
  private AddCommentVH target;

  @UiThread
  public AddCommentVH_ViewBinding(AddCommentVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class. The quoted
    // field name appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.etAddComment = Utils.findRequiredViewAsType(source, R.id.et_add_comment, "field 'etAddComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommentVH target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.cbivUserPhoto = null;
    target.etAddComment = null;
  }
}
