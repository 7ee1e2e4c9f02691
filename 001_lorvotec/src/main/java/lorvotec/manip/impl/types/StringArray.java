/*
 * Wraps an immutable ObjectArray of non-null strings as a persistent list. Every change (add, put,
 * insert, remove, move, concat) leaves this instance untouched and returns a new StringArray
 * around the array that the ObjectArray call gives back. Reads cast stored elements back to
 * String. Equality and hashing defer to the wrapped array, so two instances with equal contents
 * compare equal.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * String array-wrapper.
 * 
 * arr : ObjectArray
 */

public class StringArray implements ImmObject {

    /**
     * Shared empty instance; it holds ObjectArray.ZERO, just like the public no-argument
     * constructor.
     */
    public static final StringArray EMPTY  = new StringArray();

    private final ObjectArray arr;
    
    private StringArray(ObjectArray  arr ) {
        this.arr = arr;
    }

    public StringArray() {
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(StringArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof StringArray && eq((StringArray)obj);
    }
    
    public int size() {
        return arr.size();
    }
    
    public StringArray add(String elem) {
        // Nulls are refused here, which is why get can return a String straight from the cast.
        SchemaException.ensure(elem != null);
        return new StringArray(arr.add(elem));
    }
    
    public StringArray put(int i, String elem) {
        SchemaException.ensure(elem != null);
        return new StringArray(arr.put(i, elem));
    }    
    
    public StringArray insert(int pos, String elem) {
        SchemaException.ensure(elem != null);
        return new StringArray(arr.insert(pos, elem));
    }
    
    public StringArray remove(int index) {
        return new StringArray(arr.remove(index));
    }
    
    public StringArray move(int oldpos, int newpos) {
        return new StringArray(arr.move(oldpos, newpos));
    }
    
    public StringArray concat(StringArray  obj) {
        // Folds the other array's elements onto this one in order, with one add per element. With
        // an empty argument the same instance is returned. For example, ["a"] concat ["b","c"]
        // yields ["a","b","c"].
        StringArray res = this;
        for (int i=0; i<obj.size(); i++) res = res.add(obj.get(i));
        
        return res;
    }

    public String get(int ix) {
        return (String)arr.get(ix);
    }
    
    public int find(String elem) {
        return arr.find(elem);
    }    
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        // Produces "[a, b]" for two elements and "[]" when empty; the separator is skipped after
        // the last element.
        for(int i=0; i<size(); i++) {
            sb.append(get(i));

            if (i<size()-1) { 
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
