/*
 * Defines an immutable three-valued grammatical gender whose only instances are the constants for
 * masculinum, femininum and neutrum. Each carries a fixed integer tag, 0, 1 or 2, which the
 * predicates, toString, eq and hashCode read.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Gender implements ImmObject {

    private final int variant;

    private static final int TYPE_HASH = 2129321697;

    private static final Gender CONST_MASCULINUM = new Gender(0);

    private static final Gender CONST_FEMININUM = new Gender(1);

    private static final Gender CONST_NEUTRUM = new Gender(2);

    private Gender(int tag) {
        variant = tag;
    }

    public static Gender createMasculinum() {
        return CONST_MASCULINUM;
    }

    public static Gender createFemininum() {
        return CONST_FEMININUM;
    }

    public static Gender createNeutrum() {
        return CONST_NEUTRUM;
    }

    public void match() {
        if (isMasculinum()
                || isFemininum()
                || isNeutrum()) {
            return;
        }
        // Only a tag outside 0 to 2 could get here, and the private constructor is only called
        // with those three.
        throw Err.errM(this);
    }

    public boolean isMasculinum() {
        return variant == 0;
    }

    public boolean isFemininum() {
        return variant == 1;
    }

    public boolean isNeutrum() {
        return variant == 2;
    }

    public String toString() {
        if (isMasculinum()) return "masculinum";
        if (isFemininum()) return "femininum";
        if (isNeutrum()) return "neutrum";
        throw SchemaException.err();
    }

    public boolean eq(Gender obj) {
        if (obj == null) {
            return false;
        }
        // Each tag has exactly one instance, so this agrees with reference equality.
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof Gender
                && eq((Gender) obj);
    }

    public int hashCode() {
        // The tag term is 1601, 1523 or 1447 for tags 0, 1 and 2, each XORed with TYPE_HASH, so
        // the three hashes are distinct.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
}
