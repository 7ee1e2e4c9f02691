/*
 * Immutable map from string keys to LogicBFSEntry marks, backed by an ObjectRecord; put and remove
 * return a new dictionary around the record the ObjectRecord call returns. tryGet returns the raw
 * value, tryGetEntry wraps the key and value in an Entry or returns null, and getAll and
 * getAllValues copy the contents out in the record's iteration order. Equality is checked entry by
 * entry here rather than by the record, and the hash is cached after it is first computed.
 */
package lorvotec.logic.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class LogicBFSDict implements ImmObject {
	private final ObjectRecord map;

	private LogicBFSDict(ObjectRecord map) {
		this.map = map;
	}

	public static final LogicBFSDict EMPTY = new LogicBFSDict();

	// constructor for empty map
	public LogicBFSDict() {
		this(ObjectRecord.ZERO);
	}

	/**
	 * Compares sizes first, then looks up each of this dictionary's keys in obj and compares the
	 * values with LogicBFSEntry.eq, returning false at the first missing key or mismatch.
	 */
	public boolean eq(LogicBFSDict obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (map.size() != obj.map.size())
			return false;
		for (Iterator it = map.iterator(); it.hasNext();) {
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null)
				return false;
			if (!eqElem(castElem(e1.value), e2.value))
				return false;
		}
		return true;
	}

	private static boolean eqElem(LogicBFSEntry o1, LogicBFSEntry o2) {
		return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
	}

	public boolean equals(Object obj) {
		return obj instanceof LogicBFSDict && eq((LogicBFSDict) obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	private static LogicBFSEntry castElem(Object obj) {
		return (LogicBFSEntry) obj;
	}

	public LogicBFSEntry tryGet(String key) {
		return (LogicBFSEntry) map.get(key);
	}

	public static final class Entry {
		public final String key;
		public final LogicBFSEntry value;

		public Entry(String key, LogicBFSEntry value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Returns null rather than an Entry holding a null value when the key is absent, so callers
	 * can tell a missing key apart.
	 */
	public Entry tryGetEntry(String key) {
		if (hasKey(key))
			return new Entry(key, castElem(map.get(key)));
		return null;
	}

	public Entry[] getAll() {
		Entry res[] = new Entry[map.size()];
		int ix = 0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}

	public LogicBFSEntry[] getAllValues() {
		LogicBFSEntry res[] = new LogicBFSEntry[map.size()];
		int ix = 0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}

	public LogicBFSDict put(String key, LogicBFSEntry elem) {
		SchemaException.ensure(elem != null && key != null);
		return new LogicBFSDict(map.put(key, elem));
	}

	public LogicBFSDict remove(String key) {
		SchemaException.ensure(key != null);
		return new LogicBFSDict(map.removeKey(key));
	}

	public int size() {
		return map.size();
	}

	public String toString() {
		Entry data[] = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			// size() equals data.length because both come from map.size(), so no comma follows the
			// last entry.
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	private static final int TYPE_HASH = 1025089511;
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = 1;
			for (Iterator it = map.iterator(); it.hasNext();) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				// Each entry contributes its value bits OR the complement of its key bits, and XOR
				// makes the total independent of iteration order; a total of 0 is stored as
				// TYPE_HASH.
				h ^= b | (~a);
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
