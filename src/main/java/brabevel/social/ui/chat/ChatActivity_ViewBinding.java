/*
 * Connects ChatActivity's four view fields and its send-button click to views found under a root
 * view, and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that root. Each findRequired lookup fails with the quoted field or method description when
 * the id is absent.
 */
package brabevel.social.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import brabevel.social.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    /**
     * Kept so unbind can detach the click listener from the send button.
     */
    private View view2131296504;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        target.frameLoading = Utils.findRequiredView(source, R.id.fl_loading_indicator, "field 'frameLoading'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_chat, "field 'toolbar'", Toolbar.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
        target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rv_chat_messages, "field 'rvMessages'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_send_message, "method 'sendMessageClicked'");
        view2131296504 = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one burst of taps calls
        // sendMessageClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendMessageClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // A second unbind fails, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLoading = null;
        target.toolbar = null;
        target.etMessage = null;
        target.rvMessages = null;

        view2131296504.setOnClickListener(null);
        view2131296504 = null;
    }
}
