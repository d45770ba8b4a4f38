/*
 * Binds one blocked profile to a list row. The row shows the avatar and full name, opens that
 * user's profile on a row tap, and reports a removal tap back through the shared click listener.
 * Each onBind replaces the cached profile and registers both listeners again, so taps act on the
 * item bound most recently.
 */
package brabevel.social.ui.blacklist.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class BlacklistItemVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_remove_from_blacklist)
    ImageView ivRemoveFromBlacklist;

    private ProfileEntity mModel;

    public BlacklistItemVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        // The wrapped model must be a ProfileEntity; any other type fails here with a
        // ClassCastException.
        mModel = (ProfileEntity) data.getModel();
        cbivUserPhoto.display(new CircleViewModel(mModel.getId(),
                        mModel.getName(),
                        mModel.getLastName(),
                        mModel.getGender(),
                        mModel.getPhoto(),
                        mModel.getColorsMap(),
                        ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)),
                true);

        tvTitle.setText(mModel.getName() + " " + mModel.getLastName());

        itemView.setOnClickListener(v -> {
            // Tapping your own entry does nothing, because the row's id is compared with the
            // profile held by ProfileRepository.
            if (!ProfileRepository.getProfileDataFromCash().getId().equals(mModel.getId())) {
                itemView.getContext().startActivity(UserProfileActivity.getLaunchedIntent(itemView.getContext(), mModel.getId(), false));
            }
        });

        ivRemoveFromBlacklist.setOnClickListener(v -> {
            // The delete action is set only while the callback runs and is cleared afterwards, so
            // later code that sees the same model finds no action type.
            data.setActionType(ActionType.ACTION_DELETE);
            click.onItemClick(data, getAdapterPosition());
            data.setActionType(null);
        });
    }
}
