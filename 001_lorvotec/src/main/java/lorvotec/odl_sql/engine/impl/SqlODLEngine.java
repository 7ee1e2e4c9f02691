/*
 * Answers one result-set query against a relational database and returns a size-limited tree of
 * data. A new engine is built for each call: it fills in default arguments, validates them, turns
 * them into positional SQL parameters, runs special expressions and has the planner produce one
 * SQL statement per plan node. The plan tree is then walked depth-first, running each node's
 * statement and then those of its iterator children, while an immutable dictionary of rowsets is
 * threaded through the recursion. A connection error aborts the whole fetch with null, while an
 * SQL error is recorded on the affected node. The collected rowsets are finally merged against the
 * updated plan.
 */
package lorvotec.odl_sql.engine.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.ValueParamsHelper;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.impl.virtualdriver.SimpleSQLDriver;
import lorvotec.odl_sql.engine.impl.virtualdriver.VirtualDBDriver;
import lorvotec.odl_sql.engine.planner.QueryPlanner;
import lorvotec.odl_sql.engine.planner.types.NamedParamsWithMap;
import lorvotec.odl_sql.engine.planner.types.ParamNamesMap;
import lorvotec.odl_sql.engine.sqlplan.PlanError;
import lorvotec.odl_sql.engine.sqlplan.PlanErrors;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVar;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVars;
import lorvotec.odl_sql.engine.sqlplan.PlanIter;
import lorvotec.odl_sql.engine.sqlplan.PlanIters;
import lorvotec.odl_sql.engine.sqlplan.PlanNode;
import lorvotec.odl_sql.engine.sqlplan.PlanNodeExecRes;
import lorvotec.odl_sql.engine.sqlplan.PlanSelectStmt;
import lorvotec.odl_sql.engine.sqlplan.PlanSortOrder;
import lorvotec.odl_sql.engine.sqlplan.PlanVar;
import lorvotec.odl_sql.engine.sqlplan.PlanVars;
import lorvotec.odl_sql.engine.sqlplan.QuerySqlPlan;
import lorvotec.odl_sql.engine.sqlplan.RowsetWithPlanNode;
import lorvotec.odl_sql.engine.sqlplan.SqlRowsetDict;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResults;
import lorvotec.odl_sql.engine.sqlplan.SqlStmtsDict;
import lorvotec.odl_sql.engine.sqlplan.SqlStmtsPlan;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.LimitedSqlRowset;
import lorvotec.odl_sql.sql.types.LimitedSqlRowsetRes;
import lorvotec.odl_sql.sql.types.NamedParam;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;

import ocean.common.Err;

/** SQL-based execution engine
 * Implements the {@link SqlODLEngine#tryFetchData} method which takes
 * a result set query, the ER schema with its SQL mapping and a driver to access the RDBMS.
 * Also takes the call arguments and the size limit to apply to the result.
 * Returns the limited-size result.
 */
public class SqlODLEngine {
    /**
     * Chosen once in the constructor from the isOracle flag, and used for every statement run
     * during one fetch.
     */
    private final SimpleSQLDriver driver;
    private final ERSchema erSchema;
    private final SQLMapping sqlMapping;
    /**
     * Also passed on to the special-expression executor and the planner, so they can produce SQL
     * specific to that database.
     */
    private final boolean isOracle;
    
    /** constructor for the engine
     * @param driver an implementation of an SQL driver (depends on RDBMS type)
     * but usually a connection to the database.
     */
    private SqlODLEngine(
                ERSchema erSchema,
                SQLMapping sqlMapping,
                SQLDriver driver,
                boolean isOracle) {
        this.erSchema = erSchema;
        this.sqlMapping = sqlMapping;
        // For Oracle the given driver is wrapped directly, while any other database goes through a
        // VirtualDBDriver built from it.
        if (isOracle)
            this.driver = new SimpleDriver(driver);
        else
            this.driver = VirtualDBDriver.create(driver);
        this.isOracle = isOracle;
    }
    
