/*
 * Immutable map from String keys to CoreTblRef values, backed by an ObjectRecord. Put and remove
 * return a new CEnvParams around the record that ObjectRecord.put or removeKey returned. Lookups
 * go through tryGet and tryGetEntry, while getAll and getAllValues walk the record's iterator.
 * Equality requires equal sizes and a per-key CoreTblRef.eq match. The hash is an
 * order-independent XOR over all entries, cached after first use.
 */
package lorvotec.odl_sql.engine.planner.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class CEnvParams implements ImmObject {
	public static final CEnvParams EMPTY = new CEnvParams();
	private final static int TYPE_HASH = 2023424976;
	private final ObjectRecord map;
	private int hash = 0;
	
	private CEnvParams(final ObjectRecord map) {
		this.map = map;
	}
	
	public CEnvParams() {
		this(ObjectRecord.ZERO);
	}
	
	/**
	 * Sizes must match first; then every entry of this must have its key in obj with an eq value,
	 * and the first miss returns false.
	 */
	public boolean eq(final CEnvParams obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (this.map.size() != obj.map.size())
			return false;
		for (Iterator it = this.map.iterator(); it.hasNext();) {
			final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
			final Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null)
				return false;
			if (!eqElem(castElem(e1.value), e2.value))
				return false;
		}
		return true;
	}
	
	private static boolean eqElem(final CoreTblRef l, final CoreTblRef r) {
		return (l == null) ? r == null : (r != null) && l.eq(r);
	}

	public boolean equals(final Object obj) {
		return (obj instanceof CEnvParams) && eq((CEnvParams) obj);
	}
	
	public boolean hasKey(final String key) {
		return this.map.hasField(key);
	}
	
	private static CoreTblRef castElem(final Object obj) {
		return (CoreTblRef)obj;
	}
	
	public CoreTblRef tryGet(final String key) {
		return (CoreTblRef) this.map.get(key);
	}
	
	/**
	 * Returns null when the key is absent, so a missing key is distinguishable from a found entry
	 * without a separate hasKey call.
	 */
	public Entry tryGetEntry(final String key) {
		if (hasKey(key)) {
			return new Entry(key, castElem(this.map.get(key)));
		}
		return null;
	}
	
	/**
	 * The array is sized from map.size() and filled in iterator order, so its order follows the
	 * record's iteration.
	 */
	public Entry[] getAll() {
		final Entry[] res = new Entry[this.map.size()];
		int ix = 0;
		for (Iterator it = this.map.iterator(); it.hasNext();) {
			final ObjectRecord.Entry e = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(e.key, castElem(e.value));
		}
		return res;
	}
	
	public CoreTblRef[] getAllValues() {
		final CoreTblRef[] res = new CoreTblRef[this.map.size()];
		int ix = 0;
		for (Iterator it = this.map.iterator(); it.hasNext();) {
			final ObjectRecord.Entry e = (ObjectRecord.Entry) it.next();
			res[ix++] = castElem(e.value);
		}
		return res;
	}
	
	/**
	 * Null keys and values are rejected, so each stored value is a non-null CoreTblRef; hashCode
	 * relies on this when it calls e.value.hashCode().
	 */
	public CEnvParams put(final String key, final CoreTblRef elem) {
		SchemaException.ensure(elem != null && key != null);
		return new CEnvParams(this.map.put(key, elem));
	}
	
	public CEnvParams remove(final String key) {
		SchemaException.ensure(key != null);
		return new CEnvParams(this.map.removeKey(key));
	}
	
	public int size() {
		return this.map.size();
	}

	/**
	 * Key and value pair handed out by tryGetEntry and getAll; both fields are final.
	 */
	public static final class Entry {
		public final String key;
		public final CoreTblRef value;
		public Entry(final String key, final CoreTblRef value) {
			this.key = key;
			this.value = value;
		}
	}
	
	public String toString() {
		final Entry[] data = getAll();
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Starting from 1, each entry is folded in as h ^ ((~keyHash) | valHash); XOR makes the result
	 * independent of entry order. An empty map gives h = 1, which is stored as is. One entry with
	 * keyHash 0 and valHash 5 gives ~0 | 5 = -1, and then h = 1 ^ -1 = -2.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = 1;
			for (Iterator it = this.map.iterator(); it.hasNext();) {
				final ObjectRecord.Entry e = (ObjectRecord.Entry) it.next();
				final int keyHash = e.key.hashCode();
				final int valHash = e.value.hashCode();
				h = h ^ ((~keyHash) | valHash);
			}
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
