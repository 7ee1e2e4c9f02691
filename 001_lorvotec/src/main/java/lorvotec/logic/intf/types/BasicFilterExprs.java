/*
 * Immutable list of BasicFilterExpr values backed by an ObjectArray. Each change (add, put,
 * insert, remove, move) wraps the array returned by the matching ObjectArray call in a new list.
 * add, put and insert first check that the element is non-null. Equality and hashing are delegated
 * to the underlying array.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class BasicFilterExprs implements ImmObject {
    public static final BasicFilterExprs EMPTY = new BasicFilterExprs();
    
    private final ObjectArray arr;
    
    private BasicFilterExprs(ObjectArray arr) {
        this.arr = arr;
    }
    
    public BasicFilterExprs() {
        this(ObjectArray.ZERO);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BasicFilterExprs && eq((BasicFilterExprs) obj);
    }
    
    public boolean eq(BasicFilterExprs obj) {
        return obj != null && arr.equals(obj.arr);
    }
    
    public int size() {
        return arr.size();
    }
    
    public BasicFilterExprs add(BasicFilterExpr elem) {
        SchemaException.ensure(elem != null);
        return new BasicFilterExprs(arr.add(elem));
    }
    
    public BasicFilterExprs put(int i, BasicFilterExpr elem) {
        SchemaException.ensure(elem != null);
        return new BasicFilterExprs(arr.put(i, elem));
    }
    
    public BasicFilterExprs insert(int pos, BasicFilterExpr elem) {
        SchemaException.ensure(elem != null);
        return new BasicFilterExprs(arr.insert(pos, elem));
    }
    
    public BasicFilterExprs remove(int index) {
        return new BasicFilterExprs(arr.remove(index));
    }
    
    public BasicFilterExprs move(int oldpos, int newpos) {
        return new BasicFilterExprs(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends obj's elements one at a time through add, building a new list at each step; an empty
     * obj makes this method return this itself.
     */
    public BasicFilterExprs concat(BasicFilterExprs obj) {
        BasicFilterExprs res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }
    
    /**
     * Casts the array's stored Object; the list's own methods only ever store non-null
     * BasicFilterExpr values.
     */
    public BasicFilterExpr get(int ix) {
        return (BasicFilterExpr) arr.get(ix);
    }
    
    public int find(BasicFilterExpr elem) {
        return arr.find(elem);
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Prints the elements as [a, b, c], with a separator after every element but the last.
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    @Override
    public int hashCode() {
        return arr.hashCode();
    }
    
}
