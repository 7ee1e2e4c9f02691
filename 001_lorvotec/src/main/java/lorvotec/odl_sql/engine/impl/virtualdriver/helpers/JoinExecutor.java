/*
 * Runs one join step of a SELECT's FROM clause in memory. Intermediate rowsets live in a
 * RowsetDict keyed by position text plus dictOffset: the left side is read from key pos-2 or, if
 * absent, queried through TableExecutor, and the right side comes from key pos-1. When the right
 * side is not cached, the right table is queried once per left row with that row's values
 * substituted in. Non-cross join conditions are tested per row pair by substituting both rows into
 * a join statement and running it. The result gets columns col1..colN under a fresh aux_tN alias,
 * the statement is rewritten to use them, and the rowset is stored under key pos.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.exception.ConnectionError;
import lorvotec.odl_sql.engine.impl.virtualdriver.exception.SqlError;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ChangeRes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColNames;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColsChangeMap;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExecuteRes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtSqlRowsetElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.JoinInfo;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.JoinRes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.RowsetDict;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StringMap;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.TableJoinKind;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedCols;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlScalar;
import lorvotec.odl_sql.sql.types.TableAliasExpr;

import ocean.common.Err;

/**
 * Each instance lives for one execute call and only carries the driver and parameters used by
 * every query it sends.
 */
public class JoinExecutor {

    private final CachedSQLDriver driver;
    private final NamedParams params;

    private JoinExecutor(CachedSQLDriver driver, NamedParams params) {
        this.driver = driver;
        this.params = params;
    }

    public static ExecuteRes execute(CachedSQLDriver driver, NamedParams params, SelectStmt stmt, RowsetDict dict, TableAliasExpr left, TableAliasExpr right, TableJoinKind kind, UsedCols usedCols, int pos, int dictOffset) {
        return new JoinExecutor(driver, params).execute(stmt, dict, left, right, kind, usedCols, pos, dictOffset);
    }

    private ExecuteRes execute(SelectStmt stmt, RowsetDict dict, TableAliasExpr left, TableAliasExpr right, TableJoinKind kind, UsedCols usedCols, int pos, int dictOffset) {
        FromClause from = FromClauseHelper.getFrom(stmt);
        StringMap aliases = FromClauseHelper.getTableAliases(from);
        
        // Example: pos 3 with dictOffset 0 reads the right rowset from key "2", the left from key
        // "1", and stores the result under "3".
        ExtSqlRowsetElem rightRowset = dict.tryGet(""+(pos-1+dictOffset));
        ExtSqlRowsetElem leftRowset = getRowset(dict, pos-2+dictOffset, left, usedCols);

        // The new alias only has to avoid the aliases already declared in this statement's FROM
        // clause.
        String newTableAlias = getTableAlias(aliases);

        JoinRes res;
        // A cached right rowset is joined directly; otherwise the right table is queried per left
        // row, which lets it use left values.
        if (rightRowset != null) {
            res = doJoin(leftRowset, rightRowset, newTableAlias, kind);
        } else {
            res = doExtJoin(leftRowset, right, newTableAlias, kind, usedCols);
        }

        // References to the two joined tables' columns are rewritten through the change map, so
        // later steps read colN of the new rowset instead.
        stmt = Substitutor.substituteColNames(stmt, res.getColsChangeMap(), res.getRowset(), pos);
        // put returns the updated dictionary, so both it and the rewritten statement go back
        // through ExecuteRes.
        dict = dict.put(""+(pos+dictOffset), res.getRowset());
        
        return ExecuteRes.create(dict, stmt);
    }

    /**
     * A left side that is not yet in the dictionary is a plain table, so it is run on its own
     * here.
     */
    private ExtSqlRowsetElem getRowset(RowsetDict dict, int pos, TableAliasExpr left, UsedCols usedCols) {
        ExtSqlRowsetElem rowset = dict.tryGet(""+pos);
        if (rowset == null) {
            rowset = TableExecutor.execute(driver, params, left, usedCols);
        }
        return rowset;
    }

    private JoinRes doJoin(ExtSqlRowsetElem leftRowset, ExtSqlRowsetElem rightRowset, String newTableAlias, TableJoinKind kind) {
        SqlRowset leftSqlRowset  = leftRowset.getRowset();
        SqlRowset rightSqlRowset = rightRowset.getRowset();

        SqlRowset newSqlRowset = SqlRowset.EMPTY;
        // The renaming depends only on the column lists, so it is built before any rows are
        // joined.
        ChangeRes changeRes = mkChangeMap(leftRowset.getCols(), rightRowset.getCols(), leftRowset.getTableAlias(), rightRowset.getTableAlias());

        if (kind.isCross()) {
            newSqlRowset = doCrossJoin(leftSqlRowset, rightSqlRowset);
        } else if (kind.isOther()) {
            newSqlRowset = doOtherJoin(leftRowset, rightRowset, kind.asOther());
        } else {
            throw Err.errM(kind);
        }

        return JoinRes.create(
            ExtSqlRowsetChecker.check(
                ExtSqlRowsetElem.create(
                    newTableAlias,
                    changeRes.getColNames(),
                    newSqlRowset
                )
            ),
            changeRes.getChangeMap()
        );
    }
    
