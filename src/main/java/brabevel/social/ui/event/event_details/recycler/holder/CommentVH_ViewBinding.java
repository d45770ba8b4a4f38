/*
 * Connects a CommentVH's four view fields to views in the source view and sends long presses on
 * the comment container to deleteComment. Unbind undoes both.
 */
package brabevel.social.ui.event.event_details.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class CommentVH_ViewBinding implements Unbinder {
  private CommentVH target;

  /**
   * Holds the container view only so that unbind can detach its long-click listener.
   */
  private View view2131296608;

  @UiThread
  public CommentVH_ViewBinding(final CommentVH target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Each lookup throws when the view is absent or, for the typed lookups, of another class. The
    // quoted text names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.rl_comment_container, "method 'deleteComment'");
    view2131296608 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The listener returns whatever deleteComment returns.
        return target.deleteComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentVH target = this.target;
    // Unbinding twice throws, because the first unbind nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.cbivUserPhoto = null;
    target.tvComment = null;
    target.tvDate = null;

    // Removing the listener drops its reference to the holder.
    view2131296608.setOnLongClickListener(null);
    view2131296608 = null;
  }
}
