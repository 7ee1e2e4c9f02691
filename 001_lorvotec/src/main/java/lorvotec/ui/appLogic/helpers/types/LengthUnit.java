/*
 * Closed enumeration of five length units, each held as one shared constant and told apart by an
 * integer tag from 0 to 4. The factories return these constants, the is-predicates test the tag,
 * and toString gives each unit's lowercase name. The class has no payload, so equality and hashing
 * depend only on the tag.
 */
package lorvotec.ui.appLogic.helpers.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LengthUnit implements ImmObject {
    private static final int TYPE_HASH = -1140555350;
    /**
     * The constructor is private and is called only for these five constants, so no other
     * LengthUnit instances exist.
     */
    private static final LengthUnit CONST_MILIMETER = new LengthUnit(0);
    private static final LengthUnit CONST_CENTIMITER = new LengthUnit(1);
    private static final LengthUnit CONST_METER = new LengthUnit(2);
    private static final LengthUnit CONST_PIXEL = new LengthUnit(3);
    private static final LengthUnit CONST_POINT = new LengthUnit(4);
    private final int variant;
    private LengthUnit(int variant) {
        this.variant = variant;
    }
    public static LengthUnit createMilimeter() {
        return CONST_MILIMETER;
    }
    public static LengthUnit createCentimiter() {
        return CONST_CENTIMITER;
    }
    public static LengthUnit createMeter() {
        return CONST_METER;
    }
    public static LengthUnit createPixel() {
        return CONST_PIXEL;
    }
    public static LengthUnit createPoint() {
        return CONST_POINT;
    }
    /**
     * Can throw only if a tag outside 0 to 4 exists, and the constants above never create one.
     */
    public void match() {
        if ( isMilimeter() || isCentimiter() || isMeter() || isPixel() || isPoint() ) {
            //nothing
        } else throw Err.errM(this);
    }
    public boolean isMilimeter() {
        return variant == 0;
    }
    public boolean isCentimiter() {
        return variant == 1;
    }
    public boolean isMeter() {
        return variant == 2;
    }
    public boolean isPixel() {
        return variant == 3;
    }
    public boolean isPoint() {
        return variant == 4;
    }
    /**
     * These names are returned exactly as spelled here, so any text matched against toString must
     * use the same spelling.
     */
    public String toString() {
        if ( isMilimeter() ) {
            return "milimeter";
        } else if ( isCentimiter() ) {
            return "centimiter";
        } else if ( isMeter() ) {
            return "meter";
        } else if ( isPixel() ) {
            return "pixel";
        } else if ( isPoint() ) {
            return "point";
        } else throw SchemaException.err();
    }
    public boolean eq(LengthUnit obj) {
        if ( obj == null ) return false;
        // Compares tags rather than references, although the factories already return the same
        // instance for each unit.
        return variant == obj.variant;
    }
    //api shared with imm classes
    public boolean equals(Object obj) {
        return obj instanceof LengthUnit && this.eq((LengthUnit)obj);
    }
    public int hashCode() {
        // Recomputed on every call because there is nothing to cache. For example, milimeter gives
        // 0*(0-79)+1601 = 1601, which is then XORed with TYPE_HASH.
        return ( variant * (variant - 79) + 1601 ) ^ TYPE_HASH;
    }
}
