/*
 * Models an axis direction as one of two shared constants, horizontal (variant 0) or vertical
 * (variant 1), reached only through the static create methods because the constructor is private.
 * Comparison goes by variant, so eq, equals and the is-methods agree on any two instances with the
 * same variant.
 */
package lorvotec.geom.chart.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCAxisDirection implements ImmObject {
    private static final int TYPE_HASH = 0x8428EB31;
    
    private static final VCAxisDirection CONST_HORIZONTAL = new VCAxisDirection(0);
    private static final VCAxisDirection CONST_VERTICAL = new VCAxisDirection(1);
    
    private final int variant;
    
    private VCAxisDirection(int variant) {
        this.variant = variant;
    }
    
    public static VCAxisDirection createHorizontal() {
        return CONST_HORIZONTAL;
    }
    
    public static VCAxisDirection createVertical() {
        return CONST_VERTICAL;
    }
    
    /**
     * Returns for the two known variants and throws through Err.errM for any other variant value.
     */
    public void match() {
        if (isHorizontal() || isVertical()) return;
        throw Err.errM(this);
    }
    
    public boolean isHorizontal() {
        return variant == 0;
    }
    
    public boolean isVertical() {
        return variant == 1;
    }
    
    public String toString() {
        if (isHorizontal()) return "horizontal";
        else if (isVertical()) return "vertical";
        else throw SchemaException.err();
    }
    
    public boolean eq(VCAxisDirection obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof VCAxisDirection) && eq((VCAxisDirection)obj);
    }
    
    /**
     * By operator precedence this is (variant * (variant - 79) + 1601) ^ TYPE_HASH: horizontal
     * mixes 1601 into TYPE_HASH and vertical mixes 1 * (1 - 79) + 1601 = 1523.
     */
    public int hashCode() {
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }
}
