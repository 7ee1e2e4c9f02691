/*
 * Contract that produces ValueExprs for a labelled function within an ExtendedEnv, taking an
 * escapable flag.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExprs;

public interface FunctionArgsDialog {
    ValueExprs tryGetArgs(String functionLabel, ExtendedEnv env,
            boolean escapable);
}
