/*
 * Keeps an ordered sequence of ValueExprOpt elements in a final ObjectArray. Every editing method
 * returns a new ValueExprOpts built from the array that ObjectArray hands back, instead of
 * reassigning the field. add, put and insert reject a null element before touching the array, and
 * equality and hashing are delegated to the array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ValueExprOpts implements ImmObject {
    /**
     * Shared empty instance, built over ObjectArray.ZERO just as the public constructor is.
     */
    public static final ValueExprOpts EMPTY = new ValueExprOpts();
    private final ObjectArray arr;
    private ValueExprOpts(ObjectArray arr) {
        this.arr = arr;
    }
    public ValueExprOpts() {
        this(ObjectArray.ZERO);
    }
    public boolean eq(ValueExprOpts obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj) {
        return obj instanceof ValueExprOpts && eq((ValueExprOpts)obj);
    }
    public int size() {
        return arr.size();
    }
    public ValueExprOpts add(ValueExprOpt elem) {
        SchemaException.ensure(elem!=null);
        return new ValueExprOpts(arr.add(elem));
    }
    public ValueExprOpts put(int i, ValueExprOpt elem) {
        SchemaException.ensure(elem!=null);
        return new ValueExprOpts(arr.put(i,elem));
    }
    public ValueExprOpts insert(int pos, ValueExprOpt elem) {
        SchemaException.ensure(elem!=null);
        return new ValueExprOpts(arr.insert(pos,elem));
    }
    public ValueExprOpts remove(int index) {
        return new ValueExprOpts(arr.remove(index));
    }
    public ValueExprOpts move(int oldpos, int newpos) {
        return new ValueExprOpts(arr.move(oldpos,newpos));
    }
    /**
     * Appends obj's elements one at a time through add, so each one passes the null check. For
     * example, [a] concat [b, c] yields [a, b, c], and an empty obj returns this itself.
     */
    public ValueExprOpts concat(ValueExprOpts obj) {
        ValueExprOpts res = this;
        for(int i=0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    public ValueExprOpt get(int ix) {
        return (ValueExprOpt)arr.get(ix);
    }
    public int find(ValueExprOpt elem) {
        return arr.find(elem);
    }
    public String toString() {
        // A comma and space go only between elements, so two elements print as "[a, b]" and an
        // empty list prints as "[]".
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < size(); i++) {
            sb.append(get(i));
            if(i<size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();        
    }
    public int hashCode() {
        return arr.hashCode();
    }
}
