/*
 * Tagged union with three variants: 0 holds an ObjectSize, 1 holds a new x as a boxed Long, and 2
 * is none with no value. Factories fix the tag, the is methods test it, and the as methods ensure
 * the matching tag before unboxing or casting, so callers test the tag first. Equality requires
 * the same tag and values equal by equals, and the hash combines a tag-derived seed with the
 * value's hash and is cached.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PositionOrSizeOpt implements ImmObject {

    private final static int TYPE_HASH = -1427274682;
    private       int        hash = 0;

    /**
     * Single shared instance for the none variant, returned by every createNone call; it is built
     * with the one-argument constructor, so its value is null.
     */
    private static final PositionOrSizeOpt CONST_NONE   = new PositionOrSizeOpt(2);

    private final int     variant;
    private final Object  value;

    private PositionOrSizeOpt(int variant) {
        this.variant   = variant;
        this.value     = null;
    }

    private PositionOrSizeOpt(int variant, Object value) {
        SchemaException.ensure(value != null);

        this.variant   = variant;
        this.value     = value;
    }

    public static PositionOrSizeOpt createObjectDesc(ObjectSize value) {
        return new PositionOrSizeOpt(0, value);
    }

    public static PositionOrSizeOpt createNewX(long value) {
        return new PositionOrSizeOpt(1, new Long(value));
    }

    public static PositionOrSizeOpt createNone() {
        return CONST_NONE;
    }

    public static PositionOrSizeOpt mkObjectDesc(Point leftCorner, Point rightCorner) {
        return createObjectDesc(ObjectSize.create(leftCorner, rightCorner));
    }

    public boolean isObjectDesc() {
        return variant==0;
    }
    public ObjectSize asObjectDesc() {
        SchemaException.ensure(isObjectDesc());
        return (ObjectSize)value;
    }

    public boolean isNewX() {
        return variant==1;
    }
    /**
     * Unboxes the Long stored by createNewX; ensure fails first if the tag is not 1.
     */
    public long asNewX() {
        SchemaException.ensure(isNewX());
        return ((Long)value).longValue();
    }

    public boolean isNone() {
        return variant==2;
    }


    public void match() {
        if(isObjectDesc()) {
            return;
        }

        if(isNewX()) {
            return;
        }

        if(isNone()) {
            return;
        }

        throw Err.errM(this);
    }

    public void matchUnpack() {
        if(isObjectDesc()) {
            asObjectDesc();
        } else if(isNewX()) {
            asNewX();
        } else if(isNone()) {
        } else {
            throw Err.errM(this);
        }
    }


    public String toString() {
        if(isObjectDesc()) {
            return "objectDesc"+"("+asObjectDesc()+")";
        }

        if(isNewX()) {
            return "newX"+"("+asNewX()+")";
        }

        if(isNone()) {
            return "none";
        }

        throw SchemaException.err();
    }


    public boolean eq(PositionOrSizeOpt obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }

        // Two none values both hold null and share the tag, so they compare equal even if they are
        // different instances.
        return
            variant == obj.variant
            &&
            (
                value == null
                ? obj.value == null
                : obj.value != null && value.equals(obj.value)
            );
    }

    public boolean equals(Object obj) {
        return obj instanceof PositionOrSizeOpt && eq((PositionOrSizeOpt)obj);
    }


    public int hashCode() {
        if(hash == 0) {
            // For none the seed is 2 * -77 + 1601 = 1447 and, with no value, it is XORed with
            // TYPE_HASH; for a new x the seed 1523 is XORed with the Long's hash.
            int h = (variant * (variant - 79)) + 1601;
            if(value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = h == 0? TYPE_HASH : h;
        }
        return hash;
    }
}
