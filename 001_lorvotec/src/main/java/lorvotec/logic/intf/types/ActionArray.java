/*
 * An immutable, ordered list of MouseContextAction values that wraps an ObjectArray. Every change
 * (add, put, insert, remove, move, concat) returns a new ActionArray built around the ObjectArray
 * that the matching call produced, and leaves the receiver as it was. Equality and hashing are
 * delegated to the wrapped array, so two instances holding equal elements in the same order
 * compare equal.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ActionArray implements ImmObject {
	
	/**
	 * Shared empty instance, backed by ObjectArray.ZERO just like the public no-argument
	 * constructor.
	 */
	public static final ActionArray EMPTY = new ActionArray();

    private final ObjectArray arr;
    
    private ActionArray(ObjectArray arr) {
    	this.arr = arr;
    }

    public ActionArray() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(ActionArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof ActionArray && eq((ActionArray)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null elements are rejected before the array is touched, so get() can only return what was
     * stored through these checked entry points.
     */
    public ActionArray add(MouseContextAction elem) {
        SchemaException.ensure(elem != null);
        return new ActionArray(arr.add(elem));
    }
    
    public ActionArray put(int i, MouseContextAction elem) {
        SchemaException.ensure(elem != null);
        return new ActionArray(arr.put(i, elem));
    }
    
    public ActionArray insert(int pos, MouseContextAction elem) {
        SchemaException.ensure(elem != null);
        return new ActionArray(arr.insert(pos, elem));
    }    
    
    public ActionArray remove(int index) {
    	return new ActionArray(arr.remove(index));
    }
    
    public ActionArray move(int oldpos, int newpos) {
    	return new ActionArray(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends the elements of obj one at a time through add(), which also null-checks each one. If
     * obj is empty, the loop never runs and this same instance is returned.
     */
    public ActionArray concat(ActionArray obj) {
    	ActionArray res = this;
    	for(int i=0;i<obj.size();i++) res = res.add(obj.get(i));
    	return res;
    }
    
    /**
     * The cast holds because put, add and insert only accept MouseContextAction.
     */
    public MouseContextAction get(int ix) {
        return (MouseContextAction)arr.get(ix);
    }
    
    public int find(MouseContextAction elem) {
    	return arr.find(elem);
    }

    /**
     * For example, two elements render as "[a, b]" and an empty array renders as "[]".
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
