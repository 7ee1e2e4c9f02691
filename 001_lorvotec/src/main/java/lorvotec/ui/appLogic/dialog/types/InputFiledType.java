/*
 * Names the kind of value an input field takes (string, int or double) as an immutable type with
 * one shared constant per kind. The tag 0, 1 or 2 is what each predicate, toString, eq and
 * hashCode reads.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputFiledType implements ImmObject {

    private final int variant;

    private static final int TYPE_HASH = 692453688;

    private static final InputFiledType CONST_STRING = new InputFiledType(0);

    private static final InputFiledType CONST_INT = new InputFiledType(1);

    private static final InputFiledType CONST_DOUBLE = new InputFiledType(2);

    private InputFiledType(int tag) {
        variant = tag;
    }

    public static InputFiledType createString() {
        return CONST_STRING;
    }

    public static InputFiledType createInt() {
        return CONST_INT;
    }

    public static InputFiledType createDouble() {
        return CONST_DOUBLE;
    }

    public void match() {
        if (isString()
                || isInt()
                || isDouble()) {
            return;
        }
        // Unreachable through the factories, which hand out only the three constants built with
        // tags 0 to 2.
        throw Err.errM(this);
    }

    public boolean isString() {
        return variant == 0;
    }

    public boolean isInt() {
        return variant == 1;
    }

    public boolean isDouble() {
        return variant == 2;
    }

    public String toString() {
        if (isString()) return "string";
        if (isInt()) return "int";
        if (isDouble()) return "double";
        throw SchemaException.err();
    }

    public boolean eq(InputFiledType obj) {
        if (obj == null) {
            return false;
        }
        // With one instance per tag, equal tags mean the same constant.
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof InputFiledType
                && eq((InputFiledType) obj);
    }

    public int hashCode() {
        // Example: DOUBLE (tag 2) gives 2*(2-79)+1601 = 1447 XOR TYPE_HASH, distinct from 1601 and
        // 1523 for the other two.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
}
