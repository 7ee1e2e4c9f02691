/*
 * Turns SQL rowsets, rows and table references into readable text for inspection. A rowset is
 * printed one line per row through the shared row printer, which joins cell values with a
 * tab-and-pipe separator. A table reference is printed as its alias, then a line naming the kind
 * of table expression it wraps.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColNames;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtSqlRowsetElem;
import lorvotec.odl_sql.sql.SqlFormatter;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.Err;

public class ExtSqlRowsetChecker {

    
    public static ExtSqlRowsetElem check(ExtSqlRowsetElem rowset) {
        return rowset;
    }
     
    
    public static void write(ColNames cols) {
    }

    
    /**
     * Each row, the last included, is followed by a newline: rows (1, a) and (2, b) give "1 \t|
     * a\n2 \t| b\n", and an empty rowset gives an empty string.
     */
    public static String print(SqlRowset ret) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0, size = ret.size(); i < size; ++i) {
            print(ret.get(i), sb);
            sb.append("\n");
        }

        return sb.toString();
    }


    private static void print(SqlRow row, StringBuffer sb) {
        for(int i = 0, size = row.size(); i < size; ++i) {
            sb.append(row.get(i).tryGetValue());

            // The separator goes only between cells, so a three-cell row gets two separators and
            // an empty row appends nothing.
            if(i + 1 < size) {
                sb.append(" \t| ");
            }
        }
    }
    
    
    public static String print(SqlRow row) {
        StringBuffer sb = new StringBuffer();
        print(row, sb);
        return sb.toString();
    }


    public static String print(TableAliasExpr tableExpr) {
        StringBuffer sb = new StringBuffer();

        // String concatenation writes a missing alias as the text null.
        sb.append("Alias: " + tableExpr.tryGetAlias() + "\n");

        TableExpr tExpr = tableExpr.getTable();

        // Kinds are tested in this order, and a table expression of any other kind raises through
        // Err.errM instead of returning text.
        if(tExpr.isTableName()) {
            sb.append("Table: " +
                      tExpr.asTableName());
        }
        else if(tExpr.isWhereTable()) {
            WhereTable whereTable = tExpr.asWhereTable();
            sb.append("Where table:" +
                      whereTable.getTableName());
        }
        else if(tExpr.isDerivedTable()) {
            SelectStmt subQuery = tExpr.asDerivedTable();

            sb.append("Supquery: " +
                      SqlFormatter.getSqlString(subQuery));
        }
        else if(tExpr.isUserFunction()) {
            sb.append("User function: " +
                      tExpr.asUserFunction().getName());
        }
        else { throw Err.errM(tExpr); }
        
        return sb.toString();
    }


    public static void write(TableSource ts) {
    }


    public static void printStmt(SelectStmt stmt) {
    }
    
}
