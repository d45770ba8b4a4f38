/*
 * Carries the screen, one of the four ScreenType values, that should scroll to the top, and passes
 * it through a Parcel. The enum is stored as its ordinal, with -1 standing for null, so the
 * parcelled form depends on the order in which the ScreenType constants are declared.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class ScrollToTopModel implements Parcelable {

    //region =============================== Variables ==============================================

    private ScreenType screenType;

    //endregion

    //region =============================== Constructors ===========================================

    public ScrollToTopModel(ScreenType screenType) {
        this.screenType = screenType;
    }

    //endregion

    //region =============================== Getters and Setters ====================================

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    //endregion

    //region =============================== Parcelable =============================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: CONTACTS has ordinal 2, so 2 is written; a null screenType writes -1.
        dest.writeInt(this.screenType == null ? -1 : this.screenType.ordinal());
    }

    protected ScrollToTopModel(Parcel in) {
        int tmpScreenType = in.readInt();
        // Reverses the mapping: -1 gives null, and any other number indexes values(), so reading 3
        // gives DIALOGS. Reordering the constants changes which screen a stored number stands for.
        this.screenType = tmpScreenType == -1 ? null : ScreenType.values()[tmpScreenType];
    }

    public static final Parcelable.Creator<ScrollToTopModel> CREATOR = new Parcelable.Creator<ScrollToTopModel>() {
        @Override
        public ScrollToTopModel createFromParcel(Parcel source) {
            return new ScrollToTopModel(source);
        }

        @Override
        public ScrollToTopModel[] newArray(int size) {
            return new ScrollToTopModel[size];
        }
    };

    //endregion

    //region =============================== Screen Type ============================================

    public enum ScreenType {
        ACTIVITY,
        EVENTS,
        CONTACTS,
        DIALOGS
    }

    //endregion
}
