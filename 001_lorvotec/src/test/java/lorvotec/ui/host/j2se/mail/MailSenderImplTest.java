package lorvotec.ui.host.j2se.mail;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MailSenderImplTest {

  @Test
  public void withoutAMailClientTheReportIsLoggedWithItsStackTrace() {
    assumeTrue(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.MAIL));
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    try {
      new MailSenderImpl().sendBugReport("bug-report@mail.example", "Crash", "It broke",
          new IllegalStateException("state lost"));
    } finally {
      System.setOut(out);
    }
    String text = log.toString();
    assertTrue(text.contains("bug-report@mail.example: Crash"));
    assertTrue(text.contains("It broke"));
    assertTrue(text.contains("java.lang.IllegalStateException: state lost"));
  }
}
