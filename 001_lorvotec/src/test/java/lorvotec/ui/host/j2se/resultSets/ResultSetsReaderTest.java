/*
 * Builds two tables in an in-memory H2 database, hands their open result sets to ResultSetsReader
 * and checks the schema and the nested tree data it derives. createTables fills ORDERS with one
 * complete row and one row whose NAME and CREATED are null, and LINES with one row for order 1.
 * readAll opens fresh queries for each test because a default ResultSet can be walked only once.
 */
package lorvotec.ui.host.j2se.resultSets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * JDBC result sets from H2, read through the odl_xml result-sets factory.
 */
public class ResultSetsReaderTest {
  /**
   * Opened for each test in createTables and closed in dropTables.
   */
  private Connection conn;

  @Before
  public void createTables() throws Exception {
    // A named in-memory database that exists while this connection is open.
    conn = DriverManager.getConnection("jdbc:h2:mem:rsreader");
    Statement st = conn.createStatement();
    st.execute("CREATE TABLE ORDERS(ID INT NOT NULL, NAME VARCHAR(20), CREATED TIMESTAMP)");
    st.execute("CREATE TABLE LINES(ORDER_ID INT, AMOUNT DECIMAL(10,2), PAID BOOLEAN)");
    PreparedStatement order = conn.prepareStatement("INSERT INTO ORDERS VALUES(?, ?, ?)");
    order.setInt(1, 1);
    order.setString(2, "Big Order");
    order.setTimestamp(3, Timestamp.valueOf("2024-03-05 14:30:00"));
    order.execute();
    order.setInt(1, 2);
    // The same prepared statement is reused for the second order, with NAME and CREATED set to SQL
    // NULL.
    order.setNull(2, Types.VARCHAR);
    order.setNull(3, Types.TIMESTAMP);
    order.execute();
    PreparedStatement line = conn.prepareStatement("INSERT INTO LINES VALUES(?, ?, ?)");
    line.setInt(1, 1);
    line.setBigDecimal(2, new BigDecimal("12.50"));
    line.setBoolean(3, true);
    line.execute();
  }

  @After
  public void dropTables() throws Exception {
    // Dropping everything before closing means the next test's CREATE TABLE statements find no
    // existing tables to collide with.
    conn.createStatement().execute("DROP ALL OBJECTS");
    conn.close();
  }

  /**
   * Both statements use default settings, so both result sets are forward-only. The second array
   * holds null for the first set and the first set's name for the second. namesOrNull, when given,
   * names the two sets; without it they keep the upper-case table names.
   */
  private ResultSetsReader readAll(String[] namesOrNull) throws Exception {
    ResultSet orders = conn.createStatement().executeQuery("SELECT * FROM ORDERS ORDER BY ID");
    ResultSet lines = conn.createStatement().executeQuery("SELECT * FROM LINES");
    return new ResultSetsReader(new ResultSet[] {orders, lines},
        new String[] {null, namesOrNull == null ? "ORDERS" : namesOrNull[0]}, namesOrNull);
  }

  @Test
  public void schemaHasOneEntityPerSetWithColumnTypes() throws Exception {
    ODDLSchema schema = readAll(null).getResultSetsReader().tryGetODDLSchema();

    Entity orders = schema.getEr().getEntities().tryGet("ORDERS");
    assertEquals(DataType.createInteger(), orders.getAttr().tryGet("ID").getType());
    // ID is declared NOT NULL, so its attribute is not optional.
    assertFalse(orders.getAttr().tryGet("ID").getOptional());
    assertEquals(DataType.createDatetime(), orders.getAttr().tryGet("CREATED").getType());
    Entity lines = schema.getEr().getEntities().tryGet("LINES");
    assertEquals(DataType.createDecimal(), lines.getAttr().tryGet("AMOUNT").getType());
    assertEquals(DataType.createBoolean(), lines.getAttr().tryGet("PAID").getType());
    // Exactly one relationship, between the two sets.
    assertEquals(1, schema.getEr().getRels().size());
  }

  @Test
  public void treeDataNestsTheDetailUnderEachMasterRowOfAForwardOnlySet() throws Exception {
    TreeData data = readAll(new String[] {"Orders", "Lines"}).getResultSetsReader()
        .tryComputeTreeData(DataLimit.createFetchAll());

    ArrData orders = data.tryGet("Orders").asArr();
    assertEquals(2, orders.size());
    TreeData first = orders.get(0);
    assertEquals("Big Order", first.tryGet("NAME").asScalar());
    // The timestamp comes back without the fractional .0 that Timestamp.toString would add.
    assertEquals("2024-03-05 14:30:00", first.tryGet("CREATED").asScalar());
    assertTrue(orders.get(1).tryGet("NAME").isNull());
    TreeData line = first.tryGet("Lines").asArr().get(0);
    // DECIMAL(10,2) keeps its scale, so the amount reads 12.50 and not 12.5.
    assertEquals("12.50", line.tryGet("AMOUNT").asScalar());
    assertEquals("true", line.tryGet("PAID").asScalar());
    // The only LINES row has ORDER_ID 1, yet the second order also holds one line, so the detail
    // rows are not matched on ORDER_ID.
    assertEquals(1, orders.get(1).tryGet("Lines").asArr().size());
  }
}
