/*
 * Walks a query tree to collect the special SQL text it contains and to note whether the today
 * function is used, then runs those queries and returns one string per query.
 * executeSqlSpecialExprs builds a fresh instance for each query. The overloaded process methods
 * recurse from the root node through variables, iterators, filters, grouping, sort order and value
 * expressions. The only state they change is the specials collection and the queryToday flag.
 * After the walk, the collected SQL runs as one batch through the driver. When today was seen, a
 * separate SELECT of the database's current timestamp is added under the key "today()".
 */
package lorvotec.odl_sql.engine.impl;

import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.helpers.VExprHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.impl.virtualdriver.SimpleSQLDriver;
import lorvotec.odl_sql.engine.planner.sqlproducer.SQL;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialQueries;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialQuery;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResult;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResults;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlScalar;

import ocean.common.Err;

public class SqlSpecialExpr {
    
    /**
     * Each put result is reassigned here, so the field holds every query recorded so far in
     * traversal order.
     */
    private SqlSpecialQueries specials = SqlSpecialQueries.EMPTY;
    /**
     * Set by the MultiValueExpr branch when the today kind is met, and read only after the walk to
     * decide whether the extra timestamp query runs.
     */
    private boolean queryToday = false;
        
    /**
     * Order matters: process must finish before getResult and queryToday are read, because both
     * are filled only by the walk; isOracle only selects the timestamp syntax.
     */
    public static SqlSpecialResults executeSqlSpecialExprs(RSQuery query, SimpleSQLDriver driver, boolean isOracle) {
        SqlSpecialExpr sse = new SqlSpecialExpr();
        sse.process(query.getRoot());
        return executeQueries(sse.getResult(), sse.queryToday, driver, isOracle);
    }
    
    private static SqlSpecialResults executeQueries(SqlSpecialQueries queries, boolean queryToday, SimpleSQLDriver driver, boolean isOracle) {
        // The batch runs even when nothing was collected; in that case getQueries yields an empty
        // array for the driver.
        SqlSpecialResults results = executeQueries(queries, driver);
        if(queryToday) {
            SqlSpecialResult today = queryToday(driver, isOracle);
            // The fixed key "today()" lets callers find the timestamp next to the results keyed by
            // SQL text.
            results = results.put("today()", today);
        }
        return results;
    }
    
    private static SqlSpecialResult queryToday(SimpleSQLDriver driver, boolean isOracle) {
        SQLQueryResult today = driver.executeQuery(mkTodaySqlExr(isOracle), NamedParams.EMPTY);
        return getResult(today);
    }
    
    /**
     * Results are matched to queries by position: batch entry i belongs to queryArr[i], and that
     * SQL text becomes the result's key.
     */
    private static SqlSpecialResults executeQueries(SqlSpecialQueries queries, SimpleSQLDriver driver) {
        SqlSpecialResults results = SqlSpecialResults.EMPTY;
        String[] queryArr = getQueries(queries);
        SQLMultiQueryResult queryRes = driver.executeQueries(queryArr);
        for(int i = 0; i < queries.size(); ++i) {
            // A connection or SQL error on the batch as a whole is reported for every query,
            // because getResult checks the shared batch status before indexing into the data.
            SqlSpecialResult result = getResult(i, queryRes);
            final String query;
            {
                String sql = queryArr[i];
                Err.errN(sql);
                query = sql;
            }
            results = results.put(query, result);
        }
        return results;
    }
    
    /**
     * Maps a single-statement outcome to a special result, reducing data to one string; any state
     * other than connection error, SQL error or data throws through Err.errM.
     */
    private static SqlSpecialResult getResult(SQLQueryResult res) {
        if(res.isConnectionError()) {
            return SqlSpecialResult.createConnectionError();
        }
        else if(res.isSqlError()) {
            return SqlSpecialResult.createSqlError(res.asSqlError());
        }
        else if(res.isData()) {
            return SqlSpecialResult.createData(getScalar(res.asData()));
        }
        else {
            throw Err.errM(res);
        }
    }
    
    /**
     * Same mapping as the single-statement form, but data is taken from entry pos of the batch's
     * rowsets.
     */
    private static SqlSpecialResult getResult(int pos, SQLMultiQueryResult queryRes) {
        if(queryRes.isConnectionError()) {
            return SqlSpecialResult.createConnectionError();
        }
        else if(queryRes.isSqlError()) {
            return SqlSpecialResult.createSqlError(queryRes.asSqlError());
        }
        else if(queryRes.isData()) {
            return SqlSpecialResult.createData(getScalar(queryRes.asData().get(pos)));
        }
        else {
            throw Err.errM(queryRes);
        }
    }
    
