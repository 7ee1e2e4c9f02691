/*
 * Declares getting the group-by expression, getting one built from the selection, and checking a
 * base-reference change.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.odl.intf.types.query.GroupByExpr;

public interface GroupByFunc {
    GroupByExpr tryGetGroupByExpr();
    Boolean tryCanChangeBaseRefGroupByExpr(GroupByExpr expr);
    GroupByExpr tryGetGroupItemsFromSelection();
}
