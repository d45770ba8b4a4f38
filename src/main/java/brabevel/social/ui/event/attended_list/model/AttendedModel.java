/*
 * Holds one attendee row's data (id, names, gender, photo, categories, a string-to-integer color
 * map, matched category names and a visited flag) and passes it between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order: id, name, lastName, gender, photo, categories, then the map as a count followed by
 * key/value pairs, then the matched list, then visited as a byte. The no-argument constructor
 * fills every field with a non-null default except gender, which stays null.
 */
package brabevel.social.ui.event.attended_list.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.common.CategoryEntity;

public class AttendedModel implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance, which delegates to the Parcel
     * constructor, and calls newArray for a typed array of the given size.
     */
    public static final Creator<AttendedModel> CREATOR = new Creator<AttendedModel>() {
        @Override
        public AttendedModel createFromParcel(Parcel in) {
            return new AttendedModel(in);
        }

        @Override
        public AttendedModel[] newArray(int size) {
            return new AttendedModel[size];
        }
    };
    private Long id;
    private String name;
    private String lastName;
    private String photo;
    private String gender;
    private List<CategoryEntity> categories;
    private Map<String, Integer> colorsMap;
    private List<String> matchedCategoriesList;
    private boolean visited = false;

    /**
     * Defaults are id -1, empty strings and empty collections. writeToParcel calls
     * colorsMap.size(), so colorsMap must be non-null before the model is parcelled.
     */
    public AttendedModel() {
        visited = false;
        id = -1L;
        name = "";
        lastName = "";
        photo = "";
        categories = new ArrayList<>();
        colorsMap = new HashMap<>();
        matchedCategoriesList = new ArrayList<>();
        visited = false;

    }

    protected AttendedModel(Parcel in) {
        // id is read with readValue to match writeValue in writeToParcel, so a null id comes back
        // as null rather than failing.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        lastName = in.readString();
        gender = in.readString();
        photo = in.readString();
        categories = in.createTypedArrayList(CategoryEntity.CREATOR);
        // The map arrives as an int count and then that many key/value pairs. For example, a count
        // of 2 reads two strings, each followed by its Integer. The HashMap is sized to the count
        // up front.
        int size = in.readInt();
        colorsMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            colorsMap.put(key, value);
        }
        matchedCategoriesList = in.createStringArrayList();
        // A byte of 0 means false and any other value means true. writeToParcel writes 1 or 0.
        visited = in.readByte() != 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryEntity> categories) {
        this.categories = categories;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Map<String, Integer> getColorsMap() {
        return colorsMap;
    }

    public void setColorsMap(Map<String, Integer> colorsMap) {
        this.colorsMap = colorsMap;
    }

    public List<String> getMatchedCategoriesList() {
        return matchedCategoriesList;
    }

    public void setMatchedCategoriesList(List<String> matchedCategoriesList) {
        this.matchedCategoriesList = matchedCategoriesList;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must mirror the read at the same position in the Parcel constructor.
        // Reordering only one side shifts every later field.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(photo);
        dest.writeTypedList(categories);
        // The count is written first so the reader knows how many key/value pairs follow.
        dest.writeInt(colorsMap.size());
        for (Map.Entry<String, Integer> entry : colorsMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeStringList(matchedCategoriesList);
        dest.writeByte((byte) (visited ? 1 : 0));
    }
}
