/*
 * Immutable ordered list of SqlExpr values, shaped like SqlExprList and taken by
 * SqlExpr.mkScalarFunc as function arguments. Each modifier returns a new SqlExprs over the array
 * produced by the matching ObjectArray call, and equality, hashing and find delegate to that
 * array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlExprs implements ImmObject {
    /**
     * Shared empty list, equal to one made by the public constructor.
     */
    public static final SqlExprs EMPTY = new SqlExprs();

    private final ObjectArray arr;

    private SqlExprs(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlExprs() {
        this(ObjectArray.ZERO);
    }

    /**
     * Because equals demands a SqlExprs, a SqlExprList with the same elements never compares
     * equal.
     */
    public boolean eq(final SqlExprs obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(final Object obj) {
        return obj instanceof SqlExprs && eq((SqlExprs)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null is refused here and in put and insert.
     */
    public SqlExprs add(final SqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new SqlExprs(arr.add(elem));
    }

    public SqlExprs put(final int i, final SqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new SqlExprs(arr.put(i, elem));
    }

    public SqlExprs insert(final int pos, final SqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new SqlExprs(arr.insert(pos, elem));
    }

    public SqlExprs remove(final int index) {
        return new SqlExprs(arr.remove(index));
    }

    public SqlExprs move(final int oldpos, final int newpos) {
        return new SqlExprs(arr.move(oldpos, newpos));
    }

    /**
     * Adds obj's elements in order, creating one new list per element; with an empty obj the
     * receiver itself is returned.
     */
    public SqlExprs concat(final SqlExprs obj) {
        SqlExprs res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SqlExpr get(final int ix) {
        return (SqlExpr)arr.get(ix);
    }

    public int find(final SqlExpr elem) {
        return arr.find(elem);
    }

    /**
     * Elements are joined with a comma and a space, so an empty list prints [].
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
