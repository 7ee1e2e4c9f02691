/*
 * Holds the String values bound to a statement's placeholders as an immutable list wrapped around
 * one ObjectArray. Every edit method passes the matching ObjectArray call's result to a fresh
 * StmtArgs and leaves the receiver unchanged. equals, find and hashCode go straight to the wrapped
 * array, so they agree with each other. EMPTY and the public constructor both start from
 * ObjectArray.ZERO.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable ordered list of the String values bound to a statement's placeholders, in placeholder
 * order. Each change returns a new StmtArgs.
 */
public class StmtArgs implements ImmObject {
    /**
     * One instance can be shared because no method changes a StmtArgs after construction.
     */
    public static final StmtArgs EMPTY = new StmtArgs();

    /**
     * The only state. It is final, and every element in it came through add, put or insert.
     */
    private final ObjectArray arr;

    /**
     * Private, so every array wrapped here got its elements through the checked methods.
     */
    private StmtArgs(ObjectArray arr) {
        this.arr = arr;
    }

    public StmtArgs() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must not be null. Equality is delegated to the element array.
     */
    public boolean eq(StmtArgs obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        // instanceof is false for null, so equals returns false there and never reaches eq.
        return obj instanceof StmtArgs && eq((StmtArgs) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Nulls are rejected here, in put and in insert, so a stored element is never null.
     */
    public StmtArgs add(String elem) {
        SchemaException.ensure(elem != null);
        return new StmtArgs(arr.add(elem));
    }

    public StmtArgs put(int i, String elem) {
        SchemaException.ensure(elem != null);
        return new StmtArgs(arr.put(i, elem));
    }

    public StmtArgs insert(int pos, String elem) {
        SchemaException.ensure(elem != null);
        return new StmtArgs(arr.insert(pos, elem));
    }

    /**
     * Removing and moving only rearrange elements that are already stored, so they need no null
     * check.
     */
    public StmtArgs remove(int index) {
        return new StmtArgs(arr.remove(index));
    }

    public StmtArgs move(int oldpos, int newpos) {
        return new StmtArgs(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements in order through add. An empty obj returns this itself.
     */
    public StmtArgs concat(StmtArgs obj) {
        // Each add builds a new StmtArgs. For example, [a] concat [b, c] goes [a], then [a, b],
        // then [a, b, c].
        StmtArgs res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public String get(int ix) {
        // The cast holds because only Strings are ever stored.
        return (String) arr.get(ix);
    }

    public int find(String elem) {
        // The result is whatever ObjectArray.find returns, including for a missing element.
        return arr.find(elem);
    }

    public String toString() {
        // Formats as [a, b] with no quotes. The separator follows every element but the last, so
        // an empty list prints as [].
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
        // Matches equals because both read the same array.
        return this.arr.hashCode();
    }

}
