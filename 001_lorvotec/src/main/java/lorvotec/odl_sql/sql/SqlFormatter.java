/*
 * Static entry points that pass a select or procedure-execution statement to SqlStmtFormatter and
 * return its result unchanged. The result is plain SQL text, a JDBC query, an Oracle-flavoured
 * JDBC query, or an exec string.
 */
package lorvotec.odl_sql.sql;

import lorvotec.odl_sql.sql.formatter.SqlStmtFormatter;
import lorvotec.odl_sql.sql.types.JDBCQuery;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SelectStmt;

public class SqlFormatter {

    public static String getSqlString(SelectStmt stmt) {
        return SqlStmtFormatter.getSqlString(stmt);
    }

    public static JDBCQuery getJDBCQuery(SelectStmt stmt) {
        return SqlStmtFormatter.getJDBCQuery(stmt);
    }

    public static JDBCQuery getOracleJDBCQuery(SelectStmt stmt) {
        return SqlStmtFormatter.getOracleJDBCQuery(stmt);
    }

    public static String getExecString(ProcExecStmt stmt) {
        return SqlStmtFormatter.getExecString(stmt);
    }

}
