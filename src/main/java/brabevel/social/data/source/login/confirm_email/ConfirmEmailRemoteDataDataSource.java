/*
 * Remote email-confirmation source; implements the empty contract, adding nothing.
 */
package brabevel.social.data.source.login.confirm_email;

public class ConfirmEmailRemoteDataDataSource implements ConfirmEmailDataSource{


}
