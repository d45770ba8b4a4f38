/*
 * Holds one entry of an about-user list: a drawable resource id, its text, and a flag marking the
 * final entry, and lets the entry travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (int, string, byte), because a Parcel is
 * read back by position. CREATOR is the hook the platform uses to rebuild single instances and
 * arrays.
 */
package brabevel.social.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutUserItemModel implements Parcelable {

    //region =============================== Variables ==============================================

    private int icDrawable;
    private String content;
    /**
     * Neither public constructor sets this flag, so it stays false until setLast is called.
     */
    private boolean last;

    //endregion

    //region =============================== Constructors ===========================================

    public AboutUserItemModel(int icDrawable, String content) {
        this.icDrawable = icDrawable;
        this.content = content;
    }

    //endregion

    //region =============================== Getters and setters ====================================

    public int getIcDrawable() {
        return icDrawable;
    }

    public void setIcDrawable(int icDrawable) {
        this.icDrawable = icDrawable;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public AboutUserItemModel() {
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    //endregion

    //region =============================== Parcelable =============================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.icDrawable);
        dest.writeString(this.content);
        // The flag is written as a byte, 1 for true and 0 for false; the Parcel constructor
        // restores it by comparing with zero.
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    protected AboutUserItemModel(Parcel in) {
        this.icDrawable = in.readInt();
        this.content = in.readString();
        this.last = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AboutUserItemModel> CREATOR = new Parcelable.Creator<AboutUserItemModel>() {
        @Override
        public AboutUserItemModel createFromParcel(Parcel source) {
            return new AboutUserItemModel(source);
        }

        @Override
        public AboutUserItemModel[] newArray(int size) {
            return new AboutUserItemModel[size];
        }
    };

    //endregion

}
