/*
 * Wraps an ObjectArray of UndoCmd as an immutable list. add, put, insert, remove and move each
 * return a new UndoCmds around the array that the ObjectArray call returns, and this instance
 * keeps its own reference. EMPTY and the public no-arg constructor both start from
 * ObjectArray.ZERO.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

public class UndoCmds implements ImmObject {

    public static final UndoCmds EMPTY = new UndoCmds();

    private final ObjectArray arr;

    private UndoCmds(ObjectArray arr) {
        this.arr = arr;
    }

    public UndoCmds() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(UndoCmds obj) {
        return (arr.equals(obj.arr));
    }

    public boolean equals(java.lang.Object obj) {
        return (obj instanceof UndoCmds) && eq((UndoCmds) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Only the methods that add elements check for null. Indexes go straight to ObjectArray, which
     * decides what an out-of-range position does.
     */
    public UndoCmds add(UndoCmd elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new UndoCmds(arr.add(elem));
    }

    public UndoCmds put(int i, UndoCmd elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new UndoCmds(arr.put(i, elem));
    }

    public UndoCmds insert(int pos, UndoCmd elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new UndoCmds(arr.insert(pos, elem));
    }

    public UndoCmds remove(int index) {
        return new UndoCmds(arr.remove(index));
    }

    public UndoCmds move(int oldpos, int newpos) {
        return new UndoCmds(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements in order through add, so each step builds a new wrapper. For example,
     * [a, b].concat([c]) gives [a, b, c], and concatenating EMPTY returns this same instance.
     */
    public UndoCmds concat(UndoCmds obj) {
        UndoCmds res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public UndoCmd get(int ix) {
        return (UndoCmd) arr.get(ix);
    }

    public int find(UndoCmd elem) {
        return arr.find(elem);
    }

    public java.lang.String toString() {
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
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

    public int hashCode() {
        return arr.hashCode();
    }
}
