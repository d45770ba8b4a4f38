/*
 * Callback receiving the text a user entered for a report.
 */
package brabevel.social.listener;

public interface ReportListener {

    void reportDetails(String details);
}
