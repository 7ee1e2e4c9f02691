/*
 * Callbacks that a data walk invokes for grids, iterators, charts and expressions, each returning
 * the node that replaces the one it was given.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

public interface DataWalkerVisitor {
    RSGrid walkGrid(DataEnv mainEnv, RSGrid grid);

    RSIter walkIter(DataEnv mainEnv, RSIter iter);

    /**
     * This overload receives identity expressions by id with the folio environment; the other
     * overload receives report expressions with both environments.
     */
    IdentExpr walkExpr(DataEnv folioEnv, String id, IdentExpr expr);

    Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr);

    RSChart walkChart(DataEnv env, RSChart chart);
}
