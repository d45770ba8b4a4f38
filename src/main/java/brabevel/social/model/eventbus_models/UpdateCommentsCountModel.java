/*
 * Pairs a post id with its new comment count and carries both through a Parcel. The count is a
 * primitive int, and the id is a boxed Long written with writeValue, so the id may be null. Writer
 * and reader must use the same order: the count first, then the id.
 */
package brabevel.social.model.eventbus_models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateCommentsCountModel implements Parcelable {

    //region =============================== Variables ==============================================

    private int commentsCount;
    private Long postId;

    //endregion

    //region =============================== Constructors ===========================================

    public UpdateCommentsCountModel(Long postId, int commentsCount) {
        this.postId = postId;
        this.commentsCount = commentsCount;
    }

    //endregion

    //region =============================== Getters and Setters ====================================

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    //endregion

    //region =============================== Parcelable =============================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentsCount);
        // writeValue puts a type tag before the value, so a null postId can be written; it follows
        // the count, which must be read first.
        dest.writeValue(this.postId);
    }

    protected UpdateCommentsCountModel(Parcel in) {
        this.commentsCount = in.readInt();
        // Reads in the order writeToParcel wrote: the int, then the tagged Long. Swapping these
        // two reads would misread both values.
        this.postId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<UpdateCommentsCountModel> CREATOR = new Creator<UpdateCommentsCountModel>() {
        @Override
        public UpdateCommentsCountModel createFromParcel(Parcel source) {
            return new UpdateCommentsCountModel(source);
        }

        @Override
        public UpdateCommentsCountModel[] newArray(int size) {
            return new UpdateCommentsCountModel[size];
        }
    };

    //endregion
}
