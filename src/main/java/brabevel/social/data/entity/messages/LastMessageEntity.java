/*
 * Holds the text of a dialog's newest message. Gson reads it, and DialogEntity writes it into its
 * own Parcel with writeParcelable.
 */
package brabevel.social.data.entity.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The newest message of a dialog, shown under its name in the messages tab.
 */
public class LastMessageEntity implements Parcelable {

    @SerializedName("message")
    private String message;

    /**
     * Public, so code can build an instance, fill it with setMessage and hand it to
     * DialogEntity.setLastMessage.
     */
    public LastMessageEntity() {}

    /**
     * Reads back the single string writeToParcel writes; a null message stays null.
     */
    protected LastMessageEntity(Parcel in) {
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static final Creator<LastMessageEntity> CREATOR = new Creator<LastMessageEntity>() {
        @Override
        public LastMessageEntity createFromParcel(Parcel in) {
            return new LastMessageEntity(in);
        }

        @Override
        public LastMessageEntity[] newArray(int size) {
            return new LastMessageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
