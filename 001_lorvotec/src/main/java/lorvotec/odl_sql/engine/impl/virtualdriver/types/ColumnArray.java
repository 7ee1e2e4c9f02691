/*
 * Holds an immutable, ordered list of int column values, boxing each into an Integer inside an
 * ObjectArray. Mutators return a new ColumnArray around the changed array, and get unboxes on the
 * way out, so callers see only primitive ints. Equality and hash code come straight from the
 * wrapped array, so both order and values matter.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColumnArray implements ImmObject {
    private final ObjectArray arr;
    private ColumnArray(ObjectArray arr) { this.arr = arr; } 
    public static final ColumnArray EMPTY = new ColumnArray();
    public ColumnArray() {
        this(ObjectArray.ZERO);
    }
    public boolean eq(ColumnArray obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof ColumnArray) && eq((ColumnArray)obj);
    }
    public int size() { return arr.size(); }
    
    
    public ColumnArray add(int elem) {
            SchemaException.ensure(true);
            // Boxes the int so the object array can store it. find boxes the same way, so lookups
            // compare Integer with Integer.
            return new ColumnArray(arr.add(new Integer(elem)));
    }
        
    public ColumnArray put(int i, int elem) {
            SchemaException.ensure(true);
            return new ColumnArray(arr.put(i,new Integer(elem)));
    }
        
    public ColumnArray insert(int pos, int elem) {
            SchemaException.ensure(true);
            return new ColumnArray(arr.insert(pos, new Integer(elem)));
    }
    
    public ColumnArray remove(int index) {
        return new ColumnArray(arr.remove(index));
    }
    public ColumnArray move(int oldpos, int newpos) {
        return new ColumnArray(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends obj's values one at a time, e.g. [1] concat [2, 3] gives [1, 2, 3].
     */
    public ColumnArray concat(ColumnArray obj) {
        ColumnArray res = this;
        for(int i=0;i<obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Unboxing relies on every stored element being an Integer, which the int-only add, put and
     * insert keep true.
     */
    public int get(int ix) {
        Integer elem = (Integer)arr.get(ix);
        return elem;
    }
    public int find(int elem) {        return arr.find(new Integer(elem));    }

    /**
     * Prints the values comma-separated inside brackets, so two values print as "[1, 2]".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0;i<this.size();i++) {
            sb.append(get(i));
            if (i<this.size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
