/*
 * Holds one public string constant that names a server error code.
 */
package brabevel.social.data.net;

public class ErrorConstans {

    public static final String USER_NOT_HAVE_LOCATION = "user_not_have_location";

}
