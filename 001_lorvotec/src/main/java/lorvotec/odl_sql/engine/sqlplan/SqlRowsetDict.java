/*
 * Immutable dictionary from string keys to LimitedSqlRowset values, stored in an ObjectRecord. The
 * writes, put and remove, return a new dictionary around the record that the ObjectRecord call
 * returns. The reads either cast the stored value (tryGet, getAllValues) or wrap the key and value
 * in an Entry (tryGetEntry, getAll). Equality ignores order: both dictionaries must have the same
 * size, and each entry here must have an equal value under the same key in the other. The hash is
 * an XOR over the entries and is cached.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl_sql.sql.types.LimitedSqlRowset;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class SqlRowsetDict implements ImmObject {
    public static final SqlRowsetDict EMPTY = new SqlRowsetDict();

    /**
     * Snapshot of one key/value pair handed out by tryGetEntry and getAll. A new one is built on
     * each call.
     */
    public static final class Entry {
        public final String key;
        public final LimitedSqlRowset value;

        public Entry(final String key, final LimitedSqlRowset value) {
            this.key = key;
            this.value = value;
        }
    }

private static final int TYPE_HASH = -746063764;
    
    private final ObjectRecord map;

    private int hash = 0;

    private SqlRowsetDict(final ObjectRecord map) {
        this.map = map;
    }

    public SqlRowsetDict() {
        this(ObjectRecord.ZERO);
    }

    public boolean eq(final SqlRowsetDict obj) {
        if (obj == null) return false;

        if (this == obj) return true;

        // The size check comes first, so the loop only has to test this dictionary's keys against
        // the other one.
        if (this.map.size() != obj.map.size()) return false;

        for (Iterator it = this.map.iterator(); it.hasNext();) {
          ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            final Entry e2 = obj.tryGetEntry(e1.key);
            // A key missing from the other dictionary makes the two unequal, and tryGetEntry
            // returns null in exactly that case.
            if (e2 == null) return false;
            if (!eqElem(castElem(e1.value), e2.value)) return false;
        }

        return true;
    }

    private static boolean eqElem(final LimitedSqlRowset o1, final LimitedSqlRowset o2) {
        return (o1 == null) ? o2 == null : o2 != null && o1.eq(o2);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof SqlRowsetDict && eq((SqlRowsetDict) obj);
    }

    public boolean hasKey(final String key) {
        return this.map.hasField(key);
    }

    private static LimitedSqlRowset castElem(final Object obj) {
        return (LimitedSqlRowset) obj;
    }

    public LimitedSqlRowset tryGet(final String key) {
        // Returns whatever ObjectRecord.get yields for the key, cast to LimitedSqlRowset. Unlike
        // tryGetEntry, it does not check hasKey first.
        return (LimitedSqlRowset) this.map.get(key);
    }

    public Entry tryGetEntry(final String key) {
        if (hasKey(key)) return new Entry(key, castElem(this.map.get(key)));
        return null;
    }

    public Entry[] getAll() {
        // The array is sized from map.size() and filled in iterator order, one Entry per
        // iteration.
        final Entry[] res = new Entry[this.map.size()];
        int ix = 0;

        for (Iterator it = this.map.iterator(); it.hasNext();) {
            final ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }

        return res;
    }

    public LimitedSqlRowset[] getAllValues() {
        final LimitedSqlRowset[] res = new LimitedSqlRowset[this.map.size()];
        int ix = 0;

        for (Iterator it = this.map.iterator(); it.hasNext();) {
            final Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }

        return res;
    }

    public SqlRowsetDict put(final String key, final LimitedSqlRowset elem) {
        // Both key and value must be non-null. eq and hashCode later dereference stored keys and
        // values.
        SchemaException.ensure(elem != null && key != null);

        return new SqlRowsetDict(this.map.put(key, elem));
    }

    public SqlRowsetDict remove(final String key) {
        SchemaException.ensure(key != null);

        return new SqlRowsetDict(this.map.removeKey(key));
    }

    public int size() {
        return this.map.size();
    }

    @Override
    public String toString() {
        final Entry[] data = getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
          sb.append(data[i].key + " = " + data[i].value);
          if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            // Each entry contributes (valueHash | ~keyHash), and these are XORed together, so the
            // total does not depend on iteration order. An empty dictionary keeps h = 1.
            int h = 1;
            for (Iterator it = this.map.iterator(); it.hasNext();) {
              ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                final int a = e1.key.hashCode();
                final int b = e1.value.hashCode();
                h ^= (b | ~a);
            }

            // A 0 result is stored as TYPE_HASH so the cache check above keeps meaning "not
            // computed".
            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
