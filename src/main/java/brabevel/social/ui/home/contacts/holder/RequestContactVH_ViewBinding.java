/*
 * Fills the request row holder's five view fields from the item view by id and nulls them on
 * unbind, so the holder keeps no views once unbound. The caller passes the item view; there is no
 * decor-view constructor.
 */
package brabevel.social.ui.home.contacts.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

/**
 * Binds the row's views by id; a missing id or another view type fails while the holder is built.
 */
public class RequestContactVH_ViewBinding implements Unbinder {
    private RequestContactVH target;

    @UiThread
    public RequestContactVH_ViewBinding(RequestContactVH target, View source) {
        this.target = target;

        // Photo, title and interests use the same ids as the contact row, so the request layout
        // must carry them plus tv_accept and tv_decline with these classes.
        target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMatchedInterest = Utils.findRequiredViewAsType(source, R.id.tv_matched_interest, "field 'tvMatchedInterest'", TextView.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
        target.tvDecline = Utils.findRequiredViewAsType(source, R.id.tv_decline, "field 'tvDecline'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RequestContactVH target = this.target;
        // Unbinding twice throws; the target reference is cleared first so this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbivUserPhoto = null;
        target.tvTitle = null;
        target.tvMatchedInterest = null;
        target.tvAccept = null;
        target.tvDecline = null;
    }
}
