/*
 * Binds a ContactEntity row: name, matched interests, avatar and the bell's colour, then sets
 * click listeners that capture this row's entity. The bell flips the entity's subscribed flag in
 * place and repaints before the listener hears of it, and block waits for the dialog's YES. Every
 * action passes through sendAction, which hands the same BaseModel to the list's listener and
 * clears its action type afterwards.
 */
package brabevel.social.ui.home.contacts.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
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
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

/**
 * A contact: a tap opens the profile, the bell subscribes to or unsubscribes from the contact's
 * messages, and block asks first. Actions go to the list's listener with their ActionType set for
 * the call only.
 */
public class ContactVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_matched_interest)
    TextView tvMatchedInterest;
    @BindView(R.id.iv_subscribe)
    ImageView ivSubscribe;
    @BindView(R.id.tv_block)
    TextView tvBlock;

    public ContactVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel data) {
        super.onBind(data);
        // The row's model must be a ContactEntity; any other model throws ClassCastException here.
        ContactEntity contact = (ContactEntity) data.getModel();
        tvTitle.setText(contact.getName() + " " + contact.getLastName());
        // Posted so the text view has its width, which decides how many interests fit.
        itemView.post(() -> tvMatchedInterest.setText(EventDataSupport.setMatchedInterestListToRow(
                tvMatchedInterest, contact.getId(), contact.getMatchedCategoriesList())));
        cbivUserPhoto.display(new CircleViewModel(contact.getId(),
                contact.getName(),
                contact.getLastName(),
                contact.getGender(),
                contact.getPhoto(),
                contact.getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.small_cbiv_radius)), true);
        // Repainted on every bind, since a recycled holder still shows the previous contact's bell
        // colour.
        showSubscribed(contact.getSubscribed());

        // Listeners are replaced on each bind and capture this bind's contact, so a recycled
        // holder acts on the row it now shows.
        itemView.setOnClickListener(v -> itemView.getContext().startActivity(
                UserProfileActivity.getLaunchedIntent(itemView.getContext(), contact.getId(), false)));

        ivSubscribe.setOnClickListener(v -> {
            // The new state is set first: the presenter subscribes when getSubscribed() is true.
            contact.setSubscribed(!contact.getSubscribed());
            showSubscribed(contact.getSubscribed());
            // The flag and the bell already show the new state when the listener is called.
            sendAction(data, ActionType.SUBSCRIBE_CONTACT);
        });

        // The button labels are fixed strings; only YES sends BLOCK_USER, and both buttons dismiss
        // the dialog.
        tvBlock.setOnClickListener(v -> DialogUtils.showOkCancelDialog(itemView.getContext(), null,
                ResourcesUtil.getString(R.string.block_this_user), "YES", "NO",
                (dialog, which) -> {
                    sendAction(data, ActionType.BLOCK_USER);
                    dialog.dismiss();
                },
                (dialog, which) -> dialog.dismiss()));
    }

    /**
     * The action type sits on the shared model only while onItemClick runs, so the listener must
     * read it during the call and a later plain click carries no stale action; getAdapterPosition
     * is read at click time and is -1 once the row has left the adapter.
     */
    private void sendAction(BaseModel data, ActionType actionType) {
        data.setActionType(actionType);
        click.onItemClick(data, getAdapterPosition());
        data.setActionType(null);
    }

    /**
     * The bell is orange while subscribed and grey otherwise.
     */
    private void showSubscribed(boolean subscribed) {
        // The same inactive bell drawable is tinted for both states; only the colour differs.
        DrawableHelper.withContext(itemView.getContext())
                .withColor(subscribed ? R.color.darkorange : R.color.darkgray)
                .withDrawable(R.drawable.ic_bell_inactive)
                .tint()
                .applyTo(ivSubscribe);
    }
}
