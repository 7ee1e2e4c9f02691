/*
 * Checks the stored file kinds (.grs, .ufn, .rep, .conf) through one FileOperationsHandlerImpl.
 * Each round trip builds a value the way the program does, saves it under the temporary folder,
 * reads it back and compares the whole value with equals. The static fixtures oddl, report and ufs
 * are shared by the round trips and by the migration tests. The migration tests read old-format
 * resources and check field by field how each deprecated construct is carried over. The parsed old
 * report is cached in a static field, so every test reads the same instance.
 */
package lorvotec.fileformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import lorvotec.logic.appliers.DocumentHelper;
import lorvotec.logic.appliers.helpers.SimpleGridPasteHelper;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.logic.intf.appliers.PasteCmd;
import lorvotec.logic.intf.appliers.StringArray;
import lorvotec.manip.FullValidator;
import lorvotec.manip.ManipFactory;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AttrCompact;
import lorvotec.odl.intf.types.erschema.AttrsCompact;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesCompact;
import lorvotec.odl.intf.types.erschema.EntityCompact;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.PKColumnCompact;
import lorvotec.odl.intf.types.erschema.PKColumnsCompact;
import lorvotec.odl.intf.types.erschema.RelsCompact;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.logic.appliers.ConfigApplier;
import lorvotec.logic.appliers.RepositoryApplier;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.config.Configuration;
import lorvotec.config.FullConfig;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import ocean.common.UserError;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.DateFormat;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.ui.appLogic.models.common.Consts;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file formats as the program reads and writes them (FileOperationsHandlerImpl: MapperToFF,
 * SchemaXML with the file-format schema, MapperFromFF).
 */
