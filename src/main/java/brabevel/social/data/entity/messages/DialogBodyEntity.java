package brabevel.social.data.entity.messages;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of dialogs with the total count (MessagesService.getDialogs).
 */
public class DialogBodyEntity {

    @SerializedName("dialogs")
    private List<DialogEntity> dialogs;

    @SerializedName("count")
    private int count;
}
