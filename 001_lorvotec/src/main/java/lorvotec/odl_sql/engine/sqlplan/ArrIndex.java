/*
 * Holds an immutable mapping from non-null String keys to int values, stored as boxed Integer
 * values in an ObjectRecord. put and remove do not change this instance's field: each wraps the
 * record returned by ObjectRecord.put or removeKey in a new ArrIndex. Readers unbox values through
 * castElem. eq and hashCode both ignore entry order, so two indexes holding the same pairs in any
 * order compare and hash alike. The hash is computed on first use and cached in a mutable field.
 */
package lorvotec.odl_sql.engine.sqlplan;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ArrIndex implements ImmObject {

    /**
     * Shared instance built on ObjectRecord.ZERO, the same record the public no-arg constructor
     * uses.
     */
    public static final ArrIndex EMPTY = new ArrIndex();

    public static final class Entry {

        public final String key;
        public final int value;

        public Entry(final String key, final int value) {
            this.key = key;
            this.value = value;
        }

    }

    /**
     * Stands in for a mixed hash of exactly 0, because a cached hash of 0 means "not computed
     * yet".
     */
    private static final int TYPE_HASH = -1250724079;

    private final ObjectRecord map;

    /**
     * Lazily filled by hashCode; 0 means not yet computed.
     */
    private int hash = 0;

    private ArrIndex(final ObjectRecord map_) {
	map = map_;
    }

    public ArrIndex() {
	this(ObjectRecord.ZERO);
    }

    /**
     * The size check runs first, so the loop only has to look up this side's keys in obj. Example:
     * {a=1} against {a=2} passes the size check and the key lookup, then fails on the value
     * comparison.
     */
    public boolean eq(final ArrIndex obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	if (map.size() != obj.map.size()) return false;

	for(Iterator it = map.iterator(); it.hasNext();) {
	    final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
	    // tryGetEntry returns null when obj lacks the key, which ends the comparison with false.
	    final Entry otherEntry = obj.tryGetEntry(entry.key);
	    if (otherEntry == null) return false;
	    // castElem throws ClassCastException for a non-Integer value; put only ever stores Integer
	    // values.
	    if (!eqElem(castElem(entry.value), otherEntry.value)) return false;
	}
	return true;
    }

    private static boolean eqElem(final int o1, final int o2) {
	return (o1 == o2);
    }

    @Override public boolean equals(final Object obj) {
	return obj instanceof ArrIndex && eq((ArrIndex)obj);
    }

    public boolean hasKey(final String key) {
	return map.hasField(key);
    }

    private static int castElem(final Object obj) {
	return ((Integer)obj).intValue(); 
    }

    public Integer tryGet(final String key) {
	return (Integer)map.get(key);
    }

    /**
     * Checks hasKey before reading, so an absent key gives null rather than a failed cast.
     */
    public Entry tryGetEntry(final String key) {
	if (hasKey(key))
	    return new Entry(key, castElem(map.get(key)));
	else
	    return null;
    }

    /**
     * The array is filled in the record's iterator order, so its length always equals size().
     */
    public Entry[] getAll() {
	final Entry[] res = new Entry[map.size()];
	int ix = 0;
	for(Iterator it = map.iterator(); it.hasNext();) {
	    final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
	    res[ix++] = new Entry(entry.key, castElem(entry.value));
	}
	return res;
    }

    public int[] getAllValues() {
	final int[] res = new int[map.size()];
	int ix = 0;
	for(Iterator it = map.iterator(); it.hasNext();) {
	    final Object value = ((ObjectRecord.Entry)it.next()).value;
	    res[ix++] = castElem(value);
	}
	return res;
    }

    /**
     * A null key is rejected by SchemaException.ensure before the record is touched.
     */
    public ArrIndex put(final String key, final int elem) {
	SchemaException.ensure(key != null);
	return new ArrIndex(map.put(key, new Integer(elem)));
    }

    public ArrIndex remove(final String key) {
	SchemaException.ensure(key != null);
	return new ArrIndex(map.removeKey(key));
    }

    public int size() { return map.size(); }

    @Override public String toString() {
	final Entry[] data = getAll();
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	for(int i = 0;i < data.length;i++) {
	    sb.append(data[i].key + " = " + data[i].value);
	    // size() equals data.length here, so no separator follows the last pair.
	    if (i < size() - 1) sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
    }

    /**
     * XOR is order-independent, which matches eq ignoring entry order. Integer.hashCode is the
     * value itself. Example for {"a"=1}: "a".hashCode() is 97 and ~97 is -98, so 1 | -98 = -97 and
     * h = 1 ^ -97 = -98.
     */
    @Override public int hashCode() {
	if (hash == 0) {
	    int h = 1;
	    for(Iterator it = map.iterator(); it.hasNext();) {
		final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
		final int keyHash = entry.key.hashCode();
		final int valueHash = entry.value.hashCode();
		h ^= valueHash|~keyHash;
	    }
	    // A result of 0 is replaced so the cache check at the top still works; recomputing after a
	    // race yields the same value.
	    hash = (h!=0?h:TYPE_HASH);
	}
	return hash;
    }
}
