/*
 * Immutable ordered list of SqlExpr values over an ObjectArray. Each add, put, insert, remove or
 * move wraps the array returned by the matching ObjectArray call in a new SqlExprList and leaves
 * the receiver unchanged. Equality, hashing and find delegate to the backing array.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlExprList implements ImmObject {
    /**
     * Shared empty list; the public constructor yields an equal empty list.
     */
    public static final SqlExprList EMPTY = new SqlExprList();

    private final ObjectArray arr;

    private SqlExprList(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlExprList() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(final SqlExprList obj) {
        // Equality compares only backing arrays, but equals first requires a SqlExprList, so a
        // SqlExprs with the same elements is unequal.
        return this.arr.equals(obj.arr);
    }

    public boolean equals(final Object obj) {
        return obj instanceof SqlExprList && eq((SqlExprList)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null is refused here and in put and insert; remove and move pass their indexes straight to
     * the array.
     */
    public SqlExprList add(final SqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new SqlExprList(arr.add(elem));
    }

    public SqlExprList put(final int i, final SqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new SqlExprList(arr.put(i, elem));
    }

    public SqlExprList insert(final int pos, final SqlExpr elem) {
        SchemaException.ensure(elem != null);
        return new SqlExprList(arr.insert(pos, elem));
    }

    public SqlExprList remove(final int index) {
        return new SqlExprList(arr.remove(index));
    }

    public SqlExprList move(final int oldpos, final int newpos) {
        return new SqlExprList(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one by one, building a new list per element; an empty obj returns
     * this list itself.
     */
    public SqlExprList concat(final SqlExprList obj) {
        SqlExprList res = this;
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
     * Separates elements with a comma and a space, e.g. [a, b]; an empty list prints [].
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
