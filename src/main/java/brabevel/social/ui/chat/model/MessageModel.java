package brabevel.social.ui.chat.model;

import com.google.gson.annotations.SerializedName;

import brabevel.social.data.entity.messages.DialogEntity;

/**
 * A chat message, as GET dialogs/{id} lists it and as the socket delivers it. created_at is
 * "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public class MessageModel {

    /**
     * -1 in the empty model that SocketIOManager starts with, which stands for "nothing notified yet".
     */
    @SerializedName("id")
    private Long id = -1L;

    @SerializedName("message")
    private String message;

    @SerializedName("user_id")
    private Long userId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("author")
    private AuthorModel author;

    /**
     * Only its id is filled.
     */
    @SerializedName("dialog")
    private DialogEntity dialog;

    public Long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Long getUserId() {
        return userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public DialogEntity getDialog() {
        return dialog;
    }
}