    /**
     * Passing no accumulator means unmatched right rows are padded here instead of by the caller.
     */
    private SqlRowset doOtherJoin(ExtSqlRowsetElem leftRowset, ExtSqlRowsetElem rightRowset, JoinInfo info) {
        return doOtherJoin(leftRowset, rightRowset, info, null);
    }

    /**
     * When extRightMathes is given, right matches are accumulated into it and unmatched right
     * rows are left for the caller to add.
     */
    private SqlRowset doOtherJoin(ExtSqlRowsetElem leftRowset, ExtSqlRowsetElem rightRowset, JoinInfo info, boolean[] extRightMathes) {
        SqlRowset leftSqlRowset  = leftRowset.getRowset();
        SqlRowset rightSqlRowset = rightRowset.getRowset();
        int leftSize = leftSqlRowset.size();
        int rightSize = rightSqlRowset.size();
        SqlRowset newSqlRowset = SqlRowset.EMPTY;

        // The join statement is built once; each left row is substituted into it with index 0 and
        // each right row with index 1.
        SelectStmt joinStmt = TableExprCreator.getJoinStmt(leftRowset, rightRowset, info);
        
        boolean[] leftMathes = new boolean[leftSize];
        boolean[] rightMathes = new boolean[rightSize];
        initMathes(leftMathes);
        initMathes(rightMathes);

        for (int i = 0; i < leftSize; i++) {
            SqlRow leftRow = leftSqlRowset.get(i);
            SelectStmt leftStmt = Substitutor.substituteVals(joinStmt, leftRow, leftRowset.getCols(), leftRowset.getTableAlias(), 0);
            for (int j = 0; j < rightSize; j++) {
                SqlRow rightRow = rightSqlRowset.get(j);
                SelectStmt rightStmt = Substitutor.substituteVals(leftStmt, rightRow, rightRowset.getCols(), rightRowset.getTableAlias(), 1);
                // A non-empty result marks both rows as matched. The joined rows come from the
                // statement's own result, and an empty result adds nothing.
                SqlRowset rowset = getResult(rightStmt);
                if (rowset.size() > 0) {
                    leftMathes[i] = true;
                    rightMathes[j] = true;
                }
                newSqlRowset = newSqlRowset.concat(rowset);
            }
        }

        // The merge stops at the shorter of the two arrays. Afterwards every local right flag is
        // set, so addMissingRows pads only left rows and leaves right padding to the caller.
        if (extRightMathes != null) {
            for (int j = 0; j < rightSize && j < extRightMathes.length; j++) {
                extRightMathes[j] = extRightMathes[j] || rightMathes[j];
            }
            for (int j = 0; j < rightSize; j++) {
                rightMathes[j] = true;
            }
        }

        // Padding goes after all the joined rows, with left-side padding before right-side padding
        // for a full outer join.
        newSqlRowset = addMissingRows(newSqlRowset, leftSqlRowset, rightSqlRowset, leftMathes, rightMathes, leftRowset.getCols().size(), rightRowset.getCols().size(), info.getKind());
        
        return newSqlRowset;
    }

    /**
     * An inner join adds nothing, a left or right outer join pads only its own side, and a full
     * outer join pads both sides. Any other kind throws.
     */
    private SqlRowset addMissingRows(SqlRowset retSqlRowset, SqlRowset leftSqlRowset, SqlRowset rightSqlRowset, boolean[] leftMathes, boolean[] rightMathes, int leftColSize, int rightColSize, JoinKind kind) {
        if (kind.isInnerJoin()) {
            // nothing to add
        } else if (kind.isLeftOuter()) {
            retSqlRowset = addLeftMissingRows(retSqlRowset, leftSqlRowset, leftMathes, rightColSize);
        } else if (kind.isRightOuter()) {
            retSqlRowset = addRightMissingRows(retSqlRowset, rightSqlRowset, rightMathes, leftColSize);
        } else if (kind.isFullOuter()) {
            retSqlRowset = addLeftMissingRows(retSqlRowset, leftSqlRowset, leftMathes, rightColSize);
            retSqlRowset = addRightMissingRows(retSqlRowset, rightSqlRowset, rightMathes, leftColSize);
        } else {
            throw Err.errM(kind);
        }
        return retSqlRowset;
    }

