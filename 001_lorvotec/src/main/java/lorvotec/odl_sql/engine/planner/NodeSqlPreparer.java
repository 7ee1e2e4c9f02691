/*
 * Turns one query node into a LevelSqlPlan. It builds a core from the query parameters and extends
 * it once for each enclosing iterator. It then imports the node's variables and sort keys into
 * core expressions and lays everything out in one select list, whose index ranges the plan
 * records. Each import mutates the shared CoreObj by pushing it on a CoreStack and popping it
 * back, so iterators must be applied before variables and sort keys, and the SQL core is produced
 * only after all of them are added. Oracle mode switches to mixed aggregation, and limit mode caps
 * the statements of non-root nodes by depth.
 */
package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.SortKind;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.common.CoreEnv;
import lorvotec.odl_sql.engine.planner.common.CoreHelpers;
import lorvotec.odl_sql.engine.planner.common.CoreObj;
import lorvotec.odl_sql.engine.planner.common.CoreStack;
import lorvotec.odl_sql.engine.planner.common.Env;
import lorvotec.odl_sql.engine.planner.common.ExprTypes;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.sqlproducer.SQL;
import lorvotec.odl_sql.engine.planner.sqlproducer.SqlProducer;
import lorvotec.odl_sql.engine.planner.types.AggregationMode;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprOpt;
import lorvotec.odl_sql.engine.planner.types.CExprVal;
import lorvotec.odl_sql.engine.planner.types.CQueryVar;
import lorvotec.odl_sql.engine.planner.types.CQueryVars;
import lorvotec.odl_sql.engine.planner.types.CSortItem;
import lorvotec.odl_sql.engine.planner.types.CSortItems;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreSig;
import lorvotec.odl_sql.engine.planner.types.Cores;
import lorvotec.odl_sql.engine.planner.types.IdentCExpr;
import lorvotec.odl_sql.engine.planner.types.ParamNamesMap;
import lorvotec.odl_sql.engine.planner.types.QIters;
import lorvotec.odl_sql.engine.planner.types.QParams;
import lorvotec.odl_sql.engine.planner.types.SelectListPlan;
import lorvotec.odl_sql.engine.sqlplan.LevelId;
import lorvotec.odl_sql.engine.sqlplan.LevelSqlPlan;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResults;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlCore;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;

import ocean.common.Err;

/* Prepares sql for a query node */
public class NodeSqlPreparer {
    /**
     * Constant false, so SEPARATOR items are never appended; when true, a constant "---" string
     * column follows each variable and sort item in the select list.
     */
    private static final boolean DEBUG_SEPARATOR_ENABLED = false;
    private static final SelectItem SEPARATOR = SQL.mkSelectItem( // for debug purpose
                                                                  SqlExpr.createConstant(SqlConstant.createStringValue("---")),
                                                                  DataType.createString(), false, true);
    private final ODDL oddl;
    /**
     * When true, statements for non-root nodes get a row limit that getLimit derives from the
     * nesting depth.
     */
    private final boolean limitMode;
    private final boolean isOracle;
    private final ParamNamesMap paramMap;
    private final QParams qparams;    
    /**
     * Combines the query's value parameter values with the call arguments; shared by
     * coreProcessing and every value-expression import.
     */
    private final VParamArgs vpArgs;
    /**
     * Chosen once in the constructor: mixed for Oracle, flat otherwise.
     */
    private final AggregationMode aggrMode;
    private final SqlSpecialResults sqlSpecials;
    /**
     * Applies iterators to the core; built from the same argument, specials, aggregation and
     * schema objects as the expression imports, so both see one configuration.
     */
    private final CoreProcessing coreProcessing;

    public NodeSqlPreparer(ODDL oddl, boolean limitMode, ParamNamesMap paramMap, RSQueryArgs args, QParams qparams,
                SqlSpecialResults sqlSpecials, boolean isOracle) {
        this.oddl = oddl;
        this.limitMode = limitMode;
        this.paramMap = paramMap;
        this.qparams = qparams;
        this.isOracle = isOracle;
        this.sqlSpecials = sqlSpecials;
        // Must be built before coreProcessing, which takes it as an argument.
        this.vpArgs = new VParamArgs(qparams.getVals(), args);
        this.aggrMode = isOracle ? AggregationMode.createMixed() : AggregationMode.createFlat();
        this.coreProcessing = new CoreProcessing(vpArgs, sqlSpecials, aggrMode, oddl);
    }

