/*
 * Parcelable object with no fields, so only its type carries meaning. writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so the two always stay in step.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyProVersionModel implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public BuyProVersionModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Private, so only CREATOR can build an instance from a Parcel; the source is not read.
     */
    private BuyProVersionModel(Parcel in) {
    }

    public static final Parcelable.Creator<BuyProVersionModel> CREATOR = new Parcelable.Creator<BuyProVersionModel>() {
        @Override
        public BuyProVersionModel createFromParcel(Parcel source) {
            return new BuyProVersionModel(source);
        }

        @Override
        public BuyProVersionModel[] newArray(int size) {
            return new BuyProVersionModel[size];
        }
    };
}
