/*
 * Immutable list of SelectedRemapper values over a runtime ObjectArray. Every editing method wraps
 * the array returned by the matching ObjectArray call in a new instance and leaves this one as it
 * was. add, put and insert reject null elements. Equality and hashing go straight to the wrapped
 * array.
 */
package lorvotec.reportschema;

public class SelectedRemapperArray
    implements schema.runtime.datatypes.ImmObject
{
    /**
     * Shared empty list, equivalent to new SelectedRemapperArray().
     */
    public static final SelectedRemapperArray EMPTY = new SelectedRemapperArray();
    private final schema.runtime.internal.datatypes.ObjectArray arr;
    private SelectedRemapperArray(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public SelectedRemapperArray() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(SelectedRemapperArray obj) { return arr.equals(obj.arr); }
    public boolean equals(Object obj) { return obj instanceof SelectedRemapperArray && eq((SelectedRemapperArray)obj); }

    public int size() { return arr.size(); }
    /**
     * Callers must keep the returned array; this one still holds the old contents.
     */
    public SelectedRemapperArray add(SelectedRemapper elem) { schema.runtime.err.SchemaException.ensure((elem != null));
                                       return new SelectedRemapperArray(arr.add(elem)); }
    public SelectedRemapperArray put(int i, SelectedRemapper elem) { schema.runtime.err.SchemaException.ensure((elem != null));
                                     return new SelectedRemapperArray(arr.put(i, elem)); }
    public SelectedRemapperArray insert(int pos, SelectedRemapper elem) { schema.runtime.err.SchemaException.ensure((elem != null));
                                        return new SelectedRemapperArray(arr.insert(pos, elem)); }
    public SelectedRemapperArray remove(int index) { return new SelectedRemapperArray(arr.remove(index)); }
    public SelectedRemapperArray move(int oldpos, int newpos) { return new SelectedRemapperArray(arr.move(oldpos, newpos)); }
    
    /**
     * Adds obj's elements one by one in order, making one new array per element: [a] concat [b, c]
     * gives [a, b, c]. An empty obj returns this itself.
     */
    public SelectedRemapperArray concat(SelectedRemapperArray obj) {
        SelectedRemapperArray res = this;
        for (int i = 0; i < obj.size(); i++) { res = res.add(obj.get(i)); }
        return res;
    }
    
    /**
     * Casts the stored element back to SelectedRemapper; only such elements can enter through the
     * methods shown.
     */
    public SelectedRemapper get(int ix) { return (SelectedRemapper)arr.get(ix); }
    public int find(SelectedRemapper elem) { return arr.find(elem); }

    /**
     * The separator goes only between elements, so two entries give [x, y] and an empty list gives
     * [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) { sb.append(", "); }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Not cached, unlike the record types; it follows arr, so it agrees with eq.
     */
    public int hashCode() { return arr.hashCode(); }
}
