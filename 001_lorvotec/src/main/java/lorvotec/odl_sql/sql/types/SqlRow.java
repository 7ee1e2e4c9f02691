/*
 * Keeps an ordered list of SqlScalar cells in an ObjectArray behind an immutable wrapper: every
 * change returns a new SqlRow around the array the ObjectArray operation gives back, and the
 * receiver's own final reference stays put. The typed add, put and insert reject null cells, and
 * because cells enter only through them, get can cast back to SqlScalar. Equality and hashing
 * defer to the ObjectArray.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlRow implements ImmObject {

    public static final SqlRow EMPTY = new SqlRow();

    private final ObjectArray arr;

    private SqlRow(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlRow() {
        this(ObjectArray.ZERO);
    }

    /**
     * Needs a non-null argument because it reads obj.arr directly; equals filters out null first
     * with instanceof.
     */
    public boolean eq(SqlRow obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlRow) && this.eq((SqlRow) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public SqlRow add(SqlScalar elem) {
        SchemaException.ensure(elem != null);
        return new SqlRow(this.arr.add(elem));
    }

    public SqlRow put(int i, SqlScalar elem) {
        SchemaException.ensure(elem != null);
        return new SqlRow(this.arr.put(i, elem));
    }

    public SqlRow insert(int pos, SqlScalar elem) {
        SchemaException.ensure(elem != null);
        return new SqlRow(this.arr.insert(pos, elem));
    }

    public SqlRow remove(int index) {
        return new SqlRow(this.arr.remove(index));
    }

    public SqlRow move(int oldpos, int newpos) {
        return new SqlRow(this.arr.move(oldpos, newpos));
    }

    public SqlRow concat(SqlRow obj) {
        // An empty argument returns this same instance; otherwise each cell is added in turn,
        // creating one new SqlRow per cell.
        SqlRow res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SqlScalar get(int ix) {
        return (SqlScalar) this.arr.get(ix);
    }

    public int find(SqlScalar elem) {
        return this.arr.find(elem);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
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
