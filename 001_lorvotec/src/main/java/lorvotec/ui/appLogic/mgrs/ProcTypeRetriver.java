/*
 * Looks up the result definition for a user procedure call, named "try" because the lookup may
 * fail.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.query.UserProcCall;

public interface ProcTypeRetriver {	
	SPResultDef tryRetriveProcType(UserProcCall userProcCall);
}
