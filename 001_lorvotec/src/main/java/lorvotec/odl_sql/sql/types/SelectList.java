/*
 * Keeps an ordered list of SelectItem values on top of an ObjectArray. Each changing operation
 * returns a new SelectList wrapping the array that the ObjectArray call returns; the arr field is
 * never reassigned. Only non-null items can enter, through add, put or insert. Equality and
 * hashing defer to the array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SelectList implements ImmObject {
    /**
     * Shares ObjectArray.ZERO as its backing array, just like any list built with the public
     * constructor.
     */
    public static final SelectList EMPTY = new SelectList();
    private final ObjectArray arr;
    
    private SelectList(ObjectArray arr) {
        this.arr = arr;
    }
    
    public SelectList() {
        this(ObjectArray.ZERO);
    }
    
    /**
     * obj must be non-null, since its array is read directly; equals guards this with its
     * instanceof test.
     */
    public boolean eq(SelectList obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SelectList && eq((SelectList) obj);
    }
    
    public int size() {
        return arr.size();
    }
    
    public SelectList add(lorvotec.odl_sql.sql.types.SelectItem elem) {
        SchemaException.ensure(elem != null);
        return new SelectList(arr.add(elem));
    }
    
    public SelectList put(int i, lorvotec.odl_sql.sql.types.SelectItem elem) {
        SchemaException.ensure(elem != null);
        return new SelectList(arr.put(i, elem));
    }
    
    public SelectList insert(int pos, lorvotec.odl_sql.sql.types.SelectItem elem) {
        SchemaException.ensure(elem != null);
        return new SelectList(arr.insert(pos, elem));
    }
    
    public SelectList remove(int index) {
        return new SelectList(arr.remove(index));
    }
    
    public SelectList move(int oldpos, int newpos) {
        return new SelectList(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends the argument's items one at a time, each add making a new list; for example, [a]
     * concat [b, c] gives [a, b, c], and concatenating EMPTY returns this.
     */
    public SelectList concat(SelectList obj) {
        SelectList res = this;
        for (int i = 0;i < obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * The cast holds because only SelectItem values are ever stored.
     */
    public lorvotec.odl_sql.sql.types.SelectItem get(int ix) {
        return (lorvotec.odl_sql.sql.types.SelectItem) arr.get(ix);
    }
    
    public int find(lorvotec.odl_sql.sql.types.SelectItem elem) {
        return arr.find(elem);
    }
    
    /**
     * Separators go between items only, so an empty list prints [] and one item prints [x].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0;i < size();i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Delegating keeps the hash consistent with eq, which also compares the arrays.
     */
    public int hashCode() {
        return arr.hashCode();
    }
}
