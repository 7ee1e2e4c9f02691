/*
 * Runs the SQL Server driver path against a database that createDatabase fills once for the class.
 * It holds the tables Kunde and Auftrag, linked by a foreign key, three orders, and the procedure
 * KundenAb bound to the static method kundenAb. Tests read rows through Helpers.createDataSource
 * and ShopReport and compare them with the same query over the XML sample. Other tests read the
 * catalogue through MetadataRetriever, execute the procedure and query metadata on the driver
 * directly, and check the messages of a failed login. The static insert helper is shared with
 * OracleSQLDriverTest.
 */
package lorvotec.ui.host.j2se.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.odl_sql.metadata.impl.MetadataRetriever;
import lorvotec.odl_sql.metadata.types.ISColumn;
import lorvotec.odl_sql.metadata.types.ISFunction;
import lorvotec.odl_sql.metadata.types.ISKey;
import lorvotec.odl_sql.metadata.types.ISKeys;
import lorvotec.odl_sql.metadata.types.ISTable;
import lorvotec.odl_sql.metadata.types.ISTables;
import lorvotec.odl_sql.metadata.types.InformationSchema;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SQLMetadataQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQueryResult;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlProc;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.host.j2se.intf.helpers.Helpers;
import lorvotec.ui.host.j2se.xml.ShopReport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SQL Server path (JdbcMsSqlDriver, MetadataRetriever, the SQL planner) against the SQL
 * Server stand-in from the stubs module, over the tables of shop.xml.
 */
public class JdbcMsSqlDriverTest {

    /**
     * The same database name is used in SERVER and in the connection string of createDatabase, so
     * the driver under test reaches the tables filled there.
     */
    private static final String DB = "ShopMs";
    private static final Server SERVER = Server.mkSql("localhost", DB, "sa", "geheim");

