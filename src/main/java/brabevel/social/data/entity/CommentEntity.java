/*
 * Holds one comment as Gson reads it from a reply: its text, its creation time as a string, and
 * the author's profile. The id can only be read; the text, the time and the author can also be
 * replaced.
 */
package brabevel.social.data.entity;

import com.google.gson.annotations.SerializedName;

import brabevel.social.data.entity.profile.ProfileEntity;

/**
 * A comment under an event or post. created_at is "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public class CommentEntity {

    /**
     * A boxed Long, so a reply without an id leaves it null rather than 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("comment")
    private String comment;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("user")
    private ProfileEntity user;

    public Long getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public ProfileEntity getUser() {
        return user;
    }

    public void setUser(ProfileEntity user) {
        this.user = user;
    }
}
