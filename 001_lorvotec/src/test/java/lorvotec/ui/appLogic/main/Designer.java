/*
 * Drives the report designer in tests the way a user does. create builds an AppMain from the same
 * parts as the application's start, but answers every file dialog from the FILES queue and
 * replaces the exit with a counter; the static fields then hold the application, its component and
 * the test directory, which every helper shares. Helpers reach managers and models by reflection
 * (get, mgr, model), start actions on the event thread (run), then wait for quiet (idle,
 * declineAll, export) or for a dialog to answer (dialog, click, answer). Higher steps such as
 * open, saveAs, connectShop and listing chain these, and each queues the file paths its dialogs
 * will ask for before its action runs.
 */
package lorvotec.ui.appLogic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lorvotec.logic.intf.appliers.AppState;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.registration.UnregisteredHandlerImpl;
import lorvotec.ui.appLogic.systempaths.SystemPathsFactory;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.host.j2se.clipboard.ClipboardFactory;
import lorvotec.ui.host.j2se.converter.xls.XlsSheetRenderer;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.help.HelpFuncImpl;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriver;
import lorvotec.ui.host.j2se.jdbc.OracleSQLDriver;
import lorvotec.ui.host.j2se.mail.MailSenderImpl;
import lorvotec.ui.host.j2se.xml.XMLReaderImpl;
import lorvotec.ui.host.resources.Images;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtChartFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtImageFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtLorvotecCompsFactory;

import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.SimpleCaretMove;
import lorvotec.ui.compLib.base.Menu;

import ocean.common.Proc;
import ocean.models.Model;

/**
 * Test helper for DesignerTest: builds the designer as ReportEditor.main does and drives it as a
 * user does, through the managers' actions and the menu, answering file dialogs from FILES and the
 * message boxes and other dialogs by their own buttons.
 */
final class Designer {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Designer() {
    }

    /** Answers of the file dialogs, in order; an empty queue cancels. */
    static final Deque<String> FILES = new ArrayDeque<String>();
    /**
     * Raised by the exit procedure given to AppMain, so a test can see that the designer asked to
     * quit without the JVM ending.
     */
    static int exits;
    static AppMain app;
    /**
     * Must be set before the reflective helpers run; get through mgr, model, logicMM and the menu
     * helpers all read it.
     */
    static AppComp comp;
    /** Where the tests write their files. */
    static File dir;

    /** Builds the designer as ReportEditor.main does, with file dialogs answered from FILES and an exit that counts. */
    static AppMain create(String... args) {
        ImageSet imageSet = FrameworkCreator.createImageSet(Images.getImages(), Images.getImages32x32(),
                Images.getCursors(), Images.getAppImages());
        FontsMetrics fms = FmtrFactory.createSystemFontsMetrics();
        // Shared by the proxy below and the Lorvotec component factory, so both create the same
        // kind of components.
        final AwtCompsFactory real = AwtCompsFactory.createCompsFactory(imageSet, 1, fms.getFontMS(65536));
        CompsFactory cFactory = (CompsFactory)Proxy.newProxyInstance(CompsFactory.class.getClassLoader(),
                new Class[] {CompsFactory.class}, (p, m, a) -> {
                    // Any method whose name ends in FileDialog is answered from the queue: the
                    // head path becomes an OK result and an empty queue a cancel, so a test must
                    // queue exactly the paths its dialogs will ask for, in order.
                    if (m.getName().endsWith("FileDialog")) {
                        String f = FILES.poll();
                        return f == null ? FileDialogResult.createCANCEL() : FileDialogResult.createOK(FSPath.create(f));
                    }
                    try {
                        return m.invoke(real, a);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause lets the caller see the factory's own exception
                        // instead of the reflective wrapper.
                        throw e.getCause();
                    }
                });
        Proc exit = new Proc() {
            public void run() {
                exits++;
            }
        };
        // Apart from the proxied factory and the counting exit, the arguments are the
        // application's own parts; the two SQL drivers come from tryCreate.
        return new AppMain(args, cFactory, AwtChartFactory.create(), AwtImageFactory.create(),
                AwtLorvotecCompsFactory.createCompsFactory(real, imageSet), imageSet, fms, ClipboardFactory.create(),
                exit, "test", JdbcMsSqlDriver.tryCreate(), new XMLReaderImpl(new ErrorFuncImpl(), false),
                OracleSQLDriver.tryCreate(), new MailSenderImpl(), new XlsSheetRenderer(),
                new FileOperationsHandlerImpl(new ErrorFuncImpl()), new HelpFuncImpl(imageSet, 1),
                SystemPathsFactory.create(), new UnregisteredHandlerImpl());
    }

