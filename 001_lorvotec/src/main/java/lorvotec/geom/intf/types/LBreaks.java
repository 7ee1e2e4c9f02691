/*
 * Holds an ordered list of LBreak values as a wrapper around an ObjectArray. Every changing call
 * (add, put, insert, remove, move, concat) leaves the receiver's final array field alone and
 * returns a new LBreaks on the array that the ObjectArray operation returns. Equality, hashing,
 * lookup and size are delegated to that array.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class LBreaks implements ImmObject {
    /**
     * Shared empty list on ObjectArray.ZERO; lists are usually grown from here with add.
     */
    public static final LBreaks EMPTY = new LBreaks();

    private final ObjectArray arr;


    private LBreaks(ObjectArray arr) {
        this.arr = arr;
    }

    public LBreaks() {
        this(ObjectArray.ZERO);
    }


    public boolean eq(LBreaks obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof LBreaks && eq((LBreaks)obj);
    }

    public int size() {
        return arr.size();
    }

    public LBreaks add(LBreak elem) {
        // Null elements are refused here, as in put and insert, so no null enters through these
        // methods.
        SchemaException.ensure(elem != null);
        return new LBreaks(arr.add(elem));
    }

    public LBreaks put(int i, LBreak elem) {
        SchemaException.ensure(elem != null);
        return new LBreaks(arr.put(i, elem));
    }

    public LBreaks insert(int pos, LBreak elem) {
        SchemaException.ensure(elem != null);
        return new LBreaks(arr.insert(pos, elem));
    }

    public LBreaks remove(int index) {
        return new LBreaks(arr.remove(index));
    }

    public LBreaks move(int oldpos, int newpos) {
        return new LBreaks(arr.move(oldpos, newpos));
    }
    
    public LBreaks concat(LBreaks obj) {
	// Adds one element at a time, so each one passes add's null check; [a] concat [b, c] goes to
	// [a, b], then [a, b, c].
	LBreaks res = this;
	for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
	return res;
    }

    public LBreak get(int ix) {
        return (LBreak)arr.get(ix);
    }

    public int find(LBreak elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            // The separator goes only between elements: two elements give "[x, y]" and none give
            // "[]".
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString(); 
    }
    
    public int hashCode() {
      return arr.hashCode();
    }
}
