/*
 * Binds a ContactEntity that stands for an incoming request the same way as a contact row: name,
 * interests and avatar, plus a profile tap. Accept and decline both go through answer, which
 * writes the choice onto the entity's pivot, tags the model with REQUEST_TO_CONTACTS for the
 * listener call, and clears the tag afterwards.
 */
package brabevel.social.ui.home.contacts.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

/**
 * A contact request: a tap opens the sender's profile, accept and decline answer it. The answer is
 * the pivot's approved flag, which the presenter reads on REQUEST_TO_CONTACTS.
 */
public class RequestContactVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_matched_interest)
    TextView tvMatchedInterest;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.tv_decline)
    TextView tvDecline;

    public RequestContactVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        // A model that is not a ContactEntity throws ClassCastException.
        ContactEntity request = (ContactEntity) data.getModel();
        tvTitle.setText(request.getName() + " " + request.getLastName());
        // Posted so the text view has its width, which decides how many interests fit.
        itemView.post(() -> tvMatchedInterest.setText(EventDataSupport.setMatchedInterestListToRow(
                tvMatchedInterest, request.getId(), request.getMatchedCategoriesList())));
        cbivUserPhoto.display(new CircleViewModel(request.getId(),
                request.getName(),
                request.getLastName(),
                request.getGender(),
                request.getPhoto(),
                request.getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)), true);

        // Listeners are replaced on every bind and capture this bind's data, so recycled holders
        // act on their current row.
        itemView.setOnClickListener(v -> itemView.getContext().startActivity(
                UserProfileActivity.getLaunchedIntent(itemView.getContext(), request.getId(), false)));
        // Both buttons send the same action type; only the approved flag tells them apart, so the
        // listener must read it.
        tvAccept.setOnClickListener(v -> answer(data, true));
        tvDecline.setOnClickListener(v -> answer(data, false));
    }

    /**
     * getPivot() must be non-null; the approved flag stays set on the entity after the call,
     * unlike the action type.
     */
    private void answer(BaseModel data, boolean approve) {
        ((ContactEntity) data.getModel()).getPivot().setApproved(approve);
        data.setActionType(ActionType.REQUEST_TO_CONTACTS);
        // getAdapterPosition is read at click time and is -1 if the row has left the adapter.
        click.onItemClick(data, getAdapterPosition());
        data.setActionType(null);
    }
}
