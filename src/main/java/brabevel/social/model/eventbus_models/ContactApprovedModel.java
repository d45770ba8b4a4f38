/*
 * Carries one Long id through a Parcel. The id is boxed and written with writeValue, so a null id
 * survives the round trip and reads back as null.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactApprovedModel implements Parcelable {

    //region =============================== Variables ==============================================

    private Long id;

    //endregion

    //region =============================== Constructors ===========================================

    public ContactApprovedModel(Long id) {
        this.id = id;
    }

    //endregion

    //region =============================== Getters ================================================

    public Long getId() {
        return id;
    }

    //endregion

    //region =============================== Methods ================================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before the value, so both a Long and null can be written
        // here.
        dest.writeValue(this.id);
    }

    protected ContactApprovedModel(Parcel in) {
        // readValue needs a class loader. The cast expects the value written by writeToParcel,
        // which is a Long or null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContactApprovedModel> CREATOR = new Parcelable.Creator<ContactApprovedModel>() {
        @Override
        public ContactApprovedModel createFromParcel(Parcel source) {
            return new ContactApprovedModel(source);
        }

        @Override
        public ContactApprovedModel[] newArray(int size) {
            return new ContactApprovedModel[size];
        }
    };

    //endregion
}