    private static SqlRow getNullRow(int size) {
        SqlRow row = SqlRow.EMPTY;
        // One null scalar instance is shared across every column of the padding row.
        SqlScalar nullScalar = SqlScalar.create(null, false);
        for (int i = 0; i < size; i++) {
            row = row.add(nullScalar);
        }
        return row;
    }

    /**
     * Example: with two left columns, an unmatched right row [a] is added as [null, null, a].
     */
    private SqlRowset addRightMissingRows(SqlRowset retSqlRowset, SqlRowset rightSqlRowset, boolean[] rightMathes, int leftColSize) {
        SqlRow nullRow = getNullRow(leftColSize);
        for (int i = 0; i < rightMathes.length; i++) {
            if (!rightMathes[i]) {
                retSqlRowset = retSqlRowset.add(nullRow.concat(rightSqlRowset.get(i)));
            }
        }
        return retSqlRowset;
    }

    /**
     * Example: with one right column, an unmatched left row [x, y] is added as [x, y, null].
     */
    private SqlRowset addLeftMissingRows(SqlRowset retSqlRowset, SqlRowset leftSqlRowset, boolean[] leftMathes, int rightColSize) {
        SqlRow nullRow = getNullRow(rightColSize);
        for (int i = 0; i < leftMathes.length; i++) {
            if (!leftMathes[i]) {
                retSqlRowset = retSqlRowset.add(leftSqlRowset.get(i).concat(nullRow));
            }
        }
        return retSqlRowset;
    }

    /**
     * A connection failure and an SQL failure each become their own exception; only a data result
     * returns rows.
     */
    private SqlRowset execute(SelectStmt stmt) {
        SQLQueryResult res = driver.executeQuery(stmt, params);
        if (res.isConnectionError()) {
            throw new ConnectionError();
        } else if (res.isSqlError()) {
            throw new SqlError(res.asSqlError());
        } else if (res.isData()) {
            return res.asData();
        } else {
            throw Err.errM(res);
        }
    }

    private void initMathes(boolean[] mathes) {
        for (int i = 0; i < mathes.length; i++) {
            mathes[i] = false;
        }
    }

    /**
     * Rows come out left-major: a 2-row left and a 3-row right give 6 rows, and either side being
     * empty gives none.
     */
    private SqlRowset doCrossJoin(SqlRowset leftSqlRowset, SqlRowset rightSqlRowset) {
        int leftSize = leftSqlRowset.size();
        int rightSize = rightSqlRowset.size();
        SqlRowset newSqlRowset = SqlRowset.EMPTY;
        for (int i = 0; i < leftSize; i++) {
            SqlRow leftRow = leftSqlRowset.get(i);
            for (int j = 0; j < rightSize; j++) {
                SqlRow newRow = leftRow.concat(rightSqlRowset.get(j));
                newSqlRowset = newSqlRowset.add(newRow);
            }
        }
        return newSqlRowset;
    }

    /**
     * Columns are numbered left first, then right. Example: left [id, name] and right [id] give
     * col1, col2 and col3, with the left alias mapping id to col1 and name to col2, and the right
     * alias mapping id to col3.
     */
    private ChangeRes mkChangeMap(ColNames leftCols, ColNames rightCols, String leftTableAlias, String rightTableAlias) {
        ColNames names = ColNames.EMPTY;

        ColsChangeMap changeMap = ColsChangeMap.EMPTY;
        StringMap leftMap = StringMap.EMPTY;
        StringMap rightMap = StringMap.EMPTY;

        int leftSize = leftCols.size();
        int rightSize = rightCols.size();
        int size = leftSize + rightSize;

        for (int i = 0; i < size; i++) {
            String newColName = new StringBuffer().append("col").append(i+1).toString(); 
            if (i < leftSize) {
                leftMap = leftMap.put(leftCols.get(i), newColName);
            } else {
                rightMap = rightMap.put(rightCols.get(i-leftSize), newColName);
            }
            names = names.add(newColName);
        }

        changeMap = changeMap.put(leftTableAlias, leftMap);
        changeMap = changeMap.put(rightTableAlias, rightMap);

        return ChangeRes.create(names, changeMap);
    }

