/*
 * Parcelable object with no fields, so only its type carries meaning. writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so an instance comes back as a new empty object.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateEventList implements Parcelable {

    public UpdateEventList() {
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
    protected UpdateEventList(Parcel in) {
    }

    public static final Parcelable.Creator<UpdateEventList> CREATOR = new Parcelable.Creator<UpdateEventList>() {
        @Override
        public UpdateEventList createFromParcel(Parcel source) {
            return new UpdateEventList(source);
        }

        @Override
        public UpdateEventList[] newArray(int size) {
            return new UpdateEventList[size];
        }
    };
}
