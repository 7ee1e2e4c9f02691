/*
 * Declares sending a bug report about an exception to an address.
 */
package lorvotec.ui.appLogic.intf;

public interface MailSender {
    void sendBugReport(String address,
            String subject,
            String title,
            Exception except);
}
