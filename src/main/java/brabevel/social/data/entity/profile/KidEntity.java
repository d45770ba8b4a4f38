/*
 * Holds a gender and a birth date as strings, plus three boolean flags (complete, first,
 * editable), and lets Android pass the object between components as a Parcelable. When Gson is set
 * to honor @Expose, only gender and birth_date are written to JSON; the flags are marked serialize
 * = false but may still be read from JSON. The parcel constructor and writeToParcel must handle
 * fields in the same order. editable is not written to the parcel, so a copy rebuilt from a parcel
 * always has editable true.
 */
package brabevel.social.data.entity.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KidEntity implements Parcelable {

    @Expose @SerializedName("gender")
    private String gender;

    @Expose @SerializedName("birth_date")
    private String birthDate;

    @Expose (serialize = false)
    private boolean complete;

    @Expose (serialize = false)
    private boolean first;

    @Expose (serialize = false)
    private boolean editable = true;

    public KidEntity() {}

    /**
     * Reads gender, birthDate, complete and first in the same order writeToParcel writes them. Any
     * non-zero byte counts as true. editable is not read here, so it keeps its default of true.
     */
    protected KidEntity(Parcel in) {
        gender = in.readString();
        birthDate = in.readString();
        complete = in.readByte() != 0;
        first = in.readByte() != 0;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public static final Creator<KidEntity> CREATOR = new Creator<KidEntity>() {
        @Override
        public KidEntity createFromParcel(Parcel in) {
            return new KidEntity(in);
        }

        @Override
        public KidEntity[] newArray(int size) {
            return new KidEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gender);
        dest.writeString(birthDate);
        // Each flag goes out as one byte, 1 for true and 0 for false, which matches the != 0 test
        // in the parcel constructor.
        dest.writeByte((byte) (complete ? 1 : 0));
        dest.writeByte((byte) (first ? 1 : 0));
    }
}