    /**
     * iters is the stack of for-expressions leading from the root down to this node, so its size
     * is the node's depth.
     */
    public LevelSqlPlan prepareSql(QueryVars vars, QIters iters, SortOrder order) {
        CoreEnv coreEnv = CoreProcessing.initCore(qparams, oddl, paramMap);                
        CoreObj core = coreEnv.core;
        Env env = coreEnv.env;
        CoreSig parentSig = null;
        // Each pass records the core signature before applying the iterator, so after the loop
        // parentSig is the signature of the enclosing level; it stays null for the root, where
        // iters is empty.
        for (int i = 0; i < iters.size(); i++) {
            parentSig = CoreHelpers.getCoreSig(core.unwrap());
            env = extendCore(core, env, iters.get(i));
        }
        // Variables and sort keys are imported only after the loop, against the fully extended
        // core and env.
        CQueryVars cvars = useQueryVars(vars, core, env);
        CSortItems csort = order != null ? useSortItems(order, core, env) : CSortItems.EMPTY;
        boolean isRoot = iters.size() == 0;
        // Example: depth 1 gives 1000, depth 2 gives 3000, depth 3 gives 5000; -1 means no limit
        // and is used for the root or when limit mode is off.
        int limit = limitMode && !isRoot ? getLimit(iters.size()) : -1;
        return prepareSql(core.unwrap(), isRoot, cvars, csort, parentSig, limit);
    }

    /**
     * A sort key whose import fails still becomes a sort item, built from the expression carried
     * by the error, so it keeps its position; any other option kind throws.
     */
    private CSortItems useSortItems(SortOrder order, CoreObj core, Env env) {
        CSortItems csort = CSortItems.EMPTY;
        for (int i = 0; i < order.size(); i++) {
            OrderExpr item = order.get(i);
            CExprOpt opt = useExpr(core, env, item.getExpr().getExpr());
            if (opt.isError())
                csort = csort.add(CSortItem.create(item, opt.asError().getExpr()));
            else if (opt.isExpr())
                csort = csort.add(CSortItem.create(item, opt.asExpr()));
            else
                throw Err.errM(opt);
        }
        return csort;
    }

    /**
     * Keeps variables in input order. A variable already holding an error is stored as an error
     * value without importing, so it leaves the core unchanged.
     */
    private CQueryVars useQueryVars(QueryVars vars, CoreObj core, Env env) {
        CQueryVars cvars = CQueryVars.EMPTY;
        for (int i = 0; i < vars.size(); i++) {
            QueryVar var = vars.get(i);
            DataErrorInfo error = tryGetError(var);
            CExprVal val;
            if (error != null)
                val = CExprVal.createError(error);
            else
                val = useExpr(core, env, var.getExpr());
            cvars = cvars.add(CQueryVar.create(var.getKey(), val));
        }
        return cvars;
    }
    
    /**
     * Returns the error only when the value expression is itself an error. Identifiers and every
     * other listed kind, including for-expressions, special SQL and the WithRef forms, give null,
     * and an unknown kind throws.
     */
    private DataErrorInfo tryGetError(QueryVar var) {
        QueryVarExpr expr = var.getExpr();
        if (expr.isIdentExpr())
            return null;
        else if (expr.isValueExpr()) {
            ValueExpr value = expr.asValueExpr();
            if (value.isConstVal() || 
                value.isParentheses() || 
                value.isValueParam() || 
                value.isUnary() || 
                value.isBinaryExpr() || 
                value.isMultiExpr() || 
                value.isAttribute() || 
                value.isValueRef() ||
                value.isAggregation() ||
                value.isCmpMany() ||
                value.isExists() ||                
                value.isCount() ||
                value.isExprRef()
                )
                return null;
            else if (value.isError())
                return value.asError();
            else if (value.isSpecialSql() ||
                     value.isForExpr() ||
                     value.isAggregationWithRef() ||
                     value.isCmpManyWithRef() ||
                     value.isExistsWithRef() ||
                     value.isCountWithRef() ||
                     value.isHierarchyExpr()
                     ) 
                return null;               
            else
                throw Err.errM(value);
        } else
            throw Err.errM(expr);
    }
    
