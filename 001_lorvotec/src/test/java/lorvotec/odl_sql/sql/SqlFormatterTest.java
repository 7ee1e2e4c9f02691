/*
 * Builds SELECT statements from SqlFormatter's types, a join of a table with a table function, a
 * cross join with a where-table and their UNION ALL, and runs them through JdbcMsSqlDriver on a
 * database prepared once per class. createDatabase makes a three-row table and registers ids as
 * the SQL function [Ids]. select wraps one column, one FROM item and an optional WHERE into a
 * statement, and run executes it and returns the first column's values sorted. The union test also
 * checks the generated SQL text.
 */
package lorvotec.odl_sql.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.SQLFunctKind;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.TypedSqlExpr;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriver;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriverTest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FROM items (tables, joins, cross joins, table functions) and unions as SqlFormatter writes them,
 * run through JdbcMsSqlDriver on the SQL Server stand-in.
 */
public class SqlFormatterTest {

    /**
     * Database name shared by the connection in createDatabase and the Server that run hands to
     * the driver.
     */
    private static final String DB = "ShopFmt";

    /** A table function: the ids from 1 to n. */
    public static ResultSet ids(Connection conn, int n) throws SQLException {
        // The database reaches this method through the alias made in createDatabase, which names
        // it by this class and "ids", so it must stay public static under this name; it yields
        // rows 1 to n in one INT column [Id], e.g. n = 2 gives 1 and 2.
        PreparedStatement stmt = conn.prepareStatement("SELECT CAST(X AS INT) [Id] FROM SYSTEM_RANGE(1, ?)");
        stmt.setInt(1, n);
        return stmt.executeQuery();
    }

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Loading the driver class registers it with DriverManager before getConnection asks for
        // it.
        Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
        Connection conn = DriverManager.getConnection("jdbc:microsoft:sqlserver://localhost;DatabaseName=" + DB + ";User=sa");
        conn.createStatement().execute("CREATE TABLE [Kunde] ([Id] INT PRIMARY KEY, [Name] VARCHAR(20))");
        String[] names = {"Anna", "Bert", "Cleo"};
        for (int i = 0; i < names.length; i++) {
            // Ids are 1 to 3 through i + 1, in the order of the names.
            JdbcMsSqlDriverTest.insert(conn, "INSERT INTO [Kunde] VALUES (?, ?)", i + 1, names[i]);
        }
        // The alias text is built from this class's name, so the function resolves to ids above.
        conn.createStatement().execute("CREATE ALIAS [Ids] FOR '" + SqlFormatterTest.class.getName() + ".ids'");
        conn.close();
    }

    private static SelectStmt select(SqlExpr item, TableSource from, Predicate whereOrNull) {
        // One select item, one FROM source and the given WHERE condition, which may be null.
        return SelectStmt.create(QueryExpr.mkSelect(MultiKind.createAll(), null,
                SelectList.EMPTY.add(SelectItem.createColumn(ColumnItem.createExpr(item))),
                FromClause.EMPTY.add(from), whereOrNull, null, null), null);
    }

    private static List<String> run(SelectStmt stmt) {
        // A new driver for each call, on the same database and user as createDatabase.
        SQLDriver driver = JdbcMsSqlDriver.create(Server.mkSql("localhost", DB, "sa", ""));
        SQLQueryResult res = driver.executeQuery(stmt, NamedParams.EMPTY);
        // res.toString() explains the failure when the result is not data.
        assertTrue(res.toString(), res.isData());
        SqlRowset rows = res.asData();
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < rows.size(); i++) values.add(rows.get(i).get(0).tryGetValue());
        // Without ORDER BY the row order is not fixed, so the values are sorted before comparing.
        Collections.sort(values);
        return values;
    }

    @Test
    public void joinedTablesAndTableFunctionInAUnion() {
        TableSource kunde = TableSource.mkTable(TableExpr.createTableName("[Kunde]"), "k");
        // [Ids](2) returns ids 1 and 2, so the inner join on Id keeps only the first two table
        // rows.
        TableSource ids = TableSource.mkTable(TableExpr.mkUserFunction("[Ids]",
                TypedSqlExprs.EMPTY.add(TypedSqlExpr.create(SqlExpr.createConstant(SqlConstant.createIntValue("2")),
                        DataType.createInteger())), SQLFunctKind.createFunc()), "f");
        SelectStmt joined = select(SqlExpr.mkColumn("Name", "k"),
                TableSource.mkJoinedTable(kunde, ids,
                        Predicate.mkComparision(SqlExpr.mkColumn("Id", "k"), SqlExpr.mkColumn("Id", "f"), CmpKind.createEq()),
                        JoinKind.createInnerJoin()),
                null);
        // The where-table limits [Kunde] to Id 3 under alias w; crossing it with k and requiring
        // equal ids leaves only the third row.
        SelectStmt cleo = select(SqlExpr.mkColumn("Name", "k"), TableSource.mkCrossJoin(kunde,
                // A where-table's condition is SQL text over the table's alias t.
                TableSource.mkTable(TableExpr.mkWhereTable("[Kunde]",
                        SqlExpr.createConstant(SqlConstant.createOtherValue("t.[Id] = 3"))), "w")),
                Predicate.mkComparision(SqlExpr.mkColumn("Id", "k"), SqlExpr.mkColumn("Id", "w"), CmpKind.createEq()));

        assertEquals(List.of("Anna", "Bert"), run(joined));
        assertEquals(List.of("Cleo"), run(cleo));

        // UNION ALL keeps every row of both parts, 2 + 1 rows here.
        SelectStmt union = SelectStmt.create(QueryExpr.mkUnion(joined.getQueryExpr(), cleo.getQueryExpr(),
                MultiKind.createAll()), null);
        String sql = SqlFormatter.getSqlString(union);
        assertTrue(sql, sql.contains("UNION ALL"));
        // The table function is written with its argument inline.
        assertTrue(sql, sql.contains("[Ids](2)"));
        assertEquals(List.of("Anna", "Bert", "Cleo"), run(union));
    }
}
