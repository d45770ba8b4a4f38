/*
 * Holds a user as Gson reads it from server JSON through the @SerializedName keys, and as it
 * travels between Android components inside a Parcel. The Parcel constructor, reached through
 * CREATOR, reads the fields in exactly the order writeToParcel writes them, so the two must change
 * together: a field added to only one of them shifts every later read. The transient color map and
 * matched-interest list take part in neither JSON nor Parcel, so they come back null. Only some
 * fields have setters; id, name, email, session and the kids and pets lists, among others, cannot
 * be changed after loading.
 */
package brabevel.social.data.entity.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;

/**
 * A user: the own profile (GET user/), another user's profile, or the author of an event or
 * comment (then only a subset is filled). Handed to StepTwoActivity in its Intent, so it is
 * Parcelable.
 */
public class ProfileEntity implements Parcelable {

    /**
     * -1 until the server's profile is read: callers tell "no profile cached yet" by it.
     */
    @SerializedName("id")
    private Long id = -1L;

    @SerializedName("name")
    private String name;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    /**
     * "Male" or "Female".
     */
    @SerializedName("gender")
    private String gender;

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("birth_date")
    private String birthDate;

    @SerializedName("photo")
    private String photo;

    @SerializedName("cover")
    private String cover;

    @SerializedName("about")
    private String about;

    @SerializedName("profession")
    private String profession;

    @SerializedName("address")
    private String address;

    @SerializedName("location")
    private String location;

    @SerializedName("marital_status")
    private String maritalStatus;

    /**
     * Boxed so that a missing coordinate stays null rather than becoming 0.0; writeValue and
     * readValue keep that null across a Parcel.
     */
    @SerializedName("location_lat")
    private Double locationLat;

    @SerializedName("location_lng")
    private Double locationLng;

    @SerializedName("categories")
    private List<CategoryEntity> categories;

    @SerializedName("excluded_categories")
    private List<CategoryEntity> excludedCategories;

    @SerializedName("kids")
    private List<KidEntity> kids;

    @SerializedName("pets")
    private List<PetEntity> pets;

    @SerializedName("languages")
    private List<LanguageEntity> languages;

    /**
     * Primitive, so a JSON answer without min_search_age leaves 0 here, and UpdateUserDataUseCase
     * then sends that 0 to the server.
     */
    @SerializedName("min_search_age")
    private int minSearchAge;

    @SerializedName("max_search_age")
    private int maxSearchAge;

    /**
     * Share of joined events the user came to, in percent; null when unknown.
     */
    @SerializedName("event_visit_rate")
    private Double eventVisitRate;

    /**
     * Primitive, so an absent JSON key leaves false here; the same holds for registered and
     * openToSuggestion.
     */
    @SerializedName("online")
    private boolean online;

    /**
     * False after a first Facebook login, when the sign-up steps are still to be done.
     */
    @SerializedName("registered")
    private boolean registered;

    /**
     * The session token; only in the login, verify and Facebook answers.
     */
    @SerializedName("session")
    private String session;

    @SerializedName("open_to_suggestion")
    private boolean openToSuggestion;

    // Worked out by the presenters from the categories; neither JSON nor parcelled.
    private transient Map<String, Integer> colorsMap;
    private transient List<String> matchedInterestsList;

