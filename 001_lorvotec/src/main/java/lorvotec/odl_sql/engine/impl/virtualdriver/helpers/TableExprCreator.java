/*
 * Builds the SQL syntax trees the virtual driver runs. It can turn one constant row into an
 * aliased derived table. It can SELECT from a table name, a where table or a user function,
 * reading only the columns UsedCols records for an alias. It can also join one rowset with another
 * rowset or with a table expression. Each builder puts a select list and a FROM clause into a
 * QuerySpec with MultiKind.createAll and wraps it in a SelectStmt, keeping no state between calls.
 * getColNames reports the column names each kind of table expression yields, using the same
 * used-column select list as the where-table and function builders so the two agree.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl_sql.engine.impl.virtualdriver.exception.SqlError;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColNames;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtSqlRowsetElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.JoinInfo;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SelectStmtWithPos;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StringMap;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedCols;
import lorvotec.odl_sql.sql.types.ColumnAliasItem;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SQLFunctKind;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlScalar;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.UserFunction;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.Err;

public class TableExprCreator {
    /**
     * Pairs the i-th scalar with the i-th column name and makes one constant select item per pair,
     * then aliases the whole SELECT as a derived table. For example, a row ('abc', 5) where only
     * the first scalar is marked as a string, with columns (name, n), gives 'abc' as a string
     * constant named name and 5 as an other constant named n.
     */
    public static TableAliasExpr getSimpleTable(SqlRow row, ColNames cols, String tableAlias) {
        SelectList list = SelectList.EMPTY;
        // Both conditions are needed: an empty row with an empty column list also falls through to
        // the error below, so no select with zero items is built.
        if (row.size() == cols.size() && row.size()!=0) {
            int size = row.size();

            for (int i = 0; i < size; i++) {
                SqlScalar sqlScalar = row.get(i);
                String val = sqlScalar.tryGetValue();
                boolean isString = sqlScalar.getIsString();
                // A missing value is passed on as the text null and always built as an other
                // constant, so it stays a SQL NULL even in a string column.
                if (val == null) {
                    val = "null";
                    isString = false;
                }

                list = list.add(createConstItem(val, cols.get(i), isString));
            }

            return TableAliasExpr.create(
                    TableExpr
                            .createDerivedTable(
                                    SelectStmt.create(
                                            QueryExpr.createSelect(
                                                    QuerySpec
                                                            .create(
                                                                    MultiKind.createAll(),
                                                                    null,
                                                                    list,
                                                                    null,
                                                                    null,
                                                                    null,
                                                                    null
                                                            )),
                                            null)),
                    tableAlias);
        }
        // Thrown when the value count differs from the column count or both are zero.
        throw new SqlError(SqlErrorInfo.createDiffRowAndColSize());
    }
    /**
     * Selects the columns recorded under alias from the function, aliased by the same name, with
     * no limit. If nothing was recorded for alias, the constant column from getSelectList is
     * selected instead.
     */
    public static SelectStmt getFunctionTable(UserFunction function, UsedCols usedCols, String alias) {

        SelectList list = getSelectList(usedCols.tryGet(alias));
        FromClause from = getFrom(function, alias);

        return
                SelectStmt
                        .create(
                                QueryExpr
                                        .createSelect(QuerySpec
                                                .create(MultiKind.createAll(), null, list, from, null, null, null)),
                                null);
    }

    /**
     * A FROM clause with exactly one source, the function under alias; the other getFrom overloads
     * do the same for a where table or a table name.
     */
    private static FromClause getFrom(UserFunction function, String alias) {
        return FromClause
                .EMPTY
                .add(
                        TableSource.createTable(
                                TableAliasExpr
                                        .create(TableExpr
                                                        .createUserFunction(function)
                                                ,
                                                alias)));
    }

    /**
     * isString picks a string constant; otherwise the text is kept as an other constant, which is
     * how getSimpleTable passes the text null for a missing value.
     */
    private static SelectItem createConstItem(String val, String colAlias, boolean isString) {
        SqlConstant sqlconst;
        if (isString)
            sqlconst = SqlConstant.createStringValue(val);
        else
            sqlconst = SqlConstant.createOtherValue(val);
        return SelectItem.
                mkColAlias(
                        colAlias,
                        ColumnItem.
                                createExpr(
                                        SqlExpr.createConstant(
                                                sqlconst)));
    }

    /**
     * The column is unqualified and aliased to its own name, so the result column carries the same
     * name as the source column.
     */
    private static SelectItem createColItem(String name) {

        return SelectItem.createColAlias(
                ColumnAliasItem.create(
                        name,
                        ColumnItem.createExpr(
                                SqlExpr.createColumn(
                                        ColumnExpr.create(
                                                name,
                                                null)))));
    }

    public static SelectList getSelectList(StringMap colsOrNull) {
        SelectList list = SelectList.EMPTY;
        // When no columns were recorded for the alias, a single item 1 AS constcol is selected, so
        // the query still returns one item per row of its source.
        if(colsOrNull == null){
            list = list.add(createConstItem("1", "constcol", false));
        }else{
            // Items follow the order of getAllValues, and only the map's values are read;
            // UsedColsVisitor stores each column name as both key and value.
            String[] cols = colsOrNull.getAllValues();
            for (int i = 0; i < cols.length; i++) {
                String name = cols[i];
                ocean.common.Err.errN(name);
                list = list.add(createColItem(name));
            }
        }
        return list;
    }

    /**
     * Builds SELECT used-columns FROM tableName AS alias, passing limitOrNull as the QuerySpec's
     * second argument, then bundles it with curPos and the alias. The alias must be present
     * because it is both the UsedCols key and the FROM alias.
     */
    public static SelectStmtWithPos getTableSelect(String tableName, String aliasOrNull, int curPos, UsedCols usedCols, Integer limitOrNull) {
        Err.ensure(aliasOrNull!=null);

        StringMap cols = usedCols.tryGet(aliasOrNull);
        SelectList list = getSelectList(cols);
        FromClause from = getFrom(tableName, aliasOrNull);
        SelectStmt select =
                SelectStmt
                        .create(
                                QueryExpr
                                .createSelect(QuerySpec.
                                        create(MultiKind.
                                                createAll(), limitOrNull, list, from, null, null, null)),
                        null);
        return
                SelectStmtWithPos
                        .create(select, curPos, aliasOrNull);

    }

    private static FromClause getFrom(String tableName, String alias) {
        return
                FromClause
                        .EMPTY
                        .add(TableSource
                                .createTable(
                                        TableAliasExpr.create(
                                                TableExpr.createTableName(tableName),
                                                alias)));
    }

    /**
     * Same shape as getFunctionTable but reading from a where table; getWhereColNames builds the
     * identical select list to report its columns.
     */
    public static SelectStmt getWhereSelect(WhereTable table, String alias, UsedCols usedCols) {
        SelectList list = getSelectList(usedCols.tryGet(alias));
        FromClause from = getFrom(table, alias);

        return
                SelectStmt
                        .create(
                                QueryExpr
                                        .createSelect(
                                                QuerySpec.create(
                                                        MultiKind.createAll(), null, list, from, null, null, null
                                                )
                                        ),
                                null
                        );
    }

    private static FromClause getFrom(WhereTable table, String alias) {
        return FromClause.EMPTY.add(
                TableSource.createTable(
                        TableAliasExpr.create(
                                TableExpr.createWhereTable(table),
                                alias)
                )
        );
    }

    /**
     * Joins two rowsets with an inner join on the condition from info. The left columns come
     * first, then the right ones, each qualified by its rowset's alias. For example, left alias a
     * with (id, x) and right alias b with (id) select a.id, a.x, b.id; shared names are kept on
     * both sides, not merged.
     */
    public static SelectStmt getJoinStmt(ExtSqlRowsetElem leftRowset, ExtSqlRowsetElem rightRowset, JoinInfo info) {
        return SelectStmt.create(
                QueryExpr.createSelect(
                        QuerySpec.create(
                                MultiKind.createAll(),
                                null,
                                getSelectList(
                                        leftRowset,
                                        rightRowset),
                                getFrom(leftRowset, rightRowset, info),
                                null,
                                null,
                                null)),
                null);
    }

    /**
     * Unlike the overload that takes a table expression, this one reads info without a null check,
     * so a join condition is required.
     */
    private static FromClause getFrom(ExtSqlRowsetElem leftRowset, ExtSqlRowsetElem rightRowset, JoinInfo info) {
        TableAliasExpr leftTableExpr = getJoinDerivedTable(leftRowset);
        TableAliasExpr rightTableExpr = getJoinDerivedTable(rightRowset);
        return
                FromClause.
                        EMPTY.
                        add(
                                TableSource.mkJoinedTable(
                                        TableSource
                                                .createTable(leftTableExpr),
                                        TableSource
                                                .createTable(rightTableExpr),
                                        info.getCondition(),
                                        JoinKind.createInnerJoin()));
    }

    /**
     * Wraps a rowset as a derived table that selects its columns qualified by its own alias and is
     * aliased by that same alias. This lets the outer select refer to them as alias.column.
     */
    private static TableAliasExpr getJoinDerivedTable(ExtSqlRowsetElem rowset) {

        SelectList selectList = appendToList(SelectList.EMPTY, rowset.getCols(), rowset.getTableAlias());
        SelectStmt stmt =
                SelectStmt.create(
                        QueryExpr
                                .createSelect(
                                        QuerySpec.
                                                create(
                                                        MultiKind.createAll(),
                                                        null,
                                                        selectList,
                                                        null,
                                                        null,
                                                        null,
                                                        null)),
                        null);

       return TableAliasExpr.create(
                TableExpr.createDerivedTable(stmt)
                , rowset.getTableAlias());
       }



    private static SelectList getSelectList(ExtSqlRowsetElem leftRowset, ExtSqlRowsetElem rightRowset) {

        SelectList selectList = appendToList(SelectList.EMPTY, leftRowset.getCols(), leftRowset.getTableAlias());

        selectList = appendToList(selectList, rightRowset.getCols(), rightRowset.getTableAlias());

        return selectList;
    }

    /**
     * Appends one alias-qualified column per name, in the order of cols, with no check for
     * duplicates.
     */
    private static SelectList appendToList(SelectList selectList, ColNames cols, String tableAlias) {
        int size = cols.size();
        for (int i = 0; i < size; i++) {
            selectList =
                    selectList
                            .add(getColumnExpr(tableAlias, cols.get(i)));
        }
        return selectList;
    }

    private static SelectItem getColumnExpr(String tableAlias, String columnName) {
        return SelectItem.createColumn(
                ColumnItem.createExpr(
                        SqlExpr.mkColumn(columnName, tableAlias))
        );
    }

    /**
     * Dispatches on the kind of table expression, and the alias must be present because where
     * tables and functions look up their used columns by it.
     */
    public static ColNames getColNames(TableAliasExpr tableAliasExpr, UsedCols usedCols) {

        TableExpr tableExpr = tableAliasExpr.getTable();
        String tableAlias = tableAliasExpr.tryGetAlias();
        Err.ensure(tableAlias!=null);

        // A plain table name is rejected here.
        if (tableExpr.isTableName())
            throw Err.err();

        if (tableExpr.isWhereTable())
            return getWhereColNames(tableExpr.asWhereTable(), usedCols, tableAlias);

        if (tableExpr.isDerivedTable())
            return getDerivedColNames(tableExpr.asDerivedTable(), tableAlias);

        if (tableExpr.isUserFunction())
            return getFunctionColNames(tableExpr.asUserFunction(), usedCols, tableAlias);

        // Any other kind of table expression ends in an error.
        throw Err.errM(tableExpr);
    }

    /**
     * For a function, the names come from the same used-column select list getFunctionTable
     * builds. For a procedure, they come from the procedure kind itself.
     */
    private static ColNames getFunctionColNames(UserFunction function, UsedCols usedCols, String alias) {
        SQLFunctKind kind = function.getKind();
        if(kind.isFunc()){
            SelectList selList = getSelectList(usedCols.tryGet(alias));
            return ColNameHelper.getColNames(selList);
        }else if(kind.isProc()){
            return ColNameHelper.getColNames(kind.asProc());
        }else
            throw Err.errM(kind);
    }

    private static ColNames getDerivedColNames(SelectStmt derivedTable, String tableAlias) {
        return ColNameHelper.getColNames(derivedTable.getQueryExpr());
    }

    private static ColNames getWhereColNames(WhereTable tableExpr, UsedCols usedCols, String tableAlias) {
        SelectList selList = getSelectList(usedCols.tryGet(tableAlias));
        return ColNameHelper.getColNames(selList);
    }

    /**
     * Joins a rowset with a table expression used as it is, whose column names the caller
     * supplies. A null info gives a cross join instead of an inner join.
     */
    public static SelectStmt getJoinStmt(ExtSqlRowsetElem leftRowset, TableAliasExpr rightIdent, ColNames rightColNames, JoinInfo info) {
        String tableAlias = rightIdent.tryGetAlias();
        Err.errN(tableAlias);
        return SelectStmt.create(
                QueryExpr
                        .createSelect(
                                QuerySpec.create(
                                        MultiKind.createAll(),
                                        null,
                                        getSelectList(
                                                leftRowset,
                                                rightColNames,
                                                tableAlias),
                                        getFrom(leftRowset, rightIdent, info),
                                        null,
                                        null,
                                        null)),
                null);
    }


    private static FromClause getFrom(ExtSqlRowsetElem leftRowset, TableAliasExpr rightTableExpr, JoinInfo infoOrNull) {
        TableAliasExpr leftTableExpr = getJoinDerivedTable(leftRowset);
        // With no join info, the two sources are cross joined; the three-argument getJoinStmt
        // always takes this path.
        if(infoOrNull == null){
            return
                    FromClause.
                            EMPTY.
                            add(
                                    TableSource
                                            .mkCrossJoin(
                                                            TableSource
                                                                    .createTable(leftTableExpr),
                                                    TableSource
                                                            .createTable(rightTableExpr)
                                    ));
        }
        return
                FromClause.
                        EMPTY.
                        add(
                                TableSource
                                        .mkJoinedTable(
                                                TableSource
                                                        .createTable(leftTableExpr),
                                                TableSource
                                                        .createTable(rightTableExpr),
                                                infoOrNull.getCondition(),
                                                JoinKind
                                                        .createInnerJoin()));

    }

    /**
     * Left rowset columns first, then rightColumns qualified by rightAlias.
     */
    private static SelectList getSelectList(ExtSqlRowsetElem leftRowset, ColNames rightColumns, String rightAlias) {

        SelectList selectList = appendToList(SelectList.EMPTY, leftRowset.getCols(), leftRowset.getTableAlias());
        selectList = appendToList(selectList, rightColumns, rightAlias);
        return selectList;
    }

    /**
     * Same as the four-argument getJoinStmt with null join info, so the result is always a cross
     * join.
     */
    public static SelectStmt getJoinStmt(ExtSqlRowsetElem leftRowset, TableAliasExpr rightTableAlias, ColNames rightColumns) {
        String tableAlias = rightTableAlias.tryGetAlias();
        Err.errN(tableAlias);
        return SelectStmt.create(
                QueryExpr
                        .createSelect(
                                QuerySpec.create(
                                        MultiKind.createAll(),
                                        null,
                                        getSelectList(
                                                leftRowset,
                                                rightColumns,
                                                tableAlias),
                                        getFrom(leftRowset, rightTableAlias, null),
                                        null,
                                        null,
                                        null)),
                null);
    }

    /**
     * Exposes a rowset as a derived table under its own alias, built the same way as each side of
     * a rowset join.
     */
    public static TableAliasExpr getTable(ExtSqlRowsetElem rowset) {
        return TableAliasExpr.create(
                        TableExpr
                                .createDerivedTable(
                                SelectStmt
                                        .create(
                                                QueryExpr
                                                        .createSelect(
                                                                QuerySpec.create(
                                                                        MultiKind.createAll(),
                                                                        null,
                                                                        getSelectList(rowset),
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null)),
                                                null))
                ,
                        rowset.getTableAlias());
    }

    private static SelectList getSelectList(ExtSqlRowsetElem rowset) {

        return appendToList(SelectList.EMPTY, rowset.getCols(), rowset.getTableAlias());
    }
}
