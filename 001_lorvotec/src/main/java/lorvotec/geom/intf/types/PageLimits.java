/*
 * Immutable list of PageLimit elements backed by an ObjectArray. Every modifying method, add, put,
 * insert, remove and move, hands the index and element to the array and wraps the array it returns
 * in a new PageLimits, so the receiver is left as it was; the ones that take an element first
 * reject null.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PageLimits implements ImmObject {

    /**
     * Shared empty list, built on the same ObjectArray.ZERO as the public no-argument constructor.
     */
    public static final PageLimits EMPTY = new PageLimits();

    private final ObjectArray arr;

    private PageLimits(ObjectArray arr) {
        this.arr = arr;
    }

    public PageLimits() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(PageLimits obj) {
        return arr.equals(obj.arr);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof PageLimits && eq((PageLimits)obj);
    }


    public int size() {
        return arr.size();
    }

    public PageLimits add(PageLimit elem) {
        SchemaException.ensure(elem != null);
        return new PageLimits(arr.add(elem));
    }

    public PageLimits put(int i, PageLimit elem) {
        SchemaException.ensure(elem != null);
        return new PageLimits(arr.put(i, elem));
    }

    public PageLimits insert(int pos, PageLimit elem) {
        SchemaException.ensure(elem != null);
        return new PageLimits(arr.insert(pos, elem));
    }

    public PageLimits remove(int index) {
        return new PageLimits(arr.remove(index));
    }

    public PageLimits move(int oldpos, int newpos) {
        return new PageLimits(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time in order, so a list of 2 concatenated with a list of 3
     * gives 5 elements with obj's last; each step creates an intermediate list.
     */
    public PageLimits concat(PageLimits obj) {
        PageLimits res = this;
        for(int i=0; i<obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public PageLimit get(int ix) {
        return (PageLimit)arr.get(ix);
    }

    public int find(PageLimit elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0; i<size(); i++) {
            sb.append(get(i));
            if(i<size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
