/*
 * Static helpers that unwrap input objects. getInt, getString and getDouble return the value only
 * when the input is valid and throw for either kind of invalid state, so callers must check
 * validity first. getAnything returns the text in every state, and createValid builds a valid
 * IntInput from a number.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.DoubleInput;
import lorvotec.ui.appLogic.dialog.types.DoubleInputBody;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialog.types.ValidInt;

import ocean.common.Err;

public class InputHelper {
    public static int getInt(IntInput input) {
        if (input.isValid()) {
            return input.asValid().getValue();
        } else if (input.isSemInvalid()) {
            throw Err.err("Invalid value should not be retrieved");
        } else if (input.isSynInvalid()) {
            throw Err.err("Invalid value should not be retrieved");
        } else {
            throw Err.errM(input);
        }
    }

    public static String getString(StringInput input) {
        if (input.isValid()) {
            return input.asValid();
        } else if (input.isSemInvalid()) {
            throw Err.err("Invalid value should not be retrieved");
        } else if (input.isSynInvalid()) {
            throw Err.err("Invalid value should not be retrieved");
        } else {
            throw Err.errM(input);
        }
    }

    /**
     * Double inputs keep their state in the body, so the checks run on getBody() rather than on
     * the input itself.
     */
    public static double getDouble(DoubleInput input) {
        DoubleInputBody body = input.getBody();
        if (body.isValid()) {
            return body.asValid();
        } else if (body.isSemInvalid()) {
            throw Err.err("Invalid value should not be retrieved");
        } else if (body.isSynInvalid()) {
            throw Err.err("Invalid value should not be retrieved");
        } else {
            throw Err.errM(input);
        }
    }

    /**
     * Stores the decimal text alongside the number, so 42 becomes ValidInt(42, "42") and -7 keeps
     * "-7".
     */
    public static IntInput createValid(int val) {
        return IntInput.createValid(ValidInt.create(val, String.valueOf(val)));
    }

    /**
     * Semantic errors yield their stored value and syntactic ones the raw text, so none of the
     * three known states throws here.
     */
    public static String getAnything(StringInput si) {
        if (si.isValid()) {
            return si.asValid();
        } else if (si.isSemInvalid()) {
            return si.asSemInvalid().getValue();
        } else if (si.isSynInvalid()) {
            return si.asSynInvalid().getValue();
        } else {
            throw Err.errM(si);
        }
    }
}
