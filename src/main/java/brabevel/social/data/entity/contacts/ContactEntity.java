package brabevel.social.data.entity.contacts;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.common.CategoryEntity;

/**
 * A contact or a contact request of the user (GET relations/, contacts/list/, and the
 * contact_request push).
 */
public class ContactEntity {

    /**
     * The relation between the user and this contact.
     */
    public static class Pivot {

        /**
         * False while the request is still waiting for an answer.
         */
        @SerializedName("approved")
        private boolean approved;

        public boolean getApproved() {
            return approved;
        }

        public void setApproved(boolean approved) {
            this.approved = approved;
        }
    }

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("photo")
    private String photo;

    @SerializedName("gender")
    private String gender;

    @SerializedName("categories")
    private List<CategoryEntity> categories;

    /**
     * Whether the user follows this contact's events.
     */
    @SerializedName("subscribed")
    private boolean subscribed;

    @SerializedName("pivot")
    private Pivot pivot = new Pivot();

    // Worked out by the app from the categories; not part of the JSON.
    private transient Map<String, Integer> colorsMap;
    private transient List<String> matchedCategoriesList;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public Pivot getPivot() {
        return pivot;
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
}
