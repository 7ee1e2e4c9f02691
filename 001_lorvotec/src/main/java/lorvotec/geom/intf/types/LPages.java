/*
 * Holds an ordered list of LPage values on top of an ObjectArray. Each changing call (add, put,
 * insert, remove, move, concat) returns a new LPages built on the array that the matching
 * ObjectArray operation returns. Size, lookup, equality and hashing are all passed straight to
 * that array.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/** It is an immutable class.*/
public class LPages implements ImmObject {
    /**
     * Shared empty instance built on ObjectArray.ZERO, usable as the starting list for add.
     */
    public static final LPages EMPTY = new LPages();

    private final ObjectArray arr;


    private LPages(ObjectArray arr) {
        this.arr = arr;
    }

    public LPages() {
        this(ObjectArray.ZERO);
    }


    public boolean eq(LPages obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof LPages && eq((LPages)obj);
    }

    public int size() {
        return arr.size();
    }

    public LPages add(LPage elem) {
        // A null page is refused with a SchemaException, as in put and insert, so get returns no
        // null added here.
        SchemaException.ensure(elem != null);
        return new LPages(arr.add(elem));
    }

    public LPages put(int i, LPage elem) {
        SchemaException.ensure(elem != null);
        return new LPages(arr.put(i, elem));
    }

    public LPages insert(int pos, LPage elem) {
        SchemaException.ensure(elem != null);
        return new LPages(arr.insert(pos, elem));
    }

    public LPages remove(int index) {
        return new LPages(arr.remove(index));
    }

    public LPages move(int oldpos, int newpos) {
        return new LPages(arr.move(oldpos, newpos));
    }
    
    public LPages concat(LPages obj) {
	// Builds the result through repeated add calls, one new LPages per element of obj; an empty
	// obj returns this unchanged.
	LPages res = this;
	for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
	return res;
    }

    public LPage get(int ix) {
        return (LPage)arr.get(ix);
    }

    public int find(LPage elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            // A comma goes only before a following element, so one page prints as "[p]" and an
            // empty list as "[]".
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString(); 
    }
    
    public int hashCode() {
      return arr.hashCode();
    }
}
