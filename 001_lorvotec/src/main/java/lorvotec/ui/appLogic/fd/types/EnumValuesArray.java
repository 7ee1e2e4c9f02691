/*
 * Wraps an ObjectArray as a typed list of EnumValue elements. Each editing method wraps whatever
 * the matching ObjectArray call returns in a new EnumValuesArray. Add, put and insert first check
 * via SchemaException.ensure that the element is non-null. Equality and hashing both delegate to
 * the backing array.
 */
package lorvotec.ui.appLogic.fd.types;

import lorvotec.ufn.intf.types.EnumValue;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EnumValuesArray implements ImmObject {
    /**
     * EMPTY and the public no-argument constructor both start from ObjectArray.ZERO.
     */
    public static final EnumValuesArray EMPTY = new EnumValuesArray();
    private final ObjectArray arr;
    private EnumValuesArray(ObjectArray arr) {
        this.arr = arr;
    }

    public EnumValuesArray() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(EnumValuesArray obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof EnumValuesArray && eq((EnumValuesArray) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public EnumValuesArray add(EnumValue elem) {
        SchemaException.ensure(elem != null);
        return new EnumValuesArray(this.arr.add(elem));
    }

    public EnumValuesArray put(int i, EnumValue elem) {
        SchemaException.ensure(elem != null);
        return new EnumValuesArray(this.arr.put(i, elem));
    }

    public EnumValuesArray insert(int pos, EnumValue elem) {
        SchemaException.ensure(elem != null);
        return new EnumValuesArray(this.arr.insert(pos, elem));
    }

    public EnumValuesArray remove(int index) {
        return new EnumValuesArray(this.arr.remove(index));
    }

    public EnumValuesArray move(int oldpos, int newpos) {
        return new EnumValuesArray(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each one passes the non-null check. For
     * example, [a] concat [b, c] adds b, then c, giving [a, b, c]. An empty obj returns this
     * unchanged.
     */
    public EnumValuesArray concat(EnumValuesArray obj) {
        EnumValuesArray res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EnumValue get(int ix) {
        return (EnumValue) this.arr.get(ix);
    }

    public int find(EnumValue elem) {
        return this.arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); ++i) {
            sb.append(this.get(i));
            // The separator goes only between elements, so two elements print as [a, b] and none
            // as [].
            if (i < this.size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return this.arr.hashCode();
    }
}
