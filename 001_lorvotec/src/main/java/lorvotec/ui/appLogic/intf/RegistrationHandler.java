/*
 * Declares getting registration data or an error, parsing registered data text into a key, and
 * finding the path for a key.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.registration.types.RegistrationKey;

public interface RegistrationHandler {
    RegistrationDataOrError getRegistrationData();
    RegistrationKey tryParseRegisteredData(String data);
    String getPathForKey(RegistrationKey key);
}
