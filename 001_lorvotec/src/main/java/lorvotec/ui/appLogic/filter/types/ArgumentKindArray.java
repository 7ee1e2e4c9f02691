/*
 * Immutable list of ArgumentKind values backed by an ObjectArray. Every change (add, put, insert,
 * remove, move) returns a new array and leaves this one unchanged, and the methods that store an
 * element reject null. Equality and hash code are those of the underlying ObjectArray.
 */
package lorvotec.ui.appLogic.filter.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ArgumentKindArray implements ImmObject {

    /**
     * Shared empty instance; the public no-argument constructor gives an equal empty array.
     */
    public static final  ArgumentKindArray EMPTY =
            new  ArgumentKindArray();
    private final ObjectArray arr;

    private  ArgumentKindArray(ObjectArray arr) {
        this.arr = arr;
    }

    public  ArgumentKindArray() { this(ObjectArray.ZERO); }

    public boolean eq( ArgumentKindArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgumentKindArray &&
            eq((ArgumentKindArray)obj);
    }

    public int size() { return arr.size(); }

    public  ArgumentKindArray add(ArgumentKind elem) {
        SchemaException.ensure(elem != null);
        return new  ArgumentKindArray(arr.add(elem));
    }

    public  ArgumentKindArray put(int i, ArgumentKind elem) {
        SchemaException.ensure(elem != null);
        return new  ArgumentKindArray(arr.put(i, elem));
    }

    public  ArgumentKindArray insert(int pos, ArgumentKind elem) {
        SchemaException.ensure(elem != null);
        return new  ArgumentKindArray(arr.insert(pos, elem));
    }

    public  ArgumentKindArray remove(int index) {
        return new  ArgumentKindArray(arr.remove(index));
    }

    public  ArgumentKindArray move(int oldpos,int newpos) {
        return new  ArgumentKindArray(arr.move(oldpos,newpos));
    }

    /**
     * Appends obj's elements one at a time in order, so concatenating an empty array returns this
     * same instance.
     */
    public  ArgumentKindArray concat(ArgumentKindArray obj) {
         ArgumentKindArray res=this;
        for (int i=0;i<obj.size();i++) res=res.add(obj.get(i));
        return res;
    }

    public ArgumentKind get(int ix) {
        return (ArgumentKind) arr.get(ix);
    }

    public int find(ArgumentKind elem) {
        return arr.find(elem);
    }

    /**
     * Renders as [a, b, c], with no separator after the last element; an empty array gives [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
