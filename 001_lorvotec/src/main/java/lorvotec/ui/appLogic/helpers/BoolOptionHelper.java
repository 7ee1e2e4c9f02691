/*
 * Converts between Java booleans and the three-state BoolOption, and flips nullable Boolean
 * values.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.framework.types.BoolOption;

public class BoolOptionHelper {
    /**
     * A null Boolean means no value and maps to the none option, not to false.
     */
    public static BoolOption getOption(Boolean bool) {
        BoolOption option;
        if (bool == null) {
            option = BoolOption.createNone();
        } else {
            if (bool.booleanValue()) {
                option = BoolOption.createTrue();
            } else {
                option = BoolOption.createFalse();
            }
        }
        return option;
    }
    /**
     * @return BoolOption
     */
    public static BoolOption getOption(boolean b) {
        // This two-state overload never produces the none option.
        BoolOption option;
        if (b) {
            option = BoolOption.createTrue();
        } else {
            option = BoolOption.createFalse();
        }
        return option;
    }

    /**
     * Treats null like false, so negate(null) is TRUE, and the result is never null.
     */
    public static Boolean negate(Boolean bool) {
        Boolean newBool;
        if (bool == null) {
            newBool = Boolean.TRUE;
        } else if (bool.booleanValue()) {
            newBool = Boolean.FALSE;
        } else {
            newBool = Boolean.TRUE;
        }
        return newBool;
    }

    /**
     * Converts boolean to Boolean
     * @param bool boolean
     * @return Boolean Boolean.TRUE if bool == true, Boolean.FALSE if bool == false
     */
    public static Boolean asBoolean(boolean bool) {
        if (bool) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
}
