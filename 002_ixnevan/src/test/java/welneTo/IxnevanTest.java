/*
 * Runs the whole program on a real display and drives it as a user would. makeInputs writes the
 * HTML page, the orders data and its schema once, then imports the page into a report. Before each
 * test, main opens a new Ixnevan window, whose text boxes and buttons are collected in layout
 * order; after each test every window is disposed. All Swing access goes through onEdt, and waits
 * poll on the AWT thread until a window, a dialog or a label text appears.
 */
package welneTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lorvotec.ui.host.j2se.intf.UIIntf;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program as a user drives it: the launcher opens the window, and its rows, buttons and
 * dialogs take the user's part. Needs a display (Xvfb where there is none).
 */
public class IxnevanTest {

  /**
   * Shared by all tests and removed after the class; it holds the input files.
   */
  @ClassRule
  public static TemporaryFolder inputs = new TemporaryFolder();

  /**
   * A new folder for each test, so one test's outputs never meet another's.
   */
  @Rule
  public TemporaryFolder outputs = new TemporaryFolder();

  /**
   * Set once in makeInputs and used by every test.
   */
  private static File report;
  private static File xml;
  private static File xsd;

  /**
   * The main window found in start. fields and buttons hold its text boxes and buttons, depth
   * first in layout order.
   */
  private JFrame frame;
  private List<JTextComponent> fields;
  private List<AbstractButton> buttons;

  /**
   * The report comes from a small HTML page through lorvotec's own import; its data is a list
   * of orders and its schema. The folder and names hold capitals.
   */
  @BeforeClass
  public static void makeInputs() throws Exception {
    // Without a display the whole class is skipped rather than failed.
    assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = inputs.newFolder("Data");
    File html = write(new File(dir, "Page.html"),
        "<html><body><h1>Orders</h1><p>Hello report</p></body></html>");
    xml = write(new File(dir, "Orders.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<Orders><Order><Id>1</Id><Name>Alpha</Name></Order><Order><Id>2</Id><Name>Beta</Name></Order></Orders>");
    xsd = write(new File(dir, "Orders.xsd"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"Orders\"><xs:complexType><xs:sequence>"
        + "<xs:element name=\"Order\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>"
        + "<xs:element name=\"Id\" type=\"xs:int\"/><xs:element name=\"Name\" type=\"xs:string\"/>"
        + "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>");
    report = new File(dir, "Orders.grs");
    // The import makes the report, and a non-empty file shows that it ran.
    UIIntf.importHTML(html, report);
    assertTrue(report.length() > 0);
  }

  private static File write(File f, String text) throws Exception {
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  @Before
  public void start() throws Exception {
    // Frames from earlier tests may still be listed by Frame.getFrames. Only a showing frame
    // titled Ixnevan that is not in this list counts as the new one.
    final List<Frame> before = Arrays.asList(Frame.getFrames());
    Ixnevan.main(new String[0]);
    frame = waitFor(() -> {
      for (Frame f : Frame.getFrames())
        if (!before.contains(f) && f.isShowing() && "Ixnevan".equals(f.getTitle()))
          return (JFrame) f;
      return null;
    });
    // Text boxes 0 to 3 hold the report, data, schema and output names. Buttons 0 to 3 are the
    // Browse buttons, 4 is Generate, and 5 to 7 choose PDF, HTML and XLS.
    fields = find(frame, JTextComponent.class);
    buttons = find(frame, AbstractButton.class);
  }

  @After
  public void disposeWindows() throws Exception {
    // Disposing on the AWT thread closes the main window and any dialog left open, so no window
    // from this test is still showing when the next test starts.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void eachKindGeneratesItsFileAndSaysSaved() throws Exception {
    String[] exts = {"pdf", "html", "xls"};
    // Each pass selects kind k with button 5 + k and writes to its own folder, Out0 to Out2.
    for (int k = 0; k < 3; k++) {
      File out = new File(outputs.newFolder("Out" + k), "Report." + exts[k]);
      click(buttons.get(5 + k));
      assertEquals("File " + out.getPath() + " saved", generate(report.getPath(), xml.getPath(), xsd.getPath(), out.getPath()));
      byte[] bytes = Files.readAllBytes(out.toPath());
      // The first four bytes are read as ISO-8859-1, one char per byte, so they compare directly
      // with the expected signature strings.
      String head = new String(bytes, 0, 4, StandardCharsets.ISO_8859_1);
      if (k == 0)
        assertEquals("%PDF", head);
      else if (k == 1)
        assertTrue(new String(bytes, StandardCharsets.UTF_8).contains("Hello report"));
      else
        assertEquals("\u00d0\u00cf\u0011\u00e0", head);
      // The fifth label is the status label. Waiting for Ready keeps the next pass from starting
      // before this generation's status has settled.
      waitForText(find(frame, JLabel.class).get(4), "Ready");
    }
  }

  @Test
  public void unreadableInputOrUnwritableFolderGivesTheCauseAndNoFile() throws Exception {
    File out = new File(outputs.getRoot(), "Report.pdf");
    File missing = new File(inputs.getRoot(), "Data/Missing.grs");
    File noFolder = new File(outputs.getRoot(), "No Such Folder/Report.pdf");
    File notAReport = write(outputs.newFile("Garbage.grs"), "not a report");

    // Each failure message is the "not generated" line, a line break and the cause. A missing
    // report file or data file is named in quotes.
    assertEquals("File " + out + " not generated.\nCannot read report file: \"" + missing + "\"",
        generate(missing.getPath(), xml.getPath(), xsd.getPath(), out.getPath()));
    assertEquals("File " + out + " not generated.\nCannot read xml file: \"" + xml + "x\"",
        generate(report.getPath(), xml.getPath() + "x", xsd.getPath(), out.getPath()));
    // A folder that does not exist is not created, so writing there fails.
    assertEquals("File " + noFolder + " not generated.\nCannot write to file: \"" + noFolder + "\"",
        generate(report.getPath(), xml.getPath(), xsd.getPath(), noFolder.getPath()));
    // A file with the .grs name but other content gives a read error that does not name the file.
    assertEquals("File " + out + " not generated.\nError while reading grs file",
        generate(notAReport.getPath(), xml.getPath(), xsd.getPath(), out.getPath()));
    // No failure leaves an output file behind or creates the missing folder.
    assertFalse(out.exists());
    assertFalse(noFolder.getParentFile().exists());
  }

  /**
   * Types the four names, presses Generate and returns the text of the dialog that reports the
   * result, closing it.
   */
  private String generate(String rep, String data, String schema, String out) throws Exception {
    final String[] names = {rep, data, schema, out};
    // The names are set on the AWT thread in field order: report, data, schema, output.
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < 4; i++)
        fields.get(i).setText(names[i]);
    });
    click(buttons.get(4));
    // The result always comes in a dialog titled Information, whether the file was saved or not.
    final JDialog dialog = waitForDialog("Information");
    final String text = (String) find(dialog, JOptionPane.class).get(0).getMessage();
    // Pressing the dialog's first button closes it before the next call.
    click(find(dialog, AbstractButton.class).get(0));
    return text;
  }

