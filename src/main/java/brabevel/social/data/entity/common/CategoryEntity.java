/*
 * Maps an interest from Gson and parcels it with its children, so a whole tree can pass through a
 * Parcel. Only id, name, color, lock, parentId and children cross the Parcel, and the Parcel
 * constructor must read them in the order writeToParcel writes them. The transient view flags take
 * their Java defaults (false, 0 or null) in every copy read back, so screen state is lost on a
 * round trip.
 */
package brabevel.social.data.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An interest (category). GET categories/ answers a tree through children; the other lists are
 * flat. The view state of the categories screen rides along in transient fields. Parcelable
 * because AttendedModel parcels its categories.
 */
public class CategoryEntity implements Parcelable {

    /**
     * What the user did to a row of the categories screen.
     */
    public enum ActionType {
        CLICK,
        CHECK,
        LONG_PRESS,
        SUGGEST
    }

    /**
     * Boxed and written with writeValue, so a null id survives a parcel round trip as null.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    /**
     * "#RRGGBB".
     */
    @SerializedName("color")
    private String color;

    @SerializedName("lock")
    private boolean lock;

    /**
     * Null for a top-level category.
     */
    @SerializedName("parent_id")
    private Long parentId;

    /**
     * Gson leaves this null when the JSON has no children key, as in the flat lists.
     */
    @SerializedName("children")
    private List<CategoryEntity> children;

    // View state of the categories screen; neither JSON nor parcelled.
    private transient boolean checked;
    private transient boolean excluded;
    private transient boolean expand;
    private transient boolean indeterminate;
    private transient int nestingCount;
    private transient boolean haveChildren;
    private transient boolean footer;
    private transient boolean searched;
    private transient ActionType actionType;

    public CategoryEntity() {}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CategoryEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        color = in.readString();
        lock = in.readByte() != 0;
        // readValue gives back null when writeValue was given null, which keeps a top-level
        // category's parentId null after a round trip.
        parentId = (Long) in.readValue(Long.class.getClassLoader());
        // Rebuilds each child through CREATOR, which calls this constructor again, so a tree of
        // any depth comes back; a null list written by writeTypedList reads back as null.
        children = in.createTypedArrayList(CREATOR);
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean getLock() {
        return lock;
    }

    public Long getParentId() {
        return parentId;
    }

    public List<CategoryEntity> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryEntity> children) {
        this.children = children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    /**
     * Depth in the tree as laid out by CategoriesPresenter: 1 for a top-level row.
     */
    public int getNestingCount() {
        return nestingCount;
    }

    public void setNestingCount(int nestingCount) {
        this.nestingCount = nestingCount;
    }

    public boolean isHaveChildren() {
        return haveChildren;
    }

    public void setHaveChildren(boolean haveChildren) {
        this.haveChildren = haveChildren;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * Used by the framework to rebuild a parcelled category and by the Parcel constructor for
     * every child in the children list.
     */
    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so id and parentId may be null; writeLong
        // could not carry a null.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(color);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeValue(parentId);
        // writeTypedList calls writeToParcel on each child in turn, so the subtree below this
        // category is written depth-first, each child before its next sibling.
        dest.writeTypedList(children);
    }
}