    /** tries to retrieve necessary data and assemble the answer
     */
    public static LimitedTreeData tryFetchData(
                ERSchema erSchema,
                SQLMapping sqlMapping,
                SQLDriver driver,
                RSQuery query,
                RSQueryArgs args,
                DataLimit limit,
                boolean isOracle) {
        // The engine holds no state between calls, so each request builds its own instance around
        // the given schema, mapping and driver.
        return new SqlODLEngine(erSchema, sqlMapping, 
                driver, isOracle).
                tryFetchData(query, args, limit); 
    }


    private LimitedTreeData tryFetchData(RSQuery query, RSQueryArgs args, 
            DataLimit limit) {
        return tryDoFetchData(query, args, limit);
    }
    
    private LimitedTreeData tryDoFetchData(RSQuery query, RSQueryArgs args, 
            DataLimit limit) {
        // The schema and its SQL mapping are combined once, and the result is shared by
        // validation, argument typing and planning.
        ODDLSchema oddl = ODDLSchema.create(erSchema, Mapping.createSql(sqlMapping));
        // Defaults must be filled in before validation, so that value parameters the caller left
        // out do not fail the check.
        args = ValueParamsHelper.setDefaultArgs(args, query.getValueParams());
        ODLFactory.createValidator().validateArgs(args, query.getParams(), query.getValueParams(), oddl);
        NamedParamsWithMap nameMap = getNamedParams(args, oddl, query);
        // Special expressions are run on the database before planning, because the planner takes
        // their results as input.
        SqlSpecialResults sqlSpecials = SqlSpecialExpr.executeSqlSpecialExprs(query, driver, isOracle);
        boolean useLimits = getUseLimits(limit);
        // The planner receives the map from argument names to the generated param names, so its
        // SQL refers to the same names that getNamedParams bound.
        SqlStmtsPlan plan = QueryPlanner.prepareSqlPlan(oddl, query, nameMap.getMap(), args, useLimits, sqlSpecials, isOracle);
        RowsetWithPlanNode rowsetWithPlanNode = tryFetchRootData(plan.getStmts(), nameMap.getParams(), plan.getPlan(), limit);
        // Only a connection error produces null here, while SQL errors are already turned into
        // error entries inside the plan.
        if (rowsetWithPlanNode == null)
            return null; // connection error occurred
        SqlRowsetDict sqlResults = rowsetWithPlanNode.getRowset();
        // The root node is replaced by the one returned from the fetch, which carries child errors
        // and only the iterators that succeeded, before rowsets and plan are merged.
        return RowsetMerger.mergeSqlResults(plan.getPlan().setRoot(rowsetWithPlanNode.getPlanNode()), sqlResults);
    }
    
    /**
     * Maps the limit kind to a flag: fetch-all gives false and a row limit gives true, while any
     * other kind throws.
     */
    private static boolean getUseLimits(DataLimit limit) {
        if (limit.isFetchAll())
            return false;
        if (limit.isRowLimit())
            return true;
        throw Err.errM(limit);
    }
    
    private RowsetWithPlanNode tryFetchRootData(
            SqlStmtsDict stmts,
            NamedParams params,
            QuerySqlPlan plan,
            DataLimit limit) {
        PlanNode rootNode = plan.getRoot();
        // The recursion starts from an empty rowset dictionary, and each node that succeeds adds
        // its rowset to it.
        PlanNodeExecRes res = fetchData(stmts, params, rootNode, SqlRowsetDict.EMPTY, limit);
        if (res.isConnectionError())
            return null;
        // When the root query itself fails, there is no parent to hold the error, so the root is
        // emptied and its error list carries the failure. An empty rowset is stored under the
        // root's ref so that merging still finds an entry for it.
        if (res.isSqlError()) {
            rootNode = fillErrorNode(rootNode, res.asSqlError());
            SqlRowsetDict dict = SqlRowsetDict.EMPTY.put(rootNode.getDictRef(), 
                    LimitedSqlRowset.create(SqlRowset.EMPTY, false));
            return RowsetWithPlanNode.create(dict, rootNode);
        }
        if (res.isData())
            return res.asData();
        throw Err.errM(res);
    }

