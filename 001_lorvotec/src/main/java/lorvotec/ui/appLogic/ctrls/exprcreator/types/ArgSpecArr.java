/*
 * Typed list of ArgSpecItem over ObjectArray: add, put, insert, remove and move each wrap the
 * ObjectArray returned by the same-named call in a new ArgSpecArr, and get casts stored elements
 * back to ArgSpecItem. Elements passed to add, put and insert are checked with
 * SchemaException.ensure first. Equality and hashCode both defer to the wrapped ObjectArray.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ArgSpecArr implements ImmObject {
 
    /**
     * Shared instance over ObjectArray.ZERO, the same contents the public no-argument constructor
     * wraps.
     */
    public static final ArgSpecArr EMPTY = new ArgSpecArr();
     
    private final ObjectArray arr;
     
    private ArgSpecArr(ObjectArray arr) {
        this.arr = arr;
    }
 
    public ArgSpecArr() {
        this(ObjectArray.ZERO);
    }
     
    /**
     * Reads obj.arr directly, so obj must be non-null; equals filters null out through instanceof
     * before calling this.
     */
    public boolean eq(ArgSpecArr obj) {
        return arr.equals(obj.arr);
    }
 
    public boolean equals(Object obj) {
        return (obj instanceof ArgSpecArr) && eq((ArgSpecArr)obj);
    }
 
    public int size() {
        return arr.size();
    }
     
    public ArgSpecArr add(ArgSpecItem elem) {
        SchemaException.ensure(elem != null);
        return new ArgSpecArr(arr.add(elem));
    }
     
    public ArgSpecArr put(int i, ArgSpecItem elem) {
        SchemaException.ensure(elem != null);
        return new ArgSpecArr(arr.put(i, elem));
    }
     
    public ArgSpecArr insert(int pos, ArgSpecItem elem) {
        SchemaException.ensure(elem != null);
        return new ArgSpecArr(arr.insert(pos, elem));
    }
     
    public ArgSpecArr remove(int index) {
        return new ArgSpecArr(arr.remove(index));
    }
     
    public ArgSpecArr move(int oldpos, int newpos) {
        return new ArgSpecArr(arr.move(oldpos, newpos));
    }
 
    /**
     * Goes through add for each element, so every item is checked again; an empty obj makes this
     * return the same instance unchanged.
     */
    public ArgSpecArr concat(ArgSpecArr obj) {
        ArgSpecArr res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
 
    public ArgSpecItem get(int ix) {
        return (ArgSpecItem)arr.get(ix);
    }
     
    public int find(ArgSpecItem elem) {
        return arr.find(elem);
    }
     
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The comma goes only between items, giving [] for an empty list and [a, b] for two items.
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
