/*
 * Fills one post row from an EventEntity. It shows the author's photo, online dot, name, interests
 * line, the converted description and a comment count label. Butter Knife sets the view fields
 * through PostVH_ViewBinding. Each onBind replaces the previous item's text, visibility and
 * listeners. Clicking the row opens the event details screen, and clicking the name forwards to
 * the photo.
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
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class PostVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.iv_online)
    ImageView ivOnline;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_details)
    TextView tvUserDetails;
    @BindView(R.id.tv_event_message)
    TextView tvEventMessage;
    @BindView(R.id.my_event_indicator)
    View myEventIndicator;
    @BindView(R.id.tv_count_comments)
    TextView tvCountComments;
    @BindView(R.id.divider)
    View dividerView;

    /**
     * Rebuilt from the current author on every bind. The initial empty instance is used only
     * before the first bind.
     */
    private CircleViewModel mCircleViewModel = new CircleViewModel();



    public PostVH(View view, OnRecyclerItemClick<BaseModel> itemClickListener) {
        super(view, itemClickListener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        // There is no type check, so the item's model must be an EventEntity or this line throws
        // ClassCastException.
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
        dividerView.setVisibility(!eventEntity.isLastItem() ? View.VISIBLE : View.GONE);

        // Zero is shown as "No comments", 1 as "1 comment" and 7 as "7 comments". Any other value
        // takes the plural form.
        if (eventEntity.getCommentCount() == 0){
            tvCountComments.setText("No comments");
        } else {
            String commentText = eventEntity.getCommentCount() == 1 ? "1 comment" : eventEntity.getCommentCount() + " comments";
            tvCountComments.setText(commentText);
        }

        // Runs later on the view's message queue and passes the TextView itself to the helper. The
        // runnable captures the entity from this bind.
        tvUserDetails.post(() -> tvUserDetails
                .setText(EventDataSupport
                        .setMatchedInterestListToRow(
                                tvUserDetails, eventEntity.getUser().getId(),
                                eventEntity.getUser().getMatchedInterestsList())));

        tvUserName.setText(eventEntity.getUser().getName() + " " + eventEntity.getUser().getLastName());
        // The converted description has a space appended and is set as a SPANNABLE buffer, so
        // spans in it can be changed after it is set.
        tvEventMessage.setText(RegularConverterUtil
                .convertRegularText(itemView.getContext(),
                        eventEntity.getDescription()).append(" "), TextView.BufferType.SPANNABLE);


        // Reassigned on each bind so the listener uses the current entity. getAdapterPosition is
        // evaluated only when the row is clicked.
        itemView.setOnClickListener(view -> itemView.getContext()
                .startActivity(EventDetailsActivity
                        .getLaunchedIntent(itemView.getContext(), eventEntity.getId(), getAdapterPosition(), false)));
        tvUserName.setOnClickListener(view -> cbivUserPhoto.performClick());
    }

}
