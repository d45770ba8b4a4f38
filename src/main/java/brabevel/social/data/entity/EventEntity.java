package brabevel.social.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.profile.ProfileEntity;

/**
 * An event or a post (type "event" / "post"). Dates are "yyyy-MM-dd HH:mm:ss" in UTC; a post has
 * no end date. Handed to AddEventActivity and EventMapActivity in their Intents, so it is
 * Parcelable; only the fields that come from the server are parcelled.
 */
public class EventEntity implements Parcelable {

    /**
     * Which list an entity is shown in. Set by the app, never sent by the server.
     */
    public enum EventType {
        PAST,
        POSTS,
        TODAY,
        LATER,
        ACTIVE,
        JOINED,
        INVITED
    }

    @SerializedName("id")
    private Long id;

    @SerializedName("type")
    private String type;

    @SerializedName("description")
    private String description;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Distance in miles from the asking user's position.
     */
    @SerializedName("radius")
    private Double radius;

    @SerializedName("address")
    private String address;

    @SerializedName("address_title")
    private String addressTitle;

    @SerializedName("show_location")
    private boolean showLocation;

    @SerializedName("user")
    private ProfileEntity user;

    /**
     * Number of users who joined. Its accessors are spelled with a Cyrillic "С", as every caller
     * spells them.
     */
    @SerializedName("user_count")
    private int userCount;

    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("attendees")
    private List<ProfileEntity> attendees;

    /**
     * Ids of the attendees whom the owner marked as having come.
     */
    @SerializedName("visitors")
    private List<Long> visitors;

    /**
     * Whether the asking user joined.
     */
    @SerializedName("joined")
    private boolean joined;

    // Set by the presenters for the lists; not part of the JSON.
    private transient EventType eventType;
    private transient boolean myEvent;
    private transient String eventTime;
    private transient boolean lastItem;
    private transient boolean refreshData = true;
    private transient SpannableStringBuilder regularConvertedText;

    public EventEntity() {}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected EventEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
        addressTitle = in.readString();
        showLocation = in.readByte() != 0;
        user = in.readParcelable(ProfileEntity.class.getClassLoader());
        userCount = in.readInt();
        commentCount = in.readInt();
        attendees = in.createTypedArrayList(ProfileEntity.CREATOR);
        if (in.readByte() != 0) {
            visitors = new ArrayList<>();
            in.readList(visitors, Long.class.getClassLoader());
        }
        joined = in.readByte() != 0;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Double getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public boolean getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public ProfileEntity getUser() {
        return user;
    }

    public void setUser(ProfileEntity user) {
        this.user = user;
    }

    public int getUserСount() {
        return userCount;
    }

    public void setUserСount(int userCount) {
        this.userCount = userCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<ProfileEntity> getAttendees() {
        return attendees;
    }

    public List<Long> getVisitors() {
        return visitors;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public boolean isMyEvent() {
        return myEvent;
    }

    public void setMyEvent(boolean myEvent) {
        this.myEvent = myEvent;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public boolean isRefreshData() {
        return refreshData;
    }

    public void setRefreshData(boolean refreshData) {
        this.refreshData = refreshData;
    }

    public SpannableStringBuilder getRegularConvertedText() {
        return regularConvertedText;
    }

    public void setRegularConvertedText(SpannableStringBuilder regularConvertedText) {
        this.regularConvertedText = regularConvertedText;
    }

    public static final Creator<EventEntity> CREATOR = new Creator<EventEntity>() {
        @Override
        public EventEntity createFromParcel(Parcel in) {
            return new EventEntity(in);
        }

        @Override
        public EventEntity[] newArray(int size) {
            return new EventEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id or radius null.
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeValue(radius);
        dest.writeString(address);
        dest.writeString(addressTitle);
        dest.writeByte((byte) (showLocation ? 1 : 0));
        dest.writeParcelable(user, flags);
        dest.writeInt(userCount);
        dest.writeInt(commentCount);
        dest.writeTypedList(attendees);
        // A presence byte, then the list, so that a null list stays null.
        dest.writeByte((byte) (visitors != null ? 1 : 0));
        if (visitors != null) {
            dest.writeList(visitors);
        }
        dest.writeByte((byte) (joined ? 1 : 0));
    }
}
