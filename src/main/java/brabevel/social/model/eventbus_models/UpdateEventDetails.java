/*
 * Parcelable object with no fields, so only its type carries meaning. writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so an instance comes back as a new empty object.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateEventDetails implements Parcelable {

    public UpdateEventDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Does not read the Parcel; CREATOR calls it to rebuild each instance.
     */
    protected UpdateEventDetails(Parcel in) {
    }

    public static final Creator<UpdateEventDetails> CREATOR = new Creator<UpdateEventDetails>() {
        @Override
        public UpdateEventDetails createFromParcel(Parcel source) {
            return new UpdateEventDetails(source);
        }

        @Override
        public UpdateEventDetails[] newArray(int size) {
            return new UpdateEventDetails[size];
        }
    };
}
