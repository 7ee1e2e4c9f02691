package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable list of non-null StringInput values. Every change produces a new ValueArray wrapper.
 */
public class ValueArray implements ImmObject {
    
    /**
     * Shared empty instance over ObjectArray.ZERO, the same backing the public constructor uses.
     */
    public static final ValueArray EMPTY = new ValueArray();
    
    private final ObjectArray arr;

    /**
     * Returns true if the given array is equal to this one
     */
    public boolean eq(ValueArray obj) {
        // obj must be non-null here, or reading obj.arr throws NullPointerException. equals
        // handles null by returning false.
        return arr.equals(obj.arr);
    }

    /**
     * Returns true if obj is array with equal elements
     */
    public boolean equals(Object obj) {
        return obj instanceof ValueArray && eq((ValueArray) obj);
    }

    private ValueArray(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     * Creates an empty array
     */
    public ValueArray() {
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
    public ValueArray add(StringInput elem) {
        // add, put and insert all reject null, so no element stored through this class is null.
        SchemaException.ensure(elem != null);
        return new ValueArray(arr.add(elem));
    }

    /**
     * Returns array that is result of replacing element at position i by element elem in this array
     */
    public ValueArray put(int i, StringInput elem) {
        SchemaException.ensure(elem != null);
        return new ValueArray(arr.put(i, elem));
    }

    /**
     * Returns array that is result of inserting element elem on position pos to this array
     */
    public ValueArray insert(int pos, StringInput elem) {
        SchemaException.ensure(elem != null);
        return new ValueArray(arr.insert(pos, elem));
    }

    /**
     * Returns array that is result of removing element on position index from this array
     */
    public ValueArray remove(int index) {
        return new ValueArray(arr.remove(index));
    }

    /**
     * Returns array that is result of moving element on position oldpos to position newpos from this array
     */
    public ValueArray move(int oldpos, int newpos) {
        return new ValueArray(arr.move(oldpos, newpos));
    }

    /**
     * Returns array that is result of adding all elements from array obj to the end of this array
     */
    public ValueArray concat(ValueArray obj) {
        // An empty obj returns this same instance. obj is never reassigned, so v.concat(v) with
        // three entries ends with six.
        ValueArray res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    /**
     * Returns the element on position ix in array
     */
    public StringInput get(int ix) {
        // Only StringInput values are ever stored, so the cast holds.
        return (StringInput) arr.get(ix);
    }

    /**
     * Returns index of element elem in array
     */
    public int find(StringInput elem) {
        return arr.find(elem);
    }

    /* 
     * converts to string
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes only between entries: two print as "[x, y]", and an empty array
        // prints as "[]".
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
        // Uses the same backing array as eq, so hashCode agrees with equals as far as
        // ObjectArray's own pair does.
        return arr.hashCode();
    }

}