    /**
     * Called only for non-root nodes, so depth is at least 1 and the smallest limit is 1000.
     */
    private int getLimit(int depth) {
        return 1000 + 2000 * (depth - 1); // TODO: revise rules
    }

    /**
     * Fills the select list in a fixed order: current signature columns, parent signature columns,
     * variables, then sort keys. The two LevelIds record the index ranges of the signature blocks.
     */
    private LevelSqlPlan prepareSql(Core core, boolean isRoot, CQueryVars cvars, CSortItems csort, CoreSig parentSig, int limit) {         
        SelectListPlanObj plan = SelectListPlanObj.createEmpty();
        Cores cs = Cores.EMPTY.add(core);
        CoreSig coreSig = CoreHelpers.getCoreSig(core);                
        // Example: if the signature yields 2 items, lvlId spans 0..1 and the parent block starts
        // at index 2.
        LevelId lvlId = plan.addItems(CoreHelpers.getSigItems(oddl, coreSig, core, cs, isOracle, true));
        LevelId parentLvlId;
        if (parentSig != null) {
            parentLvlId = plan.addItems(CoreHelpers.getSigItems(oddl, parentSig, core, cs, isOracle, true));
        } else
            parentLvlId = null;
        for (int i = 0; i < cvars.size(); i++) {
            CQueryVar cvar = cvars.get(i);
            CExprVal exprVal = cvar.getExpr();
            // A value expression takes one select item; an identifier may expand into several
            // columns, recorded as a range; an error takes no column at all.
            if (exprVal.isValueExpr()) {
                SelectItem item = createSelectItem(exprVal.asValueExpr(), cs);
                plan.addVar(item, cvar.getKey());
                if (DEBUG_SEPARATOR_ENABLED)
                    plan.addItem(SEPARATOR);            
            } else if (exprVal.isIdentExpr()) {
                SqlExprs exprs = SqlProducer.toSqlExpr(oddl, exprVal.asIdentExpr(), cs);                
                plan.addIdentVar(exprs, cvar.getKey());
                if (DEBUG_SEPARATOR_ENABLED)
                    plan.addItem(SEPARATOR);            
            } else if (exprVal.isError()) {
                plan.addError(cvar.getKey(), exprVal.asError());
            } else
                throw ODLSqlErr.err();
        }
        // The expression's type sets both the SQL typing of the item and its SortKind; the
        // direction comes from the original OrderExpr.
        for (int i = 0; i < csort.size(); i++) {
            boolean ascending = csort.get(i).getItem().getAscending();
            CExpr cexpr = csort.get(i).getExpr();
            SortKind sortKind = getSortKind(ExprTypes.getType(cexpr));
            SelectItem item = SQL.mkSelectItem(toSqlExpr(cexpr, cs), ExprTypes.getType(cexpr), isOracle, true);            
            plan.addSortItem(item, ascending, sortKind);
            if (DEBUG_SEPARATOR_ENABLED)
                plan.addItem(SEPARATOR);        
        }
        // The SQL core gets the plan's items after padding by getItems and an empty list of outer
        // cores.
        SqlCore sqlCore = SqlProducer.toSqlCore(oddl, getItems(plan.getPlan().getItems(), isRoot), 
                                                core, Cores.EMPTY, isOracle);
        return mkNodeSqlPlan(sqlCore, plan.getPlan(), lvlId, parentLvlId, isRoot, limit);
    }

    private SelectItem createSelectItem(CExpr expr, Cores cs) {
        return SQL.mkSelectItem(toSqlExpr(expr, cs), ExprTypes.getType(expr), isOracle, true);
    }

    /**
     * Integers and decimals sort as numbers, strings, booleans and error values lexically,
     * datetimes as datetimes; any other type throws.
     */
    private static SortKind getSortKind(DataType type) { 
        // TODO: referencing things (possibly enficiecnt operations). Implement sorting on references
        if (type.isInteger())
            return SortKind.createNumbers();
        else if(type.isBoolean())
            return SortKind.createLexical();// use lexical for target boolean?
        else if (type.isDecimal())
            return SortKind.createNumbers();
        else if (type.isString() || type.isError())
            return SortKind.createLexical();
        else if (type.isDatetime())
            return SortKind.createDatetime();
        else
            throw Err.errM(type);
    }

