/*
 * Wraps an ObjectArray as a typed list of ValueRefExpr values. Each change method returns a new
 * wrapper around the result of the matching array operation, and add, put and insert reject a null
 * element. EMPTY and the public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FilterAvailableVarRefArray implements ImmObject {

    private final ObjectArray  arr;

    /**
     * Shared empty instance, usable as the start of an add chain or as an empty argument to the
     * record types' create methods.
     */
    public static final FilterAvailableVarRefArray EMPTY = new FilterAvailableVarRefArray();

    /**
     * Private, so wrapped arrays only ever come from ZERO or from this class's typed, null-checked
     * methods, which keeps the cast in get valid.
     */
    private FilterAvailableVarRefArray(ObjectArray vtArr) {
        this.arr = vtArr;
    }

    public FilterAvailableVarRefArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Equality is the wrapped array's equals; obj must not be null here.
     */
    public boolean eq(FilterAvailableVarRefArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof FilterAvailableVarRefArray && this.eq((FilterAvailableVarRefArray)obj);
    }

    public int size() {
        return arr.size();
    }

    public FilterAvailableVarRefArray add(ValueRefExpr elem) {
        SchemaException.ensure(elem != null);
        return new FilterAvailableVarRefArray(arr.add(elem));
    }

    public FilterAvailableVarRefArray put(int i, lorvotec.logic.intf.types.ValueRefExpr elem) {
        SchemaException.ensure(elem != null);
        return new FilterAvailableVarRefArray(arr.put(i, elem));
    }

    public FilterAvailableVarRefArray insert(int pos, lorvotec.logic.intf.types.ValueRefExpr elem) {
        SchemaException.ensure(elem != null);
        return new FilterAvailableVarRefArray(arr.insert(pos, elem));
    }

    public FilterAvailableVarRefArray remove(int index) {
        return new FilterAvailableVarRefArray(arr.remove(index));
    }

    public FilterAvailableVarRefArray move(int oldpos, int newpos) {
        return new FilterAvailableVarRefArray(arr.move(oldpos, newpos));
    }

    /**
     * Builds the result by adding obj's elements in index order, one new wrapper per element. A
     * 1-element list joined with a 2-element list ends with 3 elements.
     */
    public FilterAvailableVarRefArray concat(final FilterAvailableVarRefArray obj) {
        FilterAvailableVarRefArray res = this;
        for(int i=0; i<obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public ValueRefExpr get(int ix) {
        Object tmp = arr.get(ix);
        lorvotec.logic.intf.types.ValueRefExpr elem = ((lorvotec.logic.intf.types.ValueRefExpr)tmp);
        return elem;
    }

    public int find(ValueRefExpr elem) {
        return arr.find(elem);
    }

    /**
     * Renders as [a, b], with no separator after the last element; an empty list prints [].
     */
    public java.lang.String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("[");
        for(int i=0; i<this.size(); i++) {
            sb.append(this.get(i));
            if(i < this.size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return this.arr.hashCode();
    }
}
