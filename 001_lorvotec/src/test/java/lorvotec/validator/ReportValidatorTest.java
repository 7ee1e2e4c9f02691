package lorvotec.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import lorvotec.logic.appliers.DocumentHelper;
import lorvotec.logic.appliers.helpers.SimpleGridPasteHelper;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.logic.intf.appliers.PasteCmd;
import lorvotec.logic.intf.appliers.StringArray;
import lorvotec.manip.FullValidator;
import lorvotec.manip.ManipFactory;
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
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.DatabaseServerOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import schema.schemaxml.SchemaXML;

public class ReportValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One SQL table Auftrag(Nr int primary key, Kunde varchar, Betrag decimal). */
    static ODDLCompact oddl() {
        AttrsCompact attrs = AttrsCompact.EMPTY
                .put("Nr", AttrCompact.create("Nr", "int", DataType.createInteger(), false, 1))
                .put("Kunde", AttrCompact.create("Kunde", "varchar", DataType.createString(), true, 2))
                .put("Betrag", AttrCompact.create("Betrag", "decimal", DataType.createDecimal(), false, 3));
        PKColumnsCompact pk = PKColumnsCompact.EMPTY.add(PKColumnCompact.create("Nr", "int", DataType.createInteger()));
        return ODDLCompact.create(EntitiesCompact.EMPTY.put("Auftrag", EntityCompact.create("Auftrag", pk, attrs, false)),
                RelsCompact.EMPTY, FunctionMapping.EMPTY);
    }

    /**
     * As the designer's new report for an entity: an empty report, the entity's listing pasted
     * (SimpleGridPasteHelper), then a title paragraph typed before it.
     */
    static LorvotecGrs report() {
        ODDLCompact oddl = oddl();
        ERSchema er = ODLFactory.create().expand(oddl).getEr();
        Manipulator m = ManipFactory.create();
        NewElemStyle style = StyleUtils.extractNewElemStyle(Defaults.getEmptyELStyle());
        ReportSchema rs = FullValidator.fix(DocumentHelper.createInitReportSchema(), er, null);
        PasteCmd paste = SimpleGridPasteHelper.createSimpleGridToPaste(
                EntityWithAttrs.create("Auftrag", StringArray.EMPTY.add("Nr").add("Kunde").add("Betrag"), null),
                UFNHelpers.getEnhancedUFNames(UFNHelpers.getEmptySchema(null)));
        rs = m.getSelManip().paste(er, rs, RSPlace.createCaret(m.getCaretManip().getStartCaret(rs)),
                paste.getData().asOwn(), paste.getSelectedRemapper(), style, RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY)
                .getReport();
        rs = m.getTextManip().insertText("Orders", style, rs, m.getCaretManip().getStartCaret(rs),
                RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY).getReport();
        return LorvotecGrs.create(rs, TreeData.EMPTY, null, oddl, null, RSQueryArgs.EMPTY, null,
                DatabaseServerOption.createNone(), null);
    }

    static void write(LorvotecGrs grs, String path) {
        SchemaXML.writeXMLFile(grs, path, LorvotecGrs.SCHEMA, "LorvotecGrs", LengthConverter.CONVERTER_COL);
    }

    private static String validate(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            ReportValidator.main(args);
        } finally {
            System.setOut(old);
        }
        return new String(buf.toByteArray());
    }

    @Test
    public void reportFilePrintsOkAndTheCreateTableScript() throws Exception {
        LorvotecGrs grs = report();
        RSContentElems elems = grs.getRpt().getContent().getElems();
        assertTrue(elems.get(0).isPar());
        assertEquals("Auftrag", elems.get(1).asGrid().getBaseRef().getIdent());
        File f = tmp.newFile("orders.grs");
        write(grs, f.getPath());

        String out = validate(f.getPath());
        assertTrue(out, out.contains("File is OK"));
        assertTrue(out, out.contains("CREATE TABLE [Auftrag] (\n"
                + "\t[Betrag] [decimal] NOT NULL, \n"
                + "\t[Kunde] [varchar] NULL, \n"
                + "\t[Nr] [int] NOT NULL, \n"
                + "\tPRIMARY KEY ([Nr])\n)"));
        assertFalse(out, out.contains("wrong format"));
    }

    @Test
    public void sampleFileIsOk() {
        String out = validate(getClass().getResource("/validator/sample.grs").getFile());
        assertTrue(out, out.contains("File is OK") && out.contains("CREATE TABLE [Auftrag]"));
    }

    @Test
    public void otherXmlOrATruncatedReportHasWrongFormat() throws Exception {
        File other = tmp.newFile("other.xml");
        Files.write(other.toPath(), "<?xml version=\"1.0\"?><html><body/></html>".getBytes(StandardCharsets.UTF_8));
        assertTrue(validate(other.getPath()).contains("File has wrong format"));

        File full = tmp.newFile("full.grs");
        write(report(), full.getPath());
        byte[] bytes = Files.readAllBytes(full.toPath());
        File cut = tmp.newFile("cut.grs");
        Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        String out = validate(cut.getPath());
        assertTrue(out, out.contains("File has wrong format"));
        assertFalse(out, out.contains("CREATE TABLE"));
    }

    @Test
    public void badArgumentsAreRejected() throws Exception {
        assertTrue(validate().contains("only 1 filename expected"));
        String dir = tmp.getRoot().getCanonicalPath();
        assertTrue(validate(dir).contains("\"" + dir + "\" is not valid filename"));
    }

    /** Position(Id, Menge, AuftragNr) lists each row with its order's customer through relation "auftrag". */
    @Test
    public void linkedEntityGetsItsTableAndTheForeignKey() {
        AttrsCompact attrs = AttrsCompact.EMPTY
                .put("Menge", AttrCompact.create("Menge", "int", DataType.createInteger(), false, 2))
                .put("AuftragNr", AttrCompact.create("AuftragNr", "int", DataType.createInteger(), false, 3));
        EntityCompact position = EntityCompact.create("Position",
                PKColumnsCompact.EMPTY.add(PKColumnCompact.create("Id", "int", DataType.createInteger())), attrs, false);
        ODDLCompact compact = oddl();
        compact = compact.setEntities(compact.getEntities().put("Position", position))
                .setRels(RelsCompact.EMPTY.put("auftrag", RelCompact.create("Position", "Auftrag", RelQty.createMany(),
                        RelQty.createOne(), EqConds.EMPTY.add(EqCond.create("AuftragNr", "Nr")))));
        ODDLSchema oddl = ODLFactory.create().synchERSchemaToMapping(ODLFactory.create().expand(compact), true);

        EntityRef pos = EntityRef.create("Position");
        EnvRef here = EnvRef.create(EnvRefKind.mkLocal(0, 0), pos);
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

        String sql = SQLTableExtractor.generateTables(query, oddl);
        // the referenced table comes first; the key column the query does not read is added as integer
        int auftrag = sql.indexOf("CREATE TABLE [Auftrag] (\n\t[Kunde] [varchar] NULL, \n");
        assertTrue(sql, auftrag >= 0 && auftrag < sql.indexOf("CREATE TABLE [Position] (\n\t[AuftragNr] [integer] NOT NULL, \n"));
        assertTrue(sql, sql.contains("\tPRIMARY KEY ([Id]), \n\tCONSTRAINT [auftrag]\n"
                + "\tFOREIGN KEY ([AuftragNr])\n\tREFERENCES [Auftrag]([Nr])\n)"));
    }
}
