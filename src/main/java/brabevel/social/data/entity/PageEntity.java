/*
 * Carries a named text page from a Gson reply into an Intent and back. writeToParcel writes name,
 * title and content, and the Parcel constructor reads them back in that order. Only title and
 * content have getters, so name only rides along.
 */
package brabevel.social.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A text page (terms and conditions, privacy policy), handed to InfoActivity in its Intent.
 */
public class PageEntity implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public PageEntity() {}

    /**
     * The three strings must be read in the order writeToParcel writes them; a swap would silently
     * put the title into name or into content.
     */
    protected PageEntity(Parcel in) {
        name = in.readString();
        title = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public static final Creator<PageEntity> CREATOR = new Creator<PageEntity>() {
        @Override
        public PageEntity createFromParcel(Parcel in) {
            return new PageEntity(in);
        }

        @Override
        public PageEntity[] newArray(int size) {
            return new PageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
    }
}
