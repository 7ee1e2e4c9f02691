/*
 * Immutable ordered list of CGroupByItem entries. Each change yields a fresh CGroupByItems around
 * the ObjectArray that the corresponding array operation returns, leaving the receiver's field
 * untouched. equals, hashCode and find defer to ObjectArray, so element order matters for
 * equality.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CGroupByItems implements ImmObject {
    public static final CGroupByItems EMPTY = new CGroupByItems();

    private final ObjectArray arr;

    private CGroupByItems(ObjectArray arr) {
        this.arr = arr;
    }

    public CGroupByItems() {
        this(ObjectArray.ZERO);
    }

    /**
     * Requires a non-null obj; equals reaches this only after its instanceof test.
     */
    public boolean eq(CGroupByItems obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof CGroupByItems && eq((CGroupByItems) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null entries are refused here and in put and insert; remove and move take only indices.
     */
    public CGroupByItems add(CGroupByItem elem) {
        SchemaException.ensure(elem != null);
        {
            return new CGroupByItems(arr.add(elem));
        }
    }

    public CGroupByItems put(int i, CGroupByItem elem) {
        SchemaException.ensure(elem != null);
        {
            return new CGroupByItems(arr.put(i, elem));
        }
    }

    public CGroupByItems insert(int pos, CGroupByItem elem) {
        SchemaException.ensure(elem != null);
        {
            return new CGroupByItems(arr.insert(pos, elem));
        }
    }

    public CGroupByItems remove(int index) {
        return new CGroupByItems(arr.remove(index));
    }

    public CGroupByItems move(int oldpos, int newpos) {
        return new CGroupByItems(arr.move(oldpos, newpos));
    }

    /**
     * Folds obj into the receiver by repeated add, creating one intermediate list per element;
     * concatenating EMPTY returns this unchanged.
     */
    public CGroupByItems concat(CGroupByItems obj) {
        CGroupByItems res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public CGroupByItem get(int ix) {
        return (CGroupByItem) arr.get(ix);
    }

    public int find(CGroupByItem elem) {
        return arr.find(elem);
    }

    /**
     * Output looks like "[expr(e), link(t)]", with "[]" for an empty list.
     */
    public java.lang.String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
