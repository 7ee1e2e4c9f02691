/*
 * Declares queries for the filter: its expression option, the fields available to it, and the
 * current expression to filter on.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.logic.intf.types.ValueRefExpr;

public interface FilterFunc {
    FilterExprsOption tryGetFilterExpr();
    FilterAvailableFields tryGetAvailableFilds();
    ValueRefExpr tryGetCurrentExprForFilter();
}
