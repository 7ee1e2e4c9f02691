/*
 * Tests the XML data source end to end: deriving an ER schema from an XSD, fetching rows through
 * RSQuery trees, and reporting errors. Most tests open the bundled shop files through open, which
 * builds the source with an XML server. Others pass raw bytes in XmlExternalData with an
 * external-XML server, or drive XMLReaderImpl directly, whose boolean argument chooses between
 * throwing a UserError and returning null. The hand-built queries use one root node with a single
 * iterator named rows over every Auftrag, and read a per-row variable from the fetched tree.
 */
package lorvotec.ui.host.j2se.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.DataLimit;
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
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.host.j2se.intf.helpers.Helpers;

import ocean.common.UserError;

import org.junit.Test;

/**
 * The XML data source as the API builds it (Helpers.createDataSource): shop.xml with shop.xsd,
 * where customers (Kunde) hold their orders (Auftrag), each with an xs:key.
 */
public class XmlDataSourceTest {

    /**
     * Pairs the named resource with shop.xsd, and the three nulls leave the other inputs unset.
     * ShopReport.resource yields a path string, which is also how the byte test reads the files.
     * ErrorFuncImpl is the same error function the tests use to build expected messages.
     */
    private static ODDLDataSource open(String xml) {
        return Helpers.createDataSource(Server.createXml(XMLServer.create(
                ShopReport.resource(xml), ShopReport.resource("shop.xsd"))), null, null, null, new ErrorFuncImpl());
    }

    @Test
    public void xsdGivesEntitiesAttributesAndRelation() {
        ODDLSchema oddl = open("shop.xml").tryRetrieveODDL();
        ERSchema er = oddl.getEr();

        Entity kunde = er.getEntities().tryGet("Kunde");
        Entity auftrag = er.getEntities().tryGet("Auftrag");
        assertNotNull(kunde);
        assertNotNull(auftrag);
        assertTrue(kunde.getAttr().tryGet("Id").getType().isInteger());
        assertTrue(kunde.getAttr().tryGet("Name").getType().isString());
        assertTrue(auftrag.getAttr().tryGet("Betrag").getType().isDecimal());
        assertTrue(auftrag.getAttr().tryGet("KundeId").getType().isInteger());
        // The xs:key gives the key attribute, so no generated ID attribute is added.
        assertEquals(3, auftrag.getAttr().size());

        // The order elements sit inside their customer: one customer, many orders.
        Relationship rel = er.getRels().tryGet("Auftrag_in_Kunde");
        assertNotNull(rel);
        assertEquals("Kunde", rel.getEntFrom().getEntityName());
        assertEquals("Auftrag", rel.getEntTo().getEntityName());
        assertTrue(rel.getQtyFrom().isOne());
        assertTrue(rel.getQtyTo().isMany());
    }

    @Test
    public void rootWithoutKeyGetsGeneratedId() {
        Entity shop = open("shop.xml").tryRetrieveODDL().getEr().getEntities().tryGet("Shop");
        // With no xs:key on Shop, its one attribute is the generated ShopID, typed as a string.
        assertEquals(1, shop.getAttr().size());
        assertTrue(shop.getAttr().tryGet("ShopID").getType().isString());
    }

    @Test
    public void queryReturnsRowsFilteredByParameter() {
        ODDLDataSource ds = open("shop.xml");
        // Each row reads Nr:Betrag. The parameter filters on the amount: 50 drops order 10 at 5.5,
        // 0 keeps all three orders, and 1000 keeps none.
        assertEquals(Arrays.asList("11:70", "12:100"),
                ShopReport.rows(ds, ShopReport.query("Auftrag", "Nr", "Betrag"), "50", DataLimit.createFetchAll()));
        assertEquals(Arrays.asList("10:5.5", "11:70", "12:100"),
                ShopReport.rows(ds, ShopReport.query("Auftrag", "Nr", "Betrag"), "0", DataLimit.createFetchAll()));
        assertEquals(Arrays.asList(),
                ShopReport.rows(ds, ShopReport.query("Auftrag", "Nr", "Betrag"), "1000", DataLimit.createFetchAll()));
    }