  private static void click(final AbstractButton b) throws Exception {
    // doClick runs on the AWT thread, and invokeAndWait returns only after the click's handlers
    // have run there.
    SwingUtilities.invokeAndWait(b::doClick);
  }

  /**
   * The showing dialog with the given title.
   */
  private static JDialog waitForDialog(final String title) throws Exception {
    return waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
          return (JDialog) w;
      return null;
    });
  }

  private static void waitForText(final JLabel label, final String text) throws Exception {
    waitFor(() -> {
      return text.equals(label.getText()) ? Boolean.TRUE : null;
    });
  }

  /**
   * The components of a type under root, depth first in layout order.
   */
  private static <T> List<T> find(final Container root, final Class<T> type) throws Exception {
    // Walking the component tree on the AWT thread keeps it from changing during the walk.
    return onEdt(() -> {
      List<T> r = new ArrayList<T>();
      collect(root, type, r);
      return r;
    });
  }

  private static <T> void collect(Container c, Class<T> type, List<T> r) {
    // A component that matches and is itself a container is added before its children, which keeps
    // the order depth first.
    for (Component k : c.getComponents()) {
      if (type.isInstance(k))
        r.add(type.cast(k));
      if (k instanceof Container)
        collect((Container) k, type, r);
    }
  }

  private static <T> T onEdt(Callable<T> c) throws Exception {
    // One-element arrays carry the result and the exception out of the lambda, since it cannot
    // assign to locals.
    final Object[] r = new Object[1];
    final Exception[] e = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
      r[0] = c.call();
      } catch (Exception x) {
      e[0] = x;
      }
    });
    // An exception from the callable is thrown again on the calling thread.
    if (e[0] != null)
      throw e[0];
    @SuppressWarnings("unchecked")
    T t = (T) r[0];
    return t;
  }

  /**
   * Polls on the AWT thread until the answer is not null; fails after a minute.
   */
  private static <T> T waitFor(Callable<T> c) throws Exception {
    // Polls about every 50 ms. The deadline is set to 60000 ms after the moment just before the
    // first poll.
    long end = System.currentTimeMillis() + 60000;
    while (true) {
      T t = onEdt(c);
      if (t != null)
        return t;
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }
}