    /** transforms a node without data when an error occurs on fetching data from this node.
     * puts the error into all vars, iters and identVars
     */
    private static PlanNode fillErrorNode(PlanNode rootNode, SqlErrorInfo info) {
        DataErrorInfo error = DataErrorInfo.createSql(info);
        PlanErrors errors = rootNode.getErrors();
        PlanIdentVars identVars = rootNode.getIdentVars();
        PlanIters iters = rootNode.getIters();
        PlanVars vars = rootNode.getVars();
        int size = identVars.size();
        for (int i = 0; i < size; i++) {
            PlanIdentVar identVar = identVars.get(i);
            errors = errors.add(PlanError.create(identVar.getKey(), error));
        }
        size = iters.size();
        for (int i = 0; i < size; i++) {
            PlanIter iter = iters.get(i);
            errors = errors.add(PlanError.create(iter.getKey(), error));
        }
        size = vars.size();
        for (int i = 0; i < size; i++) {
            PlanVar var = vars.get(i);
            errors = errors.add(PlanError.create(var.getKey(), error));
        }
        return rootNode.setErrors(errors).
                setIdentVars(PlanIdentVars.EMPTY).
                setIters(PlanIters.EMPTY).
                setSortOrder(PlanSortOrder.EMPTY).setVars(PlanVars.EMPTY);
    }

    /** @param curRes the accumulator for retrieved data rowsets
     */
    private PlanNodeExecRes fetchData(
            SqlStmtsDict stmts,
            NamedParams params,
            PlanNode node,
            SqlRowsetDict curRes,
            DataLimit limit) {
        // The ref is both the key of this node's statement in stmts and the key under which its
        // rowset is stored in curRes.
        String ref = node.getDictRef();
        PlanErrors errors = node.getErrors(); // will add errors if some child failed
        PlanIters iters = node.getIters();
        PlanIters newIters = PlanIters.EMPTY;
        LimitedSqlRowsetRes res = executeNodeQuery(stmts, params, limit, ref);
        if (res.isConnectionError())
            return PlanNodeExecRes.createConnectionError();
        if (res.isSqlError()) {
            return PlanNodeExecRes.createSqlError(res.asSqlError());
        }
        if (res.isData()) {
            LimitedSqlRowset rowset = res.asData();
            // The parent's rowset is stored before the children run, so a child's call sees it in
            // curRes.
            curRes = curRes.put(ref, rowset);
            int size = iters.size();
            for (int i = 0; i < size; i++) {
                PlanIter iter = iters.get(i);
                // The children run in order, and each receives the dictionary returned by the
                // previous successful one, so rowsets pile up across siblings.
                PlanNodeExecRes iterRes = fetchData(stmts, params, iter.getNode(), curRes, limit);
                if (iterRes.isConnectionError())
                    return PlanNodeExecRes.createConnectionError();
                // A failed child does not fail its parent: the error is recorded under the
                // iterator's key, the iterator is left out of newIters, and curRes keeps the value
                // from before that child.
                if (iterRes.isSqlError()) {
                    errors = errors.add(PlanError.create(iter.getKey(), 
                                DataErrorInfo.createSql(iterRes.asSqlError())));
                } else if (!iterRes.isData())
                    throw Err.errM(iterRes);
                else {
                    RowsetWithPlanNode iterResData = iterRes.asData();
                    // The child's node is stored back into the iterator because the recursion may
                    // have changed its errors and iterators.
                    newIters = newIters.add(iter.setNode(iterResData.getPlanNode()));
                    curRes = iterResData.getRowset();
                }
            }
            node = node.setErrors(errors);
            node = node.setIters(newIters);
            return PlanNodeExecRes.createData(RowsetWithPlanNode.create(curRes, node));
        } else
            throw Err.errM(res);
    }

