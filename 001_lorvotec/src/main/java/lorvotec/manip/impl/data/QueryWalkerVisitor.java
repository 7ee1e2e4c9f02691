/*
 * Implements DataWalkerVisitor by handing the query parts stored in a report to a QueryVisitor and
 * storing back what it returns. For a grid, iteration or chart, the base ref's ordered for
 * expression is walked: its ForExpr in the enclosing data environment, and its sort keys in an
 * environment extended with the iteration under the ref's ident. Global expressions, including
 * those wrapped with an id, have their value expression walked while their text is kept. Local,
 * error and identifier expressions are returned unchanged. Each environment is converted with
 * DataEnvHelpers before it is passed to the walker.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.QueryVisitor;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;

public class QueryWalkerVisitor implements DataWalkerVisitor {
    /**
     * Entity-relationship schema needed by DataEnvManip.push when an iteration is added to the
     * environment.
     */
    private final ERSchema er;
    private final QueryVisitor walker;

    public QueryWalkerVisitor(QueryVisitor walker, ERSchema er) {
        this.walker = walker;
        this.er = er;
    }

    public RSGrid walkGrid(DataEnv env, RSGrid grid) {
        return grid.setBaseRef(walkIterRef(env, grid.getBaseRef()));
    }

    public RSIter walkIter(DataEnv env, RSIter iter) {
        return iter.setBaseRef(walkIterRef(env, iter.getBaseRef()));
    }

    public RSChart walkChart(DataEnv env, RSChart chart) {
        chart = chart.setBaseRef(walkIterRef(env, chart.getBaseRef()));
        return chart;
    }

    /**
     * The ref's ident names the iteration in the environment used for its sort keys; only the
     * query expression is replaced.
     */
    private IterRef walkIterRef(DataEnv env, IterRef baseRef) {
        RSQueryBaseRef query = baseRef.getQuery();
        OrderedForExpr expr = query.getExpr();
        expr = walkOrderedForExpr(env, expr, baseRef.getIdent());
        return baseRef.setQuery(query.setExpr(expr));
    }

    private OrderedForExpr walkOrderedForExpr(DataEnv env, OrderedForExpr expr, String ident) {
        ForExpr iter = expr.getIter();
        // env2 is pushed with the ForExpr as it was before walking. Sort keys are walked in env2
        // so they can refer to ident, while the ForExpr itself is walked in the outer env, which
        // does not contain ident.
        DataEnv env2 = DataEnvManip.push(er, env, iter, ident);

        SortOrder items = walkSortOrder(env2, expr.getSortOrder());
        iter = walker.walkIter(DataEnvHelpers.toQueryEnv(env), iter);
        return expr.setIter(iter).setSortOrder(items);
    }

    /**
     * Walks each sort key's value expression, keeping its text and the rest of the OrderExpr; an
     * empty sort order comes back as it was.
     */
    private SortOrder walkSortOrder(DataEnv env, SortOrder items) {
        for (int i = 0; i < items.size(); i++) {
            OrderExpr item = items.get(i);
            ValueExprWithText text = item.getExpr();
            ValueExpr vexpr = text.getExpr();
            vexpr = walker.walkExpr(DataEnvHelpers.toQueryEnv(env), vexpr);
            items = items.put(i, item.setExpr(text.setExpr(vexpr)));
        }
        return items;
    }


    /**
     * Only the global variant holds a query value expression. It is walked in env and stored back
     * with its original text, and an unrecognised variant throws inconsistentSchema.
     */
    public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
        if (expr.isGlobal()) {
            VarRef ref = expr.asGlobal();
            RSQueryVarRef queryRef = ref.getQuery();
            ValueExprWithText text = queryRef.getExpr();
            ValueExpr vexpr = text.getExpr();
            vexpr = walker.walkExpr(DataEnvHelpers.toQueryEnv(env), vexpr);
            ref = ref.setQuery(queryRef.setExpr(text.setExpr(vexpr)));
            return Expr.createGlobal(ref);
        } else if (expr.isLocal()) {
            //nothing
            return expr;
        } else if (expr.isError()) {
            //nothing
            return expr;
        } else if (expr.isExprWithId()) {
            return Expr.createExprWithId(walkExprWithId(env, folioEnv, expr.asExprWithId()));
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Applies the same rule to the kind inside an id wrapper; the id is kept and only the ExprKind
     * is replaced.
     */
    private ExprWithId walkExprWithId(DataEnv env, DataEnv folioEnv, ExprWithId exprId) {
        ExprKind expr = exprId.getExpr();
        if (expr.isGlobal()) {
            RSQueryVarRef ref = expr.asGlobal();
            ValueExprWithText text = ref.getExpr();
            ValueExpr vexpr = text.getExpr();
            vexpr = walker.walkExpr(DataEnvHelpers.toQueryEnv(env), vexpr);
            ref = ref.setExpr(text.setExpr(vexpr));
            expr = ExprKind.createGlobal(ref);
        } else if (expr.isLocal()) {
            //nothing
        } else if (expr.isError()) {
            //nothing
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        return exprId.setExpr(expr);
    }

    /**
     * Identifier expressions are returned without walking.
     */
    public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
        return expr;
    }

}
