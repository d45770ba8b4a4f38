/*
 * Connects an EventDetailsVH holder's thirteen view fields to the views of its row layout and
 * later releases them. The constructor finds each required view by resource id, casts it to the
 * declared type and assigns it to the holder's package-visible field. unbind sets the same fields
 * back to null, so the holder no longer references the views. A binding can be unbound only once.
 */
package brabevel.social.ui.event.event_details.recycler.holder.event_details_vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import brabevel.social.R;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class EventDetailsVH_ViewBinding implements Unbinder {
    private EventDetailsVH target;

    @UiThread
    public EventDetailsVH_ViewBinding(EventDetailsVH target, View source) {
        this.target = target;

        // Each lookup throws at once if the id is absent from source or the view has another type.
        // The quoted field name appears only in that error message, so the holder is never left
        // half-bound without an error.
        target.cbivUserPhoto = Utils.findRequiredViewAsType(source, R.id.cbiv_user_photo, "field 'cbivUserPhoto'", CircularBorderedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvJoinTheEvent = Utils.findRequiredViewAsType(source, R.id.tv_join_the_event, "field 'tvJoinTheEvent'", TextView.class);
        target.ivOnline = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'ivOnline'", ImageView.class);
        target.tvMatchedInterest = Utils.findRequiredViewAsType(source, R.id.tv_matched_interest, "field 'tvMatchedInterest'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvUntil = Utils.findRequiredViewAsType(source, R.id.tv_until, "field 'tvUntil'", TextView.class);
        target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);
        target.tvJoinedCount = Utils.findRequiredViewAsType(source, R.id.tv_joined_count, "field 'tvJoinedCount'", TextView.class);
        target.tblJoinStatus = Utils.findRequiredViewAsType(source, R.id.tbl_join_status, "field 'tblJoinStatus'", TabLayout.class);
        target.tvOrganizerEvent = Utils.findRequiredViewAsType(source, R.id.tv_organizer_event, "field 'tvOrganizerEvent'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventDetailsVH target = this.target;
        // target is cleared on the first call, so a repeated unbind fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set. A view added to the constructor needs a matching
        // line here so it is released too.
        target.cbivUserPhoto = null;
        target.tvName = null;
        target.tvJoinTheEvent = null;
        target.ivOnline = null;
        target.tvMatchedInterest = null;
        target.tvDescription = null;
        target.tvFrom = null;
        target.tvUntil = null;
        target.tvLocationInfo = null;
        target.tvJoinedCount = null;
        target.tblJoinStatus = null;
        target.tvOrganizerEvent = null;
        target.progressBar = null;
    }
}
