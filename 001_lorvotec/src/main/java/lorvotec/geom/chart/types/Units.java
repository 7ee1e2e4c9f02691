/*
 * Holds an ordered list of long values in an ObjectArray of boxed Long. Each changing operation
 * (add, put, insert, remove, move) wraps the array's result in a new Units rather than reassigning
 * the final field. concat is built on add, toString and concat read through get, and equality and
 * hashing are handed to the backing array.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Units implements ImmObject {
    /**
     * Shared empty instance over ObjectArray.ZERO, the same array the public no-argument
     * constructor wraps.
     */
    public static final Units EMPTY = new Units();
    
    private final ObjectArray arr;
    
    private Units(ObjectArray arr) {
        this.arr = arr;
    }
    
    public Units() {
        this(ObjectArray.ZERO);
    }
    
    /**
     * obj must be non-null, since its arr field is read directly; equals avoids this case through
     * its instanceof test.
     */
    public boolean eq(Units obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof Units) && eq((Units)obj);
    }
    
    public int size() {
        return arr.size();
    }
    
    public Units add(long elem) {
        SchemaException.ensure(true);
        return new Units(arr.add(new Long(elem)));
    }
    
    public Units put(int i, long elem) {
        SchemaException.ensure(true);
        return new Units(arr.put(i, new Long(elem)));
    }
    
    public Units insert(int pos, long elem) {
        SchemaException.ensure(true);
        return new Units(arr.insert(pos, new Long(elem)));
    }
    
    public Units remove(int index) {
        return new Units(arr.remove(index));
    }
    
    public Units move(int oldpos, int newpos) {
        return new Units(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends obj's elements in order through add, making one intermediate Units per element; for
     * example [1, 2].concat([3, 4]) gives [1, 2, 3, 4], and an empty obj returns this itself.
     */
    public Units concat(Units obj) {
        Units res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    public long get(int ix) {
        // add, put and insert all store values as boxed Long, and this cast relies on that.
        Long elem = (Long) arr.get(ix);
        return elem.longValue();
    }
    
    public int find(long elem) {
        return arr.find(new Long(elem));
    }
    
    /**
     * Separates elements with ", " and adds none after the last, e.g. [1, 2, 3]; an empty list
     * prints [].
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