    static Object get(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so an inherited field fails
            // with an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** AppComp's manager of that field name, the one its menu and toolbars call. */
    static Object mgr(String name) {
        return get(comp, name);
    }

    static Action action(Object mgr, String name) {
        return (Action)get(mgr, name);
    }

    static Model model(String getter) {
        try {
            // The getter is looked up by name among appProxy's public methods and called without
            // arguments, e.g. "getDocumentModel".
            Object proxy = get(comp, "appProxy");
            return (Model)proxy.getClass().getMethod(getter).invoke(proxy);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static DocumentOption doc() {
        return (DocumentOption)model("getDocumentModel").get();
    }

    /** Runs the action's handler on the event thread, as a menu click does, without waiting. */
    static void run(final Action a) {
        // Returns at once; callers follow with idle, dialog or a wait loop, since a handler that
        // opens a modal dialog would keep invokeAndWait from returning.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                a.handler.run();
            }
        });
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void flush() {
        try {
            // invokeAndWait with an empty task returns only after every event queued before it has
            // run; it throws when called on the event thread itself, so these helpers must run off
            // it.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no long operation is pending, the event queue is drained and no dialog is open. */
    static void idle() {
        // Gives up after 20 seconds; each round sleeps 100 ms and drains the queue.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three quiet rounds in a row are needed, since one operation can finish while the next is
        // still queued; any busy round resets the count to 0.
        while (quiet < 3) {
            if (System.currentTimeMillis() > end) {
                JDialog d = openDialog();
                // On timeout the message carries the front dialog's title and text, and
                // closeDialogs then clears it so the next test does not start under it.
                String t = d == null ? "" : ": " + d.getTitle() + "\n" + text(d.getContentPane());
                closeDialogs();
                throw new AssertionError("designer stays busy" + t);
            }
            sleep(100);
            flush();
            AppState st = (AppState)model("getAppStateModel").get();
            quiet = st.getPendingOps() == 0 && openDialog() == null ? quiet + 1 : 0;
        }
    }

    /** Answers each box that comes, No where it asks and OK where it informs, until idle; returns their texts. */
    static String declineAll() {
        StringBuilder sb = new StringBuilder();
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 3) {
            assertTrue(sb.toString(), System.currentTimeMillis() < end);
            JDialog d = openDialog();
            if (d != null) {
                // A box with a No button is declined and any other is confirmed with OK; each
                // box's title and text is appended and ended with "|".
                sb.append(answer(button(d, "No") != null ? "No" : "OK")).append("|");
                quiet = 0;
            } else {
                AppState st = (AppState)model("getAppStateModel").get();
                // An open dialog resets the count; with none open only pending operations decide.
                quiet = st.getPendingOps() == 0 ? quiet + 1 : 0;
            }
            sleep(100);
            flush();
        }
        return sb.toString();
    }

    /** After a failure: answers every open dialog the cautious way, so the next test starts clean. */
    static void closeDialogs() {
        // At most five rounds of one click each, 300 ms apart, so a dialog that will not close
        // cannot loop forever.
        for (int i = 0; i < 5 && openDialog() != null; i++) {
            JDialog d = openDialog();
            // Cancel is tried first, then No, then OK; the first label present is clicked.
            for (String label : new String[] {"Cancel", "No", "OK"}) {
                final AbstractButton b = button(d, label);
                if (b != null) {
                    SwingUtilities.invokeLater(() -> b.doClick());
                    break;
                }
            }
            sleep(300);
        }
    }

    /** The newest open dialog: the one in front when dialogs stack. */
    static JDialog openDialog() {
        JDialog d = null;
        // Keeps the last showing JDialog in the order Window.getWindows returns them.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                d = (JDialog)w;
            }
        }
        return d;
    }

    static JDialog dialog() {
        long end = System.currentTimeMillis() + 30000;
        JDialog d;
        // Polls every 50 ms for up to 30 seconds; the flush lets the new dialog finish its pending
        // events before callers search its buttons.
        while ((d = openDialog()) == null) {
            assertTrue("no dialog came", System.currentTimeMillis() < end);
            sleep(50);
        }
        flush();
        return d;
    }

