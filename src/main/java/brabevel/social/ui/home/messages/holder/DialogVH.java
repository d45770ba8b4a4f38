/*
 * Renders one conversation row. It reads the wrapped DialogEntity, shows the member's avatar, full
 * name and last message text, hides the divider on the first row, and opens ChatActivity for that
 * dialog when the row is tapped. The view fields are filled by the companion binding class before
 * onBind runs.
 */
package brabevel.social.ui.home.messages.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.chat.model.AuthorModel;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class DialogVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_last_message)
    TextView tvLastMessage;
    @BindView(R.id.divider)
    View viewDivider;

    public DialogVH(View itemView,
                    OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        // The wrapped model must be a DialogEntity, or this cast throws ClassCastException, so the
        // delegate's type check has to match only dialog items.
        final DialogEntity dialogEntity = (DialogEntity) model.getModel();
        final AuthorModel member = dialogEntity.getMember();

        // Position 0 hides the divider so the list starts without a line above the first row;
        // every other position shows it.
        viewDivider.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

        cbivUserPhoto.display(new CircleViewModel(member.getId(),
                        member.getName(),
                        member.getLastName(),
                        member.getGender(),
                        member.getPhoto(),
                        member.getColorsMap(),
                        ResourcesUtil.getDimension(R.dimen.small_medium_cbiv_radius)),
                true);

        tvTitle.setText(getTitle(member));

        // The listener is replaced on every bind, so a recycled holder always opens the dialog it
        // currently shows.
        itemView.setOnClickListener(v ->
                itemView.getContext().startActivity(
                        ChatActivity.getLaunchedIntent(itemView.getContext(), dialogEntity)));

        tvLastMessage.setText(dialogEntity.getLastMessage().getMessage());
    }

    /**
     * Joins first and last name with a space and skips null parts: ("First", "Last") gives "First
     * Last", (null, "Last") gives " Last" with a leading space, and both null give "".
     */
    private String getTitle(AuthorModel model) {
        String fullName = "";
        if (model.getName() != null) fullName += model.getName();
        if (model.getLastName() != null) fullName += " " + model.getLastName();

        return fullName;
    }
}