    private LimitedSqlRowsetRes executeNodeQuery(
            SqlStmtsDict stmts,
            NamedParams params,
            DataLimit limit,
            String ref) {
        // Under fetch-all this evaluates to -1 and goes unused, because getUseLimits is false and
        // the unlimited branch below runs.
        int rowLimit = getRowLimit(limit);
        // If the planner produced no statement for this ref, the result is reported as an SQL
        // error rather than an exception, so it becomes an error entry like any other failure.
        PlanSelectStmt query = stmts.tryGet(ref);
        if (query == null)
            return LimitedSqlRowsetRes.createSqlError(
                    SqlErrorInfo.createNoSqlQueryProduced());
        if (getUseLimits(limit)) {
            return executeQuery(query, params, rowLimit);
        }
        // Without limits the whole result is fetched and is always marked as not truncated.
        SQLQueryResult res = executeQuery(query, params);
        if (res.isConnectionError())
            return LimitedSqlRowsetRes.createConnectionError();
        if (res.isSqlError())
            return LimitedSqlRowsetRes.createSqlError(res.asSqlError());
        if (res.isData())
            return LimitedSqlRowsetRes.createData(LimitedSqlRowset.create(
                    res.asData(), false));
        throw Err.errM(res);
    }
    
    /**
     * Returns -1 for fetch-all and the configured count for a row limit, and throws for any other
     * limit kind.
     */
    private int getRowLimit(DataLimit limit) {
        if (limit.isFetchAll())
            return -1;
        if (limit.isRowLimit())
            return limit.asRowLimit();
        throw Err.errM(limit);
    }

    private LimitedSqlRowsetRes executeQuery(
            PlanSelectStmt query,
            NamedParams params,
            int rowLimit) {
        // A negative limit skips the database and yields an empty rowset marked as not truncated.
        if (rowLimit < 0)
            return LimitedSqlRowsetRes.createData(LimitedSqlRowset.create(SqlRowset.EMPTY, false));
        // One extra row is requested so that overflow can be detected. For example, a limit of 10
        // asks for 11 rows, and if 11 come back the last is dropped and the rowset is flagged as
        // truncated.
        query = setLimit(query, rowLimit + 1);
        SQLQueryResult res = executeQuery(query, params);
        if (res.isConnectionError())
            return LimitedSqlRowsetRes.createConnectionError();
        if (res.isSqlError())
            return LimitedSqlRowsetRes.createSqlError(res.asSqlError());
        if (res.isData()) {
            SqlRowset rowset = res.asData();
            // A union gets no SQL limit, so it can return many more rows than the limit; this
            // check then trims them in memory.
            if (rowset.size() > rowLimit) {
                rowset = truncateRows(rowset, rowLimit);
                return LimitedSqlRowsetRes.createData(LimitedSqlRowset.create(rowset, true));
            }
            return LimitedSqlRowsetRes.createData(LimitedSqlRowset.create(rowset, false));
        }
        throw Err.errM(res);
    }
    
    /**
     * An empty statement has no SQL to change, so it is returned as it is.
     */
    private static PlanSelectStmt setLimit(PlanSelectStmt query, int limit) {
        if (query.isStmt()) {
            return PlanSelectStmt.createStmt(setLimit(query.asStmt(), limit));
        }
        if (query.isEmpty())
            return query;
        throw Err.errM(query);
    }
    