    /**
     * Gson uses this no-argument constructor, so the field initializers run and id stays -1
     * whenever the JSON has no id.
     */
    public ProfileEntity() {}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProfileEntity(Parcel in) {
        // Cast to the boxed Long because readValue hands back null when a null id was written.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        lastName = in.readString();
        email = in.readString();
        gender = in.readString();
        birthDate = in.readString();
        photo = in.readString();
        cover = in.readString();
        about = in.readString();
        profession = in.readString();
        address = in.readString();
        location = in.readString();
        maritalStatus = in.readString();
        locationLat = (Double) in.readValue(Double.class.getClassLoader());
        locationLng = (Double) in.readValue(Double.class.getClassLoader());
        // createTypedArrayList gives null when writeTypedList wrote a null list, so a null list
        // and an empty list stay distinct after the trip.
        categories = in.createTypedArrayList(CategoryEntity.CREATOR);
        excludedCategories = in.createTypedArrayList(CategoryEntity.CREATOR);
        kids = in.createTypedArrayList(KidEntity.CREATOR);
        pets = in.createTypedArrayList(PetEntity.CREATOR);
        languages = in.createTypedArrayList(LanguageEntity.CREATOR);
        minSearchAge = in.readInt();
        maxSearchAge = in.readInt();
        eventVisitRate = (Double) in.readValue(Double.class.getClassLoader());
        online = in.readByte() != 0;
        registered = in.readByte() != 0;
        // The session token is parcelled too, so an Intent carrying this object also carries the
        // token.
        session = in.readString();
        openToSuggestion = in.readByte() != 0;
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

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCover() {
        return cover;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(Double locationLat) {
        this.locationLat = locationLat;
    }

    public Double getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(Double locationLng) {
        this.locationLng = locationLng;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryEntity> categories) {
        this.categories = categories;
    }

    public List<CategoryEntity> getExcludedCategories() {
        return excludedCategories;
    }

    public void setExcludedCategories(List<CategoryEntity> excludedCategories) {
        this.excludedCategories = excludedCategories;
    }

    public List<KidEntity> getKids() {
        return kids;
    }

    public List<PetEntity> getPets() {
        return pets;
    }

    public List<LanguageEntity> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguageEntity> languages) {
        this.languages = languages;
    }

    public int getMinSearchAge() {
        return minSearchAge;
    }

    public void setMinSearchAge(int minSearchAge) {
        this.minSearchAge = minSearchAge;
    }

    public int getMaxSearchAge() {
        return maxSearchAge;
    }

    public void setMaxSearchAge(int maxSearchAge) {
        this.maxSearchAge = maxSearchAge;
    }

    public Double getEventVisitRate() {
        return eventVisitRate;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean getRegistered() {
        return registered;
    }

    public String getSession() {
        return session;
    }

    public boolean getOpenToSuggestion() {
        return openToSuggestion;
    }

    public void setOpenToSuggestion(boolean openToSuggestion) {
        this.openToSuggestion = openToSuggestion;
    }

    /**
     * Null on any instance built by Gson or from a Parcel until setColorsMap supplies a map.
     */
    public Map<String, Integer> getColorsMap() {
        return colorsMap;
    }

    public void setColorsMap(Map<String, Integer> colorsMap) {
        this.colorsMap = colorsMap;
    }

    public List<String> getMatchedInterestsList() {
        return matchedInterestsList;
    }

    public void setMatchedInterestsList(List<String> matchedInterestsList) {
        this.matchedInterestsList = matchedInterestsList;
    }

    /**
     * Android looks this static field up by name when it rebuilds the object, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<ProfileEntity> CREATOR = new Creator<ProfileEntity>() {
        @Override
        public ProfileEntity createFromParcel(Parcel in) {
            return new ProfileEntity(in);
        }

        @Override
        public ProfileEntity[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new ProfileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the values written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field by field; every
        // boxed number goes through writeValue so that null survives.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(birthDate);
        dest.writeString(photo);
        dest.writeString(cover);
        dest.writeString(about);
        dest.writeString(profession);
        dest.writeString(address);
        dest.writeString(location);
        dest.writeString(maritalStatus);
        dest.writeValue(locationLat);
        dest.writeValue(locationLng);
        // Each element is written through its own writeToParcel; a null list is written as a
        // marker that reads back as null.
        dest.writeTypedList(categories);
        dest.writeTypedList(excludedCategories);
        dest.writeTypedList(kids);
        dest.writeTypedList(pets);
        dest.writeTypedList(languages);
        dest.writeInt(minSearchAge);
        dest.writeInt(maxSearchAge);
        dest.writeValue(eventVisitRate);
        // 1 for true and 0 for false; the constructor reads any non-zero byte as true.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (registered ? 1 : 0));
        dest.writeString(session);
        dest.writeByte((byte) (openToSuggestion ? 1 : 0));
    }
}