    /**
     * Copies the SQL text of each collected query into an array in the same order, so later
     * positions line up with the batch result.
     */
    private static String[] getQueries(SqlSpecialQueries queries) {
        SqlSpecialQuery[] queryArr = queries.getAll();
        String[] arr = new String[queryArr.length];
        for(int i = 0 ; i < queryArr.length; ++i) {
            final SqlSpecialQuery query;
            {
                SqlSpecialQuery item = queryArr[i];
                Err.errN(item);
                query = item;
            }
            arr[i] = query.getSql();
        }
        return arr;
    }
    
    /**
     * Only the first column of the first row is kept. An empty rowset, an empty first row or a
     * null value all give "", so callers cannot tell "no rows" from an empty value; for example,
     * one row holding one null scalar yields "".
     */
    private static String getScalar(SqlRowset rowset) {
        if(rowset.size() == 0) {
            return "";
        }
        if(rowset.get(0).size() == 0) {
            return "";
        }
        else {
            SqlScalar scalar = rowset.get(0).get(0);
            String string = scalar.tryGetValue();
            return string == null ? "" : string;
        }
    }
    
    private SqlSpecialQueries getResult() {
        return specials;
    }
    
    /**
     * Each special SQL expression met during the walk adds one SqlSpecialQuery.
     */
    private void processSpecialSql(String sql) {
        this.specials = specials.put(SqlSpecialQuery.create(sql));
    }
    
    /**
     * Variables are visited before iterators. Each iterator's source expression is visited first,
     * then its sort order, then its nested node, so the recursion reaches every nesting level.
     */
    private void process(RSQueryNode node) {
        QueryVars vars = node.getVars();
        for(int i = 0; i < vars.size(); ++i) {
            process(vars.get(i).getExpr());
        }
        QueryIters iters = node.getIters();
        for(int i = 0; i < iters.size(); ++i) {
            QueryIter iter = iters.get(i);
            process(iter.getExpr().getIter());
            process(iter.getExpr().getSortOrder());
            process(iter.getNode());
        }
    }
    
    /**
     * Identifier expressions have no subexpressions to scan; any other unknown kind throws.
     */
    private void process(QueryVarExpr expr) {
        if(expr.isValueExpr()) {
            process(expr.asValueExpr());
        }
        else if(expr.isIdentExpr()) {
            
        }
        else {
            throw Err.errM(expr);
        }
    }
    
    /**
     * A join iterator is rejected with ODLSqlErr instead of being walked; error iterators are
     * skipped silently.
     */
    private void process(ForExpr iter) { 
        if(iter.isForEntity()) {
            process(iter.asForEntity());
        }
        else if(iter.isForJoin()) {
            throw ODLSqlErr.err();
        }
        else if(iter.isGroupBy()) {
            process(iter.asGroupBy());
        }
        else if(iter.isIterGroup()) {
            process(iter.asIterGroup());
        }
        else if(iter.isError()) {
            
        }
        else {
            throw Err.errM(iter);
        }
    }
    
    private void process(IterGroupExpr iter) {
        process(iter.getFilter());
    }
    
    private void process(ForEntity iter) {
        process(iter.getFilter());
    }
    
    private void process(ValueExprWithText filter) {
        process(filter.getExpr());
    }
    
    
    /**
     * The grouped source iterator is converted to a ForExpr so that the same dispatch handles it;
     * the group items and the group filter are visited after it.
     */
    private void process(GroupByExpr expr) {
        process(ForExprHelpers.toForExpr(expr.getIter()));
        process(expr.getGroupItems());
        process(expr.getFilter());
    }
    
    private void process(GroupItems items) {
        for(int i = 0; i < items.size(); ++i) {
            process(items.get(i));
        }
    }
    
    
    /**
     * Entity group items carry no expression to scan.
     */
    private void process(GroupItem group) {
        if(group.isExpr()) {
            process(group.asExpr());
        }
        else if(group.isEntity()) {
            
        }
        else {
            throw Err.errM(group);
        }
    }
    
    
    /**
     * Visits the expression of each sort entry in turn.
     */
    private void process(SortOrder exprs) {
        for(int i = 0; i < exprs.size(); ++i) {
            process(exprs.get(i).getExpr());
        }
    }
    
