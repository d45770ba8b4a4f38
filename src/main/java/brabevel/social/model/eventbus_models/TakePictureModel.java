/*
 * Carries a choice between gallery and camera as a TakePictureType and passes it through a Parcel.
 * The enum is stored as its ordinal, with -1 standing for null, so the parcelled form depends on
 * the order in which the constants are declared.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class TakePictureModel implements Parcelable {

    //region =============================== Variables ==============================================

    private TakePictureType actionType;

    //endregion

    //region =============================== Getters and Setters ====================================

    public TakePictureType getActionType() {
        return actionType;
    }

    public void setActionType(TakePictureType actionType) {
        this.actionType = actionType;
    }

    //endregion

    //region =============================== Constructors ===========================================

    public TakePictureModel(TakePictureType actionType) {
        this.actionType = actionType;
    }

    //endregion

    //region =============================== Parcelable =============================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // GALLERY writes 0, CAMERA writes 1 and null writes -1.
        dest.writeInt(this.actionType == null ? -1 : this.actionType.ordinal());
    }

    protected TakePictureModel(Parcel in) {
        int tmpActionType = in.readInt();
        // -1 gives back null, and any other number indexes values(), so reading 1 gives CAMERA.
        // Adding a constant before an existing one would shift these numbers.
        this.actionType = tmpActionType == -1 ? null : TakePictureType.values()[tmpActionType];
    }

    public static final Parcelable.Creator<TakePictureModel> CREATOR = new Parcelable.Creator<TakePictureModel>() {
        @Override
        public TakePictureModel createFromParcel(Parcel source) {
            return new TakePictureModel(source);
        }

        @Override
        public TakePictureModel[] newArray(int size) {
            return new TakePictureModel[size];
        }
    };

    //endregion

    //region =============================== Enum ===================================================

    public enum TakePictureType {
        GALLERY,
        CAMERA
    }

    //endregion
}
