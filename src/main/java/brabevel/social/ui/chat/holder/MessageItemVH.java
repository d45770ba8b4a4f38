/*
 * View holder for one chat message row, shared by the own-message and member-message layouts.
 * onBind unwraps a MessageModel and fills three views. For the avatar it loads the author's photo
 * with Glide as a circle, or, when there is no photo, draws a round badge with the author's
 * initials, coloured by gender. The date view shows a relative age for recent messages and a
 * formatted clock time for older ones, computed by getTimeForMessage from the message's UTC
 * timestamp string.
 */
package brabevel.social.ui.chat.holder;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.utils.TextDrawable;
import brabevel.social.utils.TimeUtils;

public class MessageItemVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.iv_chat_message_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_chat_message_text)
    TextView tvMessageText;
    @BindView(R.id.tv_chat_message_date)
    TextView tvMessageDate;

    public MessageItemVH(View itemView, OnRecyclerItemClick<BaseModel> clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);
        // The item payload must be a MessageModel with a non-null author, or this cast and the
        // calls below throw.
        MessageModel messageModel = (MessageModel) model.getModel();
        if (!TextUtils.isEmpty(messageModel.getAuthor().getPhoto())) {
            Glide.with(itemView)
                    .load(messageModel.getAuthor().getPhoto())
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserAvatar);
        } else {
            // Clearing cancels any Glide load still pending from an earlier binding of this reused
            // holder, so a late photo cannot replace the initials badge.
            Glide.with(itemView).clear(ivUserAvatar);
            // Initials are the first letters of the first and last name, for example "Anna" and
            // "Smith" give "AS". Both names must be non-empty, since substring(0, 1) throws on an
            // empty string.
            String avatarText = messageModel.getAuthor().getName().substring(0,1) + messageModel.getAuthor().getLastName().substring(0, 1);
            // The drawable is built in a posted runnable because it is sized from the view's width
            // and height, and these are zero until the view has been laid out.
            ivUserAvatar.post(() -> {
                int color;
                // A null gender gives dark orange. The exact, case-sensitive string "Male" gives
                // the male colour, and every other value gives the female colour.
                if (messageModel.getAuthor().getGender()==null)
                    color = R.color.darkorange;
                else
                    color = messageModel.getAuthor().getGender().equals("Male")?R.color.male_color:R.color.female_color;

                // The badge fills the avatar view, and its text is half the view's height. For
                // example, a 96 px tall avatar gets 48 px white text.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .width(ivUserAvatar.getWidth())
                        .height(ivUserAvatar.getHeight())
                        .textColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                        .fontSize(ivUserAvatar.getHeight() / 2)
                        .endConfig()
                        .buildRound(avatarText, ContextCompat.getColor(itemView.getContext(), color));
                ivUserAvatar.setImageDrawable(drawable);
            });
        }
        tvMessageText.setText(messageModel.getMessage());
        tvMessageDate.setText(getTimeForMessage(messageModel.getCreatedAt()));
    }

    /**
     * Converts the UTC timestamp into minutes elapsed, using integer division that truncates. For
     * example, 59,999 ms gives 0 and shows "Now", 150,000 ms gives 2 and shows "2 min", and
     * 3,600,000 ms gives 60, which falls through to the TimeWithHours formatted time.
     */
    private String getTimeForMessage(String createdAtString) {
        Calendar today = Calendar.getInstance();
        Calendar createdAtDate = Calendar.getInstance();
        createdAtDate.setTime(TimeUtils.getInstance().getDateFromString(createdAtString, TimeUtils.Formatters.UTCFormat));
        long minutesAgo = (today.getTimeInMillis() - createdAtDate.getTimeInMillis())/ (60 * 1000);
        if (minutesAgo==0){
            return "Now";
        } else if (minutesAgo<60){
            return minutesAgo+" min";
        } else
        return TimeUtils.getInstance().getTimeFormatted(createdAtDate.getTimeInMillis(), TimeUtils.Formatters.TimeWithHours);
    }
}
