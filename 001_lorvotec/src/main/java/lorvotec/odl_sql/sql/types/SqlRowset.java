/*
 * Holds an ordered, immutable list of SqlRow values, built the same way as SqlRow one level up:
 * each modifying call wraps the ObjectArray's result in a new SqlRowset and leaves this one's
 * final array reference untouched. Null rows are refused by add, put and insert, which keeps the
 * cast in get in line with what was stored.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlRowset implements ImmObject {

    public static final SqlRowset EMPTY = new SqlRowset();

    private final ObjectArray arr;

    private SqlRowset(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlRowset() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(SqlRowset obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlRowset) && this.eq((SqlRowset) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public SqlRowset add(SqlRow elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowset(this.arr.add(elem));
    }

    public SqlRowset put(int i, SqlRow elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowset(this.arr.put(i, elem));
    }

    public SqlRowset insert(int pos, SqlRow elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowset(this.arr.insert(pos, elem));
    }

    public SqlRowset remove(int index) {
        return new SqlRowset(this.arr.remove(index));
    }

    public SqlRowset move(int oldpos, int newpos) {
        return new SqlRowset(this.arr.move(oldpos, newpos));
    }

    public SqlRowset concat(SqlRowset obj) {
        SqlRowset res = this;
        // obj.size() is read from the argument, which the loop never changes, so rs.concat(rs) on
        // a two-row set stops after two adds and gives four rows.
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SqlRow get(int ix) {
        return (SqlRow) this.arr.get(ix);
    }

    public int find(SqlRow elem) {
        return this.arr.find(elem);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // The separator goes after every element but the last, so two rows print as [r0, r1] and
        // an empty set prints as [].
        for (int i = 0; i < size(); ++i) {
            sb.append(this.get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return arr.hashCode();
    }


}