    private void process(ValueExpr expr) {
        process(VExprHelper.toVExpr(expr));
    }
    
    /**
     * Leaf kinds (constants, parameters, attributes, value refs, errors, expression refs) need no
     * visit, and composite kinds recurse into their children. Special SQL is the only kind that
     * records a query. Unknown kinds throw, so a new VExpr kind needs its own branch here.
     */
    private void process(VExpr expr) {
        if(expr.isConstVal()) {
            
        }
        else if(expr.isParentheses()) {
            process(expr.asParentheses());
        }
        else if(expr.isValueParam()) {
                
        }
        else if(expr.isUnary()) {
            process(expr.asUnary().getExpr());
        }
        else if(expr.isBinaryExpr()) {
            BinaryValueExpr expr2 = expr.asBinaryExpr();
            process(expr2.getE1());
            process(expr2.getE2());
        }
        else if(expr.isMultiExpr()) {
            process(expr.asMultiExpr());
        }
        else if(expr.isAttribute()) {
            
        }
        else if(expr.isValueRef()) {
            
        }
        else if(expr.isAggregation()) {
            process(expr.asAggregation());
            
        }
        else if(expr.isCmpMany()) {
            process(expr.asCmpMany());
            
        }
        else if(expr.isExists()) {
            process(expr.asExists());
            
        }
        else if(expr.isCount()) {
            process(expr.asCount());
            
        }
        else if(expr.isSpecialSql()) {
            processSpecialSql(expr.asSpecialSql());
            
        }
        else if(expr.isError()) {
            
        }
        else if(expr.isExprRef()) {
            
        }
        else if(expr.isHierarchyExpr()) {
            process(expr.asHierarchyExpr());
        }
        else {
            throw Err.errM(expr);
        }
    }
    
    /**
     * The today kind only sets the flag and its operands are not visited; every other multi kind
     * visits each operand.
     */
    private void process(MultiValueExpr expr) {
        if(expr.getKind().eq(MultiExprKind.createToday())) {
            this.queryToday = true;
        }
        else {
            process(expr.getExprs());
        }
    }
    
    /**
     * On Oracle, SYSTIMESTAMP is emitted as a bare column reference; on other databases, GETDATE()
     * is emitted as a scalar function with no arguments.
     */
    private static SelectStmt mkTodaySqlExr(boolean isOracle) {
        if(isOracle) {
            SqlExpr expr = SqlExpr.mkColumn("SYSTIMESTAMP", null);
            return getTodayStmt(isOracle, expr);
        }
        else {
            SqlExpr expr = SqlExpr.mkScalarFunc("GETDATE", SqlExprs.EMPTY);
            return getTodayStmt(isOracle, expr);
        }
    }

    private static SelectStmt getTodayStmt(boolean isOracle, SqlExpr expr) {
        // Builds a SELECT ALL with one item typed as datetime; every other clause argument of
        // QuerySpec is null.
        return SelectStmt.create(QueryExpr.createSelect(QuerySpec.create(MultiKind.createAll(), null, SelectList.EMPTY.add(SQL.mkSelectItem(expr, DataType.createDatetime(), isOracle, true)), null, null, null, null)), null);
    }
    
    
    /**
     * Path kinds visit their path element; level kinds have nothing to scan.
     */
    private void process(HierarchyExpr expr) {
        HierarchyExprKind kind = expr.getKind();
        if(kind.isPath()) {
            process(kind.asPath().getPathElem());
        }
        else if(kind.isLevel()) {
            
        }
        else {
            throw Err.errM(kind);
        }
    }
    
    /**
     * The iterator is visited before the aggregated expression.
     */
    private void process(AggregationWithRefExpr expr) {
        process(expr.getIter());
        process(expr.getExpr());
    }
    
    /**
     * The compared value is visited first, then the iterator, then the inner expression.
     */
    private void process(CmpManyWithRefExpr expr) {
        process(expr.getValueExpr());
        process(expr.getIter());
        process(expr.getExpr());
    }
    
    /**
     * Only an inline ForExpr is walked; a ref carries nothing to visit here.
     */
    private void process(ForExprVal iter) {
        if(iter.isForExpr()) {
            process(iter.asForExpr());
        }
        else if(iter.isRef()) {
            
        }
        else {
            throw Err.errM(iter);
        }
    }
    
    private void process(ValueExprs exprs) {
        for(int i = 0; i < exprs.size(); ++i) {
            process(exprs.get(i));
        }
    }
}
