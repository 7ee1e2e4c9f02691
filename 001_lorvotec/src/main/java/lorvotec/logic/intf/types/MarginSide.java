/*
 * Immutable four-valued margin side (left, right, top, bottom), stored as an int variant from 0 to
 * 3, with one shared instance per value handed out by the create methods. The is-methods test the
 * variant, match, toString and hashCode are all derived from it, and equality compares variants
 * alone.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * MarginSide represents a margin side.
 * Possible margin sides are:
 *   left $ Left side of margin
 *   right $ Right side of margin
 *   top $ Top side of margin
 *   bottom $ Bottom side of margin
 **/
public class MarginSide implements ImmObject {
    private static final int TYPE_HASH = -330355643;
    /**
     * Only these four instances exist, since the constructor is private; each create method
     * returns its constant, so the same side is always the same object.
     */
    private static final MarginSide CONST_LEFT = new MarginSide(0);
    private static final MarginSide CONST_RIGHT = new MarginSide(1);
    private static final MarginSide CONST_TOP = new MarginSide(2);
    private static final MarginSide CONST_BOTTOM = new MarginSide(3);
    private final int variant;

    private MarginSide(int variant) {
        this.variant = variant;
    }

    public static MarginSide createLeft() {
        return CONST_LEFT;
    }

    public static MarginSide createRight() {
        return CONST_RIGHT;
    }

    public static MarginSide createTop() {
        return CONST_TOP;
    }

    public static MarginSide createBottom() {
        return CONST_BOTTOM;
    }


    /**
     * Checks the variant against every known side in turn; the branches are empty, so the call
     * only has an effect when it throws through Err.errM for a variant outside 0 to 3.
     */
    public void match() {
        if (isLeft()) {
        } else if (isRight()) {
        } else if (isTop()) {
        } else if (isBottom()) {
        } else {
            throw Err.errM(this);
        }
    }


    public boolean isLeft() {
        return variant == 0;
    }

    public boolean isRight() {
        return variant == 1;
    }

    public boolean isTop() {
        return variant == 2;
    }

    public boolean isBottom() {
        return variant == 3;
    }

    public String toString() {
        if (isLeft()) {
            return "left";
        }
        if (isRight()) {
            return "right";
        }
        if (isTop()) {
            return "top";
        }
        if (isBottom()) {
            return "bottom";
        }
        throw SchemaException.err();
    }

    public boolean eq(MarginSide obj) {
        if (obj == null) {
            return false;
        }
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof MarginSide && eq((MarginSide)obj);
    }

    public int hashCode() {
        // Example: left gives 0*(0-79)+1601 = 1601, right gives 1*(-78)+1601 = 1523, top gives
        // 1447 and bottom gives 1373, and each is then XORed with TYPE_HASH.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }

}
