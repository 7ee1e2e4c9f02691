/*
 * Answers every registration handler call with a fixed result and never reads the arguments it is
 * given.
 */
package lorvotec.ui.appLogic.registration;

import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.registration.types.RegistrationKey;
import lorvotec.ui.appLogic.intf.RegistrationHandler;

import ocean.common.Err;

/**
 * STAND-IN for the registration key check, which is not part of this code: it always reports the
 * copy as unregistered and refuses every key, so the stand-alone designer shows itself
 * unregistered.
 */
public class UnregisteredHandlerImpl implements RegistrationHandler {

	@Override
	public RegistrationDataOrError getRegistrationData() {
		return RegistrationDataOrError.createData(RegistrationData.createUnregistered());
	}

	@Override
	public RegistrationKey tryParseRegisteredData(String data) {
		// Null tells the caller the text is not a key, so no RegistrationKey ever comes out of
		// this handler.
		return null;
	}

	@Override
	public String getPathForKey(RegistrationKey regKey) {
		// Always throws, whatever key is passed.
		throw Err.err("no key is ever accepted");
	}
	
}
