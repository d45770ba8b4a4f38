/*
 * Holds a chat participant's fields, read from JSON through Gson's SerializedName names and
 * carried through a Parcel. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. colorsMap starts null on every object built either way and stays null
 * until a caller uses setColorsMap.
 */
package brabevel.social.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.common.CategoryEntity;

/**
 * A chat participant: the author of a message, or a user of a dialog. Parcelable because
 * DialogEntity parcels its users.
 */
public class AuthorModel implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("photo")
    private String photo;

    @SerializedName("categories")
    private List<CategoryEntity> categories;

    // Worked out by the app from the categories; neither JSON nor parcelled.
    private transient Map<String, Integer> colorsMap;

    protected AuthorModel(Parcel in) {
        // Pairing readValue with writeValue keeps a null id as null, which readLong could not do.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        lastName = in.readString();
        gender = in.readString();
        photo = in.readString();
        // Must stay last to match writeTypedList; a list written as null reads back as null.
        categories = in.createTypedArrayList(CategoryEntity.CREATOR);
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public Map<String, Integer> getColorsMap() {
        return colorsMap;
    }

    public void setColorsMap(Map<String, Integer> colorsMap) {
        this.colorsMap = colorsMap;
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds each object through the protected parcel
     * constructor.
     */
    public static final Creator<AuthorModel> CREATOR = new Creator<AuthorModel>() {
        @Override
        public AuthorModel createFromParcel(Parcel in) {
            return new AuthorModel(in);
        }

        @Override
        public AuthorModel[] newArray(int size) {
            return new AuthorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the constructor, so a new field must be added
        // to both at the same position.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(photo);
        dest.writeTypedList(categories);
    }
}
