package brabevel.social.ui.home.contacts.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;

/**
 * Binds the title view by id; a missing id or another view type fails while the holder is built.
 */
public class ContactsTitleVH_ViewBinding implements Unbinder {
    private ContactsTitleVH target;

    @UiThread
    public ContactsTitleVH_ViewBinding(ContactsTitleVH target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsTitleVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
