/*
 * View binding for MessageItemVH: the constructor finds the avatar, text and date views by id in
 * the row view and stores them in the holder's fields. unbind nulls those fields and may be called
 * once.
 */
package brabevel.social.ui.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

public class MessageItemVH_ViewBinding implements Unbinder {
  private MessageItemVH target;

  @UiThread
  public MessageItemVH_ViewBinding(MessageItemVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or the view has another
    // type, so both message layouts must define all three ids.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_chat_message_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvMessageText = Utils.findRequiredViewAsType(source, R.id.tv_chat_message_text, "field 'tvMessageText'", TextView.class);
    target.tvMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_chat_message_date, "field 'tvMessageDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageItemVH target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.tvMessageText = null;
    target.tvMessageDate = null;
  }
}
