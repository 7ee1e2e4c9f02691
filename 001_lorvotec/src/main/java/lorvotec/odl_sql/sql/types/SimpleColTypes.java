/*
 * Stores an ordered list of boolean flags in an ObjectArray, boxing each value as a Boolean on the
 * way in and unboxing it in get. Every changing operation returns a new SimpleColTypes wrapping
 * the array that the ObjectArray call returns. Equality and hashing defer to the array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SimpleColTypes implements ImmObject {
    public static final SimpleColTypes EMPTY = new SimpleColTypes();
    private final ObjectArray arr;
    
    private SimpleColTypes(ObjectArray arr) {
        this.arr = arr;
    }
    
    public SimpleColTypes() {
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(SimpleColTypes obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SimpleColTypes && eq((SimpleColTypes) obj);
    }
    
    public int size() {
        return arr.size();
    }
    
    /**
     * Booleans cannot be null, so the element needs no check; the value is boxed before it is
     * stored.
     */
    public SimpleColTypes add(boolean elem) {
        SchemaException.ensure(true);
        return new SimpleColTypes(arr.add(new Boolean(elem)));
    }
    
    public SimpleColTypes put(int i, boolean elem) {
        SchemaException.ensure(true);
        return new SimpleColTypes(arr.put(i, new Boolean(elem)));
    }
    
    public SimpleColTypes insert(int pos, boolean elem) {
        SchemaException.ensure(true);
        return new SimpleColTypes(arr.insert(pos, new Boolean(elem)));
    }
    
    public SimpleColTypes remove(int index) {
        return new SimpleColTypes(arr.remove(index));
    }
    
    public SimpleColTypes move(int oldpos, int newpos) {
        return new SimpleColTypes(arr.move(oldpos, newpos));
    }
    
    /**
     * Copies each flag across through get and add, so [true] concat [false, true] gives [true,
     * false, true].
     */
    public SimpleColTypes concat(SimpleColTypes obj) {
        SimpleColTypes res = this;
        for (int i = 0;i < obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * The stored Boolean is unboxed on return; every stored value came from a primitive, so it is
     * never null.
     */
    public boolean get(int ix) {
        final Boolean elem = (Boolean) arr.get(ix);
        return elem;
    }
    
    /**
     * The search value is boxed the same way that add stores it, so the two match up.
     */
    public int find(boolean elem) {
        return arr.find(new Boolean(elem));
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0;i < size();i++) {
            // Each flag prints as true or false, giving output like [true, false].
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
