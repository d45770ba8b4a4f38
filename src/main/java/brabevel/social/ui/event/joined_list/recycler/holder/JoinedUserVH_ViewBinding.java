/*
 * Wires JoinedUserVH's four annotated view fields to views found in the row layout, and clears
 * them again on unbind.
 */
package brabevel.social.ui.event.joined_list.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class JoinedUserVH_ViewBinding implements Unbinder {
  private JoinedUserVH target;

  @UiThread
  public JoinedUserVH_ViewBinding(JoinedUserVH target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // source or, for the typed lookups, if the view has another class.
    target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMatchedInterest = Utils.findRequiredViewAsType(source, R.id.tv_matched_interest, "field 'tvMatchedInterest'", TextView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinedUserVH target = this.target;
    // A second unbind throws because the first one nulled target, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbivUserPhoto = null;
    target.tvTitle = null;
    target.tvMatchedInterest = null;
    target.viewDivider = null;
  }
}
