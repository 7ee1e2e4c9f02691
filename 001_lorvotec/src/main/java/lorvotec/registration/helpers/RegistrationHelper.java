/*
 * Answers whether registration data contains a key of a given type, sdk or lorvotec. The overloads
 * taking RegistrationDataOrError unwrap both variant layers and pass the registered case to the
 * matching RegisteredData scan, so each question runs through a pair of methods.
 */
package lorvotec.registration.helpers;

import lorvotec.registration.types.RegisteredData;
import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.registration.types.RegistrationKeyType;

import ocean.common.Err;

public class RegistrationHelper {

	/**
	 * True at the first sdk key; lorvotec keys are skipped, any other key type throws, and an empty
	 * array gives false.
	 */
	public static boolean hasSDKKey(RegisteredData regData) {
		for (int i = 0; i < regData.size(); i++) {
			RegistrationKeyType keyType = regData.get(i).getKeyType();
			// Keys [lorvotec, sdk] skip index 0 and return true at index 1, while [lorvotec] alone
			// runs out and returns false.
			if (keyType.isSdk())
				return true;
			else if (keyType.isLorvotec())
				continue;
			else
				throw Err.errM(keyType);
		}
		return false;
	}

	/**
	 * Same scan as hasSDKKey with sdk and lorvotec swapped.
	 */
	public static boolean hasLorvotecKey(RegisteredData regData) {
		for (int i = 0; i < regData.size(); i++) {
			RegistrationKeyType keyType = regData.get(i).getKeyType();
			if (keyType.isSdk())
				continue;
			else if (keyType.isLorvotec())
				return true;
			else
				throw Err.errM(keyType);
		}
		// Reached only when no lorvotec key was found, including on an empty array.
		return false;
	}
	
	/**
	 * Error and unregistered give false and noNeedToRegister gives true without looking at any
	 * key; registered defers to the array scan, and any other variant throws.
	 */
	public static boolean hasLorvotecKey(RegistrationDataOrError regData) {
		if (regData.isData()) {
			RegistrationData r = regData.asData();
			if (r.isUnregistered())
				return false;
			else if (r.isRegistered())
				return hasLorvotecKey(r.asRegistered());
			else if (r.isNoNeedToRegister())
				return true;
			else
				throw Err.errM(r);
		} else if (regData.isError())
			return false;
		else
			throw Err.errM(regData);
	}
	
	/**
	 * Same mapping as the lorvotec overload above.
	 */
	public static boolean hasSDKKey(RegistrationDataOrError regData) {
		if (regData.isData()) {
			RegistrationData r = regData.asData();
			if (r.isUnregistered())
				return false;
			else if (r.isRegistered())
				return hasSDKKey(r.asRegistered());
			else if (r.isNoNeedToRegister())
				return true;
			else
				throw Err.errM(r);
		} else if (regData.isError())
			return false;
		else
			throw Err.errM(regData);
	}

}
