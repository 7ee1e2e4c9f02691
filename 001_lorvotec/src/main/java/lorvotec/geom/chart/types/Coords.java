/*
 * Holds an immutable list of double values, boxed as Double inside a ListObjectArray and unboxed
 * again by get. Only appending, reading and size are offered. Each add returns a new Coords and
 * leaves the receiver unchanged. Equality and hashCode are those of the backing array, and
 * BezierPathSegment uses these lists as its point data.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class Coords implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    public static final Coords EMPTY = new Coords();

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private final ListObjectArray arr;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private Coords(ListObjectArray arr) {
        this.arr = arr;
    }

    public Coords() {
        this(ListObjectArray.ZERO);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        return obj instanceof Coords && eq((Coords)obj);
    }

    /**
     * Null gives false and identity gives true before the array comparison.
     */
    public boolean eq(Coords obj) {
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        }
        return arr.equals(obj.arr);
    }

    /* ------------------------------------------ Array operations ------------------------------------------ */

    public int size() {
        return arr.size();
    }

    /**
     * Any double, NaN and infinities included, is accepted; the value is boxed before being
     * stored.
     */
    public Coords add(double elem) {
        SchemaException.ensure(true);
        return new Coords(arr.add(new Double(elem)));
    }

    /**
     * Unboxes the stored Double; every element is a Double because add is the only way one is
     * stored.
     */
    public double get(int ix) {
        Double elem = ((Double)arr.get(ix));
        return elem;
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Each value prints through StringBuffer.append(double), so 1 appears as 1.0, for example
        // [1.0, 2.5].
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
