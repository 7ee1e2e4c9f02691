/*
 * Keeps an ordered, immutable list of SqlRowsetWithMetadata entries, each a rowset paired with its
 * column metadata, stored in an ObjectArray. Every modifying method returns a new
 * SqlRowsetsWithMetadata around the ObjectArray's result and never reassigns the receiver's final
 * field. The element type matches SqlRowsetWithMetaArray, but the two classes never compare equal
 * to each other, since each equals requires its own class.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SqlRowsetsWithMetadata implements ImmObject {

    public static final SqlRowsetsWithMetadata EMPTY = new SqlRowsetsWithMetadata();

    private final ObjectArray arr;

    private SqlRowsetsWithMetadata(ObjectArray arr) {
        this.arr = arr;
    }

    public SqlRowsetsWithMetadata() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must not be null; equals screens null out with instanceof before calling this method.
     */
    public boolean eq(SqlRowsetsWithMetadata obj) {
        return arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlRowsetsWithMetadata) && this.eq((SqlRowsetsWithMetadata) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public SqlRowsetsWithMetadata add(SqlRowsetWithMetadata elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetsWithMetadata(this.arr.add(elem));
    }

    public SqlRowsetsWithMetadata put(int i, SqlRowsetWithMetadata elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetsWithMetadata(this.arr.put(i, elem));
    }

    public SqlRowsetsWithMetadata insert(int pos, SqlRowsetWithMetadata elem) {
        SchemaException.ensure(elem != null);
        return new SqlRowsetsWithMetadata(this.arr.insert(pos, elem));
    }

    public SqlRowsetsWithMetadata remove(int index) {
        return new SqlRowsetsWithMetadata(this.arr.remove(index));
    }

    public SqlRowsetsWithMetadata move(int oldpos, int newpos) {
        return new SqlRowsetsWithMetadata(this.arr.move(oldpos, newpos));
    }

    public SqlRowsetsWithMetadata concat(SqlRowsetsWithMetadata obj) {
        // Starts from this and adds obj's elements in order, so a.concat(b) lists a's entries
        // first and then b's; an empty obj returns this itself.
        SqlRowsetsWithMetadata res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SqlRowsetWithMetadata get(int ix) {
        return (SqlRowsetWithMetadata) this.arr.get(ix);
    }

    /**
     * Returns the result of ObjectArray.find unchanged, so matching follows that array's
     * comparison of elements.
     */
    public int find(SqlRowsetWithMetadata elem) {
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
