/*
 * Immutable list of CondSelItem values backed by an ObjectArray. Each change (add, put, insert,
 * remove, move, concat) returns a new list that wraps the result of the matching ObjectArray call,
 * while the receiver keeps its own array. Equality and hashing delegate to the array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CondSelItems implements ImmObject
{
    public static final CondSelItems EMPTY = new CondSelItems();
    final private ObjectArray arr;

    private CondSelItems(ObjectArray arr) {
        this.arr = arr;
    }

    public CondSelItems() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(CondSelItems obj) {
        // Reads obj.arr directly, so the argument must be non-null; equals screens out null
        // through instanceof.
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CondSelItems) && eq((CondSelItems) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null elements are rejected here, and also in put and insert.
     */
    public CondSelItems add(CondSelItem elem) {
        SchemaException.ensure(elem != null);
        return new CondSelItems(arr.add(elem));
    }

    public CondSelItems put(int i, CondSelItem elem) {
        SchemaException.ensure(elem != null);
        return new CondSelItems(arr.put(i, elem));
    }

    public CondSelItems insert(int pos, CondSelItem elem) {
        SchemaException.ensure(elem != null);
        return new CondSelItems(arr.insert(pos, elem));
    }

    public CondSelItems remove(int index) {
        return new CondSelItems(arr.remove(index));
    }

    public CondSelItems move(int oldpos, int newpos) {
        return new CondSelItems(arr.move(oldpos, newpos));
    }

    public CondSelItems concat(CondSelItems obj) {
        // Appends obj's items one at a time in order, building an intermediate list for each item;
        // [a, b] concat [c] gives [a, b, c], and an empty obj returns this unchanged.
        CondSelItems res = this;
        for (int i=0; i<obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public CondSelItem get(int ix) {
        return (CondSelItem) arr.get(ix);
    }

    public int find(CondSelItem elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i<size(); i++) {
            sb.append(get(i));
            // The separator goes only between items, so an empty list prints [].
            if (i < (size()-1))
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
