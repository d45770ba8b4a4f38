/*
 * Fills one event row from an EventEntity. It shows the author's round photo, online dot, name,
 * interests line, message, distance, time left and joined count, and it wires the click handlers.
 * Butter Knife fills the annotated view fields through EventVH_ViewBinding before onBind runs.
 * Each onBind call overwrites all the state and listeners from the previous item, so a recycled
 * holder keeps nothing stale.
 */
package brabevel.social.ui.home.events.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.event.attended_list.AttendedListActivity;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.joined_list.JoinedListActivity;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class EventVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.iv_online)
    ImageView ivOnline;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_details)
    TextView tvUserDetails;
    @BindView(R.id.tv_count_joined)
    TextView tvCountJoined;
    @BindView(R.id.tv_event_message)
    TextView tvEventMessage;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.my_event_indicator)
    View myEventIndicator;
    @BindView(R.id.iv_left_time_image)
    ImageView ivLeftTimeImage;
    @BindView(R.id.divider)
    View dividerView;

    /**
     * Replaced on every bind with a model built from the current author. The initial empty
     * instance is only a placeholder until the first bind.
     */
    private CircleViewModel mCircleViewModel = new CircleViewModel();

    public EventVH(View view, OnRecyclerItemClick<BaseModel> itemClickListener) {
        super(view, itemClickListener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        // The cast has no check, so a model that is not an EventEntity throws ClassCastException.
        // EventDelegate routes only EVENT_HOLDER items here.
        EventEntity eventEntity = (EventEntity) item.getModel();

        mCircleViewModel = new CircleViewModel(
                eventEntity.getUser().getId(),
                eventEntity.getUser().getName(),
                eventEntity.getUser().getLastName(),
                eventEntity.getUser().getGender(),
                eventEntity.getUser().getPhoto(),
                eventEntity.getUser().getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.medium_cbiv_radius));
        cbivUserPhoto.display(mCircleViewModel, eventEntity.isRefreshData());
        ivOnline.setVisibility(eventEntity.getUser().getOnline() ? View.VISIBLE : View.GONE);
        myEventIndicator.setVisibility(eventEntity.isMyEvent() ? View.VISIBLE : View.GONE);
        // The divider is hidden on the last item, so the list has no trailing line under its final
        // row.
        dividerView.setVisibility(!eventEntity.isLastItem() ? View.VISIBLE : View.GONE);
        // Builds the label from the raw count, so 5 gives "5 joined".
        tvCountJoined.setText(eventEntity.getUserСount() + " joined");
        tvEventMessage.setText(eventEntity.getRegularConvertedText(), TextView.BufferType.SPANNABLE);
        // Queues the work on the view's message queue, so it runs after this bind returns. The
        // helper receives the TextView itself, and the runnable keeps the entity from this bind.
        tvUserDetails.post(() -> tvUserDetails.setText(
                EventDataSupport.setMatchedInterestListToRow(tvUserDetails, eventEntity.getUser().getId(),
                       eventEntity.getUser().getMatchedInterestsList())));
        // Whatever roundDistances returns gets the suffix " mi", for example "3 mi".
        tvDistance.setText(EventDataSupport.roundDistances(eventEntity.getRadius()) + " mi");
        tvUserName.setText(eventEntity.getUser().getName() + " " + eventEntity.getUser().getLastName());
        tvLeftTime.setText(eventEntity.getEventTime());

        // Listeners are reset on each bind so they capture this item's entity. The adapter
        // position is read only when the user clicks, not when the row is bound.
        itemView.setOnClickListener(view ->
                itemView.getContext().startActivity(
                        EventDetailsActivity.getLaunchedIntent(itemView.getContext(), eventEntity.getId(), getAdapterPosition(), false)));

        // Tapping the name does whatever the photo's own click handler does.
        tvUserName.setOnClickListener(view -> cbivUserPhoto.performClick());

        tvCountJoined.setOnClickListener(view -> {
            // The attended list opens only for the user's own event whose type is PAST. Every
            // other case, including another user's past event, opens the joined list.
            if (eventEntity.isMyEvent() &&
                    eventEntity.getEventType() == EventEntity.EventType.PAST) {
                itemView.getContext().startActivity(
                        AttendedListActivity.getLaunchedIntent(itemView.getContext(), eventEntity.getId(), false));
            } else {
                itemView.getContext().startActivity(
                        JoinedListActivity.getLaunchedIntent(itemView.getContext(), eventEntity.getId(), false));}
        });
    }


}
