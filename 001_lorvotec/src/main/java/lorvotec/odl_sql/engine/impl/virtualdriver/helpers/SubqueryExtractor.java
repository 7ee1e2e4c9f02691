/*
 * Collects, from the FROM clause of one SELECT, the table sources that lie before a given slot
 * count, each tagged with its slot position. Plain table names become per-table selects, and
 * unsupported derived tables are kept as they are. The public entry point unwraps the query, and a
 * private instance captures the query's LIMIT so each generated table select carries it.
 * Overloaded methods then walk the top-level FROM items, then join trees left side first, then
 * single table expressions. Positions advance by FromClauseHelper.getSize, so each entry records
 * its slot in the flattened FROM list.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.SelectStmtWithPos;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SelectStmtsWithPos;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedCols;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;

import ocean.common.Err;

public class SubqueryExtractor {
    /**
     * LIMIT of the source query, or null when it has none; handed to every table select built for
     * a plain table name.
     */
    private final Integer limitOrNull;

    private SubqueryExtractor(Integer limitOrNull) {
        this.limitOrNull = limitOrNull;
    }

    public static SelectStmtsWithPos getIndependedStmts(SelectStmt stmt, UsedCols usedCols, int neededSize) {
        QueryExpr query = stmt.getQueryExpr();

        // Only a plain SELECT spec is handled: a UNION fails with a not-implemented error, and any
        // other query kind fails with an error carrying the query.
        if (query.isSelect()) return getIndependedStmts(query.asSelect(), usedCols, neededSize);
        else if (query.isUnion()) throw Err.err("not implemented");
        else throw Err.errM(query);
    }

    private static SelectStmtsWithPos getIndependedStmts(QuerySpec spec, UsedCols usedCols, int neededSize) {
        return new SubqueryExtractor(spec.tryGetLimit()).goGetIndependedStmts(spec, usedCols, neededSize);
    }

    /**
     * With no FROM clause the result is EMPTY; otherwise each add returns the collection that is
     * kept for the next item.
     */
    private SelectStmtsWithPos goGetIndependedStmts(QuerySpec spec, UsedCols usedCols, int neededSize) {
        SelectStmtsWithPos stmts = SelectStmtsWithPos.EMPTY;

        FromClause from = spec.tryGetFrom();

        if (from != null) {
            int size = from.size();
            int curPos = 0;

            for (int i = 0; i < size; i++) {
                stmts = getIndependedStmts(stmts, from.get(i), curPos, usedCols, neededSize);
                // Advance by the slots this item occupies: with neededSize 3 and two items of size
                // 2, the first covers slots 0-1 and curPos becomes 2. The second is visited at
                // slot 2, curPos becomes 4, and the break below stops any further item.
                curPos += FromClauseHelper.getSize(from.get(i));

                if (curPos >= neededSize) break;
            }
        }

        return stmts;
    }

    /**
     * The right side of a join starts at curPos plus the left side's size and is skipped once that
     * reaches neededSize. A plain table rechecks curPos, because a nested call can arrive at or
     * past the limit.
     */
    private SelectStmtsWithPos getIndependedStmts(SelectStmtsWithPos stmts, TableSource source,
            int curPos, UsedCols usedCols, int neededSize) {
        if (source.isTable()) {
            if (curPos < neededSize) {
                stmts = getIndependedStmts(stmts, source.asTable().getTable(), source.asTable().tryGetAlias(), curPos, usedCols);
            }
        } else if (source.isJoinedTable()) {
            JoinedTable jts = source.asJoinedTable();
            stmts = getIndependedStmts(stmts, jts.getLeft(), curPos, usedCols, neededSize);
            curPos += FromClauseHelper.getSize(jts.getLeft());

            if (curPos < neededSize) stmts = getIndependedStmts(stmts, jts.getRight(), curPos, usedCols, neededSize);
        } else if (source.isCrossJoin()) {
            CrossJoinedTable jts = source.asCrossJoin();
            stmts = getIndependedStmts(stmts, jts.getLeft(), curPos, usedCols, neededSize);
            curPos += FromClauseHelper.getSize(jts.getLeft());

            if (curPos < neededSize) stmts = getIndependedStmts(stmts, jts.getRight(), curPos, usedCols, neededSize);
        } else {
            throw Err.errM(source);
        }
        return stmts;
    }

    private SelectStmtsWithPos getIndependedStmts(SelectStmtsWithPos stmts, TableExpr table,
            String aliasOrNull, int curPos, UsedCols usedCols) {
        // User functions and where-tables add nothing; a table name always adds a table select; a
        // derived table adds an entry only when StmtChecker reports it unsupported.
        if (table.isUserFunction()) {
        } else if (table.isWhereTable()) {
        } else if (table.isTableName()) {
            stmts = stmts.add(TableExprCreator.getTableSelect(table.asTableName(), aliasOrNull, curPos, usedCols, limitOrNull));
        } else if (table.isDerivedTable()) {
            if (!StmtChecker.isSupportedStmt(table.asDerivedTable())) {
                // An unsupported derived table must carry an alias, since the entry created for it
                // is named by that alias.
                Err.ensure(aliasOrNull != null);
                stmts = stmts.add(SelectStmtWithPos.create(table.asDerivedTable(), curPos, aliasOrNull));
            }
        } else {
            throw Err.errM(table);
        }

        return stmts;
    }
}
