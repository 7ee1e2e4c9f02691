/*
 * Opens the preview and print windows of UIIntf on a live display and checks that they appear.
 * openParent takes a snapshot of the existing windows and then creates a host JFrame on the event
 * thread. waitForWindow and closeWindows both compare against that snapshot, so they only find or
 * dispose windows created during the test. The print test registers a print service that takes no
 * jobs so that the dialog can open, then clicks Cancel and waits for the dialog to close.
 */
package lorvotec.ui.host.j2se.intf;

import static lorvotec.ui.host.j2se.intf.OrdersSample.args;
import static lorvotec.ui.host.j2se.intf.OrdersSample.file;
import static lorvotec.ui.host.j2se.intf.OrdersSample.xmlSource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import lorvotec.renderschema.PrintDoc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Preview and print of the example printout; they need a display (CI starts Xvfb).
 */
public class UIIntfWindowTest {

    private Set<Window> before;
    private JFrame parent;

    @Before
    public void openParent() throws Exception {
        // The snapshot is taken before the parent exists, so the parent counts as new:
        // closeWindows disposes it, and waitForWindow has to exclude it explicitly.
        before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        // invokeAndWait creates and shows the frame on the event dispatch thread and blocks until
        // that is done, so parent is set before the test body runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                parent = new JFrame("Host");
                parent.setSize(300, 200);
                parent.setVisible(true);
            }
        });
    }

    @After
    public void closeWindows() throws Exception {
        // Disposal runs on the event thread. Windows that existed before the test, including those
        // left by other tests, stay untouched.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (!before.contains(w)) w.dispose();
                }
            }
        });
    }

    private static PrintDoc printout() {
        return UIIntf.preparePrintout(file("orders.grs"), xmlSource(), args(), null, null, true);
    }

    /** The first new window shown within 20 s whose class is named so, or null. */
    private Window waitForWindow(String className) throws InterruptedException {
        // 200 rounds of 100 ms give the 20 s limit. A window must be showing, not merely created,
        // and its runtime class name must match exactly, so subclasses are not found.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w) && w != parent && w.isShowing() && w.getClass().getName().equals(className)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void previewOpensItsWindowInPlaceOfTheParent() throws Exception {
        UIIntf.preview(printout(), "Orders", parent, "en");
        Window preview = waitForWindow("javax.swing.JFrame");
        assertNotNull("no preview window", preview);
        // preview hides the parent while its own frame is shown.
        assertFalse(parent.isShowing());
    }

    @Test
    public void printReachesThePrintDialog() throws Exception {
        // No printer exists here: a print service that takes no job lets the dialog open.
        PrintServiceLookup.registerService(new NoJobPrinter());
        UIIntf.print(printout(), "Orders", parent, "en");
        // The dialog is matched by the runtime's internal class name, so the test depends on that
        // JDK implementation.
        final Window dialog = waitForWindow("sun.print.ServiceDialog");
        assertNotNull("no print dialog", dialog);
        // The print dialog is a java.awt.Dialog, which lets its title be read.
        assertEquals("Print", ((java.awt.Dialog) dialog).getTitle());

        // The button is found by its exact label text.
        final AbstractButton cancel = findButton(dialog, "Cancel");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                cancel.doClick();
            }
        });
        // The dialog closes after doClick returns, so the test polls for up to 10 s before the
        // final assertion.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(100);
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search of the component tree: a matching button is returned at once, containers
     * are searched child by child, and null means no button has exactly that text.
     */
    private static AbstractButton findButton(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = findButton(child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** A print service for the dialog only: it names itself and refuses jobs. */
    static class NoJobPrinter implements PrintService {
        public String getName() { return "No job printer"; }
        /**
         * Any attempt to print throws, so the service can reach the dialog but never carry out a
         * job.
         */
        public DocPrintJob createPrintJob() { throw new UnsupportedOperationException("no printer"); }
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) { }
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) { }
        /**
         * The service reports no attributes and supports no attribute category, so only its name
         * and its flavours describe it.
         */
        public PrintServiceAttributeSet getAttributes() { return new HashPrintServiceAttributeSet(); }
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) { return null; }
        /**
         * The pageable and printable service-formatted flavours; isDocFlavorSupported answers from
         * this same list, so the two never disagree.
         */
        public DocFlavor[] getSupportedDocFlavors() {
            return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        }
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return Arrays.asList(getSupportedDocFlavors()).contains(flavor);
        }
        public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[0]; }
        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) { return false; }
        public Object getDefaultAttributeValue(Class<? extends Attribute> category) { return null; }
        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
                AttributeSet attributes) { return null; }
        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            return false;
        }
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) { return null; }
        public ServiceUIFactory getServiceUIFactory() { return null; }
    }
}
