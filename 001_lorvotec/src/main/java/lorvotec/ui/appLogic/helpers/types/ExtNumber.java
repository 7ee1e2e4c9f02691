/*
 * Immutable value that is either an int or a "nan" case carrying a string. createNumber stores the
 * int boxed and asNumber unboxes it, so callers check isNumber or isNan before reading. Equality
 * compares the tag and the payload, and the hash is cached per instance.
 */
package lorvotec.ui.appLogic.helpers.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExtNumber implements ImmObject {
    private static final int TYPE_HASH = 739218602;
    private int hash = 0;
    private final int variant;
    private final Object value;
    private ExtNumber(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static ExtNumber createNumber(int value) {
        // The int is boxed so that both variants can share the single Object field. Integer.equals
        // then compares by numeric value.
        return new ExtNumber(0, new Integer(value));
    }
    public static ExtNumber createNan(String value) {
        return new ExtNumber(1, value);
    }
    public boolean isNumber() {
        return variant == 0;
    }
    public int asNumber() {
        SchemaException.ensure(isNumber());
        // Throws a schema error on the nan variant before the cast is attempted.
        return ((Integer)value).intValue();
    }
    public boolean isNan() {
        return variant == 1;
    }
    public String asNan() {
        SchemaException.ensure(isNan());
        return (String)value;
    }
    public void match() {
        if ( isNumber() || isNan() ) {
            //nothing
        } else throw Err.errM(this);
    }
    /**
     * Each accessor's result is thrown away, so this only checks that the payload matches its tag.
     */
    public void matchUnpack() {
        if ( isNumber() ) {
            asNumber();
        } else if ( isNan() ) {
            asNan();
        } else throw Err.errM(this);
    }
    public String toString() {
        if ( isNumber() ) {
            return new StringBuffer().append("number(").append(asNumber()).append(")").toString();
        } else if ( isNan() ) {
            return new StringBuffer().append("nan(").append(asNan()).append(")").toString();
        } else throw SchemaException.err();
    }
    public boolean eq(ExtNumber obj) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Tags must match first, so number(5) never equals a nan string, even one that reads "5".
        return (
            variant == obj.variant
            &&
            ( value == null
              ?
              obj.value == null
              :
              obj.value != null && value.equals(obj.value)
            )
        );
    }
    //api shared with imm classes
    public boolean equals(Object obj) {
        return obj instanceof ExtNumber && this.eq((ExtNumber)obj);
    }
    public int hashCode() {
        if ( hash == 0 ) {
            // Worked example for number(5): 1601 XOR Integer.hashCode(5), which is 5, gives 1604.
            // That value is non-zero, so it is cached as is.
            int h = variant * (variant - 79) + 1601;
            if ( value != null ) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // A zero result is replaced by TYPE_HASH, because 0 marks the cache as empty.
            hash = ( h == 0 ? TYPE_HASH : h );
        }
        return hash;
    }
}
