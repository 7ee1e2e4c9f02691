package lorvotec.ui.appLogic.intf;

import lorvotec.ui.appLogic.intf.types.LorvotecError;

import ocean.common.UserError;

/**
 * Turns a LorvotecError into a UserError, then either throws it or prints it.
 */
public interface ErrorFunc {
    UserError getError(LorvotecError err, Exception baseEx);
    void throwOrShow(LorvotecError err, Exception baseEx, boolean doThrow);
}
