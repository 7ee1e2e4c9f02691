/*
 * Immutable tagged union describing the type an argument slot expects: either a concrete DataType
 * or one of the month and year forms, which carry no data. Month and year are shared constants, so
 * createMonth and createYear always return the same instances. Each createDataType call wraps its
 * non-null DataType in a new object.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgType implements ImmObject {

    private static final int TYPE_HASH = 919665296;
    private int hash = 0;
    private static final ArgType CONST_MONTH = new ArgType(1);
    private static final ArgType CONST_YEAR = new ArgType(2);
    private final int variant;
    private final Object value;

    /**
     * Used only for the payload-free constants, which leaves value null.
     */
    private  ArgType(
           int variant) { 
        this.variant=variant;  this.value=null; 
    }
    private  ArgType(
           int variant, Object value) { 
        SchemaException.ensure(value != null);
        this.variant=variant; this.value=value; 
    }

    public static  ArgType createDataType(
            DataType value) {
        return new  ArgType(0, value);
    }
    public static  ArgType createMonth() { return CONST_MONTH; }
    public static  ArgType createYear() { return CONST_YEAR; }

    public boolean isDataType() { return variant==0; }
    /**
     * Fails unless the variant is 0, the only variant with a payload.
     */
    public DataType asDataType() {
        SchemaException.ensure(isDataType());
        return (DataType) value;
    }
    public boolean isMonth() { return variant==1; }
    public boolean isYear() { return variant==2; }

    public void match() {
        if (isDataType()) return;
        if (isMonth()) return;
        if (isYear()) return;
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isDataType()) {
            DataType unpacked=asDataType();
        } else
        if (isMonth()) {
        } else
        if (isYear()) {
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isDataType()) return "dataType("+asDataType()+")";
        if (isMonth()) return "month";
        if (isYear()) return "year";
        throw SchemaException.err();
    }

    public boolean eq( ArgType obj) {
        if (obj==null) return false;
        if (this == obj) return true;
        // For month and year both values are null, so equality rests on the variant alone.
        return variant == obj.variant &&
            (value == null ? obj.value == null :
                obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgType && eq((ArgType)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Month gives 1523 and year 1447 before the XOR with TYPE_HASH; data types start from
            // 1601 XOR the DataType's hash.
            int h = (variant*(variant-79) + 1601);
            if (value != null) { h = h ^ value.hashCode(); }
            else { h = h ^ TYPE_HASH; }
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
