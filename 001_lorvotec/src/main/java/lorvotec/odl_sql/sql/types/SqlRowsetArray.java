/*
 * Wraps an ObjectArray as an immutable, ordered list of SqlRowset values, so a collection of
 * rowsets can be passed and compared as one value. Every modifying call builds a new
 * SqlRowsetArray around the ObjectArray's result, the typed entry points refuse null, and equality
 * and hashing come straight from the ObjectArray.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlRowsetArray implements ImmObject {

    /**
     * Shared empty instance over ObjectArray.ZERO; an instance made with the public no-argument
     * constructor is equal to it, since eq compares the arrays and both hold ZERO.
     */
    public static final SqlRowsetArray EMPTY = new SqlRowsetArray();

    private final ObjectArray arr;

    private SqlRowsetArray(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlRowsetArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Needs a non-null argument, since obj.arr is read without a check; equals rules out null
     * first.
     */
    public boolean eq(SqlRowsetArray obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlRowsetArray) && this.eq((SqlRowsetArray) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public SqlRowsetArray add(SqlRowset elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetArray(this.arr.add(elem));
    }

    public SqlRowsetArray put(int i, SqlRowset elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetArray(this.arr.put(i, elem));
    }

    public SqlRowsetArray insert(int pos, SqlRowset elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetArray(this.arr.insert(pos, elem));
    }

    public SqlRowsetArray remove(int index) {
        return new SqlRowsetArray(this.arr.remove(index));
    }

    public SqlRowsetArray move(int oldpos, int newpos) {
        return new SqlRowsetArray(this.arr.move(oldpos, newpos));
    }

    public SqlRowsetArray concat(SqlRowsetArray obj) {
        SqlRowsetArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * The cast holds for anything stored through add, put or insert, which accept only SqlRowset.
     */
    public SqlRowset get(int ix) {
        return (SqlRowset) this.arr.get(ix);
    }

    public int find(SqlRowset elem) {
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
