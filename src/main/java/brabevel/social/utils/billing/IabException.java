package brabevel.social.utils.billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
@SuppressWarnings("serial")
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult resultCode) {
        this(resultCode, null);
    }

    /**
     * Wraps the code and message into a new IabResult.
     */
    public IabException(int resultErrorCode, String message) {
        this(new IabResult(resultErrorCode, message));
    }

    /**
     * The result's message becomes the exception message. The cause may be null.
     */
    public IabException(IabResult resultCode, Exception cause) {
        super(resultCode.getMessage(), cause);
        mResult = resultCode;
    }

    public IabException(int resultErrorCode, String message, Exception cause) {
        this(new IabResult(resultErrorCode, message), cause);
    }

    /**
     * Returns the IAB Result (error) that this exception signals.
     */
    public IabResult getResult() {
        return mResult;
    }
}