    private JoinRes doExtJoin(ExtSqlRowsetElem leftRowset, TableAliasExpr right, String newTableAlias, TableJoinKind kind, UsedCols usedCols) {
        String rightAlias = right.tryGetAlias();
        // The right table must have an alias, because the change map and the value substitution
        // are keyed by it.
        Err.errN(rightAlias);
        SqlRowset leftSqlRowset  = leftRowset.getRowset();
        SqlRowset newSqlRowset = SqlRowset.EMPTY;
        ColNames rightColNames = TableExprCreator.getColNames(right, usedCols);
        ChangeRes changeRes = mkChangeMap(leftRowset.getCols(), rightColNames, leftRowset.getTableAlias(), rightAlias);
        int size = leftSqlRowset.size();

        if (kind.isCross()) {
            SelectStmt joinStmt = TableExprCreator.getJoinStmt(leftRowset, right, rightColNames);
            // Each left row re-runs the right table with its values substituted and is crossed
            // with that row's result alone.
            for (int i = 0; i < size; i++) {
                SqlRow leftRow = leftSqlRowset.get(i);
                ExtSqlRowsetElem rightRowset = getRightRowset(joinStmt, leftRow, leftRowset.getCols(), leftRowset.getTableAlias(), usedCols);
                newSqlRowset = newSqlRowset.concat(doCrossJoin(getSimpleRowset(leftRow), rightRowset.getRowset()));
            }
        } else if (kind.isOther()) {
            SelectStmt joinStmt = TableExprCreator.getJoinStmt(leftRowset, right, rightColNames, kind.asOther());
            boolean[] rightMathes = null;
            ExtSqlRowsetElem rightRowset = null;
            for (int i = 0; i < size; i++) {
                SqlRow leftRow = leftSqlRowset.get(i);
                rightRowset = getRightRowset(joinStmt, leftRow, leftRowset.getCols(), leftRowset.getTableAlias(), usedCols);
                // The shared right-match array is sized from the first left row's right result,
                // and later merges only record up to that length.
                if (rightMathes == null) {
                    rightMathes = new boolean[rightRowset.getRowset().size()];
                }
                // Each left row is joined as a single-row rowset, so left padding is decided per
                // left row; right padding is added once after all left rows.
                SqlRowset tmpRowset = doOtherJoin(
                    leftRowset.setRowset(
                        getSimpleRowset(leftRow)
                    ),
                    rightRowset,
                    kind.asOther(),
                    rightMathes
                );
                newSqlRowset = newSqlRowset.concat(tmpRowset);
            }
            // Right padding uses the last right result and is skipped when there were no left
            // rows. The empty left arrays keep this call from adding any left padding.
            if (rightRowset != null) {
                newSqlRowset = addMissingRows(newSqlRowset, SqlRowset.EMPTY, rightRowset.getRowset(), new boolean[0], rightMathes, leftRowset.getCols().size(), rightRowset.getCols().size(), kind.asOther().getKind());
            }
        } else {
            throw Err.errM(kind);
        }

        return JoinRes.create(
            ExtSqlRowsetChecker.check(
                ExtSqlRowsetElem.create(
                    newTableAlias,
                    changeRes.getColNames(),
                    newSqlRowset
                )
            ),
            changeRes.getChangeMap()
        );
    }

    /**
     * Wraps one row so it can be passed where a rowset is expected.
     */
    private SqlRowset getSimpleRowset(SqlRow row) {
        return SqlRowset.EMPTY.add(row);
    }

    private ExtSqlRowsetElem getRightRowset(SelectStmt joinStmt, SqlRow row, ColNames cols, String tableAlias, UsedCols usedCols) {
        SelectStmt tmpStmt = Substitutor.substituteVals(joinStmt, row, cols, tableAlias, 0);
        FromClause from = FromClauseHelper.getFrom(tmpStmt);
        // After substitution, table source 1 of the join statement's FROM is the right table
        // carrying the left row's values, and that table alone is run.
        TableAliasExpr tableExpr = FromClauseHelper.getTable(FromClauseHelper.getTableSource(from, 1));
        return TableExecutor.execute(driver, params, tableExpr, usedCols);
    }

    /**
     * Tries aux_t1, aux_t2 and so on in turn; if aux_t1 is already declared, aux_t2 is returned.
     */
    private String getTableAlias(StringMap aliases) {
        String prefix = "aux_t";
        int i = 0;
        while (true) {
            i++;
            String name = new StringBuffer().append(prefix).append(i).toString();
            if (!aliases.hasKey(name)) {
                return name;
            }
        }
    }

    private SqlRowset getResult(SelectStmt stmt) {
        // Statements that ConstStatementProcessor can evaluate are answered locally, and only the
        // rest go to the driver.
        SqlRowset rowset = ConstStatementProcessor.tryExecuteConstStmt(stmt);
        if (rowset != null) {
            return rowset;
        }
        return execute(stmt);
    }
}
