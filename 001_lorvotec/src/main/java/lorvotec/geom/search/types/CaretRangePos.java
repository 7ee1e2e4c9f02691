/*
 * An immutable three-case value (before, inside, after) with one shared instance per case, and the
 * factories hand out those instances. The predicates, match, toString, equality and hashCode all
 * branch on the same 0..2 variant codes, so a new case must be added to each of them.
 */
package lorvotec.geom.search.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretRangePos implements ImmObject {

    /**
     * Only the three constants below call the private constructor, so this is always 0, 1 or 2.
     */
    private final int variant;

    // counstructors

    private CaretRangePos(int variant) {
        this.variant = variant;
    }

    // factory methods

    public static CaretRangePos createBefore() {
        return CONST_BEFORE;
    }
    public static CaretRangePos createInside() {
        return CONST_INSIDE;
    }
    public static CaretRangePos createAfter() {
        return CONST_AFTER;
    }


    private static final CaretRangePos CONST_BEFORE = new CaretRangePos(0);
    private static final CaretRangePos CONST_INSIDE = new CaretRangePos(1);
    private static final CaretRangePos CONST_AFTER = new CaretRangePos(2);

    // match

    public void match() {
        // Exhaustivity check: it returns for each of the three cases, so the throw cannot be
        // reached with the shown constants.
        if (isBefore())
            return;
        else if (isInside())
            return;
        else if (isAfter())
            return;
        else
            throw Err.errM(this);
    }

    // predicates

    public boolean isBefore() {
        return variant == 0;
    }

    public boolean isInside() {
        return variant == 1;
    }

    public boolean isAfter() {
        return variant == 2;
    }

    // display

    public String toString() {
        if (isBefore())
            return "before";
        else if (isInside())
            return "inside";
        else if (isAfter())
            return "after";
        else
            throw SchemaException.err();
    }

    // equality

    public boolean eq(CaretRangePos obj) {
        if (obj == null)
            return false;
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof CaretRangePos && eq((CaretRangePos)obj);
    }
    
    // hash

    public int hashCode() {
        int h = TYPE_HASH;
        // Variant 0 gives 1601, variant 1 gives 1*(1-79)+1601 = 1523 and variant 2 gives 1447,
        // each XORed into TYPE_HASH; the result is not cached because it is this cheap.
        h ^= variant*(variant - 79) + 1601;
        if (h == 0)
            h = TYPE_HASH;
        return h;
    }

    private static final int TYPE_HASH = 1197106266;
}
