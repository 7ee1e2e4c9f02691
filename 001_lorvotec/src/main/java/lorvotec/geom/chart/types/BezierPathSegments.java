/*
 * Keeps an immutable, ordered list of BezierPathSegment values backed by ObjectArray. Each change
 * (add, put, insert, remove, move) is applied by the array. The returned array is wrapped in a new
 * BezierPathSegments while the receiver keeps its old contents. Stored elements can never be null,
 * which keeps the cast in get valid, and equality and hashing come straight from the backing
 * array.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class BezierPathSegments implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    public static final BezierPathSegments EMPTY = new BezierPathSegments();

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private final ObjectArray arr;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private BezierPathSegments(ObjectArray arr) {
        this.arr = arr;
    }

    public BezierPathSegments() {
        this(ObjectArray.ZERO);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        return obj instanceof BezierPathSegments && eq((BezierPathSegments)obj);
    }

    public boolean eq(BezierPathSegments obj) {
        return arr.equals(obj.arr);
    }

    /* ------------------------------------------ Array operations ------------------------------------------ */

    public int size() {
        return arr.size();
    }

    public BezierPathSegments add(BezierPathSegment elem) {
        SchemaException.ensure(elem != null);
        return new BezierPathSegments(arr.add(elem));
    }

    /**
     * Replaces the element at index i in a copy; the index rules are those of ObjectArray.put.
     */
    public BezierPathSegments put(int i, BezierPathSegment elem) {
        SchemaException.ensure(elem != null);
        return new BezierPathSegments(arr.put(i, elem));
    }

    /**
     * Inserts the element at pos in a copy; the range rules are those of ObjectArray.insert.
     */
    public BezierPathSegments insert(int pos, BezierPathSegment elem) {
        SchemaException.ensure(elem != null);
        return new BezierPathSegments(arr.insert(pos, elem));
    }

    public BezierPathSegments remove(int index) {
        return new BezierPathSegments(arr.remove(index));
    }

    public BezierPathSegments move(int oldpos, int newpos) {
        return new BezierPathSegments(arr.move(oldpos, newpos));
    }

    /**
     * Adds the argument's elements one by one to the end. For an empty argument the loop does
     * nothing and this very instance is returned.
     */
    public BezierPathSegments concat(BezierPathSegments obj) {
        BezierPathSegments res = this;
        for(int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public BezierPathSegment get(int ix) {
        return ((BezierPathSegment)arr.get(ix));
    }

    public int find(BezierPathSegment elem) {
        return arr.find(elem);
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Prints [seg0, seg1] with a comma only between elements, or [] when empty.
        StringBuffer sb = new StringBuffer();

        sb.append("[");
        for(int i = 0; i < size(); i++) {
            sb.append(get(i));
            if(i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");

        return sb.toString();
    }

    /* ------------------------------------------ Object hashCode ------------------------------------------ */

    public int hashCode() {
        return arr.hashCode();
    }
}
