/*
 * An ordered list of TextMarker values that wraps an ObjectArray. Each change (add, put, insert,
 * remove, move, concat) returns a new TextMarkers around the array that the ObjectArray operation
 * returns. Equality, size, lookup and hash all delegate to the array.
 */
package lorvotec.geom.search.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TextMarkers implements ImmObject {

    /**
     * Shared empty list, built like the no-argument constructor from ObjectArray.ZERO.
     */
    public static final TextMarkers EMPTY = new TextMarkers();

    private final ObjectArray arr;

    private TextMarkers(ObjectArray arr) {
        this.arr = arr;
    }

    public TextMarkers() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(TextMarkers obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof TextMarkers && eq((TextMarkers)obj);
    }

    public int size() {
        return arr.size();
    }

    public TextMarkers add(TextMarker elem) {
        // add, put and insert each check that the marker is non-null before handing it to the
        // array.
        SchemaException.ensure(elem != null);
        return new TextMarkers(arr.add(elem));
    }

    public TextMarkers put(int i, TextMarker elem) {
        SchemaException.ensure(elem != null);
        return new TextMarkers(arr.put(i, elem));
    }

    public TextMarkers insert(int pos, TextMarker elem) {
        SchemaException.ensure(elem != null);
        return new TextMarkers(arr.insert(pos, elem));
    }

    public TextMarkers remove(int index) {
        return new TextMarkers(arr.remove(index));
    }

    public TextMarkers move(int oldpos, int newpos) {
        return new TextMarkers(arr.move(oldpos, newpos));
    }

    public TextMarkers concat(TextMarkers obj) {
        // Appends obj's markers one at a time through add, so each one passes the same non-null
        // check. obj.size() is read from obj, not from res, so the loop ends even when obj is
        // this.
        TextMarkers res = this;
        for (int i = 0; i < obj.size(); i++)
           res = res.add(obj.get(i));
        return res;
    }

    public TextMarker get(int ix) {
        return (TextMarker)arr.get(ix);
    }

    public int find(TextMarker elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
