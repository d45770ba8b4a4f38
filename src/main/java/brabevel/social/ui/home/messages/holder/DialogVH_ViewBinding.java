/*
 * Connects DialogVH's four view fields to views found by id in the row's layout, and clears them
 * again on unbind.
 */
package brabevel.social.ui.home.messages.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class DialogVH_ViewBinding implements Unbinder {
  private DialogVH target;

  @UiThread
  public DialogVH_ViewBinding(DialogVH target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, if the id is missing from the
    // layout or the view has another type.
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tv_last_message, "field 'tvLastMessage'", TextView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogVH target = this.target;
    // unbind can run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the holder object lives on.
    target.cbivUserPhoto = null;
    target.tvTitle = null;
    target.tvLastMessage = null;
    target.viewDivider = null;
  }
}
