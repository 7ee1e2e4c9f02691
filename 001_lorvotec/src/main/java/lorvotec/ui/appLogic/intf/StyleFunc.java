/*
 * Declares a single query that returns the border style as a BorderModify.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.BorderModify;

public interface StyleFunc {
    BorderModify tryGetBorderStyle();
}
