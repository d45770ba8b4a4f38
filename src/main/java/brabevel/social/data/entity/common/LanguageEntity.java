package brabevel.social.data.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A language the user speaks. The transient flags are the state of its row in the profile list.
 */
public class LanguageEntity implements Parcelable {

    /**
     * -1 until a real language is chosen: the profile list's placeholder rows ("Select Language",
     * "All Languages") keep it, and ProfileTabPresenter leaves rows with -1 out of the save.
     */
    @SerializedName("id")
    private Long id = -1L;

    @SerializedName("language")
    private String language;

    // Row state in the profile list; neither JSON nor parcelled.
    private transient boolean complete;
    private transient boolean editable = true;
    private transient boolean first;
    private transient boolean last;

    public LanguageEntity() {}

    protected LanguageEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        language = in.readString();
    }

    public Long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public static final Creator<LanguageEntity> CREATOR = new Creator<LanguageEntity>() {
        @Override
        public LanguageEntity createFromParcel(Parcel in) {
            return new LanguageEntity(in);
        }

        @Override
        public LanguageEntity[] newArray(int size) {
            return new LanguageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(language);
    }
}
