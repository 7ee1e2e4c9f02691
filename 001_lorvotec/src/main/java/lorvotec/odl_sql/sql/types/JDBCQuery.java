/*
 * Immutable pairing of SQL text with its ordered String parameters from JDBCParams. create and
 * both setters refuse null for either part and return a new object, so both fields are always set.
 * Equality compares the text with String.equals and the parameters with JDBCParams.eq. The hash
 * combines both and is cached, with 0 reserved as the not-computed marker.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class JDBCQuery implements ImmObject {
    private static final int TYPE_HASH = -1913380211;

    /**
     * Filled lazily by hashCode, and reused on later calls.
     */
    private int hash = 0;
    private final String queryStr;
    private final JDBCParams params;

    private JDBCQuery(String queryStr, JDBCParams params) {
        this.queryStr = queryStr;
        this.params = params;
    }

    public static JDBCQuery create(String queryStr, JDBCParams params) {
        SchemaException.ensure(queryStr != null);
        SchemaException.ensure(params != null);
        return new JDBCQuery(queryStr, params);
    }

    public String getQueryStr() {
        return queryStr;
    }

    public JDBCParams getParams() {
        return params;
    }

    public JDBCQuery setQueryStr(String queryStr) {
        SchemaException.ensure(queryStr != null);
        return new JDBCQuery(queryStr, params);
    }

    public JDBCQuery setParams(JDBCParams params) {
        SchemaException.ensure(params != null);
        return new JDBCQuery(queryStr, params);
    }

    public boolean equals(Object obj) { return obj instanceof JDBCQuery && eq((JDBCQuery) obj); }

    public boolean eq(JDBCQuery obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqQueryStr(this, obj) && eqParams(this, obj);
    }

    private static boolean eqQueryStr(JDBCQuery o1, JDBCQuery o2) {
        String f1 = o1.getQueryStr();
        String f2 = o2.getQueryStr();
        // The text must match exactly, including case and whitespace, for two queries to be equal.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqParams(JDBCQuery o1, JDBCQuery o2) {
        JDBCParams f1 = o1.getParams();
        JDBCParams f2 = o2.getParams();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("queryStr=");
        out.append(getQueryStr());
        out.append(", ");
        out.append("params=");
        out.append(getParams());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // Both fields can be hashed without null checks, because every construction path has
            // already checked them.
            h ^= queryStr.hashCode() + 1628917145;
            h ^= params.hashCode() + 1975075542;
            // A result of 0 is replaced by TYPE_HASH, so the cache is not recomputed on every
            // call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
