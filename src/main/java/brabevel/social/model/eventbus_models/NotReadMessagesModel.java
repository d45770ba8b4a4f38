/*
 * Carries one count of unread messages through a Parcel as a plain int. The no-argument
 * constructor leaves the count at 0, and the setter allows the count to change after construction.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class NotReadMessagesModel implements Parcelable {

    //region =============================== Variables ==============================================

    private int messagesCount;

    //endregion

    //region =============================== Constructors ===========================================

    public NotReadMessagesModel() {
    }

    /**
     * Accepts any int, including negative values.
     */
    public NotReadMessagesModel(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    //endregion

    //region =============================== Getters and Setters ====================================

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a primitive int, so the Parcel constructor must read it with readInt at the
        // same position.
        dest.writeInt(this.messagesCount);
    }

    protected NotReadMessagesModel(Parcel in) {
        this.messagesCount = in.readInt();
    }

    public static final Parcelable.Creator<NotReadMessagesModel> CREATOR = new Parcelable.Creator<NotReadMessagesModel>() {
        @Override
        public NotReadMessagesModel createFromParcel(Parcel source) {
            return new NotReadMessagesModel(source);
        }

        @Override
        public NotReadMessagesModel[] newArray(int size) {
            return new NotReadMessagesModel[size];
        }
    };
}