public class FileFormatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The same ErrorFuncImpl type also builds the expected message in truncatedGrsIsRefused, so
     * error texts are compared with the handler's own wording.
     */
    private final FileOperationsHandlerImpl files = new FileOperationsHandlerImpl(new ErrorFuncImpl());

    private FSPath path(String name) {
        return FSPath.create(new File(tmp.getRoot(), name).getPath());
    }

    private FSPath resource(String name) {
        // Resolves a file from the classpath folder /fileformat rather than the temporary folder;
        // these are the old-format samples.
        return FSPath.create(getClass().getResource("/fileformat/" + name).getPath());
    }

    /** One SQL table Auftrag(Nr int primary key, Kunde varchar, Betrag decimal). */
    public static ODDLCompact oddl() {
        // Each attribute gets its column name, its SQL type name, a DataType, a flag that is true
        // only for Kunde, and its position 1 to 3.
        AttrsCompact attrs = AttrsCompact.EMPTY
                .put("Nr", AttrCompact.create("Nr", "int", DataType.createInteger(), false, 1))
                .put("Kunde", AttrCompact.create("Kunde", "varchar", DataType.createString(), true, 2))
                .put("Betrag", AttrCompact.create("Betrag", "decimal", DataType.createDecimal(), false, 3));
        // The key column repeats Nr with the same type name and DataType as the attribute.
        PKColumnsCompact pk = PKColumnsCompact.EMPTY.add(PKColumnCompact.create("Nr", "int", DataType.createInteger()));
        return ODDLCompact.create(EntitiesCompact.EMPTY.put("Auftrag", EntityCompact.create("Auftrag", pk, attrs, false)),
                RelsCompact.EMPTY, FunctionMapping.EMPTY);
    }

    /**
     * As the designer builds it: a new report, the entity's listing pasted (a grid over Auftrag),
     * the grid turned into an iteration (its rows become tables), a title typed and a 2x2 table
     * inserted.
     */
    public static ReportSchema report() {
        // expand turns the compact description into the full schema, whose ER part the validator
        // and the paste need.
        ERSchema er = ODLFactory.create().expand(oddl()).getEr();
        Manipulator m = ManipFactory.create();
        NewElemStyle style = StyleUtils.extractNewElemStyle(Defaults.getEmptyELStyle());
        // The fresh document is first made valid against er, so that the paste starts from a
        // consistent report.
        ReportSchema rs = FullValidator.fix(DocumentHelper.createInitReportSchema(), er, null);
        // Builds what the designer pastes when an entity's listing is dropped: a grid with the
        // columns Nr, Kunde and Betrag in that order.
        PasteCmd paste = SimpleGridPasteHelper.createSimpleGridToPaste(
                EntityWithAttrs.create("Auftrag", StringArray.EMPTY.add("Nr").add("Kunde").add("Betrag"), null),
                UFNHelpers.getEnhancedUFNames(UFNHelpers.getEmptySchema(null)));
        rs = m.getSelManip().paste(er, rs, RSPlace.createCaret(m.getCaretManip().getStartCaret(rs)),
                paste.getData().asOwn(), paste.getSelectedRemapper(), style, RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY)
                .getReport();
        RSContentElems elems = rs.getContent().getElems();
        // The paste must have added a grid; the loop stops at the first one, and its index selects
        // the whole grid below.
        int grid = 0;
        while (!elems.get(grid).isGrid()) grid++;
        // The selection covers the whole grid at that index in the main content, with an empty
        // content pointer for the top level.
        rs = m.getGridVsIterManip().changeGridToIter(rs,
                SelHelper.getWholeGridSel(RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY),
                        grid, elems.get(grid).asGrid()),
                RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY, style).getReport();
        // The title goes to the start caret, so it ends up before the iteration.
        rs = m.getTextManip().insertText("Orders", style, rs, m.getCaretManip().getStartCaret(rs),
                RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY).getReport();
        // The table also goes to the start caret, ahead of the title, which is why grsRoundTrip
        // expects "table par iter"; the 2 and 2 give its size.
        return m.getTableManip().createTable(rs, style, Defaults.getDefaultLine(), 2, 2,
                m.getCaretManip().getStartCaret(rs), RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY).getReport();
    }

    /**
     * Names each top-level element by its kind and joins the names with spaces; "?" marks any
     * other kind.
     */
    private static String kinds(ReportSchema rs) {
        StringBuilder b = new StringBuilder();
        RSContentElems elems = rs.getContent().getElems();
        for (int i = 0; i < elems.size(); i++) {
            RSContentElem e = elems.get(i);
            b.append(e.isPar() ? "par " : e.isTable() ? "table " : e.isIter() ? "iter " : e.isGrid() ? "grid " : "? ");
        }
        return b.toString().trim();
    }

    @Test
    public void grsRoundTrip() {
        ReportSchema rs = report();
        LorvotecGrs grs = LorvotecGrs.create(rs, TreeData.EMPTY, null, oddl(), null, RSQueryArgs.EMPTY, null,
                DatabaseServerOption.createNone(), null);
        assertEquals("table par iter", kinds(rs));
        // saveGrs reports success as a boolean. The read-back must equal the whole LorvotecGrs, so
        // every field written must come back unchanged.
        assertTrue(files.saveGrs(path("r.grs"), grs));
        assertEquals(grs, files.tryReadGrs(path("r.grs")));
    }

    /**
     * As the "My Data" panel edits it: a friendly name with a default field for the entity
     * (UFNameMgr.editUFName) and a user relation (UFRelDialog, LogicApplier.addUserDefRel), stored compact.
     */
    static UFSchema ufs() {
        // Builds the schema the way the "My Data" panel would. The friendly name has a non-ASCII
        // letter, so the round trip also covers the text encoding.
        UFNIntf ufn = UFNFactory.create();
        UFSchema ufs = UFNHelpers.getEmptySchema(null);
        UFSchemaElem auftrag = UFSchemaElem.createEntity(EntityRef.create("Auftrag"));
        // The default field is the attribute Nr reached by an empty link path, that is, on the
        // entity itself.
        DefaultFields nr = DefaultFields.EMPTY.add(DefaultField.create(AttrOrExpr.createAttr(AttrRef.create("Nr")),
                ScalarLinkPath.createSimple(LinkPath.EMPTY)));
        // The entity's current format is passed back in, so only the name and the default field
        // change.
        ufs = ufn.setUFName(ufs, auftrag, UFName.createNormal("Aufträge"), ufn.getUFFormat(ufs.getNames(), auftrag), nr);
        // A one-to-one relation from Auftrag to itself, joined on Nr = Nr, named for each
        // direction.
        UFUserDefRel rel = UFUserDefRel.create("Vorgaenger", "Vorgänger", "Nachfolger", UserDefRel.create(
                Relationship.create(EntityRef.create("Auftrag"), EntityRef.create("Auftrag"), RelQty.createOne(), RelQty.createOne()),
                EqConds.EMPTY.add(EqCond.create("Nr", "Nr"))));
        return ufs.setUserDefRels(ufs.getUserDefRels().add(rel));
    }

    @Test
    public void ufnRoundTrip() {
        // The .ufn holds the compact form, so the schema is compactified before it is wrapped.
        LorvotecUfn ufn = LorvotecUfn.create(UFNFactory.create().compactify(ufs()));
        assertTrue(files.saveUfn(path("d.ufn"), ufn));
        LorvotecUfn read = files.tryReadUfn(path("d.ufn"));
        assertEquals(ufn, read);
        // Besides equality, the read-back is uncompactified and looked up by entity, which shows
        // the name is still usable and not just stored.
        assertEquals("Aufträge", UFNFactory.create().getEntityUFName(
                UFNFactory.create().uncompactify(read.getUfn()).getNames(), EntityRef.create("Auftrag")));
    }

    /** As the repository pane builds it (RepositoryApplier): a folder holding one report. */
    @Test
    public void repRoundTrip() {
        RepositoryApplier app = new RepositoryApplier(RepositoryDocOption.createNone());
        // The repository must be created empty first, so the directory and the report have
        // somewhere to go.
        app.getMM().setNewEmptyRepository();
        app.getMM().createDirectory(ReposedReportPath.EMPTY, "Verkauf");
        app.getMM().createReport(ReposedReport.create(report(), TreeData.EMPTY, ODLFactory.create().expand(oddl()),
                RSQueryArgs.EMPTY), ReposedReportPath.EMPTY.add("1001"), "Orders", false);
        // dispose ends the applier and hands over its final state, from which the repository is
        // taken.
        ReportRepository rep = app.dispose().asValue().getRep();
        ReportRepositoryFile file = ReportRepositoryFile.create(rep, UFNFactory.create().compactify(ufs()));
        assertTrue(files.saveRepository(path("p.rep"), file));
        assertEquals(file, files.tryReadRepository(path("p.rep")));
    }

    /**
     * The designer's settings after it remembered a report, a .ufn, a server, an export path and an
     * images path (ConfigApplier); the two export histories stay apart.
     */
    @Test
    public void confRoundTrip() {
        ConfigApplier app = new ConfigApplier(Consts.getInitialConfig(false));
        // This FSPath is the appliers' own type, not the handler's FSPath imported above, hence
        // the full name.
        app.getMM().setGrsPath(lorvotec.logic.intf.appliers.FSPath.create("/r/orders.grs"));
        app.getMM().setUfnPath(lorvotec.logic.intf.appliers.FSPath.create("/r/shop.ufn"));
        // The server is stored together with its online state; both parts have to survive the
        // round trip.
        app.getMM().addServerToHistory(lorvotec.config.ServerWithState.create(
                lorvotec.config.DatabaseServerOption.mkServer("localhost", "shop", "sa"), lorvotec.config.ServerState.createOnline()));
        app.getMM().setExportPath(lorvotec.logic.intf.appliers.FSPath.create("/out/orders.pdf"));
        app.getMM().setImagesPath(lorvotec.logic.intf.appliers.FSPath.create("/img"));
        app.getMM().setLang("de");
        // The configuration is taken from the applier's final state, after every setter above has
        // been recorded.
        Configuration conf = app.dispose().getConfig();
        assertTrue(files.saveConfig(path("l.conf"), conf));
        assertEquals(conf, files.tryReadConfig(path("l.conf")));
    }

    @Test
    public void truncatedGrsIsRefused() throws Exception {
        LorvotecGrs grs = LorvotecGrs.create(report(), TreeData.EMPTY, null, oddl(), null, RSQueryArgs.EMPTY, null,
                DatabaseServerOption.createNone(), null);
        files.saveGrs(path("r.grs"), grs);
        byte[] all = Files.readAllBytes(Paths.get(path("r.grs").getPath()));
        // Integer division keeps the first half of the bytes, rounding down for an odd length, so
        // the XML breaks off mid-document.
        Files.write(Paths.get(path("r.grs").getPath()), java.util.Arrays.copyOf(all, all.length / 2));
        try {
            files.tryReadGrs(path("r.grs"));
            fail();
        } catch (UserError e) {
            // The read must throw rather than return a partial report. The message must match the
            // grs read error exactly as ErrorFuncImpl builds it, with no extra detail.
            assertEquals(new ErrorFuncImpl().getError(LorvotecError.createGrsReadError(), null).getMessage(), e.getMessage());
        }
    }

    // --- An old .grs (src/test/resources/fileformat/old.grs): a title paragraph with the old
    // density and only the deprecated margin, a listing whose first column has the deprecated
    // date format, and a chart in the old form. ---

    private static ReportSchema old;

    /**
     * Parses old.grs on first use and keeps it in the static field. Later tests reuse this
     * instance, so the file is read at most once per run and the tests only read from it.
     */
    private ReportSchema old() {
        if (old == null) {
            old = files.tryReadGrs(resource("old.grs")).getRpt();
        }
        return old;
    }

    /**
     * The old density is a fraction of the font size in 1/65536: 32768 of a 9pt (8192lpx) font is
     * 4096lpx; newDensity is then ignored.
     */
    @Test
    public void oldFontDensityScalesWithFontSize() {
        RSPar title = old().getContent().getElems().get(0).asPar();
        assertEquals(LengthHelper.createLogPx(4096), title.getElems().get(0).getFont().getDensity());
    }

    /** The deprecated paragraph margin is not carried over; the paragraph gets today's default margin. */
    @Test
    public void deprecatedParMarginIsDropped() {
        // The default compared against is a zero margin on all four sides, measured in
        // centimetres.
        Length zero = Length.create(0, "cm");
        assertEquals(RSMargin.create(zero, zero, zero, zero), old().getContent().getElems().get(0).asPar().getMargin());
    }

    /** The deprecated date format (a pattern only) becomes a Gregorian date format with European digits. */
    @Test
    public void deprecatedDatetimeFormatBecomesDateFormat() {
        // Element 1 is the listing. Its first column's detail holds the paragraph whose first
        // element is the formatted expression.
        RSPar nr = old().getContent().getElems().get(1).asGrid().getColumns().get(0).getDetail().getContent()
                .getElems().get(0).asPar();
        DateFormat f = nr.getElems().get(0).getKind().asExpr().getFormatting().getFormat().getKind().asDatetime();
        assertEquals("dd.MM.yyyy", f.getDatetime());
        assertTrue(f.getCalendar().isGregorian());
        assertTrue(f.getNumberFormat().isEuropean());
    }

    /**
     * The old chart: a negative widthLength falls back to the pixel width, the title text comes
     * from title with the colour of extendedTitle, autoscale and rotation are on, 3D is off.
     */
    @Test
    public void oldChartBecomesTodaysChart() {
        // Element 2 is the migrated chart.
        RSChart c = old().getContent().getElems().get(2).asChart();
        // The negative widthLength makes the width fall back to 250 pixels, while the height keeps
        // its length of 4 cm.
        assertEquals(LengthHelper.createPx(250), c.getWidth());
        assertEquals(LengthHelper.createCm(4), c.getHeight());
        assertEquals("Umsatz", c.getTitle().getTitle().getText());
        assertEquals(lorvotec.reportschema.base.Color.createColor("#00FF00"), c.getTitle().getTitle().getFont().getColor());
        assertEquals("EUR", c.getAxes().getY().getLabel().getText());
        assertTrue(c.getAutoscale() && c.getRotation() && !c.getIs3D());
    }

    /** Saving the migrated report writes today's chart (vchart), which reads back unchanged. */
    @Test
    public void migratedReportIsSavedInTodaysForm() throws Exception {
        LorvotecGrs grs = LorvotecGrs.create(old(), TreeData.EMPTY, null, oddl(), null, RSQueryArgs.EMPTY, null,
                DatabaseServerOption.createNone(), null);
        files.saveGrs(path("new.grs"), grs);
        // The raw file is read as UTF-8 to check element names. "<vchart" does not contain
        // "<chart", because the v sits between the bracket and the name, so both checks can hold
        // together.
        String xml = new String(Files.readAllBytes(Paths.get(path("new.grs").getPath())), "UTF-8");
        assertTrue(xml.contains("<vchart") && !xml.contains("<chart") && !xml.contains("density=\""));
        assertEquals(grs, files.tryReadGrs(path("new.grs")));
    }

    /**
     * An old .ufn (src/test/resources/fileformat/old.ufn) whose default field is in the deprecated
     * form (a bare attribute name) reads as today's .ufn.
     */
    @Test
    public void oldUfnDefaultFieldBecomesAttrRef() {
        // The expected value is built fresh from ufs, so the old default field must map to exactly
        // the same compact schema.
        assertEquals(LorvotecUfn.create(UFNFactory.create().compactify(ufs())),
                files.tryReadUfn(resource("old.ufn")));
    }

    /**
     * The old report format (src/test/resources/fileformat/old.xml: DataReport, the report of
     * old.grs with its .ufn inside) reads as the same report; opening it as a .ufn yields its .ufn.
     */
    @Test
    public void oldXmlReportCarriesReportAndUfn() {
        FSPath xml = resource("old.xml");
        // A DataReport carries both the report and the ODDL; the same .xml opened through
        // tryReadUfn must give the embedded .ufn.
        DataReport dr = files.tryReadDataReport(xml);
        assertEquals(old(), dr.getRpt());
        assertEquals(oddl(), dr.tryGetOddl());
        assertEquals(LorvotecUfn.create(UFNFactory.create().compactify(ufs())), files.tryReadUfn(xml));
    }
}
