/*
 * Runs ReportValidator.main on report files and checks what it prints. Reports over tables give
 * File is OK plus a CREATE TABLE script, other or truncated files give File has wrong format, and
 * bad arguments give their own messages. The reports are built from FileFormatTest's schema with
 * the table Auftrag and saved either as the designer saves them or in the old DataReport XML
 * layout; a few sample files come from the test classpath. validate captures standard output
 * around each call, and the last test calls SQLTableExtractor directly to check table order and
 * foreign keys.
 */
package lorvotec.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import lorvotec.fileformat.FileFormatTest;
import lorvotec.fileformat.StoreNodes;
import lorvotec.fileformat.mapper.MapperToFF;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AttrCompact;
import lorvotec.odl.intf.types.erschema.AttrsCompact;
import lorvotec.odl.intf.types.erschema.EntityCompact;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.PKColumnCompact;
import lorvotec.odl.intf.types.erschema.PKColumnsCompact;
import lorvotec.odl.intf.types.erschema.RelsCompact;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelCompact;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import schema.schemaxml.SchemaXML;
import schema.schemaxml.xmlscan.util.BoundedObjectPipe;

public class ReportValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One handler shared by all tests, used only to save reports.
     */
    private static final FileOperationsHandlerImpl FILES = new FileOperationsHandlerImpl(new ErrorFuncImpl());

    /**
     * Expected script for Auftrag; outputs are checked with contains, so tabs, newlines and the ",
     * \n" separators must match the generator exactly.
     */
    private static final String AUFTRAG = "CREATE TABLE [Auftrag] (\n"
            + "\t[Betrag] [decimal] NOT NULL, \n"
            + "\t[Kunde] [varchar] NULL, \n"
            + "\t[Nr] [int] NOT NULL, \n"
            + "\tPRIMARY KEY ([Nr])\n)";

    /** The designer's report over the table Auftrag, with the ER schema in its oddl part or, as the designer keeps it, in oddlSchema. */
    private static LorvotecGrs report(boolean inOddlSchema) {
        // ODLFactory.expand turns the compact schema into the full ODDLSchema; exactly one of the
        // two schema arguments is set, and the other is left null.
        ODDLCompact oddl = FileFormatTest.oddl();
        return LorvotecGrs.create(FileFormatTest.report(), TreeData.EMPTY, null, inOddlSchema ? null : oddl,
                inOddlSchema ? ODLFactory.create().expand(oddl) : null, RSQueryArgs.EMPTY, null,
                DatabaseServerOption.createNone(), null);
    }

    /** Saved as the designer saves it. */
    private File designerReport(String name) throws Exception {
        // newFile throws if the name already exists, so each name can be used only once per test.
        File f = tmp.newFile(name);
        FILES.saveGrs(FSPath.create(f.getPath()), report(true));
        return f;
    }

    private String resource(String name) {
        // Names start with / so they resolve from the classpath root.
        return getClass().getResource(name).getFile();
    }

    private static String validate(String... args) {
        // Redirects System.out while main runs and restores it in finally, even when main throws,
        // so later tests print normally.
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            ReportValidator.main(args);
        } finally {
            System.setOut(old);
        }
        // Decodes with the platform default charset, the same one the PrintStream used to encode.
        return new String(buf.toByteArray());
    }

    @Test
    public void designerReportPrintsOkAndTheCreateTableScript() throws Exception {
        // main takes exactly one file path.
        String out = validate(designerReport("orders.grs").getPath());
        assertTrue(out, out.contains("File is OK") && out.contains(AUFTRAG));
    }

    /** The caller API's sample report reads XML data, so it has no tables to print. */
    @Test
    public void reportOverXmlDataIsOkWithoutScript() {
        String out = validate(resource("/api/orders.grs"));
        assertTrue(out, out.contains("File is OK") && !out.contains("CREATE TABLE"));
    }

    /** An old .xml report (the report with its oddl part in the DataReport layout) and a .ufn. */
    @Test
    public void oldXmlReportAndUfnAreOk() throws Exception {
        // MapperToFF.map converts the report model to file-format objects, whose parts are then
        // repacked as a DataReport with no stored nodes.
        lorvotec.fileformat.LorvotecGrs ff = MapperToFF.map(report(false));
        String xml = tmp.newFile("old.xml").getPath();
        // Written with the DataReport schema and root name, so the validator sees an old .xml
        // report, which must print the same Auftrag script as the .grs.
        SchemaXML.writeXMLFile(lorvotec.fileformat.DataReport.create(ff.getRpt(), ff.getData(), StoreNodes.EMPTY,
                ff.tryGetOddl(), ff.getArgs(), null), xml, lorvotec.fileformat.DataReport.SCHEMA, "DataReport",
                LengthConverter.CONVERTER_COL);
        String out = validate(xml);
        assertTrue(out, out.contains("File is OK") && out.contains(AUFTRAG));
        // The .ufn sample has no tables, so no script follows.
        out = validate(resource("/fileformat/old.ufn"));
        assertTrue(out, out.contains("File is OK") && !out.contains("CREATE TABLE"));
    }

    @Test
    public void otherXmlOrATruncatedReportHasWrongFormat() throws Exception {
        File other = tmp.newFile("other.xml");
        // Well-formed XML that is not a report.
        Files.write(other.toPath(), "<?xml version=\"1.0\"?><html><body/></html>".getBytes(StandardCharsets.UTF_8));
        assertTrue(validate(other.getPath()).contains("File has wrong format"));
        // the parse of the abandoned file ends instead of waiting for a reader
        for (int i = 0; i < 40 && parserBlocked(); i++) {
            Thread.sleep(50);
        }
        // A thread still stuck after that time fails the test.
        assertFalse(parserBlocked());

        byte[] bytes = Files.readAllBytes(designerReport("full.grs").toPath());
        File cut = tmp.newFile("cut.grs");
        // Keeps the first half, rounded down: a 1001-byte file becomes 500 bytes.
        Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        String out = validate(cut.getPath());
        assertTrue(out, out.contains("File has wrong format"));
        // No partial script is printed for a file that fails to read.
        assertFalse(out, out.contains("CREATE TABLE"));
    }

    /**
     * Scans a snapshot of every live thread's stack for a frame in BoundedObjectPipe.write; a
     * thread may change state right after the snapshot, which is why the caller polls.
     */
    private static boolean parserBlocked() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(BoundedObjectPipe.class.getName()) && e.getMethodName().equals("write")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void badArgumentsAreRejected() throws Exception {
        // No arguments at all.
        assertTrue(validate().contains("only 1 filename expected"));
        String dir = tmp.getRoot().getCanonicalPath();
        // The folder exists, so it is rejected for not being a file; the message quotes the path
        // as given.
        assertTrue(validate(dir).contains("\"" + dir + "\" is not valid filename"));
    }

    /** Position(Id, Menge, AuftragNr) lists each row with its order's customer through relation "auftrag". */
    @Test
    public void linkedEntityGetsItsTableAndTheForeignKey() {
        // Position's columns besides its key Id; the relation below joins AuftragNr to Auftrag's
        // Nr.
        AttrsCompact attrs = AttrsCompact.EMPTY
                .put("Menge", AttrCompact.create("Menge", "int", DataType.createInteger(), false, 2))
                .put("AuftragNr", AttrCompact.create("AuftragNr", "int", DataType.createInteger(), false, 3));
        EntityCompact position = EntityCompact.create("Position",
                PKColumnsCompact.EMPTY.add(PKColumnCompact.create("Id", "int", DataType.createInteger())), attrs, false);
        ODDLCompact compact = FileFormatTest.oddl();
        // Adds Position to FileFormatTest's schema and replaces its relations with the single
        // many-to-one relation auftrag from Position to Auftrag.
        compact = compact.setEntities(compact.getEntities().put("Position", position))
                .setRels(RelsCompact.EMPTY.put("auftrag", RelCompact.create("Position", "Auftrag", RelQty.createMany(),
                        RelQty.createOne(), EqConds.EMPTY.add(EqCond.create("AuftragNr", "Nr")))));
        // The expanded schema is passed through synchERSchemaToMapping before SQLTableExtractor
        // reads it.
        ODDLSchema oddl = ODLFactory.create().synchERSchemaToMapping(ODLFactory.create().expand(compact), true);

        EntityRef pos = EntityRef.create("Position");
        EnvRef here = EnvRef.create(EnvRefKind.mkLocal(0, 0), pos);
        // Follows auftrag from Position to its Auftrag, so kunde reads the customer of each row's
        // order.
        LinkPath toAuftrag = LinkPath.EMPTY.add(RelLink.create(RelRef.create("auftrag"), true, null, false));
        QueryVars vars = QueryVars.EMPTY
                .add(QueryVar.create("menge", QueryVarExpr.createValueExpr(ValueExpr.mkAttribute(here,
                        AttrRef.create("Menge"), LinkPath.EMPTY, DataType.createInteger()))))
                .add(QueryVar.create("kunde", QueryVarExpr.createValueExpr(ValueExpr.mkAttribute(here,
                        AttrRef.create("Kunde"), toAuftrag, DataType.createString()))));
        ForExpr all = ForExpr.createForEntity(ForEntity.create(DomainExpr.createAll(pos),
                ValueExprWithText.create("true", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())))));
        RSQuery query = RSQuery.create(RSQueryParams.EMPTY, RSQueryValueParams.EMPTY, RSQueryNode.create(QueryVars.EMPTY,
                QueryIters.EMPTY.add(QueryIter.create("rows", OrderedForExpr.create(all, SortOrder.EMPTY),
                        RSQueryNode.create(vars, QueryIters.EMPTY)))));

        // Generates the CREATE TABLE scripts for the tables the query reads.
        String sql = SQLTableExtractor.generateTables(query, oddl);
        // the referenced table comes first; the key column the query does not read is added as integer
        int auftrag = sql.indexOf("CREATE TABLE [Auftrag] (\n\t[Kunde] [varchar] NULL, \n");
        // If the Position header is missing, indexOf gives -1 and the order check fails as well.
        // Here Kunde is Auftrag's first column, whereas the full AUFTRAG script starts with
        // Betrag.
        assertTrue(sql, auftrag >= 0 && auftrag < sql.indexOf("CREATE TABLE [Position] (\n\t[AuftragNr] [integer] NOT NULL, \n"));
        // Position's key is Id, and the foreign key constraint is named after the relation,
        // pointing AuftragNr at Auftrag's Nr.
        assertTrue(sql, sql.contains("\tPRIMARY KEY ([Id]), \n\tCONSTRAINT [auftrag]\n"
                + "\tFOREIGN KEY ([AuftragNr])\n\tREFERENCES [Auftrag]([Nr])\n)"));
    }
}
