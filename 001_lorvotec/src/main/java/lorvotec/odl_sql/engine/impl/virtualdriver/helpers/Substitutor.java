/*
 * Rewrites a SELECT so that one FROM slot, given by pos, holds data that has already been fetched.
 * substituteColNames places a table built from a rowset at that slot and renames column references
 * of the rowset's alias through ColNamesSubstituteVisitor. substituteVals places a table built
 * from one row at that slot, then inlines that row's values into references to the alias. The
 * renaming walk runs before the slot is swapped, while the value walk runs after it.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColNames;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColsChangeMap;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtSqlRowsetElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.RowDict;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableSource;

import ocean.common.Err;

public class Substitutor {
    /**
     * The visitor is keyed by the rowset's alias, so only references to that alias are renamed;
     * the FROM slot at pos is then replaced by a table made from the rowset.
     */
    public static SelectStmt substituteColNames(SelectStmt stmt, ColsChangeMap colsChangeMap, ExtSqlRowsetElem rowset, int pos) {
        ColNamesSubstituteVisitor visitor = new ColNamesSubstituteVisitor(colsChangeMap, rowset.getTableAlias());
        stmt = StatementWalker.walk(stmt, visitor);
        FromClause from = FromClauseHelper.getFrom(stmt);
        TableAliasExpr table = TableExprCreator.getTable(rowset);
        from = FromClauseHelper.setTableSource(from, TableSource.createTable(table), pos);
        stmt = FromClauseHelper.setFrom(stmt, from);

        return stmt;
    }

    public static SelectStmt substituteVals(SelectStmt stmt, SqlRow row, ColNames cols, String tableAlias, int pos) {
        FromClause from = FromClauseHelper.getFrom(stmt);
        TableAliasExpr table = TableExprCreator.getSimpleTable(row, cols, tableAlias);
        from = FromClauseHelper.setTableSource(from, TableSource.createTable(table), pos);
        stmt = FromClauseHelper.setFrom(stmt, from);

        SubsitutorVisitor visitor = new SubsitutorVisitor(tableAlias, getRowDict(row, cols));
        stmt = StatementWalker.walk(stmt, visitor);

        return stmt;
    }

    /**
     * Pairs names and cells by index: cols (a, b) and row (1, x) give a→1 and b→x. Err.ensure
     * fails when the two sizes differ.
     */
    private static RowDict getRowDict(SqlRow row, ColNames cols) {
        RowDict rowDict = RowDict.EMPTY;
        Err.ensure(row.size() == cols.size());

        int size = row.size();
        for (int i = 0; i < size; i++) {
            rowDict = rowDict.put(cols.get(i), row.get(i));
        }
        return rowDict;
    }
}
