/*
 * Closed choice of three cases, yes, no and both, stored as variant 0, 1 or 2. The factories hand
 * out the three shared instances, and the is methods test the variant. match, toString and
 * equality depend on those same numbers.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SeparateUFN
    implements ImmObject
{
    private final int variant;
    private static final int TYPE_HASH = 469792186;
    /**
     * The only instances made, since the constructor is private.
     */
    private static final SeparateUFN CONST_YES = new SeparateUFN(0);
    private static final SeparateUFN CONST_NO = new SeparateUFN(1);
    private static final SeparateUFN CONST_BOTH = new SeparateUFN(2);
    
    private SeparateUFN(int variant) { this.variant = variant; }
    
    public static SeparateUFN createYes() {
        return CONST_YES;
    }
    
    public static SeparateUFN createNo() {
        return CONST_NO;
    }
    
    public static SeparateUFN createBoth() {
        return CONST_BOTH;
    }
    
    /**
     * Returns normally for the three known variants. It throws Err.errM(this) only for a variant
     * outside 0 to 2.
     */
    public void match() {
        if (isYes()) return;
        if (isNo()) return;
        if (isBoth()) return;
        throw Err.errM(this);
    }
    
    public boolean isYes() { return variant == 0; }
    public boolean isNo() { return variant == 1; }
    public boolean isBoth() { return variant == 2; }
    
    public String toString() {
        if (isYes()) { return "yes"; }
        if (isNo()) { return "no"; }
        if (isBoth()) { return "both"; }
        throw SchemaException.err();
    }
    
    public boolean eq(SeparateUFN obj) {
        if (obj == null) { return false; }
        return variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SeparateUFN && eq((SeparateUFN) obj);
    }
    
    /**
     * + binds tighter than ^, so this is (variant*(variant-79)+1601)^TYPE_HASH. Variant 0 gives
     * 1601, variant 1 gives 1523 and variant 2 gives 1447 before the XOR, so the three hashes
     * differ.
     */
    public int hashCode() { return variant*(variant-79)+1601^TYPE_HASH; }
}
