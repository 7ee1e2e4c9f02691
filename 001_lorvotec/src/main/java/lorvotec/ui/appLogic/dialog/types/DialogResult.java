/*
 * Defines an immutable two-valued result, OK or CANCEL, with one shared constant per value. The
 * predicates, the string form, equality and the hash all read the integer tag.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DialogResult implements ImmObject {

    private final int variant;

    private static final int TYPE_HASH = 514256805;

    private static final DialogResult CONST_OK = new DialogResult(0);

    private static final DialogResult CONST_CANCEL = new DialogResult(1);

    private DialogResult(int tag) {
        variant = tag;
    }

    public static DialogResult createOK() {
        return CONST_OK;
    }

    public static DialogResult createCANCEL() {
        return CONST_CANCEL;
    }

    public void match() {
        if (isOK() || isCANCEL()) {
            return;
        }
        // Reached only for a tag other than 0 or 1, which the private constructor is never given.
        throw Err.errM(this);
    }

    public boolean isOK() {
        return variant == 0;
    }

    public boolean isCANCEL() {
        return variant == 1;
    }

    public String toString() {
        if (isOK())
            return "OK";
        if (isCANCEL())
            return "CANCEL";
        throw SchemaException.err();
    }

    public boolean eq(DialogResult obj) {
        if (obj == null) {
            return false;
        }
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof DialogResult
                && eq((DialogResult) obj);
    }

    public int hashCode() {
        // OK (tag 0) hashes to 1601 XOR TYPE_HASH, and CANCEL (tag 1) to 1*(1-79)+1601 = 1523 XOR
        // TYPE_HASH, so the two differ.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
}
