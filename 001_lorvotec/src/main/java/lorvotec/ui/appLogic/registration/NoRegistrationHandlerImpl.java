/*
 * Registration handler for builds that need no registration: it reports that state and refuses any
 * key handling by throwing.
 */
package lorvotec.ui.appLogic.registration;

import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.registration.types.RegistrationKey;
import lorvotec.ui.appLogic.intf.RegistrationHandler;

import ocean.common.Err;

public class NoRegistrationHandlerImpl implements RegistrationHandler {

	@Override
	public RegistrationDataOrError getRegistrationData() {
		// Always succeeds, wrapping a no-need-to-register result as data rather than as an error.
		return RegistrationDataOrError.createData(RegistrationData.createNoNeedToRegister());
	}

	@Override
	public RegistrationKey tryParseRegisteredData(String data) {
		// Key parsing and path lookup both throw what Err.err builds, so getRegistrationData is
		// the only usable call on this handler.
		throw Err.err("invalid use of NoRegistrationHandler");
	}

	@Override
	public String getPathForKey(RegistrationKey regKey) {
		throw Err.err("invalid use of NoRegistrationHandler");
	}
	
}
