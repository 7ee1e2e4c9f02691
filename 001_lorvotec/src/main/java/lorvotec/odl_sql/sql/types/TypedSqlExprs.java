/*
 * Holds the typed arguments of a call as an immutable list over one ObjectArray. add, put and
 * insert reject null. Every edit wraps the array from the matching ObjectArray call in a new
 * TypedSqlExprs. get casts elements back to TypedSqlExpr. Equality, find and hashing delegate to
 * the array, and EMPTY is the shared starting point.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable ordered list of typed arguments of a user function or procedure call, in parameter
 * order. Each change returns a new TypedSqlExprs.
 */
public class TypedSqlExprs implements ImmObject {
    /**
     * Shared, since no method changes an instance.
     */
    public static final TypedSqlExprs EMPTY = new TypedSqlExprs();

    private final ObjectArray arr;

    /**
     * Private, so every wrapped array got its elements through the null-checked methods.
     */
    private TypedSqlExprs(ObjectArray arr) {
        this.arr = arr;
    }

    public TypedSqlExprs() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must not be null, because obj.arr is read directly. equals handles null through
     * instanceof.
     */
    public boolean eq(final TypedSqlExprs obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(final Object obj) {
        return obj instanceof TypedSqlExprs && eq((TypedSqlExprs)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * The element is rejected before the array is touched, so a stored argument is never null.
     */
    public TypedSqlExprs add(final TypedSqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new TypedSqlExprs(arr.add(elem));
    }

    /**
     * i goes to ObjectArray.put unchecked, so that class's range rules apply. The same holds for
     * pos in insert and the indices in remove and move.
     */
    public TypedSqlExprs put(final int i, final TypedSqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new TypedSqlExprs(arr.put(i, elem));
    }

    public TypedSqlExprs insert(final int pos, final TypedSqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new TypedSqlExprs(arr.insert(pos, elem));
    }

    public TypedSqlExprs remove(final int index) {
        return new TypedSqlExprs(arr.remove(index));
    }

    public TypedSqlExprs move(final int oldpos, final int newpos) {
        return new TypedSqlExprs(arr.move(oldpos, newpos));
    }

    /**
     * Appends the elements of obj one at a time in order. An empty obj returns this same instance.
     */
    public TypedSqlExprs concat(final TypedSqlExprs obj) {
        TypedSqlExprs res = this;
        for (int i = 0; i < obj.size(); i++) {
            // For example, [a] concat [b, c] builds [a, b] and then [a, b, c], a new list at each
            // step.
            res = res.add(obj.get(i));
        }
        return res;
    }

    public TypedSqlExpr get(final int ix) {
        // The cast holds because add, put and insert accept only TypedSqlExpr.
        return (TypedSqlExpr)arr.get(ix);
    }

    public int find(final TypedSqlExpr elem) {
        // The result is whatever ObjectArray.find returns for elem.
        return arr.find(elem);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            // The separator goes only between elements, giving [] for an empty list and [x] for
            // one element.
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Not cached, so the hash is delegated to the array on every call.
     */
    public int hashCode() {
        return arr.hashCode();
    }
}
