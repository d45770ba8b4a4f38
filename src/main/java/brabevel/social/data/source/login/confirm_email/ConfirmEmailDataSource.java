/*
 * Empty marker contract for email-confirmation sources.
 */
package brabevel.social.data.source.login.confirm_email;

public interface ConfirmEmailDataSource {
}
