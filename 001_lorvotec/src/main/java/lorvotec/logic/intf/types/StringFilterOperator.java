/*
 * Closed set of nine string comparison operators, each a shared constant with a fixed variant
 * number from 0 (equal) to 8 (notEqual). The constructor is private and called only for these
 * constants, so each create method returns the same instance on every call. The is* predicates,
 * match, toString, eq and hashCode all key off variant. Adding an operator means giving it a new
 * variant and extending each of those chains together.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StringFilterOperator implements ImmObject {
    private static final int TYPE_HASH = -1749954867;

    private static final StringFilterOperator CONST_EQUAL = new StringFilterOperator(0);

    private static final StringFilterOperator CONST_STARTSWITH = new StringFilterOperator(1);

    private static final StringFilterOperator CONST_ENDSWITH = new StringFilterOperator(2);

    private static final StringFilterOperator CONST_CONTAINS = new StringFilterOperator(3);

    private static final StringFilterOperator CONST_GT = new StringFilterOperator(4);

    private static final StringFilterOperator CONST_GTEQUAL = new StringFilterOperator(5);

    private static final StringFilterOperator CONST_LT = new StringFilterOperator(6);

    private static final StringFilterOperator CONST_LTEQUAL = new StringFilterOperator(7);

    private static final StringFilterOperator CONST_NOTEQUAL = new StringFilterOperator(8);

    /**
     * Case tag: 0 equal, 1 startsWith, 2 endsWith, 3 contains, 4 gt, 5 gtEqual, 6 lt, 7 ltEqual, 8
     * notEqual.
     */
    private final int variant;

    private StringFilterOperator(int variant) {
        this.variant = variant;
    }

    public static StringFilterOperator createEqual() {
        return CONST_EQUAL;
    }

    public static StringFilterOperator createStartsWith() {
        return CONST_STARTSWITH;
    }

    public static StringFilterOperator createEndsWith() {
        return CONST_ENDSWITH;
    }

    public static StringFilterOperator createContains() {
        return CONST_CONTAINS;
    }

    public static StringFilterOperator createGt() {
        return CONST_GT;
    }

    public static StringFilterOperator createGtEqual() {
        return CONST_GTEQUAL;
    }

    public static StringFilterOperator createLt() {
        return CONST_LT;
    }

    public static StringFilterOperator createLtEqual() {
        return CONST_LTEQUAL;
    }

    public static StringFilterOperator createNotEqual() {
        return CONST_NOTEQUAL;
    }

    /**
     * Tests the variants in order and returns on the first hit; any variant outside 0 to 8 reaches
     * Err.errM.
     */
    public void match() {
        if (isEqual()) {
            return ;
        }
        if (isStartsWith()) {
            return ;
        }
        if (isEndsWith()) {
            return ;
        }
        if (isContains()) {
            return ;
        }
        if (isGt()) {
            return ;
        }
        if (isGtEqual()) {
            return ;
        }
        if (isLt()) {
            return ;
        }
        if (isLtEqual()) {
            return ;
        }
        if (isNotEqual()) {
            return ;
        }
        throw Err.errM(this);
    }

    public boolean isEqual() {
        return (variant == 0);
    }

    public boolean isStartsWith() {
        return (variant == 1);
    }

    public boolean isEndsWith() {
        return (variant == 2);
    }

    public boolean isContains() {
        return (variant == 3);
    }

    public boolean isGt() {
        return (variant == 4);
    }

    public boolean isGtEqual() {
        return (variant == 5);
    }

    public boolean isLt() {
        return (variant == 6);
    }

    public boolean isLtEqual() {
        return (variant == 7);
    }

    public boolean isNotEqual() {
        return (variant == 8);
    }

    /**
     * Output uses the lower-camel names, for example "gtEqual" for variant 5. A variant outside
     * the nine throws SchemaException.err.
     */
    public String toString() {
        if (isEqual()) {
            return "equal";
        }
        if (isStartsWith()) {
            return "startsWith";
        }
        if (isEndsWith()) {
            return "endsWith";
        }
        if (isContains()) {
            return "contains";
        }
        if (isGt()) {
            return "gt";
        }
        if (isGtEqual()) {
            return "gtEqual";
        }
        if (isLt()) {
            return "lt";
        }
        if (isLtEqual()) {
            return "ltEqual";
        }
        if (isNotEqual()) {
            return "notEqual";
        }
        throw SchemaException.err();
    }

    /**
     * Only variant is compared, and null is never equal.
     */
    public boolean eq(StringFilterOperator obj) {
        if (obj == null) {
            return false;
        }
        return (variant == obj.variant);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof StringFilterOperator) && eq((StringFilterOperator )obj));
    }

    public int hashCode() {
        // Addition binds tighter than XOR, so this is (variant*(variant-79)+1601) XORed with
        // TYPE_HASH's value. For gt, variant 4 gives 4*(-75)+1601 = 1301 before the XOR. For
        // variants 0 to 8 the pre-XOR values run from 1601 down to 1033, all distinct. The hash is
        // computed on every call with no cache.
        return (variant * (variant - 79) + 1601 ^ -1749954867);
    }
}