    private static SelectStmt setLimit(SelectStmt stmt, int limit) {
        QueryExpr qexpr = stmt.getQueryExpr();
        if (qexpr.isSelect()) {
            QuerySpec spec = qexpr.asSelect();
            // Only a plain select gets the limit, which is written into its query specification.
            spec = spec.setLimit(new Integer(limit));
            qexpr = QueryExpr.createSelect(spec);
            stmt = stmt.setQueryExpr(qexpr);
            return stmt;
        }
        if (qexpr.isUnion()) {
            // no limit is set on unions
            return stmt;
        }
        throw Err.errM(qexpr);
    }
    
    /**
     * Removes rows from the end until n remain. For example, 11 rows with n = 10 takes one
     * removal.
     */
    private static SqlRowset truncateRows(SqlRowset rowset, int n) {
        while (rowset.size() > n) {
            rowset = rowset.remove(rowset.size() - 1);
        }
        return rowset;
    }

    private SQLQueryResult executeQuery(PlanSelectStmt stmt, NamedParams params) {
        if (stmt.isStmt())
            return driver.executeQuery(stmt.asStmt(), params);
        // A node with no SQL statement yields one empty row instead of no rows, so anything built
        // for each row of this node is still produced once.
        if (stmt.isEmpty())
            return SQLQueryResult.createData(SqlRowset.EMPTY.add(SqlRow.EMPTY));
        throw ODLSqlErr.err();
    }

    /**
     * Each argument gets a positional name built from its index. That name is bound as a single
     * parameter, as null when the argument has no value, or as one parameter per element with an
     * index suffix when the value has more than one element. For example, a third argument holding
     * three values binds param2_0, param2_1 and param2_2. The map records only the base name for
     * each argument name.
     */
    private static NamedParamsWithMap getNamedParams(
                RSQueryArgs args, ODDLSchema oddl, RSQuery query) {
        NamedParams res = NamedParams.EMPTY;
        ParamNamesMap map = ParamNamesMap.EMPTY;
        for (int i = 0; i < args.size(); i++) {
            RSQueryArg arg = args.get(i);
            String name = new StringBuffer().append("param").
                    append(i).toString();
            map = map.put(RSQueryArgHelper.getArgName(arg), name);
            RSQueryArgValue value = getArgValue(arg, oddl, query);
            if (value.isNone())
                res = res.add(NamedParam.create(name, null));
            else if (value.isValue()) {
                DataValueArray valueArray = value.asValue();
                if (valueArray.size() == 1) {
                    res = res.add(NamedParam.create(name, valueArray.get(0)));
                } else {
                    for (int j = 0; j < valueArray.size(); j++) {
                        res = res.add(NamedParam.create(new StringBuffer().
                               append(name).append("_").append(j).toString(), valueArray.get(j)));
                    }
                }
            } else
                throw Err.errM(value);
        }
        return NamedParamsWithMap.create(res, map);
    }
    
    /**
     * An argument's type is taken from the entity parameters first and from the value parameters
     * only if no entity parameter has that name. An argument matching neither yields a None value,
     * which becomes a null parameter.
     */
    private static RSQueryArgValue getArgValue(RSQueryArg arg, ODDLSchema oddl, RSQuery query) {
        RSQueryParams entityParams = query.getParams();
        RSQueryValueParams valueParams = query.getValueParams();
        String argName = RSQueryArgHelper.getArgName(arg);
        if (entityParams.hasKey(argName)) {
            EntityRef entRef = entityParams.tryGet(argName);
            Err.errN(entRef);
            // The type of an entity argument comes from the entity's definition in the combined
            // schema, looked up by the entity name the parameter refers to.
            DataTypeArray type = RSQueryArgHelper.extractEntityArgType(
                    oddl, entRef.getEntityName());
            return RSQueryArgHelper.getEntityArgValue(arg, type);
        }
        if (valueParams.hasKey(argName)) {
            ParamDataType type = valueParams.tryGet(argName);
            Err.errN(type);
            return RSQueryArgHelper.getValueArgValue(arg, type);
        }
        return RSQueryArgValue.createNone();
    }
}
