/*
 * Shows one person in the joined-users list from the ProfileEntity inside a BaseModel: full name,
 * matched interests, a round photo, and a divider above every row except the first. Tapping the
 * row opens that person's profile, unless it is the signed-in user, whose id comes from the cached
 * profile.
 */
package brabevel.social.ui.event.joined_list.recycler.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class JoinedUserVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_matched_interest)
    TextView tvMatchedInterest;

    @BindView(R.id.divider)
    View viewDivider;

    public JoinedUserVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        // This throws ClassCastException if the model is not a ProfileEntity, so it relies on the
        // delegate routing only JOINED_USER_HOLDER items here.
        ProfileEntity profileEntity = (ProfileEntity) item.getModel();
        // Only adapter position 0 hides its divider, so no line sits above the first row.
        viewDivider.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        tvTitle.setText(profileEntity.getName() + " " + profileEntity.getLastName());
        // Deferred with post to a later main-thread message, after this bind returns. The helper
        // is handed the TextView itself along with the id and interests, and its return value
        // becomes the text.
        itemView.post(() -> tvMatchedInterest.setText(EventDataSupport.setMatchedInterestListToRow(tvMatchedInterest, profileEntity.getId(), profileEntity.getMatchedInterestsList())));
        cbivUserPhoto.display(
                new CircleViewModel(
                        profileEntity.getId(),
                        profileEntity.getName(),
                        profileEntity.getLastName(),
                        profileEntity.getGender(),
                        profileEntity.getPhoto(),
                        profileEntity.getColorsMap(),
                        ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)
                ), true);
        itemView.setOnClickListener(v -> {
            // Comparing against the cached profile's id keeps a tap on your own row from opening a
            // profile screen. The listener is replaced on each bind, so a recycled holder never
            // opens the previous person.
            if (!ProfileRepository.getProfileDataFromCash().getId().equals(profileEntity.getId())) {
                itemView.getContext().startActivity(UserProfileActivity.getLaunchedIntent(itemView.getContext(), profileEntity.getId(), false));
            }
        });
    }
}
