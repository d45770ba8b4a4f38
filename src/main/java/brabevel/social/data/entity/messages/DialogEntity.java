package brabevel.social.data.entity.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.ui.chat.model.AuthorModel;

/**
 * A one-to-one chat. Handed to ChatActivity in its Intent, so it is Parcelable.
 */
public class DialogEntity implements Parcelable {

    @SerializedName("id")
    private Long id;

    /**
     * Sent with every socket message to name the dialog.
     */
    @SerializedName("token")
    private String token;

    /**
     * Both participants, the user included.
     */
    @SerializedName("users")
    private List<AuthorModel> users;

    @SerializedName("last_message")
    private LastMessageEntity lastMessage;

    /**
     * The participant who is not the user, picked by MessagesTabPresenter, or else by getMember;
     * neither JSON nor parcelled.
     */
    private transient AuthorModel member;

    protected DialogEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        token = in.readString();
        users = in.createTypedArrayList(AuthorModel.CREATOR);
        lastMessage = in.readParcelable(LastMessageEntity.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public List<AuthorModel> getUsers() {
        return users;
    }

    public LastMessageEntity getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessageEntity lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * A dialog that comes alone (GET dialogs/{id}/detail for a new message) has no member picked
     * yet: it is the user other than the signed-in one.
     */
    public AuthorModel getMember() {
        if (member == null && users != null) {
            for (AuthorModel user : users) {
                if (!user.getId().equals(ProfileRepository.getProfileDataFromCash().getId())) member = user;
            }
        }
        return member;
    }

    public void setMember(AuthorModel member) {
        this.member = member;
    }

    public static final Creator<DialogEntity> CREATOR = new Creator<DialogEntity>() {
        @Override
        public DialogEntity createFromParcel(Parcel in) {
            return new DialogEntity(in);
        }

        @Override
        public DialogEntity[] newArray(int size) {
            return new DialogEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(token);
        dest.writeTypedList(users);
        dest.writeParcelable(lastMessage, flags);
    }
}
