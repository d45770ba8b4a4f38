/*
 * Fills HeaderChatVH's title text field from the given source view and clears it again on unbind.
 */
package brabevel.social.ui.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

/**
 * ButterKnife binding for HeaderChatVH, in the form of the generated ones beside it.
 */
public class HeaderChatVH_ViewBinding implements Unbinder {
  private HeaderChatVH target;

  @UiThread
  public HeaderChatVH_ViewBinding(HeaderChatVH target, View source) {
    this.target = target;

    // Throws at bind time if R.id.tv_title is missing from source or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderChatVH target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
