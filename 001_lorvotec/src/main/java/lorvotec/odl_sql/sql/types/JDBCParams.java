/*
 * Persistent list of String query parameters backed by ObjectArray. Each changing method returns a
 * new JDBCParams around the array that the ObjectArray call produces and leaves the receiver
 * intact. Equality and the hash defer to the backing array, and add, put and insert all refuse
 * null strings.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class JDBCParams implements ImmObject {
    /**
     * Shared empty instance over ObjectArray.ZERO. It is equal to any list made by the public
     * constructor.
     */
    public static final JDBCParams EMPTY = new JDBCParams();

    private final ObjectArray arr;

    private JDBCParams(ObjectArray arr) {
        this.arr = arr;
    }

    public JDBCParams() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(JDBCParams obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof JDBCParams && eq((JDBCParams) obj);
    }

    public int size() {
        return arr.size();
    }

    public JDBCParams add(String elem) {
        SchemaException.ensure(elem != null);
        return new JDBCParams(arr.add(elem));
    }

    public JDBCParams put(int i, String elem) {
        SchemaException.ensure(elem != null);
        return new JDBCParams(arr.put(i, elem));
    }

    public JDBCParams insert(int pos, String elem) {
        SchemaException.ensure(elem != null);
        return new JDBCParams(arr.insert(pos, elem));
    }

    public JDBCParams remove(int index) {
        return new JDBCParams(arr.remove(index));
    }

    public JDBCParams move(int oldpos, int newpos) {
        return new JDBCParams(arr.move(oldpos, newpos));
    }

    /**
     * Adds the strings of obj in order through add, building one intermediate list per element.
     * With an empty obj, the receiver itself comes back.
     */
    public JDBCParams concat(JDBCParams obj) {
        JDBCParams res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public String get(int ix) {
        return (String) arr.get(ix);
    }

    public int find(String elem) {
        return arr.find(elem);
    }

    /**
     * Strings are written unquoted, so the parameters a and b print as [a, b].
     */
    public String toString() {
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
        return this.arr.hashCode();
    }

}
