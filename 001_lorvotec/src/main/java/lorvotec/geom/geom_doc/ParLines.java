/*
 * Wraps an ObjectArray as an immutable list of ParLine values. Each operation that would change
 * the list instead returns a new ParLines around the array returned by the matching ObjectArray
 * call. Equality, hashing, size, get and find delegate to that array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParLines implements ImmObject {

    /**
     * Shared empty list, built on the same ObjectArray.ZERO that the public constructor uses.
     */
    public static final ParLines EMPTY = new ParLines();

    private final ObjectArray arr;

    private ParLines(ObjectArray arr) {
        this.arr = arr;
    }

    public ParLines() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(ParLines obj) {
        return this.arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ParLines) {
            return eq((ParLines)obj);
        } else {
            return false;
        }
    }

    public int size() {
        return this.arr.size();
    }

    /**
     * add, put and insert reject a null element. remove and move pass indexes straight to
     * ObjectArray, which decides what an out-of-range index does.
     */
    public ParLines add(ParLine elem) {
        SchemaException.ensure(elem != null);
        return new ParLines(this.arr.add(elem));
    }

    public ParLines put(int i, ParLine elem) {
        SchemaException.ensure(elem != null);
        return new ParLines(this.arr.put(i, elem));
    }

    public ParLines insert(int pos, ParLine elem) {
        SchemaException.ensure(elem != null);
        return new ParLines(this.arr.insert(pos, elem));
    }

    public ParLines remove(int index) {
        return new ParLines(this.arr.remove(index));
    }

    public ParLines move(int oldpos, int newpos) {
        return new ParLines(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends the elements of obj one at a time, in order: [a] concat [b, c] gives [a, b, c]. When
     * obj is empty the loop never runs and this same instance is returned.
     */
    public ParLines concat(ParLines obj) {
        ParLines res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public ParLine get(int index) {
        return (ParLine)this.arr.get(index);
    }

    public int find(ParLine elem) {
        return this.arr.find(elem);
    }

    /**
     * Lists each element by its toString, with a comma and space between elements and none after
     * the last, e.g. [pagebr, line(...)].
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++) {
            sb.append(this.get(i));
            if (i < this.size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return this.arr.hashCode();
    }
}