    /**
     * The constant-one padding column goes only into the SQL select list, not into the plan, so no
     * variable, sort or level index points at it.
     */
    private SelectList getItems(SelectList items, boolean isRoot) {
        // we have such case when root has no variables and child SQL query must have at least one non-empty select item
        if (items.size() == 0 && !isRoot)
            items = items.add(SQL.mkSelectItem(SQL.ONE_EXPR, DataType.createInteger(), isOracle, true));
        return items;
    }

    private LevelSqlPlan mkNodeSqlPlan(SqlCore sqlCore, SelectListPlan plan, LevelId lvlId, LevelId parentLvlId, boolean isRoot, int limit) {
        SelectStmt stmt;
        // A non-root node always gets a statement, since getItems padded its select list; only an
        // empty root gets none.
        if (plan.getItems().size() == 0 && isRoot)
            stmt = null; // no SQL for the root element, since it should not contain anything besides child queries
        else
            stmt = mkSelectStmt(sqlCore, limit);
        return LevelSqlPlan.create(stmt, lvlId, parentLvlId, plan.getVars(), plan.getErrors(), plan.getIdentVars(),
                        plan.getSortOrder());
    }

    /**
     * -1 yields a plain select; any other value yields a limited select.
     */
    private SelectStmt mkSelectStmt(SqlCore sqlCore, int limit) {
        SelectStmt stmt;
        if (limit == -1)
            stmt = SQL.mkSelectStmt(sqlCore);
        else
            stmt = stmt = SQL.mkLimitedSelectStmt(sqlCore, limit);
        return stmt;
    }

    private SqlExpr toSqlExpr(CExpr expr, Cores cs) {
        return SqlProducer.toSqlExpr(oddl, expr, cs, isOracle);
    }

    /**
     * Starts a CoreStack on the shared core; the import must leave exactly one core on it, which
     * is then popped back into core, so changes made while importing persist for later expressions
     * and the final SQL.
     */
    private CExprOpt useExpr(CoreObj core, Env env, ValueExpr expr) {
        CoreStack cs = CoreStack.create(core);
        CExprOpt cexpr = VExprProcessor.importExpr(vpArgs, sqlSpecials, aggrMode, oddl, cs, env, expr);
        ODLSqlErr.ensure(cs.unwrap().size() == 1);
        cs.popInto(core);
        return cexpr;
    }

    /**
     * Same stack discipline as the value-expression import, but identifiers need no arguments,
     * specials or aggregation mode.
     */
    private IdentCExpr useExpr(CoreObj core, Env env, IdentExpr expr) {
        CoreStack cs = CoreStack.create(core);
        IdentCExpr cexpr = VExprProcessor.importExpr(cs, env, expr);
        ODLSqlErr.ensure(cs.unwrap().size() == 1);
        cs.popInto(core);
        return cexpr;
    }

    /**
     * A SQL error from a value import is turned into a DataErrorInfo, so it is reported for that
     * variable instead of ending the planning.
     */
    private CExprVal useExpr(CoreObj core, Env env, QueryVarExpr expr) {
        if (expr.isValueExpr()) {
            CExprOpt opt = useExpr(core, env, expr.asValueExpr());
            if (opt.isError()) {
                SqlErrorInfo err = opt.asError().getErr();
                return CExprVal.createError(DataErrorInfo.createSql(err)); // TODO: shouldn't we report an error by other way?
            } else if (opt.isExpr())                 
                return CExprVal.createValueExpr(opt.asExpr());
            else
                throw Err.errM(opt);
        } else if (expr.isIdentExpr()) {
            return CExprVal.createIdentExpr(useExpr(core, env, expr.asIdentExpr()));
        } else
            throw Err.errM(expr);
    }

    /**
     * Passes a fresh empty stack that shares the core's schema and alias generator, so aliases
     * keep coming from the same generator; returns the env extended by the iterator.
     */
    private Env extendCore(CoreObj core, Env env, ForExpr iter) {
        return coreProcessing.extendCore(CoreStack.createEmpty(core.getODDL(), core.getAliasGen()), core, env, iter);
    }    
}
