package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable list of non-null strings. Each mutator wraps its result in a fresh StringArray.
 */
public class StringArray implements ImmObject {
    
    public static final StringArray EMPTY = new StringArray();
    
    private final ObjectArray arr;

    /**
     * Returns true if the given array is equal to this one
     */
    public boolean eq(StringArray obj) {
        // A null argument throws NullPointerException when obj.arr is read. equals returns false
        // for null instead.
        return arr.equals(obj.arr);
    }

    /**
     * Returns true if obj is array with equal elements
     */
    public boolean equals(Object obj) {
        return obj instanceof StringArray && eq((StringArray) obj);
    }

    private StringArray(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     * Creates an empty array
     */
    public StringArray() {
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
    public StringArray add(String elem) {
        // Null strings are refused here, in put and in insert, so no stored element is null.
        SchemaException.ensure(elem != null);
        return new StringArray(arr.add(elem));
    }

    /**
     * Returns array that is result of replacing element at position i by element elem in this array
     */
    public StringArray put(int i, String elem) {
        SchemaException.ensure(elem != null);
        return new StringArray(arr.put(i, elem));
    }

    /**
     * Returns array that is result of inserting element elem on position pos to this array
     */
    public StringArray insert(int pos, String elem) {
        SchemaException.ensure(elem != null);
        return new StringArray(arr.insert(pos, elem));
    }

    /**
     * Returns array that is result of removing element on position index from this array
     */
    public StringArray remove(int index) {
        return new StringArray(arr.remove(index));
    }

    /**
     * Returns array that is result of moving element on position oldpos to position newpos from this array
     */
    public StringArray move(int oldpos, int newpos) {
        return new StringArray(arr.move(oldpos, newpos));
    }

    /**
     * Returns array that is result of adding all elements from array obj to the end of this array
     */
    public StringArray concat(StringArray obj) {
        // An empty obj returns this very instance. Because obj is never reassigned, s.concat(s) on
        // two elements yields four.
        StringArray res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    /**
     * Returns the element on position ix in array
     */
    public String get(int ix) {
        // Only String values are ever stored, so this cast cannot fail.
        return (String) arr.get(ix);
    }

    /**
     * Returns index of element elem in array
     */
    public int find(String elem) {
        return arr.find(elem);
    }

    /* 
     * converts to string
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Commas go only between elements: "a" and "b" print as [a, b], and an empty array prints
        // as [].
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
        // Shares the wrapped array with eq, so hashCode tracks equals.
        return arr.hashCode();
    }

}
