/*
 * Drives the whole stand-alone designer through helpers from the statically imported Designer:
 * menus, manager actions, dialog answers and saving to files in a temporary folder. The window
 * (app), its component (comp) and that folder (dir) are static and shared by every test. Some
 * tests reuse files earlier ones wrote: test06 and test07 use assoc.grs and shop.ufn from test05.
 * Because runs follow method names, test22b runs after test22 and test23 before test24. Most tests
 * read their outcome from the saved .grs text rather than from the screen.
 */
package lorvotec.ui.appLogic.main;

import static lorvotec.ui.appLogic.main.Designer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.LogicException;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.ParElem;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.logic.intf.types.SimpleCaretMove;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.appLogic.helpers.ViewportHelper;
import lorvotec.ui.appLogic.mgrs.StyleMgr;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.j2se.resources.IconsResources;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriverTest;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The stand-alone designer: one window, built as ReportEditor.main builds it but with an exit proc
 * that only counts, driven through its managers' actions and its menu as a user does (see
 * Designer). The tests run in name order, which their prefixes set, and share the window; each
 * starts from File > New.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesignerTest {

    @BeforeClass
    public static void start() throws Exception {
        // Every file saved or read by the tests lives in this folder, and stop deletes it.
        dir = Files.createTempDirectory("designer").toFile();
        app = create("-l", "en");
        comp = (AppComp)get(app, "appComp");
        // Waits for the designer to settle before the first test looks at its windows.
        idle();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (app != null) {
            // Only the main frame is disposed here; test19 and test20 dispose their own repository
            // windows.
            app.getFrameH().dispose();
        }
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            // Reverse order puts each path before its parent folder, so folders are empty by the
            // time they are deleted.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    // ---- Start ----

    @Test
    public void test01WindowOpensWithMenuToolbarsToolboxAndEmptyReport() {
        JFrame frame = null;
        // The last showing JFrame found is the designer's; there is only one at this point.
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing()) {
                frame = (JFrame)w;
            }
        }
        assertNotNull(frame);
        assertTrue(frame.getJMenuBar().getMenuCount() > 5);
        assertTrue(text(frame.getContentPane()).contains("No licenses have been installed. Register the program to use it legally."));
        assertNotNull(mgr("appToolbar"));
        assertNotNull(mgr("toolbox"));
        DocumentOption d = doc();
        assertNotNull(d.tryGetDocument());
        assertEquals(null, d.tryGetDocument().tryGetFilePath());
        // No exit has been requested during startup.
        assertEquals(0, exits);
    }

    // ---- Report files, editing and formatting ----

    @Test
    public void test02GrsOpensIsEditedSavedAndReopensUnchanged() throws Exception {
        newReport();
        LogicCmd.MMIntf logic = logicMM();
        // Keys go one by one through the logic's key handler, as typing would.
        for (char c : "Hi there".toCharArray()) {
            logic.processKey(String.valueOf(c));
        }
        run(action(mgr("logicMgr"), "selectAllAction"));
        idle();
        ListAction fontName = ((StyleMgr)mgr("styleMgr")).fontMgr.createFontNameAction();
        // The font is chosen while the whole text is selected, so it applies to "Hi there".
        fontName.selectValue.run("Courier New");
        idle();
        // The caret moves to the end before the new line, so the table is inserted after the text
        // rather than inside it.
        logic.processCaretMove(CaretMove.createMove(SimpleCaretMove.createDocEnd()));
        logic.processParElem(ParElem.createNewLine());
        run(action(mgr("tableMgr"), "createTableAction"));
        // answer clicks the dialog's OK and returns the dialog's text, which is checked below to
        // be the table-size prompt.
        String msg = answer("OK");
        idle();
        // saveAs returns the saved file's content, so later states can be compared as strings.
        String plain = saveAs("plain.grs");
        run(action(mgr("logicMgr"), "selectAllAction"));
        run(action(mgr("borderMgr"), "allBordersAction"));
        idle();
        String bordered = saveAs("bordered.grs");
        run(action(mgr("docMgr"), "undoAction"));
        idle();
        // Undoing the borders must give back exactly the file saved before them, and redoing them
        // must give the bordered file again.
        assertEquals(plain, saveAs("undone.grs"));
        run(action(mgr("docMgr"), "redoAction"));
        idle();
        assertEquals(bordered, saveAs("out.grs"));
        assertTrue(msg.contains("Input table dimensions"));
        assertTrue(plain.contains("<RSTableRow>") && !plain.contains("<border>"));
        assertTrue(bordered.contains("<border><left/><right/><top/><bottom/></border>"));
        assertTrue(plain.contains(">Hi there<"));
        assertTrue(plain.contains("Courier New"));
        open(path("out.grs"));
        // Reopening the saved file and saving it again must reproduce it unchanged.
        assertEquals(bordered, saveAs("again.grs"));
    }

    @Test
    public void test03MultipleLineSpacingTypedWithTheDecimalCommaIsApplied() throws Exception {
        language(PL);
        try {
            newReport();
            logicMM().processKey("H");
            idle();
            run(action(mgr("formatMgr"), "showParDialogAction"));
            choose(1, 6);
            // A decimal comma, as typed in Polish; the saved file must hold 1.25 with a decimal
            // point.
            type(2, "1,25");
            answer("OK ");
            idle();
            assertTrue(saveAs("spacing.grs").contains("<lineSpacing><multiple>1.25</multiple></lineSpacing>"));
        } finally {
            // Cleans up after a failure: up to five dialogs still open are closed through their
            // cancel or OK button, and English is restored, because later tests match English
            // labels.
            for (int i = 0; i < 5 && openDialog() != null; i++) {
                AbstractButton b = button(openDialog(), "Anuluj");
                final AbstractButton ok = b != null ? b : button(openDialog(), "OK ");
                if (ok != null) {
                    SwingUtilities.invokeLater(() -> ok.doClick());
                }
                sleep(300);
            }
            language(EN);
        }
    }

    // ---- Data source and data fields ----

    @Test
    public void test04XmlSourceConnectsAndAFieldFromTheToolboxFillsAListing() throws Exception {
        String grs = listing("list.grs");
        // The XML source is the test resource shop.xml, referenced by its file path.
        assertTrue(grs.contains("<server><xml uri=\"" + new File(DesignerTest.class.getResource("/data/shop.xml").getFile())));
        assertTrue(grs.contains("<grid avoidBreakingRows=\"false\"><baseRef ident=\"Auftrag\">"));
        // rows joins the values found for the named field with commas, in document order.
        assertEquals("10,11,12", rows(grs, "Nr"));
    }

    // ---- The report's UFN ("My Data") on that data source ----

    @Test
    public void test05GrsThatNamesItsUfnOpensWithIt() throws Exception {
        newOnShop();
        // The path added to FILES is where the following Save As writes, as the read below shows.
        FILES.add(path("shop.ufn"));
        run(menu("File", "My Data", "Save As..."));
        idle();
        assertTrue(read("shop.ufn").contains("<LorvotecUfn"));
        run(menu("File", "My Data", "Associate with Report"));
        idle();
        logicMM().processKey("x");
        // The reference to the ufn is stored relative to the report, as folder "./" plus the file
        // name.
        assertTrue(saveAs("assoc.grs").endsWith("<ufnFile ufnPath=\"./\" ufnFile=\"shop.ufn\"/></LorvotecGrs>"));
        newReport();
        open(path("assoc.grs"));
        // Opening the report alone loads the ufn it names, resolved next to the report.
        assertEquals(path("shop.ufn"), doc().getUfn().tryGetUfsFilePath().getPath());
        assertTrue(doc().tryGetDocument().getIsAssociate());
    }

    @Test
    public void test06GrsWhoseUfnIsMissingOpensAloneAfterAsking() throws Exception {
        // A copy of assoc.grs without shop.ufn, so the relative reference points to a file that
        // does not exist.
        File moved = new File(dir, "alone");
        moved.mkdir();
        Files.copy(new File(dir, "assoc.grs").toPath(), new File(moved, "assoc.grs").toPath());
        FILES.add(new File(moved, "assoc.grs").getAbsolutePath());
        run(action(mgr("docMgr"), "openGrsAction"));
        // declineAll declines each dialog that appears and returns their messages together; both
        // the missing-file message and the ufn message must be among them.
        String msgs = declineAll();
        assertTrue(msgs, msgs.contains("File " + new File(moved, "shop.ufn").getAbsolutePath() + " does not exist"));
        assertTrue(msgs, msgs.contains("Cannot find the User-friendly Schema file \"shop.ufn\"."));
        // The report still opens, keeping its own path and its associate flag.
        assertEquals(new File(moved, "assoc.grs").getAbsolutePath(), doc().tryGetDocument().tryGetFilePath().getPath());
        assertTrue(doc().tryGetDocument().getIsAssociate());
    }

    @Test
    public void test07GrsWhoseUfnLiesBesideItOpensWithThatUfn() throws Exception {
        File moved = new File(dir, "beside");
        moved.mkdir();
        // The stored folder now names a subfolder that does not exist, while shop.ufn is placed
        // beside the report.
        String grs = read("assoc.grs").replace("ufnPath=\"./\"", "ufnPath=\"./gone/\"");
        Files.write(new File(moved, "assoc.grs").toPath(), grs.getBytes("UTF-8"));
        Files.copy(new File(dir, "shop.ufn").toPath(), new File(moved, "shop.ufn").toPath());
        FILES.add(new File(moved, "assoc.grs").getAbsolutePath());
        run(action(mgr("docMgr"), "openGrsAction"));
        declineAll();
        // The ufn is found beside the report, although the stored folder is missing.
        assertEquals(new File(moved, "shop.ufn").getAbsolutePath(), doc().getUfn().tryGetUfsFilePath().getPath());
    }

    // ---- Data limit ----

    @Test
    public void test08DataLimitKeepsThatManyRowsAndMarksTheRest() throws Exception {
        java.sql.Connection db = java.sql.DriverManager.getConnection(
                "jdbc:microsoft:sqlserver://localhost;DatabaseName=Limit;User=sa;Password=geheim");
        // Four orders, numbered 10 to 13, so a limit of 2 keeps fewer rows than the table holds.
        db.createStatement().execute("CREATE TABLE [Auftrag] ([Nr] INT NOT NULL, PRIMARY KEY ([Nr]))");
        for (int nr = 10; nr <= 13; nr++) {
            JdbcMsSqlDriverTest.insert(db, "INSERT INTO [Auftrag] ([Nr]) VALUES (?)", nr);
        }
        db.close();
        newReport();
        run(action(mgr("docMgr"), "showServerDialogAction"));
        click("Server MS SQL");
        click("Next>");
        // The fields are addressed by index; the same database name and login as the JDBC
        // statement above.
        type(1, "Limit");
        type(3, "geheim");
        answer("Finish");
        declineAll();
        run(menu("Tools", "Data Limit..."));
        // The data limit is set to 2.
        type(0, "2");
        answer("OK");
        selectNode("All data", "Auftrag");
        run(menu("Insert", "Data"));
        answer("OK");
        idle();
        String grs = saveAs("limit.grs");
        // The rows can arrive after the designer first shows idle (a cold start); wait for them.
        for (long end = System.currentTimeMillis() + 20000; rows(grs, "Nr").isEmpty()
                && System.currentTimeMillis() < end; grs = saveAs("limit.grs")) {
            sleep(500);
        }
        // The first two rows are kept and the entity is marked as having more data.
        assertEquals("10,11", rows(grs, "Nr"));
        assertTrue(grs.contains("<dataLimits><elem key=\"Auftrag\" moreData=\"true\">"));
    }

    // ---- Friendly names ("My Data") ----

    @Test
    public void test09FriendlyNameShowsInTheTreeAndIsSavedInTheUfn() throws Exception {
        newOnShop();
        contextMenu("My Name...", "All data", "Auftrag", "Nr");
        click("My name:");
        type(0, "Order number");
        answer("OK");
        idle();
        JTree t = tree(frame());
        // Rows are joined with '|' on both sides, so the check below finds that exact run of
        // adjacent rows, with the renamed attribute after KundeId.
        String rows = "|";
        for (int i = 0; i < t.getRowCount(); i++) {
            rows += t.getPathForRow(i).getLastPathComponent() + "|";
        }
        assertTrue(rows, rows.contains("|Auftrag|Betrag|KundeId|Order number|"));
        FILES.add(path("named.ufn"));
        run(menu("File", "My Data", "Save As..."));
        idle();
        assertTrue(read("named.ufn").contains("<UFAttrName name=\"Order number\"><ent entityName=\"Auftrag\"/><attr key=\"Nr\"/>"));
        // An empty My Data again, so the later tests find the source names.
        run(menu("File", "My Data", "New"));
        declineAll();
    }

    @Test
    public void test10ColumnRenamedIntoACycleIsRefusedAndKeptAsItWas() throws Exception {
        newOnShop();
        contextMenu("Add Column...", "All data", "Auftrag");
        // Adds a computed column A defined as [Betrag].
        type(0, "A");
        type(1, "[Betrag]");
        answer("OK");
        idle();
        contextMenu("Properties", "All data", "Auftrag", "A");
        // Renaming A to Z while defining Z as [Z] + 1 makes it refer to itself.
        type(0, "Z");
        type(1, "[Z] + 1");
        answer("OK");
        String boxes = declineAll();
        assertTrue(boxes, boxes.contains("Expressions cannot be cyclic"));
        contextMenu("Properties", "All data", "Auftrag", "A");
        String shown = answer("Cancel");
        // The refused edit leaves the column as it was: its properties still show the Betrag
        // expression.
        assertTrue(shown, shown.contains("Betrag]"));
        idle();
        run(menu("File", "My Data", "New"));
        // Resets My Data, as test09 does, for the tests that follow.
        declineAll();
    }

    // ---- Report parameters ----

    @Test
    public void test11EntityParameterOverTheXmlSourceMovesToTheNextRecord() throws Exception {
        newOnShop();
        contextMenu("Add Report Parameter...", "All data", "Kunde");
        click("Next>");
        answer("Finish");
        idle();
        selectNode("Report Parameters", "Kunde1", "Name");
        run(menu("Insert", "Data"));
        declineAll();
        String first = saveAs("param.grs");
        assertTrue(first.contains("<entityParams><elem key=\"Kunde1\" title=\"Kunde1\"><ref entityName=\"Kunde\"/>"));
        // The parameter starts at the first Kunde record, Anna.
        assertEquals("Anna", rows(first, "Name"));
        run(action(mgr("oddlToolbarMgr"), "nextAction"));
        idle();
        String next = saveAs("next.grs");
        assertEquals("Bert", rows(next, "Name"));
        // After next, the listing shows Bert and the saved query argument for Kunde1 is 2.
        assertTrue(next.contains("<RSQueryArg name=\"Kunde1\"><string>2</string></RSQueryArg>"));
    }

    @Test
    public void test12DeleteKeyRemovesNoParameterFromAReadOnlySchema() throws Exception {
        newOnShop();
        contextMenu("Add Report Parameter...", "All data", "Kunde");
        click("Next>");
        answer("Finish");
        idle();
        // In read-only mode, the delete key below must not remove the parameter.
        workingMode("Read-only schema");
        selectNode("Report Parameters", "Kunde1");
        final JTree t = tree(frame());
        // The key event is dispatched on the event thread, then the test waits and flushes so any
        // dialog it opens can be seen.
        SwingUtilities.invokeLater(() -> t.dispatchEvent(new java.awt.event.KeyEvent(t,
                java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                java.awt.event.KeyEvent.VK_DELETE, java.awt.event.KeyEvent.CHAR_UNDEFINED)));
        sleep(500);
        flush();
        // The user confirms the removal if asked.
        if (openDialog() != null) {
            answer("Yes");
        }
        idle();
        // Schema editing is restored for the tests that follow.
        workingMode("Schema editing");
        assertTrue(saveAs("readonly.grs").contains("<entityParams><elem key=\"Kunde1\" title=\"Kunde1\">"));
    }

    /** The toolbox tree's Choose Working Mode... button, the mode picked, OK. */
    private static void workingMode(String mode) {
        List<AbstractButton> bs = new ArrayList<AbstractButton>();
        collect(frame(), bs);
        // Keeps only the showing buttons that carry this tooltip; exactly one must remain, or the
        // click could hit the wrong one.
        bs.removeIf(b -> !b.isShowing() || !"Choose Working Mode...".equals(b.getToolTipText()));
        assertEquals(1, bs.size());
        mouse(bs.get(0), 5, 5);
        click(mode);
        answer("OK");
        idle();
    }

    @Test
    public void test13UnderlineOverATableKeepsItsAlignment() throws Exception {
        newReport();
        logicMM().processKey("x");
        logicMM().processParElem(ParElem.createNewLine());
        run(action(mgr("tableMgr"), "createTableAction"));
        answer("OK");
        run(action(mgr("logicMgr"), "selectAllAction"));
        // Centering is applied with the whole document selected, table included.
        run(((StyleMgr)mgr("styleMgr")).centerAction);
        idle();
        String centered = saveAs("centered.grs");
        run(((StyleMgr)mgr("styleMgr")).singleUnderlineAction);
        idle();
        String underlined = saveAs("underlined.grs");
        assertTrue(centered.contains("<table><hAlign><center/></hAlign>"));
        assertTrue(underlined.contains("<underline><single/></underline>"));
        // The table's centre alignment must survive the later underline command.
        assertTrue(underlined.contains("<table><hAlign><center/></hAlign>"));
    }

    // ---- Listing: sort, filter, group by ----

    @Test
    public void test14SortFilterAndGroupByChangeTheListing() throws Exception {
        listing("sort.grs");
        run(menu("Listing", "Sort..."));
        click("Add...");
        // The sort is chosen by index; the expected result 12,11,10 is descending by Nr.
        choose(0, 1);
        type(0, "Nr");
        answer("OK");
        answer("OK");
        idle();
        assertEquals("12,11,10", rows(saveAs("sorted.grs"), "Nr"));
        run(menu("Listing", "Filter..."));
        click("Add filter");
        // The fourth comparison with 10 is saved as greater-than, so 10 drops out while the
        // descending order stays.
        choose(0, 3);
        type(0, "10");
        answer("OK");
        idle();
        String filtered = saveAs("filtered.grs");
        assertEquals("12,11", rows(filtered, "Nr"));
        assertTrue(filtered.contains("<constVal value=\"10\"><type><integer/></type></constVal></e2><kind><cmp><gt/></cmp></kind>"));
        // The caret moves down into the listing first, as Group By needs it there.
        logicMM().processCaretMove(CaretMove.createMove(SimpleCaretMove.createDown()));
        idle();
        run(menu("Listing", "Group By ", "Group "));
        idle();
        String grouped = saveAs("grouped.grs");
        assertTrue(grouped.contains("<grid addBorderThickness=\"true\"><baseRef ident=\"groupby\"><query><expr><iter><groupBy>"));
        // The grouped listing is keyed by valueref and shows 11,12.
        assertEquals("11,12", rows(grouped, "valueref"));
    }

    // ---- Listing: headers and footers ----

    @Test
    public void test15HeadersAndFootersDialogShowsAndChangesTheListing() throws Exception {
        listing("hf.grs");
        logicMM().processCaretMove(CaretMove.createMove(SimpleCaretMove.createDown()));
        idle();
        run(menu("Listing", "Headers and Footers..."));
        // A black tick means the main footer is on; the click turns it off, as nofooter.grs
        // confirms.
        assertEquals(IconsResources.BLACK_TICK, button(dialog(), "Main footer").getIcon());
        click("Main footer");
        answer("OK");
        idle();
        String without = saveAs("nofooter.grs");
        run(menu("Listing", "Headers and Footers..."));
        // The dialog now shows the transparent tick; clicking again restores the footer.
        assertEquals(IconsResources.TRANSPARENT_TICK, button(dialog(), "Main footer").getIcon());
        click("Main footer");
        answer("OK");
        idle();
        assertTrue(without.contains("</normalHeader></grid>"));
        assertTrue(saveAs("footer.grs").contains("</normalHeader><normalFooter>"));
    }

    // ---- Charts ----

    @Test
    public void test16ChartIsInsertedFromTheData() throws Exception {
        newOnShop();
        run(menu("Chart", "New..."));
        click("Bar");
        click("Next>");
        type(0, "Auftrag");
        // Field 3 takes the bar values, the Nr of each Auftrag row.
        type(3, "[./Nr]");
        answer("Finish");
        idle();
        String grs = saveAs("chart.grs");
        // The chart gets a default size of 16 by 10 cm.
        assertTrue(grs.contains("<vchart width=\"16.0cm\" height=\"10.0cm\""));
        assertTrue(grs.contains("<type><bar/></type><baseRef ident=\"chart\">"));
        assertEquals("10,11,12", rows(grs, "chart2"));
    }

    // ---- Page setup ----

    @Test
    public void test17NegativeMarginInPageSetupGivesTheDialogsMessage() throws Exception {
        newReport();
        run(menu("File", "Page Setup..."));
        type(2, "-1 cm");
        // A negative top margin brings the dialog's coherence message; its OK returns to the page
        // setup dialog.
        shows("Top and bottom margins are incoherent with page height.");
        click("OK");
        type(2, "");
        shows("Top margin is empty.");
        click("OK");
        // Cancelling keeps the margins at their 1.0 cm values.
        answer("Cancel");
        idle();
        assertTrue(saveAs("margins.grs").contains("<margin left=\"1.0cm\" right=\"1.0cm\" top=\"1.0cm\""));
    }

    // ---- Export and import ----

    @Test
    public void test18ExportsToPdfHtmlAndXlsAndImportsHtml() throws Exception {
        listing("exp.grs");
        export("generatePDFAction", "exp.pdf");
        export("generateHTMLAction", "exp.html");
        export("generateXLSAction", "exp.xls");
        assertTrue(read("exp.pdf").startsWith("%PDF"));
        assertTrue(read("exp.html").contains(">11<"));
        byte[] xls = Files.readAllBytes(new File(dir, "exp.xls").toPath());
        // 0xD0 is the first byte of the compound-file signature that binary XLS files start with.
        assertEquals((byte)0xD0, xls[0]);
        FILES.add(path("exp.html"));
        run(action(mgr("docMgr"), "importHTMLAction"));
        declineAll();
        // The imported HTML becomes a new document that has no file path yet.
        assertEquals(null, doc().tryGetDocument().tryGetFilePath());
        String imported = saveAs("imp.grs");
        assertTrue(imported.contains("<text>11</text>"));
    }

    // ---- Report repository ----

    @Test
    public void test19RepositoryIsCreatedWithTwoReports() throws Exception {
        AppMain main = app;
        AppComp first = comp;
        // A second designer with the repository option; the static app and comp are swapped so the
        // helpers address it, and finally restores the first.
        app = create("-l", "en", "-r");
        comp = (AppComp)get(app, "appComp");
        try {
            idle();
            Object repMgr = mgr("docRepMgrOrNull");
            run(action(repMgr, "newRepAction"));
            declineAll();
            List<AbstractButton> bs = new ArrayList<AbstractButton>();
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing()) {
                    collect(w, bs);
                }
            }
            bs.removeIf(b -> !"Create Report".equals(b.getToolTipText()));
            for (String name : new String[] {"First", "Second"}) {
                // bs.get(0) is the first Create Report button found among the showing frames; each
                // round names one new report.
                mouse(bs.get(0), 1, 1);
                type(0, name);
                answer("OK");
                declineAll();
            }
            FILES.add(path("two.rep"));
            run(action(repMgr, "saveRepAsAction"));
            declineAll();
            String rep = read("two.rep");
            // The reports get ids 1001 and 1002 in creation order.
            assertTrue(rep.contains("<RRepDataNode id=\"1001\" label=\"First\"><report>"));
            assertTrue(rep.contains("<RRepDataNode id=\"1002\" label=\"Second\"><report>"));
            run(action(repMgr, "closeRepAction"));
            declineAll();
            FILES.add(path("two.rep"));
            run(action(repMgr, "openRepAction"));
            declineAll();
            FILES.add(path("again.rep"));
            run(action(repMgr, "saveRepAsAction"));
            declineAll();
            // Closing, reopening and saving again must reproduce the repository file unchanged.
            assertEquals(rep, read("again.rep"));
        } finally {
            app.getFrameH().dispose();
            app = main;
            comp = first;
        }
    }

    @Test
    public void test20MyDataChangedInARepositoryIsOfferedForSavingOnClose() throws Exception {
        AppMain main = app;
        AppComp first = comp;
        final JFrame mainFrame = frame();
        // The first window is hidden while the test runs and is shown again in finally.
        SwingUtilities.invokeAndWait(() -> mainFrame.setVisible(false));
        app = create("-l", "en", "-r");
        comp = (AppComp)get(app, "appComp");
        try {
            idle();
            Object repMgr = mgr("docRepMgrOrNull");
            run(action(repMgr, "newRepAction"));
            declineAll();
            FILES.add(path("named.rep"));
            run(action(repMgr, "saveRepAsAction"));
            declineAll();
            connectShop();
            contextMenu("My Name...", "All data", "Auftrag", "Nr");
            click("My name:");
            type(0, "Order number");
            answer("OK");
            idle();
            run(action(repMgr, "closeRepAction"));
            String msgs = declineAll();
            // Renaming in My Data marks the repository as modified, so closing it asks whether to
            // save.
            assertTrue(msgs, msgs.contains("Repository has been modified. Save changes?"));
        } finally {
            app.getFrameH().dispose();
            app = main;
            comp = first;
            SwingUtilities.invokeAndWait(() -> mainFrame.setVisible(true));
        }
    }

    // ---- View ----

    @Test
    public void test21ZoomFromTheViewMenuScalesTheView() throws Exception {
        newReport();
        Viewport before = ((ViewportDoc)model("getViewportModel").get()).asShown();
        run(menu("View", "Zoom..."));
        // The second zoom choice gives 2.0.
        choose(0, 1);
        answer("OK");
        idle();
        Viewport after = ((ViewportDoc)model("getViewportModel").get()).asShown();
        assertEquals(1.0, before.getZoom(), 0);
        assertEquals(2.0, after.getZoom(), 0);
        // At double zoom the logical width shown halves, within one unit.
        assertEquals(before.getLogW() / 2, after.getLogW(), 1);
    }

    @Test
    public void test22RulerClickAtZoomTwoAddsATabAndASecondClickThereRemovesIt() throws Exception {
        newReport();
        logicMM().processKey("x");
        run(menu("View", "Zoom..."));
        choose(0, 1);
        answer("OK");
        idle();
        Viewport v = ((ViewportDoc)model("getViewportModel").get()).asShown();
        assertEquals(2.0, v.getZoom(), 0);
        JPanel ruler = null;
        for (JPanel p : all(frame(), JPanel.class, new ArrayList<JPanel>())) {
            // The horizontal ruler is the RulerCanvas panel that is wider than tall.
            if (p.getClass().getSimpleName().equals("RulerCanvas") && p.getWidth() > p.getHeight()) {
                ruler = p;
            }
        }
        assertNotNull(ruler);
        // 3 cm right of the left margin line, on the ruler's 0.3 cm grid at this zoom.
        int x = ViewportHelper.getXGapPx(v) - ViewportHelper.getXPx(v) + ViewportHelper.getLeftMarginPx(v)
                + (int)Math.round(3 * 37.79527559055118 * 2);
        mouse(ruler, x, 10);
        idle();
        String added = saveAs("tab.grs");
        // A second click at the same point removes the tab the first click added.
        mouse(ruler, x, 10);
        idle();
        String removed = saveAs("untab.grs");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<RSHTabPos pos=\"([0-9.]+)lpx\"/>").matcher(added);
        assertTrue(added, m.find());
        // The saved position in lpx, divided by 65536 and multiplied by 2.54, gives cm: 3.0 within
        // 0.05.
        assertEquals(3.0, Double.parseDouble(m.group(1)) / 65536 * 2.54, 0.05);
        assertTrue(removed, !removed.contains("<RSHTabPos"));
    }

    @Test
    public void test22bParagraphSettingsWithoutTabsKeepTheDefaultTabSizeAndTheBorder() throws Exception {
        newReport();
        logicMM().processKey("x");
        logicMM().changeParSettings(ParSettingsModify.create(
                HTabSettingsModify.create(LengthHelper.createCm(2), null), null, null, null, null, null));
        // A second change with a null tab size and a left border must keep the 2 cm default tab
        // size set by the first change.
        logicMM().changeParSettings(ParSettingsModify.create(HTabSettingsModify.create(null, null), null,
                BorderModify.create(Defaults.getDefaultLine(), null, null, null, null, null), null, null, null));
        idle();
        String saved = saveAs("deftab.grs");
        assertTrue(saved, saved.contains("defHTabSize=\"2.0cm\""));
        assertTrue(saved, saved.contains("<border><left/></border>"));
    }

    // ---- Language and configuration ----

    @Test
    public void test24LanguageSwitchesBetweenEnDeAndPl() {
        language(DE);
        // Runs after test23 in name order; the top menu labels change with each language.
        assertEquals("Datei Bearbeiten Ansicht Einfügen Format Extras Datenliste Diagramm Hilfe", topMenus());
        language(PL);
        assertTrue(topMenus(), topMenus().startsWith("Plik "));
        language(EN);
        assertEquals("File Edit View Insert Format Tools Listing Chart Help", topMenus());
    }

    @Test
    public void test23ConfigSavesAndReloads() throws Exception {
        FILES.add(path("my.conf"));
        run(menu("Tools", "Configuration", "Save Configuration As..."));
        idle();
        String saved = read("my.conf");
        language(DE);
        FILES.add(path("my.conf"));
        // With German labels the reload is picked by menu position rather than by name; the
        // reloaded configuration brings English back.
        run(menuAt(TOOLS, tools(2), 0));
        idle();
        assertEquals("File Edit View Insert Format Tools Listing Chart Help", topMenus());
        // Loading the configuration does not rewrite the file.
        assertEquals(saved, read("my.conf"));
    }

    // ---- Help ----

    @Test
    public void test25HelpContentsOpensAWindowWithTheHelpPage() throws Exception {
        run(menu("Help", "Help Contents"));
        JFrame help = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls every 100 ms, for up to 10 seconds, for a showing frame with this title and page
        // text.
        while (help == null || !text(help.getContentPane()).contains("The help pages are not included in this build.")) {
            assertTrue("no help page", System.currentTimeMillis() < end);
            sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && "Help Contents".equals(((JFrame)w).getTitle())) {
                    help = (JFrame)w;
                }
            }
        }
        final JFrame h = help;
        // Closes the help window by sending it a closing event on the event thread.
        SwingUtilities.invokeAndWait(() -> h.dispatchEvent(new WindowEvent(h, WindowEvent.WINDOW_CLOSING)));
    }

    // ---- Bug report after a failed operation ----

    @Test
    public void test26FailedOperationOffersABugReportThatReachesTheMailSender() throws Exception {
        // Where a mail client is, the report would open it; without one it is logged.
        Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL));
        newReport();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is redirected to capture the logged bug report and is restored in finally,
        // even when a dialog step fails.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        String failed, offer;
        try {
            // A tab typed as text is refused inside the logic (tabs come only as paragraph elements).
            logicMM().processKey("\t");
            // The first dialog reports the failure; Yes leads to the offer to send a report, and
            // Send... hands the report on.
            failed = answer("Yes");
            offer = answer("Send...");
            idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(failed, failed.contains("Operation failed."));
        assertTrue(offer, offer.contains("Do you want to send a bug report?"));
        // The logged report ends with a stack trace that names LogicException.
        assertTrue(log.toString("UTF-8"), log.toString("UTF-8").contains(
                "Bug report for bug-report@mail.example: LorvoTec Bug Report\nPlease describe the problem.\n\nStack trace:\n\n"
                + LogicException.class.getName()));
    }
}
