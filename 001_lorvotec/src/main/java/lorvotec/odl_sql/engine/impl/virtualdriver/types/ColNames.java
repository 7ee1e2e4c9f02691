/*
 * Holds an ordered, immutable list of column-name strings backed by an ObjectArray. Each editing
 * method builds a new ColNames around the updated array instead of changing this one, and add, put
 * and insert reject null names. eq and hashCode both go to the wrapped array, so lists with the
 * same names in the same order are equal.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColNames implements ImmObject {
    private final ObjectArray arr;
    private ColNames(ObjectArray arr) { this.arr = arr; } 
    /**
     * Shared empty list over ObjectArray.ZERO, used as the starting point for chains of add calls.
     */
    public static final ColNames EMPTY = new ColNames();
    public ColNames() {
        this(ObjectArray.ZERO);
    }
    public boolean eq(ColNames obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof ColNames) && eq((ColNames)obj);
    }
    public int size() { return arr.size(); }
    
    
    public ColNames add(String elem) {
            SchemaException.ensure(elem!=null);
            return new ColNames(arr.add(elem));
    }
        
    public ColNames put(int i, String elem) {
            SchemaException.ensure(elem!=null);
            return new ColNames(arr.put(i,elem));
    }
        
    public ColNames insert(int pos, String elem) {
            SchemaException.ensure(elem!=null);
            return new ColNames(arr.insert(pos, elem));
    }
    
    public ColNames remove(int index) {
        return new ColNames(arr.remove(index));
    }
    public ColNames move(int oldpos, int newpos) {
        return new ColNames(arr.move(oldpos, newpos));
    }
    
    /**
     * Folds obj's names onto this list through add. For example, ["a"] concat ["b", "c"] gives
     * ["a", "b", "c"] after one intermediate copy.
     */
    public ColNames concat(ColNames obj) {
        ColNames res = this;
        for(int i=0;i<obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Casts back to String, which holds because add, put and insert only store strings.
     */
    public String get(int ix) {
        return (String)arr.get(ix);
    }
    public int find(String elem) {        return arr.find(elem);    }

    /**
     * Prints the names comma-separated inside brackets without quoting, e.g. "[id, name]".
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
