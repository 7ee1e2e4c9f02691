/*
 * Static helpers that append to a SelectListPlan and record where the new items sit. A scalar
 * variable maps its key to one index, an identifier variable maps to a first..last range, and a
 * sort item records its index with direction and kind. Each index is the item count before the
 * append, so it holds only while items are appended and never removed.
 */
package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.intf.types.query.SortKind;
import lorvotec.odl_sql.engine.planner.types.SelectListPlan;
import lorvotec.odl_sql.engine.sqlplan.PlanErrors;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVar;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVars;
import lorvotec.odl_sql.engine.sqlplan.PlanSortOrder;
import lorvotec.odl_sql.engine.sqlplan.PlanSortVar;
import lorvotec.odl_sql.engine.sqlplan.PlanVar;
import lorvotec.odl_sql.engine.sqlplan.PlanVars;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;

public class SelectListPlanUtils {
    public static SelectListPlan mkEmptyPlan() {
        return SelectListPlan.create(SelectList.EMPTY, PlanVars.EMPTY, PlanErrors.EMPTY, PlanIdentVars.EMPTY, PlanSortOrder.EMPTY);
    }

    /**
     * Example: with 4 items present, 3 expressions give the range 4..6; no expressions give first
     * 4 and last 3.
     */
    public static SelectListPlan addIdentVar(SelectListPlan plan, SqlExprs exprs, String key) {
        SelectList list = createSelectList(exprs);
        SelectList items = plan.getItems();
        int first = items.size();
        items = items.concat(list);
        int last = items.size() - 1;        
        PlanIdentVars ivars = plan.getIdentVars();
        ivars = ivars.add(PlanIdentVar.create(key, first, last));
        return plan.setItems(items).setIdentVars(ivars);
    }

    /**
     * Wraps each SQL expression as a bare column item, in input order.
     */
    private static SelectList createSelectList(SqlExprs exprs) {
        SelectList list = SelectList.EMPTY;
        for (int i = 0; i < exprs.size(); i++) {
            SqlExpr expr = exprs.get(i);
            list = list.add(SelectItem.createColumn(ColumnItem.createExpr(expr)));
        }
        return list;
    }

    /**
     * Records no index; SelectListPlanObj.addItems computes the range itself.
     */
    public static SelectListPlan addItems(SelectListPlan plan, SelectList items) {
        return plan.setItems(plan.getItems().concat(items));
    }

    /**
     * Example: with 5 items present, the variable maps to index 5.
     */
    public static SelectListPlan addVar(SelectListPlan plan, SelectItem item, String key) {
        SelectList items = plan.getItems();
        PlanVars vars = plan.getVars();
        int ix = items.size();
        items = items.add(item);
        vars = vars.add(PlanVar.create(key, ix));
        return plan.setItems(items).setVars(vars);
    }

    /**
     * Example: with 6 items present, the sort item is recorded at index 6.
     */
    public static SelectListPlan addSortItem(SelectListPlan plan, SelectItem item, boolean ascending, SortKind kind) {
        SelectList items = plan.getItems();
        PlanSortOrder order = plan.getSortOrder();
        int ix = items.size();
        items = items.add(item);
        order = order.add(PlanSortVar.create(ix, ascending, kind));
        return plan.setItems(items).setSortOrder(order);
    }
}