    static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        // Depth first, one line per label or text component, in component order.
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel) {
                sb.append(((JLabel)k).getText()).append('\n');
            } else if (k instanceof JTextComponent) {
                sb.append(((JTextComponent)k).getText()).append('\n');
            }
            if (k instanceof Container) {
                sb.append(text((Container)k));
            }
        }
        return sb.toString();
    }

    static AbstractButton button(Container c, String label) {
        for (Component k : c.getComponents()) {
            // Labels compare without case, and the first match in depth-first order wins.
            if (k instanceof AbstractButton && label.equalsIgnoreCase(((AbstractButton)k).getText())) {
                return (AbstractButton)k;
            }
            if (k instanceof Container) {
                AbstractButton b = button((Container)k, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Clicks the named button of the open dialog, which may stay open or open another. */
    static void click(String label) {
        JDialog d = dialog();
        final AbstractButton b = button(d, label);
        assertNotNull("no " + label + " in: " + d.getTitle() + "\n" + text(d.getContentPane()), b);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        sleep(200);
        flush();
    }

    /** Presses the named button of the open dialog and returns the dialog's text. */
    static String answer(String label) {
        final JDialog d = dialog();
        // The text is read before the click, since the dialog may be gone afterwards.
        String t = d.getTitle() + "\n" + text(d.getContentPane());
        final AbstractButton b = button(d, label);
        assertNotNull("no " + label + " in: " + t, b);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        // Waits up to 10 seconds for this dialog to close; a dialog that opens after it is left to
        // the caller.
        long end = System.currentTimeMillis() + 10000;
        while (d.isShowing()) {
            assertTrue("dialog stays open: " + t, System.currentTimeMillis() < end);
            sleep(50);
        }
        return t;
    }

    static String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    static String read(String name) throws Exception {
        // Reads the whole file as UTF-8.
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    static LogicCmd.MMIntf logicMM() {
        try {
            Object proxy = get(comp, "appProxy");
            return (LogicCmd.MMIntf)proxy.getClass().getMethod("getLogicMM").invoke(proxy);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** File > Open... with the file picked; the report then carries that path. */
    static void open(String file) {
        FILES.add(file);
        run(action(mgr("docMgr"), "openGrsAction"));
        idle();
        // The opened document's path must equal the queued path exactly.
        assertEquals(file, doc().tryGetDocument().tryGetFilePath().getPath());
    }

    /** File > Save As... under the name in dir; returns what was written. */
    static String saveAs(String name) throws Exception {
        FILES.add(path(name));
        run(action(mgr("docMgr"), "saveAsGrsActionOrNull"));
        idle();
        return read(name);
    }

    /**
     * Unlike button, labels compare with case and every match is collected, in depth-first order,
     * so clickNth can pick the second of two equal buttons.
     */
    static java.util.List<AbstractButton> buttons(Container c, String label, java.util.List<AbstractButton> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && label.equals(((AbstractButton)k).getText())) {
                out.add((AbstractButton)k);
            }
            if (k instanceof Container) {
                buttons((Container)k, label, out);
            }
        }
        return out;
    }

    static void clickNth(String label, int n) {
        // n counts from 0 among the matching buttons of the front dialog; fewer than n + 1 matches
        // throws.
        final AbstractButton b = buttons(dialog(), label, new java.util.ArrayList<AbstractButton>()).get(n);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        sleep(200);
        flush();
    }

    static JTree tree(Container c) {
        for (Component k : c.getComponents()) {
            // Only a showing tree is returned, so a tree on a hidden tab is skipped.
            if (k instanceof JTree && k.isShowing()) {
                return (JTree)k;
            }
            if (k instanceof Container) {
                JTree t = tree((Container)k);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static JFrame frame() {
        // The first showing frame in Window.getWindows order, or null.
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing()) {
                return (JFrame)w;
            }
        }
        return null;
    }

    /** Tools > Data Source...: XML file, shop.xml and shop.xsd picked through Browse, Finish, OK if asked. */
    static void connectShop() {
        run(action(mgr("docMgr"), "showServerDialogAction"));
        click("XML file");
        click("Next>");
        // Each path is queued just before its Browse... click, since that click opens the file
        // dialog the proxy answers; the first Browse takes the XML file, the second the schema.
        FILES.add(new File(DesignerTest.class.getResource("/data/shop.xml").getFile()).getAbsolutePath());
        clickNth("Browse...", 0);
        FILES.add(new File(DesignerTest.class.getResource("/data/shop.xsd").getFile()).getAbsolutePath());
        clickNth("Browse...", 1);
        answer("Finish");
        // Answers any follow-up boxes, OK where they only inform, and waits for quiet.
        declineAll();
    }

    /** The menu's action under the given item labels, as AppMenu built it. */
    static Action menu(String... labels) {
        Menu.ItemArray items = ((Menu)comp.getMenuM().get()).getItems();
        Action found = null;
        for (String label : labels) {
            Menu.ItemArray next = null;
            // At each level a submenu with the label becomes the next level to search and an
            // action with the label is remembered; earlier labels are meant to name submenus and
            // the last an action.
            for (int i = 0; i < items.size(); i++) {
                Menu.Item it = items.get(i);
                if (it.isSubMenu() && label.equals(plain(it.asSubMenu().getTitleM().get()))) {
                    next = it.asSubMenu().getItems();
                } else if (it.isAction() && label.equals(plain(it.asAction().label.get()))) {
                    found = it.asAction();
                }
            }
            // A label that matches nothing at its level fails with its name.
            assertTrue("no menu item " + label, next != null || found != null);
            items = next;
        }
        return found;
    }

    static String plain(Object label) {
        // & marks the mnemonic letter in labels, so it is dropped before comparing; e.g. "&File"
        // compares as "File".
        return String.valueOf(label).replace("&", "");
    }

    /** Selects the toolbox tree's node under the given labels, as a click on it does; returns its row. */
    static int selectNode(String... labels) {
        final JTree t = tree(frame());
        int row = 0;
        for (String label : labels) {
            // The search goes on from the previous label's row, so each label must appear below
            // its parent; expanding the row shows its children for the next label.
            while (!label.equals(t.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            final int r = row;
            SwingUtilities.invokeLater(() -> t.expandRow(r));
            flush();
            sleep(100);
        }
        final java.awt.Rectangle b = t.getRowBounds(row);
        // Clicks 5 pixels in from the row's left edge at half its height.
        mouse(t, b.x + 5, b.y + b.height / 2);
        flush();
        sleep(100);
        return row;
    }

    /** Right-clicks the toolbox tree's node under the labels and picks the item of the menu that opens. */
    static void contextMenu(String item, String... labels) {
        final JTree t = tree(frame());
        final java.awt.Rectangle b = t.getRowBounds(selectNode(labels));
        // Same point as the selecting click, with the right button, to open the node's popup menu.
        mouse(t, b.x + 5, b.y + b.height / 2, java.awt.event.MouseEvent.BUTTON3);
        sleep(300);
        flush();
        java.util.List<AbstractButton> bs = new java.util.ArrayList<AbstractButton>();
        for (Window w : Window.getWindows()) {
            collect(w, bs);
        }
        // Only showing buttons whose trimmed plain label equals the item stay, and exactly one
        // must remain.
        bs.removeIf(k -> !k.isShowing() || !item.equals(plain(k.getText()).trim()));
        assertEquals("menu item " + item, 1, bs.size());
        // The click runs later on the event thread; the caller waits for its effects.
        SwingUtilities.invokeLater(() -> bs.get(0).doClick());
    }

    /** File > New, declining to save what is open. */
    static void newReport() {
        run(action(mgr("docMgr"), "newGrsAction"));
        declineAll();
    }

    /** A new report, on the XML source (connected once per designer). */
    static void newOnShop() {
        newReport();
        // The XML source is connected only when the current server is not XML, so one connection
        // serves the later reports of the same designer.
        if (!doc().getStore().getServerState().getServer().isXml()) {
            connectShop();
        }
    }

    /** A new report on the XML source with a listing of the orders' numbers, saved under the name. */
    static String listing(String name) throws Exception {
        newOnShop();
        // Selects the Nr field of Auftrag under All data in the toolbox, then runs Insert > Data
        // and confirms its dialog.
        selectNode("All data", "Auftrag", "Nr");
        run(menu("Insert", "Data"));
        answer("OK");
        idle();
        // Moves the caret to the start of the document before saving.
        logicMM().processCaretMove(CaretMove.createMove(SimpleCaretMove.createDocBegin()));
        idle();
        return saveAs(name);
    }

    /** The values of one field in the listing's rows, in row order, as the saved report holds them. */
    static String rows(String grs, String field) {
        StringBuilder sb = new StringBuilder();
        // Matches each elem element with the field's key and a scalar value in the saved text;
        // values 1 and 2 give "1,2", and no match gives an empty string.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<elem key=\"" + field + "\"><scalar>([^<]*)</scalar>")
                .matcher(grs);
        while (m.find()) {
            sb.append(sb.length() == 0 ? "" : ",").append(m.group(1));
        }
        return sb.toString();
    }

    /** Runs the action with the file dialog answered by name; returns the message boxes' texts on the way. */
    static String export(String actionName, String file) {
        FILES.add(path(file));
        run(action(mgr("docMgr"), actionName));
        StringBuilder msgs = new StringBuilder();
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3) {
            // Fails after 20 seconds, naming the messages collected so far.
            assertTrue(file + " not written: " + msgs, System.currentTimeMillis() < end);
            if (openDialog() != null) {
                msgs.append(answer("OK"));
            }
            sleep(100);
            flush();
            AppState st = (AppState)model("getAppStateModel").get();
            // Quiet here also needs the file to exist, besides no pending operation and no dialog,
            // three rounds in a row.
            quiet = new File(dir, file).exists() && st.getPendingOps() == 0 && openDialog() == null ? quiet + 1 : 0;
        }
        return msgs.toString();
    }

    /** The menu's action at the given positions (top menu, then submenu items), whatever the language. */
    static Action menuAt(int... ix) {
        Menu.ItemArray items = ((Menu)comp.getMenuM().get()).getItems();
        // Every index but the last picks a submenu and the last must be an action, e.g.
        // menuAt(TOOLS, tools(1), EN).
        for (int k = 0; k < ix.length - 1; k++) {
            items = items.get(ix[k]).asSubMenu().getItems();
        }
        return items.get(ix[ix.length - 1]).asAction();
    }

    static String topMenus() {
        StringBuilder sb = new StringBuilder();
        Menu.ItemArray items = ((Menu)comp.getMenuM().get()).getItems();
        for (int i = 0; i < items.size(); i++) {
            // Every top-level item is read as a submenu title; titles are joined by single spaces.
            sb.append(plain(items.get(i).asSubMenu().getTitleM().get())).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * TOOLS is the top-level index of the Tools menu; DE, EN and PL are item positions inside the
     * Language submenu.
     */
    static final int TOOLS = 5, DE = 0, EN = 1, PL = 2;

    /** Tools ends with Configuration and Language. */
    static int tools(int fromEnd) {
        // Counts from the end of the Tools submenu: with n items, tools(1) is n - 1, the last
        // item, and tools(2) the one before it.
        return ((Menu)comp.getMenuM().get()).getItems().get(TOOLS).asSubMenu().getItems().size() - fromEnd;
    }

    static void language(int item) {
        // Opens the Language submenu, the last Tools item, runs the item at the given position and
        // waits for quiet.
        run(menuAt(TOOLS, tools(1), item));
        idle();
    }

    static <T extends Component> java.util.List<T> all(Container c, Class<T> type, java.util.List<T> out) {
        for (Component k : c.getComponents()) {
            // Only showing components are collected, depth first, so indices count visible fields.
            if (type.isInstance(k) && k.isShowing()) {
                out.add(type.cast(k));
            }
            if (k instanceof Container) {
                all((Container)k, type, out);
            }
        }
        return out;
    }

    /** Types into the n-th text field of the open dialog, as the user does. */
    static void type(int n, final String text) throws Exception {
        final JTextComponent f = all(dialog(), JTextComponent.class, new java.util.ArrayList<JTextComponent>()).get(n);
        // Up to three tries, each setting the text on the event thread and reading it back after
        // 300 ms; the final assert reports what the field kept.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> f.setText(text));
            sleep(300);
            flush();
            if (text.equals(f.getText())) {
                return;
            }
        }
        assertEquals(text, f.getText());
    }

    /** A left click on the component (the toolbox's tree and tool buttons listen to the mouse only). */
    static void mouse(final Component c, int x, int y) {
        mouse(c, x, y, java.awt.event.MouseEvent.BUTTON1);
    }

    static void mouse(final Component c, int x, int y, int button) {
        // Pressed, released and clicked are queued in that order with click count 1 and no
        // modifiers; invokeLater keeps their order.
        for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                java.awt.event.MouseEvent.MOUSE_CLICKED}) {
            final java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), 0,
                    x, y, 1, false, button);
            SwingUtilities.invokeLater(() -> c.dispatchEvent(e));
        }
    }

    static void collect(Container c, java.util.List<AbstractButton> out) {
        for (Component k : c.getComponents()) {
            // Collects every button, showing or not; contextMenu filters them afterwards.
            if (k instanceof AbstractButton) {
                out.add((AbstractButton)k);
            }
            if (k instanceof Container) {
                collect((Container)k, out);
            }
        }
    }

    /** Waits until the open dialog shows the message. */
    static void shows(String msg) {
        long end = System.currentTimeMillis() + 10000;
        // dialog() is asked again each round, so whichever dialog is in front is checked; gives up
        // after 10 seconds.
        while (!text(dialog()).contains(msg)) {
            assertTrue("no '" + msg + "' in: " + text(dialog()), System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    static void choose(int n, final int index) throws Exception {
        // n counts from 0 among showing combo boxes, and the index is set on the event thread
        // before this returns.
        final JComboBox<?> c = all(dialog(), JComboBox.class, new java.util.ArrayList<JComboBox>()).get(n);
        SwingUtilities.invokeAndWait(() -> c.setSelectedIndex(index));
    }
}
