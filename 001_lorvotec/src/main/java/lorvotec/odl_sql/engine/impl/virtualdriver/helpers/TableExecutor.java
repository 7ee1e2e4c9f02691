/*
 * Runs one aliased table expression through the driver and returns its rows tagged with the alias
 * and column names, checked by ExtSqlRowsetChecker. Where-tables and function tables are first
 * turned into SELECT statements, then run with the stored params through SimplifiedQueryExecutor,
 * as derived tables are. Procedures go through driver.executeCachedProc instead. The static
 * execute builds a fresh instance holding the driver and params for that single call.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.exception.ConnectionError;
import lorvotec.odl_sql.engine.impl.virtualdriver.exception.SqlError;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtSqlRowsetElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedCols;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.RetColOrder;
import lorvotec.odl_sql.sql.types.SQLFunctKind;
import lorvotec.odl_sql.sql.types.SQLProcQuerySimpleResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlProc;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.UserFunction;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.Err;

public class TableExecutor {
    private final CachedSQLDriver driver;
    private final NamedParams params;

    private TableExecutor(CachedSQLDriver driver, NamedParams params) {
        this.driver = driver;
        this.params = params;
    }

    public static ExtSqlRowsetElem execute(CachedSQLDriver driver, NamedParams params, TableAliasExpr table,
            UsedCols usedCols) {
        return new TableExecutor(driver, params).execute(table, usedCols);
    }

    private ExtSqlRowsetElem execute(TableAliasExpr table, UsedCols usedCols) {
        TableExpr tableExpr = table.getTable();
        String alias = table.tryGetAlias();
        // Every expression needs an alias, since the alias labels the returned rowset.
        Err.ensure(alias != null);

        if (tableExpr.isTableName()) {
            // Plain table names are not executed here; they raise an error.
            throw Err.err();
        } else if (tableExpr.isWhereTable()) {
            return executeWhere(tableExpr.asWhereTable(), alias, usedCols);
        } else if (tableExpr.isDerivedTable()) {
            return executeTable(tableExpr.asDerivedTable(), alias);
        } else if (tableExpr.isUserFunction()) {
            return executeUserFunction(tableExpr.asUserFunction(), alias, usedCols);
        } else {
            throw Err.errM(tableExpr);
        }
    }

    private ExtSqlRowsetElem executeWhere(WhereTable table, String alias, UsedCols usedCols) {
        SelectStmt stmt = TableExprCreator.getWhereSelect(table, alias, usedCols);
        return executeTable(stmt, alias);
    }

    private ExtSqlRowsetElem executeUserFunction(UserFunction function, String alias, UsedCols usedCols) {
        SQLFunctKind kind = function.getKind();

        if (kind.isFunc()) {
            // Function arguments are unified with types before the function select is built, while
            // procedure arguments use plain unify.
            function = function.setArgs(FunctionArgsUnifier.unifyWithTypes(function.getArgs()));
            SelectStmt stmt = TableExprCreator.getFunctionTable(function, usedCols, alias);
            return executeTable(stmt, alias);
        } else if (kind.isProc()) {
            return executeProc(function, alias, kind.asProc());
        } else throw Err.errM(kind);
    }

    /**
     * A connection failure raises ConnectionError, and a SQL failure raises SqlError with its
     * details. Data becomes a rowset whose column names come from the procedure's RetColOrder, and
     * any other result is an error.
     */
    private ExtSqlRowsetElem executeProc(UserFunction function, String alias, RetColOrder order) {
        SQLProcQuerySimpleResult res = driver.executeCachedProc(ProcExecStmt.create(SqlProc.create(
                function.getName(), FunctionArgsUnifier.unify(function.getArgs()))));

        if (res.isConnectionError()) throw new ConnectionError();
        else if (res.isSqlError()) throw new SqlError(res.asSqlError());
        else if (res.isData()) {
            return ExtSqlRowsetChecker.check(ExtSqlRowsetElem.create(alias, ColNameHelper.getColNames(order), res.asData().getRowset()));
        } else throw Err.errM(res);
    }

    private ExtSqlRowsetElem executeTable(SelectStmt stmt, String alias) {
        SqlRowset rowset = SimplifiedQueryExecutor.executeSimplifiedQuery(driver, params, stmt);

        // Column names are taken from the statement's query expression, not from the returned
        // rowset.
        return ExtSqlRowsetChecker.check(ExtSqlRowsetElem.create(alias, ColNameHelper.getColNames(stmt.getQueryExpr()), rowset));
    }
}
