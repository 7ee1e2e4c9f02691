/*
 * Walks the query tree depth first from the root, asking one shared NodeSqlPreparer for a
 * LevelSqlPlan per node and registering each node's statement under a generated reference. Each
 * child is planned with its parent's iterator stack plus its own for-expression and its own sort
 * order, so depth drives the parent signature and the limit. An iterator whose expression is an
 * error gets no child node; its error is attached to the parent node instead. The root PlanNode
 * and the collected statement dictionary form the result.
 */
package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.types.ParamNamesMap;
import lorvotec.odl_sql.engine.planner.types.QIters;
import lorvotec.odl_sql.engine.planner.types.QParams;
import lorvotec.odl_sql.engine.sqlplan.LevelSqlPlan;
import lorvotec.odl_sql.engine.sqlplan.PlanError;
import lorvotec.odl_sql.engine.sqlplan.PlanIter;
import lorvotec.odl_sql.engine.sqlplan.PlanIters;
import lorvotec.odl_sql.engine.sqlplan.PlanNode;
import lorvotec.odl_sql.engine.sqlplan.PlanSelectStmt;
import lorvotec.odl_sql.engine.sqlplan.QuerySqlPlan;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResults;
import lorvotec.odl_sql.engine.sqlplan.SqlStmtsDict;
import lorvotec.odl_sql.engine.sqlplan.SqlStmtsPlan;
import lorvotec.odl_sql.sql.types.SelectStmt;

import ocean.common.Err;

/*
 * This builds SQL query plan by processing query plan tree. For each query node, generates a single SQL select statement 
 * which includes all or some entities participating in the query.
 */
public class QueryPlanner {
    private final NodeSqlPreparer sqlPreparer;
    /**
     * Collects statements across the whole recursive walk; references are unique only within one
     * planner instance.
     */
    private SqlStmts stmts;

    public static SqlStmtsPlan prepareSqlPlan(ODDLSchema oddl, RSQuery query, ParamNamesMap map, RSQueryArgs args, 
                                              boolean limit, SqlSpecialResults sqlSpecials, boolean isOracle) {
        return new QueryPlanner(oddl, query, map, args, limit, sqlSpecials, isOracle).preparePlan(query);        
    }

    private QueryPlanner(ODDLSchema oddl, RSQuery query, ParamNamesMap paramMap, RSQueryArgs args, boolean limitMode, 
                         SqlSpecialResults sqlSpecials, boolean isOracle) {
        this.sqlPreparer = new NodeSqlPreparer(ODDL.wrap(oddl), limitMode, paramMap, args, getQParams(query), sqlSpecials, 
                                               isOracle);
        this.stmts = new SqlStmts();
    }

    private SqlStmtsPlan preparePlan(RSQuery query) {
        PlanNode rootPlanNode = prepareNode(query.getRoot(), QIters.EMPTY, null);        
        return SqlStmtsPlan.create(QuerySqlPlan.create(rootPlanNode), stmts.get());
    }

    /**
     * The node's statement is registered before its children are planned, so references follow
     * pre-order: root s0, first child s1, that child's first child s2.
     */
    private PlanNode prepareNode(RSQueryNode node, QIters iterStack, SortOrder order) {
        LevelSqlPlan lp = sqlPreparer.prepareSql(node.getVars(), iterStack, order);         
        // mkPlan turns a missing statement into an empty placeholder, so every node gets a
        // reference.
        String ref = stmts.addStmt(mkPlan(lp));
        PlanIters planIters = PlanIters.EMPTY;
        QueryIters iters = node.getIters();
        for (int i = 0; i < iters.size(); i++) {
            QueryIter iter = iters.get(i);
            DataErrorInfo error = tryGetError(iter);
            if (error != null)
                lp = lp.setErrors(lp.getErrors().add(PlanError.create(iter.getKey(), error)));
            else {                
                PlanNode planNode = prepareNode(iter.getNode(), push(iterStack, iter), getOrder(iter));
                planIters = planIters.add(PlanIter.create(iter.getKey(), planNode));
            }            
        }
        return PlanNode.create(ref, lp.getLevelId(), lp.tryGetParentId(), lp.getVars(), lp.getErrors(),
                        lp.getIdentVars(), planIters, lp.getSortOrder());        
    }

    /**
     * Entity, join, group-by and iter-group iterators give null; an error iterator returns its
     * info; any other kind throws.
     */
    private DataErrorInfo tryGetError(QueryIter iter) {
        ForExpr forexpr = iter.getExpr().getIter();
        if (forexpr.isForEntity() ||
            forexpr.isForJoin() ||
            forexpr.isGroupBy() ||
            forexpr.isIterGroup()
            )
            return null;
        else if (forexpr.isError())
            return forexpr.asError();
        else
            throw Err.errM(forexpr);
    }

    private PlanSelectStmt mkPlan(LevelSqlPlan lp) {
        SelectStmt stmt = lp.tryGetStmt();
        return stmt == null ? PlanSelectStmt.createEmpty() :PlanSelectStmt.createStmt(stmt);
    }

    private static SortOrder getOrder(QueryIter iter) {
        return iter.getExpr().getSortOrder();
    }
    
    /**
     * The returned stack is the one passed to the child node, with this iterator's for-expression
     * appended.
     */
    private static QIters push(QIters iterStack, QueryIter iter) {
        return iterStack.add(iter.getExpr().getIter());
    }
    
    private static QParams getQParams(RSQuery query) {
        return QParams.create(query.getParams(), query.getValueParams());
    }
    
    private static final class SqlStmts {
        private SqlStmtsDict stmts = SqlStmtsDict.EMPTY;
        private int stmtCnt = 0;
        
        /**
         * References are "s" plus a running counter: s0, s1, s2 and so on.
         */
        public String addStmt(PlanSelectStmt stmt) {    
            String ref = new StringBuffer().append("s").append(stmtCnt++).toString();
            this.stmts = stmts.put(ref, stmt);
            return ref;
        }        

        public SqlStmtsDict get() {
            return stmts;
        }
    }
}
