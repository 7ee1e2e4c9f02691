/*
 * Tagged union of two commands: variant 0 carries a Size and variant 1 carries a Length for a new
 * x. The two factories fix the tag, the is methods test it, and each as method ensures the tag
 * matches before casting the stored value, so a caller must check the tag first. Equality needs
 * the same tag and values equal by equals, and the hash mixes a tag-derived number with the
 * value's hash and is cached.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.Size;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PositionOrSizeCmd implements ImmObject {

    private final static int TYPE_HASH = -1427286323;
    private       int        hash = 0;

    private final int     variant;
    private final Object  value;

    private PositionOrSizeCmd(int variant, Object value) {
        // Both factories pass through here, so a null Size or Length is rejected.
        SchemaException.ensure(value != null);

        this.variant   = variant;
        this.value     = value;
    }

    public static PositionOrSizeCmd createSize(Size value) {
        return new PositionOrSizeCmd(0, value);
    }

    public static PositionOrSizeCmd createNewX(Length value) {
        return new PositionOrSizeCmd(1, value);
    }

    public boolean isSize() {
        return variant==0;
    }
    public Size asSize() {
        SchemaException.ensure(isSize());
        return (Size)value;
    }

    public boolean isNewX() {
        return variant==1;
    }
    public Length asNewX() {
        SchemaException.ensure(isNewX());
        return (Length)value;
    }

    public void match() {
        if(isSize()) {
            return;
        }

        if(isNewX()) {
            return;
        }

        // Reached only when variant is neither 0 nor 1.
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if(isSize()) {
            asSize();
            return;
        }

        if(isNewX()) {
            asNewX();
            return;
        }

        throw Err.errM(this);
    }


    public String toString() {
        if(isSize()) {
            return "size"+"("+asSize()+")";
        }

        if(isNewX()) {
            return "newX"+"("+asNewX()+")";
        }

        throw SchemaException.err();
    }


    public boolean eq(PositionOrSizeCmd obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }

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
        return obj instanceof PositionOrSizeCmd && eq((PositionOrSizeCmd)obj);
    }


    public int hashCode() {
        if(hash == 0) {
            // Tag-derived seed: variant 0 gives 0 * -79 + 1601 = 1601 and variant 1 gives 1 * -78
            // + 1601 = 1523, so the two variants start from different values.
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
