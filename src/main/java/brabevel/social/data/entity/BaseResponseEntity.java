package brabevel.social.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every API reply: a status, the data when it is true, an error code when it is
 * false.
 */
public class BaseResponseEntity<T> {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private T data;

    @SerializedName("error")
    private String error;

    public boolean getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
