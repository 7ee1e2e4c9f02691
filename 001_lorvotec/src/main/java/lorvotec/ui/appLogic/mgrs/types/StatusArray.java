package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable list of StatusEntry values. Every change returns a new StatusArray wrapper rather than
 * altering this one's final field.
 */
public class StatusArray implements ImmObject {
    
    /**
     * Shared empty instance on ObjectArray.ZERO, the same backing the public constructor uses.
     */
    public static final StatusArray EMPTY = new StatusArray();
    
    private final ObjectArray arr;

    /**
     * Returns true if the given array is equal to this one
     */
    public boolean eq(StatusArray obj) {
        // obj must not be null, or reading obj.arr throws NullPointerException. equals returns
        // false for null instead.
        return arr.equals(obj.arr);
    }

    /**
     * Returns true if obj is array with equal elements
     */
    public boolean equals(Object obj) {
        return obj instanceof StatusArray && eq((StatusArray) obj);
    }

    private StatusArray(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     * Creates an empty array
     */
    public StatusArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Returns number of elements in array
     */
    public int size() {
        return arr.size();
    }

    /**
     * Returns array that is result of adding element to the end of this array
     */
    public StatusArray add(StatusEntry elem) {
        // add, put and insert all refuse null, so null entries never enter through this class.
        SchemaException.ensure(elem != null);
        return new StatusArray(arr.add(elem));
    }

    /**
     * Returns array that is result of replacing element at position i by element elem in this array
     */
    public StatusArray put(int i, StatusEntry elem) {
        SchemaException.ensure(elem != null);
        return new StatusArray(arr.put(i, elem));
    }

    /**
     * Returns array that is result of inserting element elem on position pos to this array
     */
    public StatusArray insert(int pos, StatusEntry elem) {
        SchemaException.ensure(elem != null);
        return new StatusArray(arr.insert(pos, elem));
    }

    /**
     * Returns array that is result of removing element on position index from this array
     */
    public StatusArray remove(int index) {
        return new StatusArray(arr.remove(index));
    }

    /**
     * Returns array that is result of moving element on position oldpos to position newpos from this array
     */
    public StatusArray move(int oldpos, int newpos) {
        return new StatusArray(arr.move(oldpos, newpos));
    }

    /**
     * Returns array that is result of adding all elements from array obj to the end of this array
     */
    public StatusArray concat(StatusArray obj) {
        // With an empty obj the loop never runs and this same instance is returned. obj is never
        // reassigned, so a.concat(a) with three entries ends with six.
        StatusArray res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    /**
     * Returns the element on position ix in array
     */
    public StatusEntry get(int ix) {
        // The cast holds because elements enter only through the typed add, put and insert.
        return (StatusEntry) arr.get(ix);
    }

    /**
     * Returns index of element elem in array
     */
    public int find(StatusEntry elem) {
        return arr.find(elem);
    }

    /* 
     * converts to string
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes only between elements: two entries print as "[e1, e2]", none as "[]".
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns hash code for this array
     */
    public int hashCode() {
        // Uses the same wrapped array as eq, so hashCode follows equals as far as ObjectArray's
        // own pair agrees.
        return arr.hashCode();
    }

}
