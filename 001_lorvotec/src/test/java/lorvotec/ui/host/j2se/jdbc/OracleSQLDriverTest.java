/*
 * Runs the Oracle driver path over the same shop data with upper-case names. createDatabase builds
 * KUNDE and AUFTRAG, inserts the rows through JdbcMsSqlDriverTest.insert, and registers the
 * function UMSATZ bound to umsatz. Tests read filtered rows through Helpers.createDataSource and
 * ShopReport, and map the data dictionary to an ERSchema with tryRetrieveODDL. Others count keys
 * and tables with OracleMetadataRetriever and check both messages of a failed login.
 */
package lorvotec.ui.host.j2se.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl_sql.metadata.oracle.OracleMetadataRetriever;
import lorvotec.odl_sql.metadata.types.InformationSchema;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.host.j2se.intf.helpers.Helpers;
import lorvotec.ui.host.j2se.xml.ShopReport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Oracle path (OracleSQLDriver, OracleMetadataRetriever, the SQL planner in its Oracle form)
 * against the Oracle stand-in from the stubs module, over the tables of shop.xml. Unquoted names
 * are folded to upper case, as on Oracle.
 */
public class OracleSQLDriverTest {

    /**
     * The thin descriptor takes host:port and the service name, followed by the user and the
     * password.
     */
    private static final Server SERVER =
            Server.mkOracle(OracleServerDescriptor.mkJdbcThin("localhost:1521", "shop"), "scott", "tiger");

