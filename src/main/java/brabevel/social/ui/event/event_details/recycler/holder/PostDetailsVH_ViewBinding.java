/*
 * Connects a PostDetailsVH holder's view fields to the views of its row layout and later releases
 * them. The constructor finds each view by resource id, casts it and stores it on the holder.
 * unbind clears the same fields and may run only once per binding.
 */
package brabevel.social.ui.event.event_details.recycler.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class PostDetailsVH_ViewBinding implements Unbinder {
    private PostDetailsVH target;

    @UiThread
    public PostDetailsVH_ViewBinding(PostDetailsVH target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the source view or the view has another
        // type. The quoted field name is only used in that error message.
        target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivOnline = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'ivOnline'", ImageView.class);
        target.tvMatchedInterest = Utils.findRequiredViewAsType(source, R.id.tv_matched_interest, "field 'tvMatchedInterest'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostDetailsVH target = this.target;
        // target becomes null on the first unbind, so a second call fails loudly here instead of
        // silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbivUserPhoto = null;
        target.tvName = null;
        target.ivOnline = null;
        target.tvMatchedInterest = null;
        target.tvDescription = null;
        target.tvFrom = null;
        target.tvLocationInfo = null;
    }
}