    /** A stored procedure: the customers from the given id on. */
    public static ResultSet kundenAb(Connection conn, int minId) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement("SELECT [Id], [Name] FROM [Kunde] WHERE [Id] >= ? ORDER BY [Id]");
        stmt.setInt(1, minId);
        return stmt.executeQuery();
    }

    @BeforeClass
    public static void createDatabase() throws Exception {
        // The database and its password come from the first connection.
        Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
        Connection conn = DriverManager.getConnection(
                "jdbc:microsoft:sqlserver://localhost:1433;DatabaseName=" + DB + ";User=sa;Password=geheim");
        Statement stmt = conn.createStatement();
        // The alias maps KundenAb to the fully qualified static method, so the name built from
        // this class must resolve to kundenAb.
        stmt.execute("CREATE ALIAS [KundenAb] FOR '" + JdbcMsSqlDriverTest.class.getName() + ".kundenAb'");
        // Name is declared NULL and Id NOT NULL, which the metadata test reads back as nullable
        // true and false.
        stmt.execute("CREATE TABLE [Kunde] ([Id] integer NOT NULL, [Name] varchar NULL, PRIMARY KEY ([Id]))");
        stmt.execute("CREATE TABLE [Auftrag] ([Nr] integer NOT NULL, [KundeId] integer NOT NULL,"
                + " [Betrag] decimal(10,2) NOT NULL, PRIMARY KEY ([Nr]),"
                + " CONSTRAINT [FK_Auftrag_Kunde] FOREIGN KEY ([KundeId]) REFERENCES [Kunde]([Id]))");
        String kunde = "INSERT INTO [Kunde] ([Id], [Name]) VALUES (?, ?)";
        insert(conn, kunde, 1, "Anna");
        insert(conn, kunde, 2, "Bert");
        String auftrag = "INSERT INTO [Auftrag] ([Nr], [KundeId], [Betrag]) VALUES (?, ?, ?)";
        // Orders 10, 11 and 12 have amounts 5.50, 70.00 and 100.00. A minimum of 50 keeps 11 and
        // 12, 0 keeps all three, and 1000 keeps none.
        insert(conn, auftrag, 10, 1, new BigDecimal("5.50"));
        insert(conn, auftrag, 11, 1, new BigDecimal("70.00"));
        insert(conn, auftrag, 12, 2, new BigDecimal("100.00"));
        conn.close();
    }

    /** Inserts one row, its values given as parameters. */
    public static void insert(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        // JDBC parameter indexes start at 1, hence i + 1. setObject leaves the choice of SQL type
        // to the driver, based on each Java value.
        for (int i = 0; i < values.length; i++) stmt.setObject(i + 1, values[i]);
        stmt.execute();
        stmt.close();
    }

    private static SQLDriver driver() {
        SQLDriver driver = JdbcMsSqlDriver.create(SERVER);
        // setServer has to succeed before the driver runs statements; the assertion stops the test
        // at once if the connection fails.
        assertTrue(driver.setServer(SERVER).isOk());
        return driver;
    }

    @Test
    public void sameQueryGivesTheSameRowsAsTheXmlFile() {
        ODDLDataSource sql = Helpers.createDataSource(SERVER, null, null, null, new ErrorFuncImpl());
        ODDLDataSource xml = Helpers.createDataSource(Server.createXml(XMLServer.create(
                ShopReport.resource("shop.xml"), ShopReport.resource("shop.xsd"))), null, null, null, new ErrorFuncImpl());
        // The three minimums cover a partial result, all rows and no rows, and each must give the
        // same list from XML and from SQL.
        for (String min : new String[] {"50", "0", "1000"}) {
            assertEquals(ShopReport.rows(xml, ShopReport.query("Auftrag", "Nr", "Betrag"), min, DataLimit.createFetchAll()),
                    ShopReport.rows(sql, ShopReport.query("Auftrag", "Nr", "Betrag"), min, DataLimit.createFetchAll()));
        }
        // Rows come as number:amount with trailing zeros dropped, so order 11 with 70.00 becomes
        // "11:70".
        assertEquals(Arrays.asList("11:70", "12:100"),
                ShopReport.rows(sql, ShopReport.query("Auftrag", "Nr", "Betrag"), "50", DataLimit.createFetchAll()));
    }

    @Test
    public void metadataIsReadFromTheCatalogue() {
        InformationSchema is = MetadataRetriever.tryRetrieveMetadata(driver());
        assertNotNull(is);

        ISTable auftrag = table(is, "Auftrag");
        // Tables are reported under schema PUBLIC. The integer column comes back as int and
        // decimal(10,2) as numeric.
        assertEquals("PUBLIC", auftrag.getName().getSchema());
        assertEquals("int", column(auftrag, "Nr").getDatatype());
        assertFalse(column(auftrag, "Nr").getNullable());
        assertEquals("numeric", column(auftrag, "Betrag").getDatatype());
        assertEquals("varchar", column(table(is, "Kunde"), "Name").getDatatype());
        assertTrue(column(table(is, "Kunde"), "Name").getNullable());

        ISKey fk = key(is, "FK_Auftrag_Kunde");
        assertEquals("Auftrag", fk.getTable().getName());
        assertEquals(Arrays.asList("KundeId"), Arrays.asList(fk.getColumns().get(0)));
        assertTrue(fk.getKind().isForeign());
        // The referenced key is Kunde's primary key, with its column read through sysindexes.
        ISKey pk = key(is, fk.getKind().asForeign().getName());
        assertTrue(pk.getKind().isPrimary());
        assertEquals("Kunde", pk.getTable().getName());
        assertEquals("Id", pk.getColumns().get(0));

        // KundenAb is the only alias created, so it is expected as the first function. It has an
        // empty datatype and one int IN parameter.
        ISFunction proc = is.getFunctions().getFunctions().get(0);
        assertEquals("KundenAb", proc.getName().getName());
        assertEquals("", proc.getDatatype());
        assertEquals(1, proc.getParameters().size());
        assertEquals("int", proc.getParameters().get(0).getDatatype());
        assertEquals("IN", proc.getParameters().get(0).getParameter_mode());
    }

    @Test
    public void storedProcedureRunsThroughExec() {
        // The procedure name is given with its quoted schema. The constant 2 leaves only customer
        // 2, so the rowset has one row with Bert at column index 1.
        SQLProcQueryResult res = driver().executeProc(ProcExecStmt.create(SqlProc.create("\"PUBLIC\".\"KundenAb\"",
                SqlExprs.EMPTY.add(SqlExpr.createConstant(SqlConstant.createIntValue("2"))))));
        assertTrue(res.toString(), res.isData());
        SqlRowsetWithMetadata rowset = res.asData().get(0);
        assertEquals("Id", rowset.getColsMetadata().get(0).getName());
        assertEquals(1, rowset.getRowset().size());
        assertEquals("Bert", rowset.getRowset().get(0).get(1).tryGetValue());
    }

    @Test
    public void queryMetadataGivesColumnsAndTypes() {
        // getQueryMetadata describes the result columns by name and type, with type names as the
        // catalogue spells them (int, varchar).
        SQLMetadataQueryResult res = driver().getQueryMetadata("SELECT [Id], [Name] FROM [Kunde]");
        assertTrue(res.toString(), res.isData());
        assertEquals("Id", res.asData().get(0).getName());
        assertEquals("int", res.asData().get(0).getTypeName());
        assertEquals("varchar", res.asData().get(1).getTypeName());
    }

    @Test
    public void wrongPasswordGivesTheCodesMessage() {
        // A wrong password takes two paths. createDataSource throws an Error with a fixed message,
        // while setServer returns an error result that carries the server's login message.
        Server wrong = Server.createSql(SQLServer.create("localhost", DB, "sa", "falsch"));
        try {
            Helpers.createDataSource(wrong, null, null, null, new ErrorFuncImpl());
            fail("connected with a wrong password");
        }
        catch (Error e) {
            assertEquals("can not connect to MSSQL server", e.getMessage());
        }
        SetServerResult res = JdbcMsSqlDriver.create(SERVER).setServer(wrong);
        assertTrue(res.isError());
        assertTrue(res.toString(), res.toString().contains("Login failed for user 'sa'."));
    }

    /**
     * Linear search by name; a miss throws an AssertionError listing all tables, so the test
     * report shows what was found.
     */
    private static ISTable table(InformationSchema is, String name) {
        ISTables tables = is.getTables().getTables();
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).getName().getName().equals(name)) return tables.get(i);
        }
        throw new AssertionError("no table " + name + " in " + tables);
    }

    /**
     * Same search over the columns of one table, failing with the table in the message.
     */
    private static ISColumn column(ISTable table, String name) {
        for (int i = 0; i < table.getColumns().size(); i++) {
            if (table.getColumns().get(i).getName().equals(name)) return table.getColumns().get(i);
        }
        throw new AssertionError("no column " + name + " in " + table);
    }

    /**
     * Keys are matched on the name inside their qualified name, so "FK_Auftrag_Kunde" is found
     * whatever schema it belongs to.
     */
    private static ISKey key(InformationSchema is, String name) {
        ISKeys keys = is.getKeys().getKeys();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getName().getName().equals(name)) return keys.get(i);
        }
        throw new AssertionError("no key " + name + " in " + keys);
    }
}
