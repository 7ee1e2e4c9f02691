package welneTo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import ixnevan.AppCommand;
import ixnevan.AppMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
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
 * The program as a user drives it: the launcher's dispatcher opens the window, and its rows,
 * buttons and dialogs take the user's part. Needs a display (Xvfb where there is none).
 */
public class IxnevanTest {

  @ClassRule
  public static TemporaryFolder inputs = new TemporaryFolder();

  @Rule
  public TemporaryFolder outputs = new TemporaryFolder();

  private static File report;
  private static File xml;
  private static File xsd;

  private JFrame frame;
  private List<JTextComponent> fields;
  private List<AbstractButton> buttons;

  /**
   * The report comes from a small HTML page through lorvotec's own import; its data is a list
   * of orders and its schema. The folder and names hold capitals.
   */
  @BeforeClass
  public static void makeInputs() throws Exception {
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
    UIIntf.importHTML(html, report);
    assertTrue(report.length() > 0);
  }

  private static File write(File f, String text) throws Exception {
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  @Before
  public void start() throws Exception {
    final List<Frame> before = Arrays.asList(Frame.getFrames());
    new MsgDispatcher().post(AppMessage.createAppIxnevan(AppCommand.createRun()));
    frame = waitFor(() -> {
      for (Frame f : Frame.getFrames())
        if (!before.contains(f) && f.isShowing() && "Ixnevan".equals(f.getTitle()))
          return (JFrame) f;
      return null;
    });
    fields = find(frame, JTextComponent.class);
    buttons = find(frame, AbstractButton.class);
  }

  @After
  public void disposeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void windowShowsItsRowsButtonsAndKinds() throws Exception {
    List<String> labels = new ArrayList<String>();
    for (JLabel l : find(frame, JLabel.class))
      labels.add(l.getText());
    assertEquals(Arrays.asList("Report file:", "Data file:", "Schema file:", "Output file:", "Ready", "Output type:"), labels);
    assertEquals(4, fields.size());
    assertArrayEquals(new String[] {"Browse...", "Browse...", "Browse...", "Browse...", "Generate", "PDF", "HTML", "XLS"}, texts(buttons));
    assertTrue(buttons.get(5).isSelected());
  }

  @Test
  public void closingTheWindowEndsTheProgram() throws Exception {
    final CountDownLatch exited = new CountDownLatch(1);
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {
      }

      public void checkExit(int status) {
        exited.countDown();
        throw new SecurityException("exit " + status);
      }
    });
    try {
      SwingUtilities.invokeAndWait(() -> {
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      });
      assertTrue(exited.await(20, TimeUnit.SECONDS));
      waitFor(() -> frame.isDisplayable() ? null : Boolean.TRUE);
    } finally {
      System.setSecurityManager(null);
    }
  }

  @Test
  public void browseFillsEachFieldFromItsChooser() throws Exception {
    File out = new File(outputs.getRoot(), "Report.pdf");
    File[] chosen = {report, xml, xsd, out};
    String[] filters = {"Report files", "XML files", "XSD files", "PDF files"};
    for (int i = 0; i < 4; i++) {
      click(buttons.get(i));
      JFileChooser chooser = find(waitForDialog(null), JFileChooser.class).get(0);
      assertEquals(filters[i], chooser.getFileFilter().getDescription());
      assertEquals(i == 3 ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG, chooser.getDialogType());
      approve(chooser, chosen[i]);
      waitForText(fields.get(i), chosen[i].getPath());
    }
  }

  @Test
  public void eachKindGeneratesItsFileAndSaysSaved() throws Exception {
    String[] exts = {"pdf", "html", "xls"};
    for (int k = 0; k < 3; k++) {
      File out = new File(outputs.newFolder("Out" + k), "Report." + exts[k]);
      click(buttons.get(5 + k));
      assertEquals("File " + out.getPath() + " saved", generate(report.getPath(), xml.getPath(), xsd.getPath(), out.getPath()));
      byte[] bytes = Files.readAllBytes(out.toPath());
      String head = new String(bytes, 0, 4, StandardCharsets.ISO_8859_1);
      if (k == 0)
        assertEquals("%PDF", head);
      else if (k == 1)
        assertTrue(new String(bytes, StandardCharsets.UTF_8).contains("Hello report"));
      else
        assertEquals("\u00d0\u00cf\u0011\u00e0", head);
      waitForText(find(frame, JLabel.class).get(4), "Ready");
    }
  }

  @Test
  public void unreadableInputOrUnwritableFolderGivesTheCauseAndNoFile() throws Exception {
    File out = new File(outputs.getRoot(), "Report.pdf");
    File missing = new File(inputs.getRoot(), "Data/Missing.grs");
    File noFolder = new File(outputs.getRoot(), "No Such Folder/Report.pdf");
    File notAReport = write(outputs.newFile("Garbage.grs"), "not a report");

    assertEquals("File " + out + " not generated.\nCannot read report file: \"" + missing + "\"",
        generate(missing.getPath(), xml.getPath(), xsd.getPath(), out.getPath()));
    assertEquals("File " + out + " not generated.\nCannot read xml file: \"" + xml + "x\"",
        generate(report.getPath(), xml.getPath() + "x", xsd.getPath(), out.getPath()));
    assertEquals("File " + noFolder + " not generated.\nCannot write to file: \"" + noFolder + "\"",
        generate(report.getPath(), xml.getPath(), xsd.getPath(), noFolder.getPath()));
    assertEquals("File " + out + " not generated.\nError while reading grs file",
        generate(notAReport.getPath(), xml.getPath(), xsd.getPath(), out.getPath()));
    assertFalse(out.exists());
    assertFalse(noFolder.getParentFile().exists());
  }

  /**
   * Types the four names, presses Generate and returns the text of the dialog that reports the
   * result, closing it.
   */
  private String generate(String rep, String data, String schema, String out) throws Exception {
    final String[] names = {rep, data, schema, out};
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < 4; i++)
        fields.get(i).setText(names[i]);
    });
    click(buttons.get(4));
    final JDialog dialog = waitForDialog("Information");
    final String text = (String) find(dialog, JOptionPane.class).get(0).getMessage();
    click(find(dialog, AbstractButton.class).get(0));
    return text;
  }

  private static void click(final AbstractButton b) throws Exception {
    SwingUtilities.invokeAndWait(b::doClick);
  }

  private static void approve(final JFileChooser chooser, final File f) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(f);
      chooser.approveSelection();
    });
  }

  /**
   * The showing dialog with the given title, or any showing dialog when the title is null.
   */
  private static JDialog waitForDialog(final String titleOrNull) throws Exception {
    return waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && (titleOrNull == null || titleOrNull.equals(((JDialog) w).getTitle())))
          return (JDialog) w;
      return null;
    });
  }

  private static void waitForText(final Component c, final String text) throws Exception {
    waitFor(() -> {
      String now = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
      return text.equals(now) ? Boolean.TRUE : null;
    });
  }

  private static String[] texts(List<AbstractButton> bs) {
    String[] r = new String[bs.size()];
    for (int i = 0; i < r.length; i++)
      r[i] = bs.get(i).getText();
    return r;
  }

  /**
   * The components of a type under root, depth first in layout order.
   */
  private static <T> List<T> find(final Container root, final Class<T> type) throws Exception {
    return onEdt(() -> {
      List<T> r = new ArrayList<T>();
      collect(root, type, r);
      return r;
    });
  }

  private static <T> void collect(Container c, Class<T> type, List<T> r) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k))
        r.add(type.cast(k));
      if (k instanceof Container)
        collect((Container) k, type, r);
    }
  }

  private static <T> T onEdt(Callable<T> c) throws Exception {
    final Object[] r = new Object[1];
    final Exception[] e = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
      r[0] = c.call();
      } catch (Exception x) {
      e[0] = x;
      }
    });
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
