/*
 * Carries out grouping, aggregation and DISTINCT in memory over the rows of the outermost select.
 * getAggrSig reads the select list into a signature with one element per item: none, group column
 * or aggregate kind. removeAggrs rewrites the statement so each aggregate item returns its raw
 * per-row value, and drops GROUP BY. process then sorts the raw rows, splits them into runs of
 * equal group-column values and emits one row per run. The signature has to be read before
 * removeAggrs, because the rewrite replaces the items it looks for; doDinstinct reuses the same
 * grouping with every column as a group column.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl.ODLFactory;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.AggrElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.AggregationSig;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColumnArray;
import lorvotec.odl_sql.sql.types.CheckNullPredicate;
import lorvotec.odl_sql.sql.types.ColumnAliasItem;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlRowsetArray;
import lorvotec.odl_sql.sql.types.SqlScalar;

import ocean.common.BigNum;
import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;

public class AggregationProcessor {
    /**
     * Orders rows by the listed column indexes in turn, comparing raw string values with
     * String.compareTo, so numbers compare as text ("10" before "9"). A null value sorts after any
     * non-null, and two nulls count as equal. The same instance both sorts the rows and detects
     * group boundaries, which keeps those two views of equality consistent.
     */
    private static class RowComparator implements FullComparator {
        private final ColumnArray columns;
        public RowComparator(final ColumnArray columns) {
            this.columns = columns;
        }
        @Override
        public int compare(final Object o1, final Object o2) {
            final SqlRow row1 = (SqlRow) o1;
            final SqlRow row2 = (SqlRow) o2;
            final int size = columns.size();
            for (int i = 0; i < size; ++i) {
                final int col = columns.get(i);
                final SqlScalar elem1 = row1.get(col);
                final SqlScalar elem2 = row2.get(col);
                final String val1 = elem1.tryGetValue();
                final String val2 = elem2.tryGetValue();
                if (val1 == null) {
                    if (val2 != null) {
                        return 1;
                    }
                } else {
                    if (val2 == null) {
                        return -1;
                    } else {
                        final int res = val1.compareTo(val2);
                        if (res != 0) {
                            return res;
                        }
                    }
                }
            }
            return 0;
        }
    }

    /**
     * @param stmt the statement with aggregations
     * @return the aggr signature for the statement - each element relates to an element from the list
     * 'select item' of the select list of the most external query of the statement.
     */
    public static AggregationSig getAggrSig(final SelectStmt stmt) {
        final QueryExpr query = stmt.getQueryExpr();
        if (query.isSelect()) {
            return getAggrSig(query.asSelect());
        } else if (query.isUnion()) {
            throw Err.err("not implemented");
        } else {
            throw Err.errM(query);
        }
    }

    /**
     * Worked case: "select dept, sum(sal)" gives [group, sum], while "select dept, name" gives
     * [none, none]. A list with at least one aggregate therefore has no none elements, and one
     * without has only none elements. Every non-aggregate item in an aggregating list, a star
     * included, becomes a group column; the GROUP BY clause is never read.
     */
    private static AggregationSig getAggrSig(final QuerySpec spec) {
        AggregationSig sig = AggregationSig.EMPTY;
        final SelectList list = spec.getSelectList();
        final int size = list.size();
        if (isAggr(list)) {
            for (int i = 0; i < size; ++i) {
                if (isAggr(list.get(i))) {
                    sig = sig.add(AggrElem.createAggr(getKind(list.get(i))));
                } else {
                    sig = sig.add(AggrElem.createGroupElem());
                }
            }
        } else {
            for (int i = 0; i < size; ++i) {
                sig = sig.add(AggrElem.createNone());
            }
        }
        return sig;
    }

    /**
     * Only reached for items that isAggr accepted, so an expression item arrives here only as a
     * check-null predicate.
     */
    private static SqlAggrKind getKind(final SelectItem item) {
        if (item.isColumn()) {
            return getKind(item.asColumn());
        } else if (item.isColAlias()) {
            return getKind(item.asColAlias().getExpr());
        } else if (item.isMatchAllStar()) {
            throw Err.err("internal error");
        } else {
            throw Err.errM(item);
        }
    }

    /**
     * The check-null expression item and the count-rows item both map to a count, while an
     * aggregate expression keeps its own kind.
     */
    private static SqlAggrKind getKind(final ColumnItem item) {
        if (item.isExpr()) {
            return SqlAggrKind.createCount();
        } else if (item.isCountRows()) {
            return SqlAggrKind.createCount();
        } else if (item.isAggrExpr()) {
            return item.asAggrExpr().getKind();
        } else {
            throw Err.errM(item);
        }
    }

    /**
     * Only the top level of the item is inspected, so an aggregate nested inside a larger
     * expression is not detected and the item becomes a group column.
     */
    private static boolean isAggr(final SelectItem item) {
        if (item.isColumn()) {
            if (isAggr(item.asColumn())) {
                return true;
            }
        } else if (item.isColAlias()) {
            if (isAggr(item.asColAlias().getExpr())) {
                return true;
            }
        } else if (item.isMatchAllStar()) {
            // skip
        } else {
            throw Err.errM(item);
        }
        return false;
    }

    /**
     * Applies the same test as the single-item overload and stops at the first aggregate item;
     * star items never make the list aggregating.
     */
    private static boolean isAggr(final SelectList list) {
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final SelectItem item = list.get(i);
            if (item.isColumn()) {
                if (isAggr(item.asColumn())) {
                    return true;
                }
            } else if (item.isColAlias()) {
                if (isAggr(item.asColAlias().getExpr())) {
                    return true;
                }
            } else if (item.isMatchAllStar()) {
                // skip
            } else {
                throw Err.errM(item);
            }
        }
        return false;
    }

    /**
     * The count-rows item and aggregate expressions always count as aggregates, while a plain
     * expression counts only when isNullAggr accepts it.
     */
    private static boolean isAggr(final ColumnItem item) {
        if (item.isExpr()) {
            return isNullAggr(item.asExpr());
        } else if (item.isCountRows() || item.isAggrExpr()) {
            return true;
        } else {
            throw Err.errM(item);
        }
    }

    private static boolean isNullAggr(final SqlExpr expr) {
        if (expr.isPredicate()) {
            return isNullAggr(expr.asPredicate());
        } else if (expr.isConstant()) {
            // skip
        } else if (expr.isColumn()) {
            // skip
        } else if (expr.isParam()) {
            // skip
        } else if (expr.isScalarFunc()) {
            // skip
        } else if (expr.isCast()) {
            // skip
        } else if (expr.isConvert()) {
            // skip
        } else if (expr.isScalarSubquery()) {
            // skip
        } else if (expr.isUnaryExpr()) {
            // skip
        } else if (expr.isBinaryExpr()) {
            // skip
        } else if (expr.isCaseSimple()) {
            // skip
        } else if (expr.isCaseSearched()) {
            // skip
        } else if (expr.isKeyword()) {
            // skip
        } else if (expr.isPrior()) {
            // skip
        } else if (expr.isLevel()) {
            // skip
        } else if (expr.isPath()) {
            // skip
        } else {
            throw Err.errM(expr);
        }
        return false;
    }

    /**
     * A check-null predicate is an aggregate exactly when its getNot flag is set; every other
     * predicate kind is not.
     */
    private static boolean isNullAggr(final Predicate predicate) {
        if (predicate.isCheckNull()) {
            return predicate.asCheckNull().getNot();
        } else if (predicate.isExpr()) {
            // skip
        } else if (predicate.isNegation()) {
            // skip
        } else if (predicate.isConjunction()) {
            // skip
        } else if (predicate.isAlternative()) {
            // skip
        } else if (predicate.isComparision()) {
            // skip
        } else if (predicate.isStringLike()) {
            // skip
        } else if (predicate.isBetween()) {
            // skip
        } else if (predicate.isBelongsTo()) {
            // skip
        } else if (predicate.isExists()) {
            // skip
        } else if (predicate.isCmpMany()) {
            // skip
        } else {
            throw Err.errM(predicate);
        }
        return false;
    }

    /**
     * @param sig the aggregation signature
     * @return true iff there are some aggregation functions (or groups) in the signature
     */
    public static boolean hasAggr(final AggregationSig sig) {
        // Returns at the first group or aggregate element, so an empty signature, or one with only
        // none elements, gives false. Because getAggrSig builds signatures that are either all
        // none or free of none, this decides whether process may be called, since process rejects
        // none elements.
        final int size = sig.size();
        for (int i = 0; i < size; ++i) {
            final AggrElem elem = sig.get(i);
            if (elem.isNone()) {
                // continue
            } else if (elem.isGroupElem() || elem.isAggr()) {
                return true;
            } else {
                throw Err.errM(elem);
            }
        }
        return false;
    }

    /**
     * @param stmt the statement to process
     * @return the statement after aggregations were removed (the 'group by' list is removed too)
     */
    public static SelectStmt removeAggrs(final SelectStmt stmt) {
        return stmt.setQueryExpr(removeAggrs(stmt.getQueryExpr()));
    }

    private static QueryExpr removeAggrs(final QueryExpr queryExpr) {
        if (queryExpr.isSelect()) {
            return QueryExpr.createSelect(removeAggrs(queryExpr.asSelect()));
        } else if (queryExpr.isUnion()) {
            throw Err.err("not implemented");
        } else {
            throw Err.errM(queryExpr);
        }
    }

    private static QuerySpec removeAggrs(QuerySpec spec) {
        spec = spec.setSelectList(removeAggrs(spec.getSelectList()));
        // GROUP BY is dropped because process does the grouping afterwards over the raw rows,
        // using the signature's group elements.
        spec = spec.setGroupBy(null);
        return spec;
    }

    /**
     * Each item is replaced by index through put, and the returned list replaces selectList, so
     * the column count and order stay aligned with the signature. A star item raises an internal
     * error here.
     */
    private static SelectList removeAggrs(SelectList selectList) {
        final int size = selectList.size();
        for (int i = 0; i < size; ++i) {
            SelectItem item = selectList.get(i);
            if (item.isColumn()) {
                item = SelectItem.createColumn(removeAggrs(item.asColumn()));
            } else if (item.isColAlias()) {
                ColumnAliasItem colAlias = item.asColAlias();
                colAlias = colAlias.setExpr(removeAggrs(colAlias.getExpr()));
                item = SelectItem.createColAlias(colAlias);
            } else if (item.isMatchAllStar()) {
                throw Err.err("internal error");
            } else {
                throw Err.errM(item);
            }
            selectList = selectList.put(i,  item);
        }
        return selectList;
    }

    private static ColumnItem removeAggrs(final ColumnItem item) {
        if (item.isExpr()) {
            return ColumnItem.createExpr(removeAggrs(item.asExpr()));
        } else if (item.isCountRows()) {
            // The count-rows item becomes the constant 1, so every source row yields a non-null
            // value and evaluateCount then counts every row of the group.
            return ColumnItem.createExpr(SqlExpr.createConstant(SqlConstant.createIntValue("1")));
        } else if (item.isAggrExpr()) {
            // An aggregate such as SUM(sal) is replaced by its argument sal, so the query returns
            // each row's value for process to fold.
            return ColumnItem.createExpr(item.asAggrExpr().getExpr());
        } else {
            throw Err.errM(item);
        }
    }

    /**
     * Only a top-level predicate is rewritten, and every other expression kind comes back
     * unchanged; this matches the top-level-only test in isNullAggr.
     */
    private static SqlExpr removeAggrs(final SqlExpr expr) {
        if (expr.isPredicate()) {
            return removeAggr(expr.asPredicate());
        } else if (expr.isConstant()) {
            return expr;
        } else if (expr.isColumn()) {
            return expr;
        } else if (expr.isParam()) {
            return expr;
        } else if (expr.isScalarFunc()) {
            return expr;
        } else if (expr.isCast()) {
            return expr;
        } else if (expr.isConvert()) {
            return expr;
        } else if (expr.isScalarSubquery()) {
            return expr;
        } else if (expr.isUnaryExpr()) {
            return expr;
        } else if (expr.isBinaryExpr()) {
            return expr;
        } else if (expr.isCaseSimple()) {
            return expr;
        } else if (expr.isCaseSearched()) {
            return expr;
        } else if (expr.isKeyword()) {
            return expr;
        } else if (expr.isPrior()) {
            return expr;
        } else if (expr.isLevel()) {
            return expr;
        } else if (expr.isPath()) {
            return expr;
        } else {
            throw Err.errM(expr);
        }
    }

    /**
     * A check-null predicate is replaced by the expression it tests. An item like "name is not
     * null" therefore returns name for each row, and the count kind from getKind counts its
     * non-null values. Other predicates are wrapped back unchanged.
     */
    private static SqlExpr removeAggr(final Predicate predicate) {
        if (predicate.isCheckNull()) {
            final CheckNullPredicate checkNull = predicate.asCheckNull();
            if (!checkNull.getNot()) {
            }
            return checkNull.getExpr();
        } else if (predicate.isExpr()) {
        } else if (predicate.isNegation()) {
        } else if (predicate.isConjunction()) {
        } else if (predicate.isAlternative()) {
        } else if (predicate.isComparision()) {
        } else if (predicate.isStringLike()) {
        } else if (predicate.isBetween()) {
        } else if (predicate.isBelongsTo()) {
        } else if (predicate.isExists()) {
        } else if (predicate.isCmpMany()) {
        } else {
            throw Err.errM(predicate);
        }
        return SqlExpr.createPredicate(predicate);
    }

    /**
     * @param sig the aggregation signature
     * @param ret query result before aggregation was handled
     * @return the result after aggregations were handled (rows were merged)
     */
    public static SqlRowset process(final AggregationSig sig, final SqlRowset ret) {
        // The signature must contain no none elements, because getGroupColumns and getAggrColumns
        // reject them. The output has one row per group, as wide as the signature, in group-column
        // sort order when there are group columns.
        final SqlRowsetArray rowsets = group(sig, ret);
        return computeAggrs(rowsets, sig);
    }

    private static SqlRowset computeAggrs(final SqlRowsetArray rowsets, final AggregationSig sig) {
        SqlRowset rowset = SqlRowset.EMPTY;
        final int size = rowsets.size();
        for (int i = 0; i < size; ++i) {
            SqlRow row = getAggrRow(rowsets.get(i), sig);
            rowset = rowset.add(row);
        }
        return rowset;
    }

    /**
     * Builds the output on a row of nulls as wide as the signature. Group columns are copied from
     * the group's first row, which under RowComparator shares those values with every row of the
     * group, and each aggregate column is filled by evaluateAggr. The two column lists cover every
     * index, since a none element is rejected. The copy is skipped for an empty group, which only
     * arises with no group columns, so get(0) is never reached on an empty rowset.
     */
    private static SqlRow getAggrRow(final SqlRowset rowset, final AggregationSig sig) {
        final ColumnArray aggrColumns = getAggrColumns(sig);
        final ColumnArray groupColumns = getGroupColumns(sig);
        SqlRow row = getEmpltyRow(sig.size());
        int size = groupColumns.size();
        if (rowset.size() != 0) {
            final SqlRow firstRow = rowset.get(0);
            for (int i = 0; i < size; ++i) {
                final int col = groupColumns.get(i);
                row = row.put(col, firstRow.get(col));
            }
        }
        size = aggrColumns.size();
        for (int i = 0; i < size; ++i) {
            final int col = aggrColumns.get(i);
            SqlScalar scalar = evaluateAggr(rowset, col, getAggrElem(sig.get(col)));
            row = row.put(col, scalar);
        }
        return row;
    }

    private static SqlScalar evaluateAggr(final SqlRowset rowset, final int col, final SqlAggrKind aggrElem) {
        if (aggrElem.isSum()) {
            return evaluateSum(rowset, col);
        } else if (aggrElem.isAvg()) {
            return evaluateAvg(rowset, col);
        } else if (aggrElem.isCount()) {
            return evaluateCount(rowset, col);
        } else if (aggrElem.isMax()) {
            return evaluateMax(rowset, col);
        } else if (aggrElem.isMin()) {
            return evaluateMin(rowset, col);
        } else if (aggrElem.isSumDistinct() || aggrElem.isAvgDistinct() || aggrElem.isCountDistinct()) {
            throw Err.err("not implemented");
        } else {
            throw Err.errM(aggrElem);
        }
    }

    /**
     * Worked case: the values "10", null and "9" in a non-string column give the scalar "9",
     * because numeric values compare as BigNum, not as text. Nulls and values that do not parse as
     * decimals are skipped, and string values compare under the Polish locale against the current
     * minimum's text. The result is one of the input scalars, so it keeps its string flag. If
     * every value is null the first row's null scalar comes back, and an empty group gives a null
     * non-string scalar.
     */
    private static SqlScalar evaluateMin(final SqlRowset rowset, final int col) {
        if (rowset.size() == 0) {
            return SqlScalar.create(null, false);
        }
        // Starting from the first row even when it holds null lets a later value replace it:
        // isLessString treats a null minimum as beaten, and minNum starts null, so the first
        // parsed number always wins.
        SqlScalar min = rowset.get(0).get(col);
        BigNum minNum = null;
        for (int i = 0; i < rowset.size(); ++i) {
            SqlScalar cur = rowset.get(i).get(col);
            final String curVal = cur.tryGetValue();
            if (curVal != null) {
                if (cur.getIsString()) {
                    if (isLessString(min.tryGetValue(), curVal)) {
                        min = cur;
                    }
                } else {
                    final BigNum curNum = BigNum.tryParseDecimal(curVal);
                    if (curNum != null) {
                        if (isLessNum(minNum, curNum)) {
                            minNum = curNum;
                            min = cur;
                        }
                    }
                }
            }
        }
        return min;
    }

    /**
     * A null minimum means no number has been seen yet, so the current value is taken; the strict
     * comparison makes ties keep the earlier value.
     */
    private static boolean isLessNum(final BigNum minNumOrNull, final BigNum curNum) {
        if (minNumOrNull == null) {
            return true;
        }
        if (BigNum.cmp(minNumOrNull, curNum) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Compares by the Polish locale through cmpStringPolish; a null minimum is always replaced,
     * and ties keep the earlier value.
     */
    private static boolean isLessString(final String minValOrNull, final String curVal) {
        if (minValOrNull == null) {
            return true;
        }
        if (cmpStringPolish(minValOrNull, curVal) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors evaluateMin with the comparisons reversed, so "10", null and "9" in a non-string
     * column give "10". Nulls and unparseable numbers are skipped, and an empty group gives a null
     * non-string scalar.
     */
    private static SqlScalar evaluateMax(final SqlRowset rowset, final int col) {
        if (rowset.size() == 0) {
            return SqlScalar.create(null, false);
        }
        SqlScalar max = rowset.get(0).get(col);
        BigNum maxNum = null;
        for (int i = 0; i < rowset.size(); ++i) {
            SqlScalar cur = rowset.get(i).get(col);
            final String curVal = cur.tryGetValue();
            if (curVal != null) {
                if (cur.getIsString()) {
                    if (isGtrString(max.tryGetValue(), curVal)) {
                        max = cur;
                    }
                } else {
                    final BigNum curNum = BigNum.tryParseDecimal(curVal);
                    if (curNum != null) {
                        if (isGtrNum(maxNum, curNum)) {
                            maxNum = curNum;
                            max = cur;
                        }
                    }
                }
            }
        }
        return max;
    }

    /**
     * The strict less-than against the stored maximum keeps the first of equal values; a null
     * maximum means no number has been seen yet.
     */
    private static boolean isGtrNum(final BigNum maxNumOrNull, final BigNum curNum) {
        if (maxNumOrNull == null) {
            return true;
        }
        if (BigNum.cmp(maxNumOrNull, curNum) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isLessString with the order reversed.
     */
    private static boolean isGtrString(final String maxValOrNull, final String curVal) {
        if (maxValOrNull == null) {
            return true;
        }
        if (cmpStringPolish(maxValOrNull, curVal) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Calls ODLFactory.create() on every comparison and delegates to its Polish-locale comparison.
     */
    private static int cmpStringPolish(final String s1, final String s2) {
        return ODLFactory.create().compareLocalePL(s1, s2);
    }

    /**
     * Counts the rows of the group whose value in col is not null. A group of 3 non-null rows
     * gives "3", an empty group "0".
     */
    private static SqlScalar evaluateCount(final SqlRowset rowset, final int col) {
        int count = 0;
        for (int i = 0; i < rowset.size(); ++i) {
            if (rowset.get(i).get(col).tryGetValue() != null) {
                ++count;
            }
        }
        // The count is returned as its decimal text in a non-string scalar.
        return SqlScalar.create("" + count, false);
    }

    /**
     * Worked case: "1", "2", null and a non-string value that does not parse give a sum of 3 over
     * a count of 2, and the result is BigNum.tryDiv of 3 by 2 in decimal text. Only parsed values
     * enter the count, so nulls do not lower the average. When nothing parses the result is "0",
     * not null.
     */
    private static SqlScalar evaluateAvg(final SqlRowset rowset, final int col) {
        BigNum result = BigNum.ZERO;
        final int size = rowset.size();
        int count = 0;
        for (int i = 0; i < size; ++i) {
            SqlScalar scalar = rowset.get(i).get(col);
            final String curVal = scalar.tryGetValue();
            if (curVal == null) {
                // skip
            } else {
                final BigNum val = BigNum.tryParseDecimal(curVal);
                if (val == null) {
                    // skip
                } else {
                    ++count;
                    result = BigNum.add(result, val);
                }
            }
        }
        if (count == 0) {
            return SqlScalar.create("0", false);
        }
        result = BigNum.tryDiv(result, BigNum.fromInt(count));
        if (result == null) {
            // The count is at least 1 here, so a null quotient is raised as an internal error.
            throw Err.err("internal error");
        }
        return SqlScalar.create(BigNum.toStringDecimal(result), false);
    }

    /**
     * Adds every value that parses as a decimal and skips nulls and unparseable text. With nothing
     * added, the result is BigNum.ZERO in decimal text, so an all-null or empty group sums to a
     * value, not to null.
     */
    private static SqlScalar evaluateSum(final SqlRowset rowset, final int col) {
        BigNum result = BigNum.ZERO;
        final int size = rowset.size();
        for (int i = 0; i < size; ++i) {
            SqlScalar scalar = rowset.get(i).get(col);
            final String curVal = scalar.tryGetValue();
            if (curVal == null) {
                // skip
            } else {
                final BigNum val = BigNum.tryParseDecimal(curVal);
                if (val == null) {
                    // skip
                } else {
                    result = BigNum.add(result, val);
                }

            }
        }
        return SqlScalar.create(BigNum.toStringDecimal(result), false);
    }

    /**
     * Aggregate column indexes come from getAggrColumns, so only aggregate elements arrive here; a
     * none or group element is an internal error.
     */
    private static SqlAggrKind getAggrElem(final AggrElem elem) {
        if (elem.isNone() || elem.isGroupElem()) {
            throw Err.err("internal error");
        } else if (elem.isAggr()) {
            return elem.asAggr();
        } else {
            throw Err.errM(elem);
        }
    }

    /**
     * Every position starts as a null non-string scalar so that getAggrRow can put values by
     * column index.
     */
    private static SqlRow getEmpltyRow(final int size) {
        SqlRow row = SqlRow.EMPTY;
        for (int i = 0; i < size; ++i) {
            row = row.add(SqlScalar.create(null, false));
        }
        return row;
    }

    /**
     * With no group columns, the whole rowset, even an empty one, is returned as a single group, so
     * an empty input still yields one output row with count 0, sum and avg "0", and min and max
     * null. With group columns, an empty input gives no groups and so no rows.
     */
    private static SqlRowsetArray group(final AggregationSig sig, SqlRowset rowset) {
        final ColumnArray groupColumns = getGroupColumns(sig);
        if (groupColumns.size() == 0) {
            return SqlRowsetArray.EMPTY.add(rowset);
        }
        if (rowset.size() == 0) {
            return SqlRowsetArray.EMPTY;
        }
        // Sorting by the group columns makes rows with equal group values adjacent, which
        // getGroups needs in order to split them into runs. The rows are copied into an array for
        // Sorter and rebuilt as a rowset afterwards.
        final SqlRow[] rows = getAll(rowset);
        final RowComparator comparator = new RowComparator(groupColumns);
        Sorter.sort(rows,  comparator);
        rowset = fromAll(rows);
        return getGroups(rowset, comparator);
    }

    /**
     * Walks the sorted rows and starts a new group whenever a row differs from the previous one
     * under the comparator; for example, the sorted group values a, a, b give the groups [a, a]
     * and [b]. The rowset must be non-empty, which group ensures before calling.
     */
    private static SqlRowsetArray getGroups(final SqlRowset rowset, final RowComparator comparator) {
        SqlRowsetArray rArray = SqlRowsetArray.EMPTY;
        final int size = rowset.size();
        Err.ensure(rowset.size() > 0);
        SqlRowset curRowset = SqlRowset.EMPTY;
        SqlRow curRow = rowset.get(0);
        SqlRow prevRow = curRow;
        curRowset = curRowset.add(curRow);
        for (int i = 1; i < size; ++i) {
            curRow = rowset.get(i);
            if (comparator.compare(prevRow, curRow) != 0) {
                rArray = rArray.add(curRowset);
                curRowset = SqlRowset.EMPTY;
            }
            curRowset = curRowset.add(curRow);
            prevRow = curRow;
        }
        // The last run has no following boundary, so it is added after the loop.
        rArray = rArray.add(curRowset);
        return rArray;
    }

    private static SqlRowset fromAll(final SqlRow[] rows) {
        SqlRowset rowset = SqlRowset.EMPTY;
        for (int i = 0; i < rows.length; ++i) {
            final SqlRow r = rows[i];
            Err.errN(r);
            rowset = rowset.add(r);
        }
        return rowset;
    }

    private static SqlRow[] getAll(final SqlRowset rowset) {
        final int size = rowset.size();
        final SqlRow[] rows = new SqlRow[size];
        for (int i = 0; i < size; ++i) {
            rows[i] = rowset.get(i);
        }
        return rows;
    }

    /**
     * Lists the indexes of aggregate elements in signature order. A none element is rejected, so
     * the signature must come from an aggregating list.
     */
    private static ColumnArray getAggrColumns(final AggregationSig sig) {
        ColumnArray aggrColumns = ColumnArray.EMPTY;
        final int size = sig.size();
        for (int i = 0; i < size; ++i) {
            final AggrElem elem = sig.get(i);
            if (elem.isNone()) {
                throw Err.err("internal error");
            } else if (elem.isGroupElem()) {
                // skip
            } else if (elem.isAggr()) {
                aggrColumns = aggrColumns.add(i);
            } else {
                throw Err.errM(elem);
            }
        }
        return aggrColumns;
    }

    /**
     * Lists the indexes of group elements in signature order, which is the order in which
     * RowComparator compares them; a none element is rejected.
     */
    private static ColumnArray getGroupColumns(final AggregationSig sig) {
        ColumnArray groupColumns = ColumnArray.EMPTY;
        final int size = sig.size();
        for (int i = 0; i < size; ++i) {
            final AggrElem elem = sig.get(i);
            if (elem.isNone()) {
                throw Err.err("internal error");
            } else if (elem.isGroupElem()) {
                groupColumns = groupColumns.add(i);
            } else if (elem.isAggr()) {
                // skip
            } else {
                throw Err.errM(elem);
            }
        }
        return groupColumns;
    }

    /**
     * @param stmt the statement
     * @return true iff the statement has the 'select distinct' clause
     */
    public static boolean isDistinct(final SelectStmt stmt) {
        // Only the ALL/DISTINCT flag of the outermost select is read.
        final QueryExpr qExpr = stmt.getQueryExpr();
        if (qExpr.isSelect()) {
            final MultiKind kind = qExpr.asSelect().getMulti();
            if (kind.isAll()) {
                return false;
            } else if (kind.isDistinct()) {
                return true;
            } else {
                throw Err.errM(kind);
            }
        } else if (qExpr.isUnion()) {
            throw Err.err("not implemented");
        } else {
            throw Err.errM(qExpr);
        }
    }

    /**
     * @param ret query result
     * @return the result without duplicated rows
     */
    public static SqlRowset doDinstinct(SqlRowset ret) {
        // An empty result is returned as it is, because the column count is read from the first
        // row.
        if (ret.size() == 0) {
            return ret;
        }
        final int size = ret.get(0).size();
        // Making every column a group column means only rows equal in every column's value, with
        // nulls equal to nulls, share a group, and the first row of each group is kept. For
        // example, the rows (b), (a), (b) give (a), (b), in sorted order rather than input order.
        final AggregationSig sig = createFullSig(size);
        final SqlRowsetArray rowsets = group(sig, ret);
        ret = SqlRowset.EMPTY;
        final int rowsetsSize = rowsets.size();
        for (int i = 0; i < rowsetsSize; ++i) {
            ret = ret.add(rowsets.get(i).get(0));
        }
        return ret;
    }

    private static AggregationSig createFullSig(final int size) {
        AggregationSig sig = AggregationSig.EMPTY;
        for (int i = 0; i < size; ++i) {
            sig = sig.add(AggrElem.createGroupElem());
        }
        return sig;
    }
}
