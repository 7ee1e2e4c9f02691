/*
 * Wraps an ObjectArray as an immutable list of BorderModifier elements. Each change (add, put,
 * insert, remove, move) returns a new BordersStyleArray around whatever the matching ObjectArray
 * call returns. The add, put and insert methods first reject a null element through
 * SchemaException.ensure. concat, get, find, equality, toString and hashing all work through the
 * same wrapped array.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.BorderModifier;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

@SuppressWarnings("unchecked")
public class BordersStyleArray implements ImmObject {
    private final ObjectArray arr;

    private BordersStyleArray(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     * A shared empty instance. It wraps ObjectArray.ZERO, the same array a new BordersStyleArray()
     * starts from.
     */
    public static final BordersStyleArray EMPTY = new BordersStyleArray();

    public BordersStyleArray() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(BordersStyleArray obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BordersStyleArray && this.eq((BordersStyleArray)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Add, put and insert each refuse a null element before the array is touched. This is the only
     * way elements reach the array.
     */
    public BordersStyleArray add(BorderModifier elem) {
        SchemaException.ensure(
            elem != null
        );
        return new BordersStyleArray (arr.add(elem));
    }

    public BordersStyleArray put(int i, BorderModifier elem) {
        SchemaException.ensure(
            elem != null
        );
        return new BordersStyleArray (arr.put(i, elem));
    }

    public BordersStyleArray insert(int pos, BorderModifier elem) {
        SchemaException.ensure(
            elem != null
        );
        return new BordersStyleArray (arr.insert(pos, elem));
    }

    public BordersStyleArray remove(int index) {
        return new BordersStyleArray (arr.remove(index));
    }

    public BordersStyleArray move(int oldpos, int newpos) {
        return new BordersStyleArray (arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each one passes the null check. For
     * example, [a] concat [b, c] builds [a, b] and then [a, b, c]. An empty obj returns this
     * object itself.
     */
    public BordersStyleArray concat(BordersStyleArray obj) {
        BordersStyleArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Casts the stored Object back to BorderModifier.
     */
    public BorderModifier get(int ix) {
        return (BorderModifier) arr.get(ix);
    }

    public int find(BorderModifier elem) {
        return arr.find(elem);
    }

    /**
     * Prints the elements comma-separated inside square brackets, for example [x, y]. An empty
     * array gives [].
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

    @Override
    public int hashCode() {
        return arr.hashCode();
    }
}
