/*
 * Mutable holder for a SelectListPlan that is built step by step: each add replaces the held plan
 * with the result of SelectListPlanUtils or the plan's setters, and getPlan returns the current
 * state. Indices recorded for variables, sort items and levels are item counts taken at the time
 * of the call, so they depend on call order.
 */
package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.query.SortKind;
import lorvotec.odl_sql.engine.planner.types.SelectListPlan;
import lorvotec.odl_sql.engine.sqlplan.LevelId;
import lorvotec.odl_sql.engine.sqlplan.PlanError;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SqlExprs;

public class SelectListPlanObj {
    private SelectListPlan plan;

    private SelectListPlanObj(SelectListPlan plan) {
        this.plan = plan;
    }

    public static SelectListPlanObj createEmpty() {
        return new SelectListPlanObj(SelectListPlanUtils.mkEmptyPlan());
    }

    public void addVar(SelectItem item, String key) {
        plan = SelectListPlanUtils.addVar(plan, item, key);        
    }

    public void addIdentVar(SqlExprs exprs, String key) {
        plan = SelectListPlanUtils.addIdentVar(plan, exprs, key);
    }

    public void addSortItem(SelectItem item, boolean asc, SortKind kind) {
        plan = SelectListPlanUtils.addSortItem(plan, item, asc, kind);
    }

    /**
     * Example: with 3 items present, adding 2 returns LevelId(3, 4); an empty list returns (begIx,
     * begIx - 1).
     */
    public LevelId addItems(SelectList items) {
        int begIx = plan.getItems().size();
        plan = SelectListPlanUtils.addItems(plan, items);
        return LevelId.create(begIx, begIx + items.size() - 1);
    }

    public SelectListPlan getPlan() {
        return plan;
    }

    /**
     * Appends an item with no variable or sort mapping.
     */
    public void addItem(SelectItem item) {        
        plan = plan.setItems(plan.getItems().add(item));
    }

    public void addError(String key, DataErrorInfo info) {
        plan = plan.setErrors(plan.getErrors().add(PlanError.create(key, info)));
    }    
}
