/*
 * Immutable ordered list of MsgBoxButton values backed by an ObjectArray. Each change (add, put,
 * insert, remove, move, concat) returns a new MsgBoxButtons wrapping the ObjectArray returned by
 * the matching call, and the receiver's final field is left as it was. add, put and insert require
 * a non-null element. Equality and hashing go to the backing array.
 */
package lorvotec.ui.appLogic.dialogs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class MsgBoxButtons implements ImmObject {
    /**
     * Shared empty list; the public no-arg constructor builds an equal list from ObjectArray.ZERO.
     */
    public static final MsgBoxButtons EMPTY = new MsgBoxButtons();
    /**
     * Meant to hold MsgBoxButton elements only, since get casts each element back to that type.
     */
    private final ObjectArray /* MsgBoxButton */arr;

    private MsgBoxButtons(ObjectArray arr) {
        this.arr = arr;
    }

    public MsgBoxButtons() {
        this(ObjectArray.ZERO);
    }

    /**
     * Compares the backing arrays with ObjectArray.equals.
     */
    public boolean eq(MsgBoxButtons obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof MsgBoxButtons && eq((MsgBoxButtons) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * SchemaException.ensure rejects null before the array is touched; put and insert check the
     * same way.
     */
    public MsgBoxButtons add(MsgBoxButton elem) {
        SchemaException.ensure(elem != null);
        return new MsgBoxButtons(arr.add(elem));
    }

    public MsgBoxButtons put(int i, MsgBoxButton elem) {
        SchemaException.ensure(elem != null);
        return new MsgBoxButtons(arr.put(i, elem));
    }

    public MsgBoxButtons insert(int pos, MsgBoxButton elem) {
        SchemaException.ensure(elem != null);
        return new MsgBoxButtons(arr.insert(pos, elem));
    }

    public MsgBoxButtons remove(int index) {
        return new MsgBoxButtons(arr.remove(index));
    }

    public MsgBoxButtons move(int oldpos, int newpos) {
        return new MsgBoxButtons(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time, in order, through add, making a new instance for each
     * element; an empty obj returns this itself. Example: [OK] concat [YES, NO] gives [OK, YES,
     * NO].
     */
    public MsgBoxButtons concat(MsgBoxButtons obj) {
        MsgBoxButtons res = this;
        for(int i=0;i<obj.size();i++)
            res = res.add(obj.get(i));
        return res;
    }

    public MsgBoxButton get(int ix) {
        return (MsgBoxButton) arr.get(ix);
    }

    public int find(MsgBoxButton elem) {
        return arr.find(elem);
    }

    /**
     * Joins the elements' toString values with ', ' inside brackets, e.g. [OK, CANCEL]; an empty
     * list prints [].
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

    public int hashCode() {
        return arr.hashCode();
    }

}
