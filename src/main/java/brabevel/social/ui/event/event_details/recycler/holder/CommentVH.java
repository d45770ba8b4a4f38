/*
 * Shows one comment with its author's avatar, full name, relative time and text, all taken from
 * the CommentEntity inside the bound model. A long press on the comment container opens a delete
 * popup, but only when the author's id equals the cached profile's id. Choosing delete reports the
 * model through the click callback with ACTION_DELETE set only for that call.
 */
package brabevel.social.ui.event.event_details.recycler.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import brabevel.social.R;
import brabevel.social.data.entity.CommentEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class CommentVH extends BaseViewHolder<BaseModel> {
    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * Both are set on each bind and read later by deleteComment, which therefore relies on onBind
     * having run for this holder.
     */
    private CommentEntity mModel;
    private BaseModel baseModel;

    public CommentVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel baseModel) {
        super.onBind(baseModel);
        this.baseModel = baseModel;
        // The model must hold a CommentEntity; any other type fails this cast.
        mModel = (CommentEntity) baseModel.getModel();

        // Logs the author's last name and whether the cached profile is missing. Nothing on screen
        // depends on these two lines.
        Logger.e(mModel.getUser().getLastName());
        Logger.e((ProfileRepository.getProfileDataFromCash() == null) + "");

        cbivUserPhoto.display(new CircleViewModel(mModel.getUser().getId(), mModel.getUser().getName(), mModel.getUser().getLastName(),
                mModel.getUser().getGender(), mModel.getUser().getPhoto(), mModel.getUser().getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)), false);
        // EventDataSupport.timeCount turns the stored creation time into the displayed text.
        tvDate.setText(EventDataSupport.timeCount(mModel.getCreatedAt()));
        tvTitle.setText(mModel.getUser().getName() + " " + mModel.getUser().getLastName());
        tvComment.setText(mModel.getComment());
    }

    @OnLongClick(R.id.rl_comment_container)
    boolean deleteComment() {
        // Only the comment's author gets the menu; for anyone else the long press shows nothing.
        if (mModel.getUser().getId().equals(ProfileRepository.getProfileDataFromCash().getId())) {
            PopupMenu popupMenu = new PopupMenu(itemView.getContext(), tvTitle);
            popupMenu.getMenuInflater().inflate(R.menu.delete_comment, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.delete_comment) {
                    baseModel.setActionType(ActionType.ACTION_DELETE);
                    click.onItemClick(baseModel, getAdapterPosition());
                    // Cleared right after the callback, so the model does not keep ACTION_DELETE.
                    baseModel.setActionType(null);
                }
                return false;
            });
            popupMenu.show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
