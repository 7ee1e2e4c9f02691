/*
 * Immutable collection of SqlSpecialQuery values held in an ObjectRecord, each keyed by the
 * query's own SQL text. Callers pass only the query to put and later look it up by that SQL
 * string. Each write wraps the record returned by ObjectRecord in a new instance. The constructors
 * are private, and create hands back the shared EMPTY. Equality needs equal sizes and, for each
 * stored query, an equal query under its SQL key in the other collection. The hash XORs the
 * values' hashes and is cached.
 */
package lorvotec.odl_sql.engine.sqlplan;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/** Dictionary: key = sql of special query, value = special query. */
public class SqlSpecialQueries implements ImmObject {
    public static final SqlSpecialQueries EMPTY = new SqlSpecialQueries();

    private static final int TYPE_HASH = -1877334597;

    private final ObjectRecord map;

    private int hash = 0;

    private SqlSpecialQueries(final ObjectRecord map) {
        this.map = map;
    }

    private SqlSpecialQueries() {
        this(ObjectRecord.ZERO);
    }

    public static final SqlSpecialQueries create() {
        // No new empty instance is made. Callers start from EMPTY and grow it through put.
        return EMPTY;
    }

    public boolean eq(final SqlSpecialQueries obj) {
        if (obj == null) return false;

        if (this == obj) return true;

        if (this.map.size() != obj.map.size()) return false;

        for (Iterator it = this.map.iterator(); it.hasNext();) {
          final Object value = ((ObjectRecord.Entry) it.next()).value;
          SqlSpecialQuery e1 = castElem(value);
            // The lookup uses the value's own SQL rather than the iteration key. put stores each
            // query under getKey(elem), so the two agree.
            final SqlSpecialQuery e2 = obj.tryGet(getKey(e1));
            if (e2 == null) return false;
            if (!eqElem(e1, e2)) return false;
        }

        return true;
    }

    private static boolean eqElem(final SqlSpecialQuery o1, final SqlSpecialQuery o2) {
        return (o1 == null) ? o2 == null : o2 != null && o1.eq(o2);
    }

    /** Same as eq. */
    @Override
    public boolean equals(final Object obj) {
        return obj instanceof SqlSpecialQueries && eq((SqlSpecialQueries) obj);
    }

    public boolean hasKey(final String key) {
        return this.map.hasField(key);
    }

    private static SqlSpecialQuery castElem(final Object obj) {
        return (SqlSpecialQuery) obj;
    }

    public SqlSpecialQuery tryGet(final String key) {
        return (SqlSpecialQuery) this.map.get(key);
    }

    public SqlSpecialQuery[] getAll() {
        final SqlSpecialQuery[] res = new SqlSpecialQuery[this.map.size()];
        int ix = 0;

        for (Iterator it = this.map.iterator(); it.hasNext();) {
          final Object value = ((ObjectRecord.Entry) it.next()).value;
            // Fills the array in iterator order, one query per entry.
            res[ix++] = castElem(value);
        }

        return res;
    }

    public int size() {
        return this.map.size();
    }

    public SqlSpecialQueries put(final SqlSpecialQuery elem) {
        // Both the query and its SQL must be non-null because the SQL becomes the map key. Two
        // queries with the same SQL text are stored under one key.
        SchemaException.ensure(elem != null && getKey(elem) != null);

        return new SqlSpecialQueries(this.map.put(getKey(elem), elem));
    }

    private String getKey(final SqlSpecialQuery elem) {
        return elem.getSql();
    }

    public SqlSpecialQueries remove(final String key) {
        SchemaException.ensure(key != null);

        return new SqlSpecialQueries(this.map.removeKey(key));
    }

    @Override
    public String toString() {
        final SqlSpecialQuery[] data = getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
          sb.append(data[i]);
          if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            // Starts from 0, because this.hash is 0 inside this branch, and XORs in each value's
            // hash, so iteration order does not matter. An empty collection gives 0, which is then
            // stored as TYPE_HASH.
            int h = this.hash;

            for (Iterator it = this.map.iterator(); it.hasNext();) {
              final Object value = ((ObjectRecord.Entry) it.next()).value;
                h ^= value.hashCode();
            }

            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
