/*
 * Holds an ordered, immutable list of SqlRowsetWithMetadata values in an ObjectArray, with the
 * same element type and the same methods as SqlRowsetsWithMetadata. Each modifying call returns a
 * new SqlRowsetWithMetaArray around whatever the ObjectArray operation returns, and the receiver's
 * final array reference is never reassigned. Null elements are refused on entry, and equals and
 * hashCode both delegate to the array, which keeps the two consistent.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlRowsetWithMetaArray implements ImmObject {

    public static final SqlRowsetWithMetaArray EMPTY = new SqlRowsetWithMetaArray();

    private final ObjectArray arr;

    private SqlRowsetWithMetaArray(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlRowsetWithMetaArray() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(SqlRowsetWithMetaArray obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlRowsetWithMetaArray) && this.eq((SqlRowsetWithMetaArray) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public SqlRowsetWithMetaArray add(SqlRowsetWithMetadata elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetWithMetaArray(this.arr.add(elem));
    }

    /**
     * Index handling is left to ObjectArray.put; this method only guards against a null element
     * before delegating.
     */
    public SqlRowsetWithMetaArray put(int i, SqlRowsetWithMetadata elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetWithMetaArray(this.arr.put(i, elem));
    }

    public SqlRowsetWithMetaArray insert(int pos, SqlRowsetWithMetadata elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetWithMetaArray(this.arr.insert(pos, elem));
    }

    public SqlRowsetWithMetaArray remove(int index) {
        return new SqlRowsetWithMetaArray(this.arr.remove(index));
    }

    public SqlRowsetWithMetaArray move(int oldpos, int newpos) {
        return new SqlRowsetWithMetaArray(this.arr.move(oldpos, newpos));
    }

    public SqlRowsetWithMetaArray concat(SqlRowsetWithMetaArray obj) {
        SqlRowsetWithMetaArray res = this;
        // Each pass goes through add, so the null check also applies to elements taken from obj.
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SqlRowsetWithMetadata get(int ix) {
        return (SqlRowsetWithMetadata) this.arr.get(ix);
    }

    public int find(SqlRowsetWithMetadata elem) {
        return this.arr.find(elem);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Element text comes from SqlRowsetWithMetadata.toString, so entries print as
        // {colsMetadata=..., rowset=[...]} between the brackets.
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
