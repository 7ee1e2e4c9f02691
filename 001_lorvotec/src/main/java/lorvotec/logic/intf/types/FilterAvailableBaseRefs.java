/*
 * Wraps an ObjectArray as a typed list of FilterAvailableBaseRef values. Every change method (add,
 * put, insert, remove, move and concat) returns a new wrapper around the array operation's result
 * instead of reassigning this one's field. The three methods that take an element reject null.
 * EMPTY and the public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FilterAvailableBaseRefs implements ImmObject {

    private final ObjectArray  arr;

    /**
     * Shared empty instance, usable as the starting point for a chain of add calls.
     */
    public static final FilterAvailableBaseRefs EMPTY = new FilterAvailableBaseRefs();

    /**
     * Private, so the only arrays wrapped come from ZERO or from this class's own methods. Their
     * elements all entered through the typed, null-checked add, put or insert, which is what lets
     * get cast without a check.
     */
    private FilterAvailableBaseRefs(ObjectArray vtArr) {
        this.arr = vtArr;
    }

    public FilterAvailableBaseRefs() {
        this(ObjectArray.ZERO);
    }

    /**
     * Delegates entirely to the wrapped array's equals. obj must be non-null here, unlike in
     * equals, where instanceof filters out null.
     */
    public boolean eq(FilterAvailableBaseRefs obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof FilterAvailableBaseRefs && this.eq((FilterAvailableBaseRefs)obj);
    }

    public int size() {
        return arr.size();
    }

    public FilterAvailableBaseRefs add(FilterAvailableBaseRef elem) {
        SchemaException.ensure(elem != null);
        return new FilterAvailableBaseRefs(arr.add(elem));
    }

    public FilterAvailableBaseRefs put(int i, lorvotec.logic.intf.types.FilterAvailableBaseRef elem) {
        SchemaException.ensure(elem != null);
        return new FilterAvailableBaseRefs(arr.put(i, elem));
    }

    public FilterAvailableBaseRefs insert(int pos, lorvotec.logic.intf.types.FilterAvailableBaseRef elem) {
        SchemaException.ensure(elem != null);
        return new FilterAvailableBaseRefs(arr.insert(pos, elem));
    }

    public FilterAvailableBaseRefs remove(int index) {
        return new FilterAvailableBaseRefs(arr.remove(index));
    }

    public FilterAvailableBaseRefs move(int oldpos, int newpos) {
        return new FilterAvailableBaseRefs(arr.move(oldpos, newpos));
    }

    /**
     * Adds obj's elements one at a time in index order, each add producing a new wrapper. Joining
     * a 2-element list with a 3-element list takes three add calls and gives 5 elements.
     */
    public FilterAvailableBaseRefs concat(final FilterAvailableBaseRefs obj) {
        FilterAvailableBaseRefs res = this;
        for(int i=0; i<obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public FilterAvailableBaseRef get(int ix) {
        Object tmp = arr.get(ix);
        lorvotec.logic.intf.types.FilterAvailableBaseRef elem = ((lorvotec.logic.intf.types.FilterAvailableBaseRef)tmp);
        return elem;
    }

    public int find(FilterAvailableBaseRef elem) {
        return arr.find(elem);
    }

    /**
     * Renders as [a, b, c]; the separator is skipped after the last element, and an empty list
     * prints [].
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
