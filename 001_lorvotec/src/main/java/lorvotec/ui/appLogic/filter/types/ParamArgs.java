/*
 * Holds an immutable list of non-null strings over an ObjectArray. Every change method returns a
 * new ParamArgs around the array produced by the matching ObjectArray call. Equality, hashing and
 * size come straight from that array.
 */
package lorvotec.ui.appLogic.filter.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParamArgs  implements ImmObject {
 
    /**
     * EMPTY and the public constructor both wrap ObjectArray.ZERO.
     */
    public static final ParamArgs EMPTY = new ParamArgs();

    private final ObjectArray arr;

    private ParamArgs(ObjectArray arr) {
        this.arr = arr;
    }
    
    public ParamArgs() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(ParamArgs obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ParamArgs && eq((ParamArgs)obj);
    }
    
    
    public int size() {
        return arr.size();
    }
    
    /**
     * Rejects null through SchemaException.ensure; put and insert do the same, which is what lets
     * get cast elements back to String.
     */
    public ParamArgs add(String elem) {
        SchemaException.ensure(elem != null);
        return new ParamArgs(arr.add(elem));
    }

    public ParamArgs put(int i, String elem) {
        SchemaException.ensure(elem != null);
        return new ParamArgs(arr.put(i, elem));
    }
    
    public ParamArgs insert(int pos, String elem) {
        SchemaException.ensure(elem != null);
        return new ParamArgs(arr.insert(pos, elem));
    }

    public ParamArgs remove(int index) {
        return new ParamArgs(arr.remove(index));
    }

    public ParamArgs move(int oldpos, int newpos) {
        return new ParamArgs(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements in index order one add at a time, e.g. [a] concat [b, c] gives [a, b,
     * c]; an empty obj returns this unchanged.
     */
    public ParamArgs concat(ParamArgs obj) {
        ParamArgs res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    
    public String get(int ix) {
        return (String)arr.get(ix);
    }
    
    public int find(String elem) {
        return arr.find(elem);
    }

    /**
     * Joins the elements with ", " inside brackets, so an empty list prints [] and one element
     * prints [a].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
           sb.append(get(i));
           if (i < size() - 1) {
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
