/*
 * Parcelable object with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance comes back as a new empty object whose type is its only content.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketExcBlocked implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public SocketExcBlocked() {
    }

    /**
     * Does not read the Parcel; CREATOR calls it for every instance it rebuilds.
     */
    protected SocketExcBlocked(Parcel in) {
    }

    public static final Parcelable.Creator<SocketExcBlocked> CREATOR = new Parcelable.Creator<SocketExcBlocked>() {
        @Override
        public SocketExcBlocked createFromParcel(Parcel source) {
            return new SocketExcBlocked(source);
        }

        @Override
        public SocketExcBlocked[] newArray(int size) {
            return new SocketExcBlocked[size];
        }
    };
}
