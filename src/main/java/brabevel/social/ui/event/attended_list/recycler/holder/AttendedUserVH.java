/*
 * Binds one attendee row. It shows the user's photo through a CircleViewModel, the full name, a
 * matched-interests line and a check box that mirrors the model's visited flag and writes changes
 * back to it. Tapping the row opens UserProfileActivity for that attendee unless the attendee's id
 * equals the id of the profile cached in ProfileRepository. The same id comparison hides the check
 * box on the current user's own row.
 */
package brabevel.social.ui.event.attended_list.recycler.holder;

import android.annotation.SuppressLint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.event.attended_list.model.AttendedModel;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class AttendedUserVH extends BaseViewHolder<BaseModel> {

    @ColorRes
    private static final int CHB_COLOR = R.color.darkorange;
    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_matched_interest)
    TextView tvMatchedInterests;
    @BindView(R.id.chb_check_attended)
    IndeterminateCheckBox chbCheckAttended;

    public AttendedUserVH(View view, OnRecyclerItemClick<BaseModel> listener) {
        super(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);

        // The cast relies on AttendedUserDelegate sending only ATTENDED_USER_HOLDER items to this
        // holder. Any other model type would throw ClassCastException.
        AttendedModel attendedModel = (AttendedModel) data.getModel();
        chbCheckAttended.setChecked(attendedModel.isVisited());

        // The matched-interests text is posted to run later on the UI thread, after this bind
        // returns. EventDataSupport receives the TextView itself together with the id and the
        // matched names.
        itemView.post(() -> {
            tvMatchedInterests.setText(EventDataSupport.setMatchedInterestListToRow(tvMatchedInterests,
                    attendedModel.getId(), attendedModel.getMatchedCategoriesList()));
        });

        // The border radius comes from the small_cbiv_radius dimension. All display data is copied
        // from the model into a new CircleViewModel on each bind.
        cbivUserPhoto.display(new CircleViewModel(attendedModel.getId(), attendedModel.getName(),
                attendedModel.getLastName(), attendedModel.getGender(), attendedModel.getPhoto(), attendedModel.getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)), true);

        itemView.setOnClickListener(v -> {
            // Both ids are boxed Long values, so equals compares their values where == would
            // compare object identity.
            Long profileId = ProfileRepository.getProfileDataFromCash().getId();
            if (!profileId.equals(attendedModel.getId())) {
                itemView.getContext().startActivity(UserProfileActivity.getLaunchedIntent(itemView.getContext(), attendedModel.getId(), false));
            }
        });
        // The name and last name are joined with a single space. SetTextI18n is suppressed because
        // of this concatenation.
        tvTitle.setText(attendedModel.getName() + " " + attendedModel.getLastName());

        DrawableHelper.setCheckableColor(chbCheckAttended, ContextCompat.getColor(itemView.getContext(), CHB_COLOR));

        // Check changes are written back into the model, so when a recycled row is bound again the
        // check box is restored from isVisited.
        chbCheckAttended.setOnStateChangedListener((checkBox, isChecked) -> attendedModel.setVisited(isChecked));

        // Visibility is set in both branches because a recycled holder may still carry GONE from
        // an earlier bind of the current user's row.
        if (attendedModel.getId().equals(ProfileRepository.getProfileDataFromCash().getId())) {
            chbCheckAttended.setVisibility(View.GONE);
        } else {
            chbCheckAttended.setVisibility(View.VISIBLE);
        }
    }

}