    @Test
    public void decimalDifferenceOfEqualAmountsIsPlainZero() {
        ODDLDataSource ds = open("shop.xml");
        EntityRef auftrag = EntityRef.create("Auftrag");
        // Betrag is read on the iterated Auftrag itself, with an empty link path, so no
        // relationship is followed.
        ValueExpr betrag = ValueExpr.mkAttribute(EnvRef.create(EnvRefKind.mkLocal(0, 0), auftrag),
                AttrRef.create("Betrag"), LinkPath.EMPTY, DataType.createDecimal());
        // diff subtracts Betrag from itself, so each row must give 0. The assertion compares
        // strings, so a rendering such as 0.0 or 0.00 would fail it.
        QueryVars vars = QueryVars.EMPTY.add(QueryVar.create("diff",
                QueryVarExpr.createValueExpr(ValueExpr.mkBinaryExpr(betrag, betrag, BinaryExprKind.createSub()))));
        // A constant-true condition over all Auftrag entities lets every order through.
        ForExpr all = ForExpr.createForEntity(ForEntity.create(DomainExpr.createAll(auftrag),
                ValueExprWithText.create("true", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())))));
        // The root carries no variables. Each element of rows is a child node carrying only diff.
        RSQuery query = RSQuery.create(RSQueryParams.EMPTY, RSQueryValueParams.EMPTY, RSQueryNode.create(QueryVars.EMPTY,
                QueryIters.EMPTY.add(QueryIter.create("rows", OrderedForExpr.create(all, SortOrder.EMPTY),
                        RSQueryNode.create(vars, QueryIters.EMPTY)))));
        // The fetch uses the schema this source derived itself, with no arguments and no row
        // limit.
        ArrData rows = ds.tryFetchData(ds.tryRetrieveODDL(), query, RSQueryArgs.EMPTY, DataLimit.createFetchAll())
                .getData().tryGet("rows").asArr();
        // Three rows, one for each of the orders 10, 11 and 12 seen in the filtered query.
        assertEquals(3, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals("0", rows.get(i).tryGet("diff").asScalar());
        }
    }

    @Test
    public void identifierAlongALinkIsTheTargetsKey() {
        // Each order's customer, reached backwards along Auftrag_in_Kunde: the customer's key is Id,
        // the order's Nr.
        ODDLDataSource ds = open("shop.xml");
        EntityRef auftrag = EntityRef.create("Auftrag");
        QueryVars vars = QueryVars.EMPTY.add(QueryVar.create("kunde", QueryVarExpr.mkIdentExpr(
                EnvRef.create(EnvRefKind.mkLocal(0, 0), auftrag),
                LinkPath.EMPTY.add(RelLink.create(RelRef.create("Auftrag_in_Kunde"), false, null, false)))));
        ForExpr all = ForExpr.createForEntity(ForEntity.create(DomainExpr.createAll(auftrag),
                ValueExprWithText.create("true", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())))));
        RSQuery query = RSQuery.create(RSQueryParams.EMPTY, RSQueryValueParams.EMPTY, RSQueryNode.create(QueryVars.EMPTY,
                QueryIters.EMPTY.add(QueryIter.create("rows", OrderedForExpr.create(all, SortOrder.EMPTY),
                        RSQueryNode.create(vars, QueryIters.EMPTY)))));
        ArrData rows = ds.tryFetchData(ds.tryRetrieveODDL(), query, RSQueryArgs.EMPTY, DataLimit.createFetchAll())
                .getData().tryGet("rows").asArr();
        // The empty sort order leaves the row order open. The first key component of each
        // identifier is therefore collected and sorted before comparing: two orders belong to
        // customer 1 and one to customer 2.
        String[] kunden = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            kunden[i] = rows.get(i).tryGet("kunde").asIdent().get(0);
        }
        Arrays.sort(kunden);
        assertEquals(Arrays.asList("1", "1", "2"), Arrays.asList(kunden));
    }

    @Test
    public void recursiveXsdGivesNoSchema() {
        // A part holds parts of its own kind through a reference to its element.
        byte[] xsd = ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace=''>"
                + "<xs:element name='Teil'><xs:complexType><xs:sequence>"
                + "<xs:element ref='Teil' minOccurs='0' maxOccurs='unbounded'/>"
                + "</xs:sequence><xs:attribute name='Nr' type='xs:int'/></xs:complexType></xs:element></xs:schema>").getBytes();
        // XML bytes come first and XSD bytes second.
        XmlExternalData data = new XmlExternalData("<Teil Nr='1'><Teil Nr='2'/></Teil>".getBytes(), xsd);
        ODDLDataSource ds = Helpers.createDataSource(Server.createExternalXml(), null, data, null, new ErrorFuncImpl());
        // Here the data source is still built, and the failure appears only as a null schema. The
        // bad XML case below instead throws while the source is being built.
        assertNull(ds.tryRetrieveODDL());
    }

    @Test
    public void xmlGivenAsBytesGivesTheSameRows() throws IOException {
        // Reads the same two resources into memory. With parameter 50 the rows must match the
        // file-based query test exactly.
        XmlExternalData data = new XmlExternalData(Files.readAllBytes(Paths.get(ShopReport.resource("shop.xml"))),
                Files.readAllBytes(Paths.get(ShopReport.resource("shop.xsd"))));
        ODDLDataSource ds = Helpers.createDataSource(Server.createExternalXml(), null, data, null, new ErrorFuncImpl());
        assertEquals(Arrays.asList("11:70", "12:100"),
                ShopReport.rows(ds, ShopReport.query("Auftrag", "Nr", "Betrag"), "50", DataLimit.createFetchAll()));
    }

    @Test
    public void xmlNotMatchingXsdGivesTheCodesMessage() {
        // The expected text is built from the error code with the element name Rechnung. The test
        // therefore pins the code and its argument, not fixed wording.
        String expected = new ErrorFuncImpl().getError(LorvotecError.mkXsdElemNotHereError("Rechnung"), null).getMessage();
        try {
            open("shop-bad.xml");
            // Reached only if building the data source accepted the file. The mismatch must be
            // caught before any schema or data call.
            fail("accepted an XML file that does not match its XSD");
        }
        catch (UserError e) {
            assertEquals(expected, e.getMessage());
            assertTrue(e.getMessage().contains("Rechnung"));
        }
    }

    @Test
    public void unsupportedXsdTypeGivesTheCodesMessage() {
        byte[] xsd = ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace=''>"
                + "<xs:element name='A' type='xs:duration'/></xs:schema>").getBytes();
        String expected = new ErrorFuncImpl().getError(LorvotecError.mkXsdTypeNotSupportedError("duration"), null).getMessage();
        try {
            // With true, the reader throws, because xs:duration is rejected as an unsupported XSD
            // type.
            new XMLReaderImpl(new ErrorFuncImpl(), true).trySetData("<A>P1D</A>".getBytes(), xsd);
            fail("accepted an unsupported XSD type");
        }
        catch (UserError e) {
            // The reader reports any failure of the XSD analysis as a read error, with the
            // analyser's own error as the cause.
            assertEquals(new ErrorFuncImpl().getError(LorvotecError.createXmlReadError(), null).getMessage(), e.getMessage());
            // The cause carries the duration code's own message. The outer message is the generic
            // read error.
            assertEquals(expected, e.getCause().getMessage());
        }
        // Without throwing, the reader reports the failure instead.
        XMLReaderImpl quiet = new XMLReaderImpl(new ErrorFuncImpl(), false);
        quiet.trySetData("<A>P1D</A>".getBytes(), xsd);
        // After a failed quiet trySetData, both the schema and the tree are null, so callers must
        // check for null before using either.
        assertNull(quiet.tryGetXMLSchema());
        assertNull(quiet.tryComputeTreeData());
    }

    @Test
    public void dateWithZoneOffsetIsRead() {
        byte[] xsd = ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace=''>"
                + "<xs:element name='A'><xs:complexType><xs:attribute name='Datum' type='xs:date'/>"
                + "</xs:complexType></xs:element></xs:schema>").getBytes();
        XMLReaderImpl reader = new XMLReaderImpl(new ErrorFuncImpl(), false);
        // The date carries a +00:00 zone offset, and the quiet reader must still produce a tree.
        reader.trySetData("<A Datum='2024-03-15+00:00'/>".getBytes(), xsd);
        TreeData data = reader.tryComputeTreeData();
        assertNotNull(data);
        // The prefix check on 2024-03-1 accepts any day from 10 to 19. So it holds whether or not
        // the offset moves the date.
        assertTrue(data.tryGet("A").asArr().get(0).tryGet("Datum").asScalar().startsWith("2024-03-1"));
    }

    @Test
    public void simpleContentElementOfIndentedXsdIsRead() {
        // The indentation puts whitespace text between the schema elements, which reading must get
        // past to reach simpleContent and its extension.
        byte[] xsd = ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace=''>\n"
                + "  <xs:element name='Preis'>\n"
                + "    <xs:complexType>\n"
                + "      <xs:simpleContent>\n"
                + "        <xs:extension base='xs:decimal'>\n"
                + "          <xs:attribute name='Waehrung' type='xs:string'/>\n"
                + "        </xs:extension>\n"
                + "      </xs:simpleContent>\n"
                + "    </xs:complexType>\n"
                + "  </xs:element>\n"
                + "</xs:schema>\n").getBytes();
        XMLReaderImpl reader = new XMLReaderImpl(new ErrorFuncImpl(), true);
        reader.trySetData("<Preis Waehrung='EUR'>12.5</Preis>".getBytes(), xsd);
        TreeData data = reader.tryComputeTreeData();
        assertNotNull(data);
        // Preis maps to an array of occurrences, and the single element sits at index 0.
        TreeData preis = data.tryGet("Preis").asArr().get(0);
        assertEquals("EUR", preis.tryGet("Waehrung").asScalar());
        // The element's text content is stored under value_, next to the attribute Waehrung. The
        // decimal keeps its written form 12.5.
        assertEquals("12.5", preis.tryGet("value_").asScalar());
    }
}
