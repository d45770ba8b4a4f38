package brabevel.social.utils.billing;

/**
 * The outcome of a billing call: the billing service's response code (0 is success, 7 means the
 * item is already owned) and a message for the log.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }
}
