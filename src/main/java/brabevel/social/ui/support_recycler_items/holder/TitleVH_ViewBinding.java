/*
 * View binding for TitleVH: the constructor finds tv_title in the row view and stores it in
 * tvStartDateEvent, and unbind clears it.
 */
package brabevel.social.ui.support_recycler_items.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class TitleVH_ViewBinding implements Unbinder {
  private TitleVH target;

  @UiThread
  public TitleVH_ViewBinding(TitleVH target, View source) {
    this.target = target;

    // This throws if the view has no R.id.tv_title or if that view is not a TextView.
    target.tvStartDateEvent = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvStartDateEvent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleVH target = this.target;
    // The target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDateEvent = null;
  }
}
