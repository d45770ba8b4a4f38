package brabevel.social.data.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of pet the family has. The transient flags are the state of its row in the profile
 * list.
 */
public class PetEntity implements Parcelable {

    /**
     * Null on a new row until a pet is chosen.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("type")
    private String type;

    // Row state in the profile list; neither JSON nor parcelled.
    private transient boolean complete;
    private transient boolean editable = true;
    private transient boolean first;

    public PetEntity() {}

    protected PetEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readString();
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public static final Creator<PetEntity> CREATOR = new Creator<PetEntity>() {
        @Override
        public PetEntity createFromParcel(Parcel in) {
            return new PetEntity(in);
        }

        @Override
        public PetEntity[] newArray(int size) {
            return new PetEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(type);
    }
}
