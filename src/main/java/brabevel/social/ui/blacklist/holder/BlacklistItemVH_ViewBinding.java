/*
 * Connects BlacklistItemVH's three view fields to the views in its row layout and clears them
 * again on unbind.
 */
package brabevel.social.ui.blacklist.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class BlacklistItemVH_ViewBinding implements Unbinder {
    private BlacklistItemVH target;

    @UiThread
    public BlacklistItemVH_ViewBinding(BlacklistItemVH target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, so the
        // layout must provide all three views.
        target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRemoveFromBlacklist = Utils.findRequiredViewAsType(source, R.id.iv_remove_from_blacklist, "field 'ivRemoveFromBlacklist'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlacklistItemVH target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbivUserPhoto = null;
        target.tvTitle = null;
        target.ivRemoveFromBlacklist = null;
    }
}
