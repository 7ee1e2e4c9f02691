/*
 * Declares getting the current sort order option and the fields available for sorting.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrderOption;

public interface SortFunc {
    SortOrderOption tryGetSortOrder();
    SortAvailableFields tryGetAvailableFields();
}
