/*
 * Runs a SELECT through a cached SQL driver, either directly when the statement checker accepts
 * it, or by breaking it apart. Independent subqueries run first through the same recursive path.
 * Table sources are then fetched or joined into a dictionary of rowsets keyed by position.
 * Finally, the statement is run once for every combination of rows from the root rowsets, with
 * those values substituted in, and the results are concatenated. Aggregates are stripped before
 * this step and applied afterwards, and distinct is applied last.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.exception.ConnectionError;
import lorvotec.odl_sql.engine.impl.virtualdriver.exception.SqlError;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.AggregationSig;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExecuteRes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtExecuteResult;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.ExtSqlRowsetElem;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.RootNodes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.RowsetArray;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.RowsetDict;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SelectStmtWithPos;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SelectStmtsWithPos;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.TableJoinKind;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedCols;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.TableSource;

import ocean.common.Err;

public class SimplifiedQueryExecutor {
    
    private final CachedSQLDriver driver;
    private final NamedParams params;

    private SimplifiedQueryExecutor(CachedSQLDriver driver
        , NamedParams params)
    {
        this.driver = driver;
        this.params = params;
    }

    /**
     * A fresh instance per call fixes the driver and parameters for the whole recursive run,
     * nested subqueries included.
     */
    public static SqlRowset executeSimplifiedQuery(CachedSQLDriver driver
        , NamedParams params
        , SelectStmt stmt)
    {
        return (new SimplifiedQueryExecutor(driver, params)).executeSimplifiedQuery(stmt);
    }
    
    private SqlRowset executeSimplifiedQuery(SelectStmt stmt) {
        SqlRowset rowset = ConstStatementProcessor.tryExecuteConstStmt(stmt);
        if (rowset != null) {
            // special case for const queries
            return rowset;
        }
        // Supported statements go straight to the driver. A connection error or SQL error becomes
        // an exception, and any other non-data result is raised through Err.errM.
        if (StmtChecker.isSupportedStmt(stmt)) {
            SQLQueryResult res = driver.executeQuery(stmt, params);
            if (res.isConnectionError()) {
                throw new ConnectionError();
            }
            if (res.isSqlError()) {
                throw new SqlError(res.asSqlError());
            }
            if (res.isData()) {
                return res.asData();
            }
            throw Err.errM(res);
        }

        // Columns referenced anywhere in the statement are collected by walking it with a visitor;
        // they are passed on to subquery extraction and to table fetching.
        UsedCols usedCols = getUsedTableCols(stmt);
        FromClause from = FromClauseHelper.getFrom(stmt);
        // neededSize is the number of table positions from the FROM clause that doExecute loops
        // over.
        int neededSize = StmtChecker.getNeededSize(from);
        
        SelectStmtsWithPos subqueries = SubqueryExtractor.getIndependedStmts(stmt, usedCols, neededSize);
        RowsetDict rDict = executeStmts(subqueries);
        
        return execute(stmt, rDict, usedCols, neededSize);
    }

    private UsedCols getUsedTableCols(SelectStmt stmt) {
        UsedColsVisitor visitor = new UsedColsVisitor();
        StatementWalker.walk(stmt, visitor);
        return visitor.getResult();
    }

    /** выполнение запроса по полученным результатам */
    private SqlRowset execute(SelectStmt stmt
        , RowsetDict rDict
        , UsedCols usedCols
        , int neededSize)
    {
        SqlRowset ret = SqlRowset.EMPTY;

        // The aggregation signature is read before removeAggrs rewrites the statement, because it
        // is needed later to aggregate the concatenated rows.
        AggregationSig sig = AggregationProcessor.getAggrSig(stmt);
        boolean hasAggr = AggregationProcessor.hasAggr(sig);
        boolean distinct = AggregationProcessor.isDistinct(stmt);

        ExtSqlRowsetChecker.printStmt(stmt);

        if (hasAggr) {
            stmt = AggregationProcessor.removeAggrs(stmt);
        } 

        FromClause from = FromClauseHelper.getFrom(stmt);
        RootNodes rootNodes = FromClauseHelper.getRootNodes(from);
        ExecuteRes res = doExecute(stmt, rDict, usedCols, neededSize);
        
        ret = execute(res, rootNodes, neededSize);

        if (hasAggr) {
            ret = AggregationProcessor.process(sig, ret);
        }
        if (distinct) {
            ret = AggregationProcessor.doDinstinct(ret);
        }

        return ret;
    }

    private SqlRowset execute(ExecuteRes executeRes, RootNodes rootNodes, int neededSize) {

        SelectStmt stmt = executeRes.getStmt();
        RowsetDict rDict = executeRes.getRowsets();

        RowsetArray rowsetArray = RowsetArray.EMPTY; 
        int size = rootNodes.size();
        // The loop stops at the first root position that is not below neededSize; later entries
        // are never looked at, even smaller ones.
        for (int i = 0; i < size && rootNodes.get(i) < neededSize; ++i) {
            // Dictionary keys are the decimal string of the position, so position 3 is looked up
            // as "3".
            ExtSqlRowsetElem rowset = rDict.tryGet(rootNodes.get(i) + "");
            Err.errN(rowset);
            rowsetArray = rowsetArray.add(rowset);
        }

        SqlRowset res = SqlRowset.EMPTY;
        return execute(res, stmt, rowsetArray, 0);
    }

    /**
     * Recursion over rowsetArray forms a cartesian product: rowsets of 2 and 3 rows give 6
     * substituted statements, run and concatenated in nested order. An empty rowsetArray runs the
     * statement once unchanged. A rowset with zero rows adds nothing, so the result stays empty.
     */
    private SqlRowset execute(SqlRowset res
        , SelectStmt stmt
        , RowsetArray rowsetArray
        , int pos)
    {
        if (pos >= rowsetArray.size()) {
            return execute(res, stmt);
        }
        ExtSqlRowsetElem rowset = rowsetArray.get(pos);
        SqlRowset sqlRowset = rowset.getRowset();
        int size = sqlRowset.size();
        for (int i = 0; i < size; ++i) {
            // pos is passed so the substitution can tell which rowset the values come from.
            SelectStmt tmpStmt = Substitutor.substituteVals(stmt, sqlRowset.get(i), rowset.getCols(), rowset.getTableAlias(), pos);
            res = execute(res, tmpStmt, rowsetArray, pos + 1);
        }

        return res;
    }

    private ExecuteRes doExecute(SelectStmt stmt, RowsetDict rDict, UsedCols usedCols, int neededSize) {
        int dictOffset = 0;
        // looping through all tables
        for (int pos = 0; pos < neededSize; ++pos) {
            // Positions already filled, for example by extracted subqueries, are skipped.
            if (!rDict.hasKey(((pos + dictOffset) + ""))) {
                ExtExecuteResult extRes = getRes(stmt, rDict, usedCols, pos, dictOffset);
                ExecuteRes res = extRes.getRes();
                rDict = res.getRowsets();
                // After a join, the statement is replaced by the rewritten one, and the offset and
                // size shift by two. Example: a join at pos 1 with offset 0 sets pos to -1, offset
                // to 2 and neededSize to n-2. The next iteration then checks pos 0, which is key
                // "2".
                if (extRes.getCrossCut()) {
                    // handle join case
                    stmt = res.getStmt();
                    dictOffset += 2;
                    neededSize -= 2;
                    pos -= 2; 
                }
            }
        }
        return ExecuteRes.create(rDict, stmt);
    }

    private ExtExecuteResult getRes(SelectStmt stmt, RowsetDict rDict
        , UsedCols usedCols
        , int pos, int dictOffset)
    {  
        FromClause from = FromClauseHelper.getFrom(stmt);
        TableSource tableSource = FromClauseHelper.getTableSource(from, pos);
        if (tableSource.isTable()) {
            // Only root table sources are fetched and stored; a non-root plain table returns with
            // the dictionary unchanged.
            if (FromClauseHelper.isRootTableSource(from, tableSource)) {
                ExtSqlRowsetElem rowset = TableExecutor.execute(driver, params, tableSource.asTable(), usedCols);
                rDict = rDict.put((pos + dictOffset) + "", rowset);
            }
            // A false flag tells doExecute the statement was not rewritten.
            return ExtExecuteResult.create(false, ExecuteRes.create(rDict, stmt));
        } else if (tableSource.isJoinedTable()) {
            JoinedTable jt = tableSource.asJoinedTable();
            // Joined and cross-joined sources both go through JoinExecutor and differ only in the
            // join kind passed. The true flag makes doExecute adopt the rewritten statement.
            ExecuteRes res = JoinExecutor.execute(driver, params, stmt, rDict, 
                FromClauseHelper.getTable(jt.getLeft()),
                FromClauseHelper.getTable(jt.getRight()),
                TableJoinKind.mkOther(jt.getJoinKind(), jt.getSearchCondition()),
                usedCols, pos, dictOffset);
            return ExtExecuteResult.create(true, res);
        } else if (tableSource.isCrossJoin()) {
            CrossJoinedTable jt = tableSource.asCrossJoin();
            ExecuteRes res = JoinExecutor.execute(driver, params, stmt, rDict, 
                FromClauseHelper.getTable(jt.getLeft()),
                FromClauseHelper.getTable(jt.getRight()),
                TableJoinKind.createCross(),
                usedCols, pos, dictOffset);
            return ExtExecuteResult.create(true, res);
        } else {
            // Any other kind of table source is an error.
            throw Err.errM(tableSource);
        }
    }

    /**
     * Each subquery runs through the recursive executeSimplifiedQuery. Its rows are stored under
     * its position with its alias and the column names of its query expression, after being passed
     * through ExtSqlRowsetChecker.check.
     */
    private RowsetDict executeStmts(SelectStmtsWithPos subqueries) {
        RowsetDict rDict = RowsetDict.EMPTY;
        int size = subqueries.size();
        for (int i = 0; i < size; ++i) {
            SelectStmtWithPos subQuery = subqueries.get(i);
            SqlRowset rowset = executeSimplifiedQuery(subQuery.getSelect());
            rDict = rDict.put(subQuery.getPos() + "", 
                ExtSqlRowsetChecker.check(ExtSqlRowsetElem.create(subQuery.getTableAlias(),
                ColNameHelper.getColNames(subQuery.getSelect().getQueryExpr()),
                rowset)));
        }
        return rDict;
    }

    /**
     * A substituted statement may have become constant and is then evaluated locally. Otherwise it
     * goes to the driver with the same error mapping as the direct path, and the rows are appended
     * to ret.
     */
    private SqlRowset execute(SqlRowset ret, SelectStmt stmt) {

        SqlRowset sqlRowset = ConstStatementProcessor.tryExecuteConstStmt(stmt);

        if (sqlRowset == null) {
            SQLQueryResult res = driver.executeQuery(stmt, params);
            if (res.isConnectionError()) {
                throw new ConnectionError();
            }
            if (res.isSqlError()) {
                throw new SqlError(res.asSqlError());
            }
            if (!res.isData()) {
                throw Err.errM(res);
            }
            sqlRowset = res.asData();
        }

        ret = ret.concat(sqlRowset);

        return ret;
    }
}
