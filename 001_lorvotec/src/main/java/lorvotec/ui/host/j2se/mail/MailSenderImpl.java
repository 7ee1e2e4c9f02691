/*
 * Turns a bug report into one text, the body followed by the exception's stack trace, and tries to
 * open it in the desktop mail client as a pre-filled mailto: message. If the MAIL action is
 * unavailable or the client fails to start, the same text is written to the error log instead.
 */
package lorvotec.ui.host.j2se.mail;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.MsgType;
import lorvotec.ui.appLogic.intf.MailSender;

import java.awt.Desktop;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * No mail server is configured anywhere, so the report goes to the desktop's mail client as a
 * mailto: message with the stack trace under the body. Without a mail client the report is
 * logged instead.
 */
public class MailSenderImpl implements MailSender {

    public void sendBugReport(String address, String subject, String body, Exception except) {
        // With a null exception the trace is empty, so the text is the body followed by two
        // newlines.
        final String text = body + "\n\n" + getStackTrace(except);
        // getDesktop is only reached after isDesktopSupported, because it throws where there is no
        // desktop.
        if (Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
            try {
                // Only the subject and body are percent-encoded. For example, the subject "a b&c"
                // becomes "a%20b%26c", so spaces and ampersands cannot split the query.
                Desktop.getDesktop().mail(URI.create("mailto:" + address
                        + "?subject=" + encode(subject) + "&body=" + encode(text)));
                return;
            } catch (Exception e) {
                // The client could not be started, so the report is logged below.
                LorvotecLogFact.getInstance().logException(e, "Cannot start the mail client");
            }
        }
        // Reached when there is no MAIL action or starting the client failed; the whole report,
        // address included, is logged as an error.
        LorvotecLogFact.getInstance().log(MsgType.createError(),
                "Bug report for " + address + ": " + subject + "\n" + text);
    }

    private static String getStackTrace(Exception exceptOrNull) {
        if (exceptOrNull == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        exceptOrNull.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * URLEncoder writes a space as "+", which mail clients would show; mailto needs "%20".
     */
    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