    /** A function: the total of a customer's orders. */
    public static BigDecimal umsatz(Connection conn, int kundeId) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement("SELECT SUM(BETRAG) FROM AUFTRAG WHERE KUNDEID = ?");
        stmt.setInt(1, kundeId);
        ResultSet rs = stmt.executeQuery();
        rs.next();
        return rs.getBigDecimal(1);
    }

    @BeforeClass
    public static void createDatabase() throws Exception {
        Class.forName("oracle.jdbc.driver.OracleDriver");
        Connection conn = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@//localhost:1521/shop");
        Statement stmt = conn.createStatement();
        // Unquoted names are stored in upper case, which is why every later lookup uses KUNDE,
        // AUFTRAG, NR and so on.
        stmt.execute("CREATE TABLE KUNDE (ID NUMBER(10) NOT NULL, NAME VARCHAR2(40), CONSTRAINT PK_KUNDE PRIMARY KEY (ID))");
        stmt.execute("CREATE TABLE AUFTRAG (NR INTEGER NOT NULL, KUNDEID INTEGER NOT NULL, BETRAG NUMBER(10,2) NOT NULL,"
                + " CONSTRAINT PK_AUFTRAG PRIMARY KEY (NR),"
                + " CONSTRAINT FK_AUFTRAG_KUNDE FOREIGN KEY (KUNDEID) REFERENCES KUNDE (ID))");
        // These INSERTs name no columns, so the values must follow the column order of the table.
        JdbcMsSqlDriverTest.insert(conn, "INSERT INTO KUNDE VALUES (?, ?)", 1, "Anna");
        JdbcMsSqlDriverTest.insert(conn, "INSERT INTO KUNDE VALUES (?, ?)", 2, "Bert");
        JdbcMsSqlDriverTest.insert(conn, "INSERT INTO AUFTRAG VALUES (?, ?, ?)", 10, 1, new BigDecimal("5.50"));
        JdbcMsSqlDriverTest.insert(conn, "INSERT INTO AUFTRAG VALUES (?, ?, ?)", 11, 1, new BigDecimal("70.00"));
        JdbcMsSqlDriverTest.insert(conn, "INSERT INTO AUFTRAG VALUES (?, ?, ?)", 12, 2, new BigDecimal("100.00"));
        // The alias maps UMSATZ to the static method. Its int parameter is what the schema test
        // reads as the function's single integer parameter.
        stmt.execute("CREATE ALIAS UMSATZ FOR '" + OracleSQLDriverTest.class.getName() + ".umsatz'");
        conn.close();
    }

    @Test
    public void queryReturnsRowsFilteredByParameter() {
        ODDLDataSource ds = Helpers.createDataSource(SERVER, null, null, null, new ErrorFuncImpl());
        // A minimum of 50 keeps orders 11 and 12. A minimum of 0 keeps all three, with 5.50
        // printed as 5.5.
        assertEquals(Arrays.asList("11:70", "12:100"),
                ShopReport.rows(ds, ShopReport.query("AUFTRAG", "NR", "BETRAG"), "50", DataLimit.createFetchAll()));
        assertEquals(Arrays.asList("10:5.5", "11:70", "12:100"),
                ShopReport.rows(ds, ShopReport.query("AUFTRAG", "NR", "BETRAG"), "0", DataLimit.createFetchAll()));
    }

    @Test
    public void schemaComesFromTheDataDictionary() {
        ODDLSchema oddl = Helpers.createDataSource(SERVER, null, null, null, new ErrorFuncImpl()).tryRetrieveODDL();
        ERSchema er = oddl.getEr();
        // INTEGER maps to an integer attribute, NUMBER(10,2) to a decimal, and VARCHAR2 to a
        // string.
        assertTrue(er.getEntities().tryGet("AUFTRAG").getAttr().tryGet("NR").getType().isInteger());
        // NUMBER with a precision is a decimal.
        assertTrue(er.getEntities().tryGet("AUFTRAG").getAttr().tryGet("BETRAG").getType().isDecimal());
        assertTrue(er.getEntities().tryGet("KUNDE").getAttr().tryGet("NAME").getType().isString());
        // Relationships are keyed by owner and constraint name, and the owner is the connecting
        // user in upper case.
        Relationship rel = er.getRels().tryGet("SCOTT.FK_AUFTRAG_KUNDE");
        assertNotNull(er.getRels().toString(), rel);
        assertEquals("AUFTRAG", rel.getEntFrom().getEntityName());
        assertEquals("KUNDE", rel.getEntTo().getEntityName());
        // AUFTRAG is the many side: several orders refer to one KUNDE through KUNDEID.
        assertTrue(rel.getQtyFrom().isMany());
        Function umsatz = er.getFunctions().tryGet("UMSATZ");
        assertNotNull(er.getFunctions().toString(), umsatz);
        assertEquals(1, umsatz.getParams().size());
        assertTrue(umsatz.getParams().get(0).getType().isInteger());
    }

    @Test
    public void metadataRetrieverReadsKeys() {
        OracleSQLDriver driver = OracleSQLDriver.tryCreate(SERVER);
        assertTrue(driver.setServer(SERVER).isOk());
        InformationSchema is = OracleMetadataRetriever.tryRetrieveMetadata(driver.getDriver());
        assertNotNull(is);
        // Three keys, PK_KUNDE, PK_AUFTRAG and FK_AUFTRAG_KUNDE, over two tables.
        assertEquals(3, is.getKeys().getKeys().size());
        assertEquals(2, is.getTables().getTables().size());
    }

    @Test
    public void wrongPasswordGivesTheCodesMessage() {
        // The same descriptor with a wrong password. createDataSource throws an Error with fixed
        // text, while setServer returns a result whose text carries the server's ORA error code.
        Server wrong = Server.mkOracle(OracleServerDescriptor.mkJdbcThin("localhost:1521", "shop"), "scott", "lion");
        try {
            Helpers.createDataSource(wrong, null, null, null, new ErrorFuncImpl());
            fail("connected with a wrong password");
        }
        catch (Error e) {
            assertEquals("can not connect to oralce server", e.getMessage());
        }
        String res = OracleSQLDriver.tryCreate(SERVER).setServer(wrong).toString();
        assertTrue(res, res.contains("ORA-01017"));
    }
}
