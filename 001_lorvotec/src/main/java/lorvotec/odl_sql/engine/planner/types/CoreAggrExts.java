/*
 * Immutable list of CoreAggrExt values backed by an ObjectArray. Every change returns a new list
 * wrapping the array produced by the matching ObjectArray call. add, put and insert reject null
 * elements, so the cast in get holds for lists built through them.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CoreAggrExts implements ImmObject {
    public static final CoreAggrExts EMPTY = new CoreAggrExts();
    private final ObjectArray arr;
    private CoreAggrExts(ObjectArray arr) { this.arr = arr; }
    public CoreAggrExts() { this(ObjectArray.ZERO); }

    public int size() { return arr.size(); }

    public CoreAggrExts add(CoreAggrExt elem) { SchemaException.ensure(elem!=null); return new CoreAggrExts(arr.add(elem)); }

    public CoreAggrExts put(int i, CoreAggrExt elem) { SchemaException.ensure(elem!=null); return new CoreAggrExts(arr.put(i,elem)); }

    public CoreAggrExts insert(int pos, CoreAggrExt elem) { SchemaException.ensure(elem!=null); return new CoreAggrExts(arr.insert(pos,elem)); }

    public CoreAggrExts remove(int index) { return new CoreAggrExts(arr.remove(index)); }

    public CoreAggrExts move(int oldpos, int newpos) { return new CoreAggrExts(arr.move(oldpos, newpos)); }

    /**
     * Appends obj's elements one at a time in order, so a list of 2 concatenated with one of 3
     * gives 5 elements, the receiver's first. obj must be non-null.
     */
    public CoreAggrExts concat(final CoreAggrExts obj) {
        CoreAggrExts res = this;
        for(int i=0; i < obj.size(); i++) { res=res.add(obj.get(i)); }
        return res;
    }

    public CoreAggrExt get(int ix) { return (CoreAggrExt) arr.get(ix); }

    public int find(CoreAggrExt elem) { return arr.find(elem); }

    public boolean equals(Object obj) { return obj instanceof CoreAggrExts && eq((CoreAggrExts) obj); }

    /**
     * Compares the backing arrays with their equals. obj must be non-null, since obj.arr is read
     * directly.
     */
    public boolean eq(CoreAggrExts obj) { return arr.equals(obj.arr); }

    /**
     * Prints elements separated by ", " inside brackets, so an empty list gives [] and two
     * elements give [a, b].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0; i<this.size(); i++) {
            sb.append(this.get(i));
            if (i < this.size()-1) { sb.append(", "); }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
