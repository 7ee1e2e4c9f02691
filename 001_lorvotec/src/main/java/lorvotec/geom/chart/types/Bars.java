/*
 * Keeps an immutable, ordered list of BarWithDepth values on top of ObjectArray. Every editing
 * method (add, put, insert, remove, move) hands the change to the array and wraps the returned
 * array in a new Bars. The receiver is left as it was. Null elements are refused on every path
 * that stores one, and only BarWithDepth values can be stored, so get can cast each element back.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Bars implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    public static final Bars EMPTY = new Bars();

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private final ObjectArray arr;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private Bars(ObjectArray arr) {
        this.arr = arr;
    }

    public Bars() {
        this(ObjectArray.ZERO);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        return obj instanceof Bars && eq((Bars)obj);
    }

    /**
     * Equality and hashCode both delegate to the backing array, so two lists compare by the
     * array's own rules.
     */
    public boolean eq(Bars obj) {
        return arr.equals(obj.arr);
    }

    /* ------------------------------------------ Array operations ------------------------------------------ */

    public int size() {
        return arr.size();
    }

    public Bars add(BarWithDepth elem) {
        SchemaException.ensure(elem != null);
        return new Bars(arr.add(elem));
    }

    public Bars put(int i, BarWithDepth elem) {
        SchemaException.ensure(elem != null);
        return new Bars(arr.put(i, elem));
    }

    public Bars insert(int pos, BarWithDepth elem) {
        SchemaException.ensure(elem != null);
        return new Bars(arr.insert(pos, elem));
    }

    public Bars remove(int index) {
        return new Bars(arr.remove(index));
    }

    public Bars move(int oldpos, int newpos) {
        return new Bars(arr.move(oldpos, newpos));
    }

    /**
     * Appends the other list's elements one at a time in order, and each add creates an
     * intermediate Bars: three elements mean three intermediate copies. Concatenating an empty
     * list returns this same instance.
     */
    public Bars concat(Bars obj) {
        Bars res = this;
        for(int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public BarWithDepth get(int ix) {
        return ((BarWithDepth)arr.get(ix));
    }

    public int find(BarWithDepth elem) {
        return arr.find(elem);
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Renders as [e0, e1, e2]; the separator is skipped after the last element, and an empty
        // list prints [].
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
