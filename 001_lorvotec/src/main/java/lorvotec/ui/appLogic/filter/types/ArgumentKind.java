/*
 * Immutable tagged union naming where a filter argument comes from: a list of data values, a
 * single value, a parameter or an expression. Only the list form has a payload; the other three
 * are shared singletons built once in static fields. asValueList checks the variant before
 * casting, and match and matchUnpack throw for any variant outside 0 to 3. Equality and hashing
 * compare the variant and, for lists, the DataValueArray.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.odl.intf.types.datatypes.DataValueArray;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgumentKind implements ImmObject {

    private static final int TYPE_HASH = 716618769;
    private int hash = 0;
    /**
     * Built with the one-argument constructor, so value stays null and no payload check runs.
     */
    private static final ArgumentKind CONST_VALUE = new ArgumentKind(1);
    private static final ArgumentKind CONST_PARAM = new ArgumentKind(2);
    private static final ArgumentKind CONST_EXPRESION = new ArgumentKind(3);
    private final int variant;
    private final Object value;

    private  ArgumentKind(
           int variant) { 
        this.variant=variant;  this.value=null; 
    }
    private  ArgumentKind(
           int variant, Object value) { 
        // Only the value-list form reaches this constructor, and its array must be non-null.
        SchemaException.ensure(value != null);
        this.variant=variant; this.value=value; 
    }

    public static  ArgumentKind createValueList(
            DataValueArray value) {
        return new  ArgumentKind(0, value);
    }
    public static  ArgumentKind createValue() { return CONST_VALUE; }
    public static  ArgumentKind createParam() { return CONST_PARAM; }
    public static  ArgumentKind createExpresion() { return CONST_EXPRESION; }

    public boolean isValueList() { return variant==0; }
    public DataValueArray asValueList() {
        SchemaException.ensure(isValueList());
        return (DataValueArray) value;
    }
    public boolean isValue() { return variant==1; }
    public boolean isParam() { return variant==2; }
    public boolean isExpresion() { return variant==3; }

    public void match() {
        if (isValueList()) return;
        if (isValue()) return;
        if (isParam()) return;
        if (isExpresion()) return;
        throw Err.errM(this);
    }

    /**
     * Unpacks the array for the list form; the other forms carry nothing to unpack.
     */
    public void matchUnpack() {
        if (isValueList()) {
            DataValueArray unpacked=asValueList();
        } else
        if (isValue()) {
        } else
        if (isParam()) {
        } else
        if (isExpresion()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Only the list form includes its payload's text; each other form prints a fixed word.
     */
    public String toString() {
        if (isValueList()) return "valueList("+asValueList()+")";
        if (isValue()) return "value";
        if (isParam()) return "param";
        if (isExpresion()) return "expresion";
        throw SchemaException.err();
    }

    public boolean eq( ArgumentKind obj) {
        if (obj==null) return false;
        if (this == obj) return true;
        return variant == obj.variant &&
            (value == null ? obj.value == null :
                obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgumentKind && eq((ArgumentKind)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Variants 0 to 3 start from 1601, 1523, 1447 and 1373. The payload-free forms are
            // mixed with TYPE_HASH, so each of them always has the same hash.
            int h = (variant*(variant-79) + 1601);
            if (value != null) { h = h ^ value.hashCode(); }
            else { h = h ^ TYPE_HASH; }
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
