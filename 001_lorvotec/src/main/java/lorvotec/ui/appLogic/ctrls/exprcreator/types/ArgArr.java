/*
 * Typed list of Arg built over ObjectArray: each changing operation wraps the ObjectArray returned
 * by the same-named call in a fresh ArgArr, and get casts the stored element back to Arg. add, put
 * and insert check the element with SchemaException.ensure before handing it on. Equality and
 * hashCode both defer to the wrapped ObjectArray.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ArgArr implements ImmObject {
 
    /**
     * Shared instance over ObjectArray.ZERO, the same contents that the public no-argument
     * constructor wraps.
     */
    public static final ArgArr EMPTY = new ArgArr();
     
    private final ObjectArray arr;
     
    private ArgArr(ObjectArray arr) {
        this.arr = arr;
    }
 
    public ArgArr() {
        this(ObjectArray.ZERO);
    }
     
    /**
     * Reads obj.arr without a check, so obj must be non-null; equals reaches this only after
     * instanceof, which rejects null.
     */
    public boolean eq(ArgArr obj) {
        return arr.equals(obj.arr);
    }
 
    public boolean equals(Object obj) {
        return (obj instanceof ArgArr) && eq((ArgArr)obj);
    }
 
    public int size() {
        return arr.size();
    }
     
    public ArgArr add(Arg elem) {
        SchemaException.ensure(elem != null);
        return new ArgArr(arr.add(elem));
    }
     
    public ArgArr put(int i, Arg elem) {
        SchemaException.ensure(elem != null);
        return new ArgArr(arr.put(i, elem));
    }
     
    public ArgArr insert(int pos, Arg elem) {
        SchemaException.ensure(elem != null);
        return new ArgArr(arr.insert(pos, elem));
    }
     
    public ArgArr remove(int index) {
        return new ArgArr(arr.remove(index));
    }
     
    public ArgArr move(int oldpos, int newpos) {
        return new ArgArr(arr.move(oldpos, newpos));
    }
 
    /**
     * Appends obj's elements one by one through add, so each passes the element check again; when
     * obj is empty the loop doesn't run and this same instance comes back.
     */
    public ArgArr concat(ArgArr obj) {
        ArgArr res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
 
    public Arg get(int ix) {
        return (Arg)arr.get(ix);
    }
     
    public int find(Arg elem) {
        return arr.find(elem);
    }
     
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes only between elements, so two elements print as [a, b] and an empty
        // list as [].
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
