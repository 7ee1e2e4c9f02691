/*
 * Immutable record of string keys mapped to values, backed by a PersistentMap built with a
 * String.compareTo comparator. Each change returns a new record holding the updated map. The entry
 * count is kept in a separate field, which put, removeKey and putAll adjust by checking whether a
 * key is already present before changing the map.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;
import java.util.Comparator;
import java.util.Iterator;

import m2.ocean.adt.PersistentMap;
import m2.ocean.adt.PersistentMapEntry;
import m2.ocean.common.Err;

public class ImmRecord extends ImmObj {
	/**
	 * Key and value pair handed out by iterator(); the private constructor means only this class
	 * makes them.
	 */
	public static final class Entry {
		public final String key;
		public final ImmObj value;

		private Entry(String key, ImmObj value) {
			this.key = key;
			this.value = value;
		}
	}
	private static Comparator STR_CMP = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((String) o1).compareTo((String) o2);
		}
	};
	/**
	 * Shared empty record, the starting point for building records with put.
	 */
	public static final ImmRecord ZERO = new ImmRecord();
	private final PersistentMap map;
	/**
	 * Kept in step with the number of keys in map; any new way of changing map must adjust it the
	 * same way.
	 */
	private final int size;

	private ImmRecord() {
		this.map = new PersistentMap(STR_CMP);
		this.size = 0;
	}

	private ImmRecord(PersistentMap map, int size) {
		this.map = map;
		this.size = size;
	}

	@Override
	public ImmRecord asRecord() {
		return this;
	}

	/**
	 * Replacing an existing key keeps the size; a new key adds one.
	 */
	public ImmRecord put(String key, ImmObj value) {
		if (map.contains(key)) {
			return new ImmRecord(map.put(key, value), size);
		} else {
			return new ImmRecord(map.put(key, value), size + 1);
		}
	}

	public ImmObj get(String key) {
		return (ImmObj) map.get(key);
	}

	/**
	 * Removing an absent key still returns a new record, with the same size.
	 */
	public ImmRecord removeKey(String key) {
		if (map.contains(key)) {
			return new ImmRecord(map.remove(key), size - 1);
		} else {
			return new ImmRecord(map.remove(key), size);
		}
	}

	public ImmObj putAll(Struct newAttr) {
		return putAll(newAttr.toImm());
	}

	/**
	 * Counts only keys not yet in the growing map, so merging {b, c} into {a, b} gives s = 1 and a
	 * size of 3.
	 */
	public ImmObj putAll(ImmRecord newAttr) {
		Iterator iterator = newAttr.map.getIterator();
		PersistentMap map = this.map;
		int s = 0;
		while (iterator.hasNext()) {
			PersistentMapEntry pair = (PersistentMapEntry) iterator.next();
			if (!map.contains(pair.key))
				s++;
			map = map.put(pair);
		}
		return new ImmRecord(map, size + s);
	}

	public Iterator iterator() {
		return new Iterator() {
			private final Iterator iter = ImmRecord.this.map.getIterator();

			public void remove() {
				throw new UnsupportedOperationException();
			}

			public boolean hasNext() {
				return iter.hasNext();
			}

			public Object next() {
				PersistentMapEntry pme = (PersistentMapEntry) iter.next();
				// A null entry from the underlying iterator is passed on as null rather than
				// wrapped.
				if (pme == null)
					return null;
				else
					return new Entry((String) pme.key, (ImmObj) pme.value);
			}
		};
	}

	/**
	 * Unlike iterator(), this yields the raw PersistentMapEntry objects.
	 */
	public Iterator getIterator() {
		return map.getIterator();
	}

	@Override
	public void writeDbg(Writer out) throws IOException {
		out.write("{");
		boolean first = true;
		Iterator iterator = map.getIterator();
		while (iterator.hasNext()) {
			if (first)
				first = false;
			else
				out.write(", ");
			PersistentMapEntry pair = (PersistentMapEntry) iterator.next();
			out.write(pair.key + "=");
			((ImmObj) pair.value).writeDbg(out);
		}
		out.write("}");
	}

	/**
	 * A key stored with a null value counts as absent here.
	 */
	public boolean hasField(String name) {
		return get(name) != null;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the maps are compared; size follows from them.
		return obj == this
			|| ((obj != null)
				&& (obj instanceof ImmRecord)
				&& ((ImmRecord) obj).map.equals(map));
	}

	public Object unbox(Class cls) {
		// Struct targets go through Struct.unbox, with any exception it throws wrapped by Err.err;
		// other targets use the base rules.
		if ((structClass == null ? (structClass = classForName("m2.ocean.datatypes.Struct")) : structClass).isAssignableFrom(cls)) {
			try {
				return Struct.unbox(this, cls);
			} catch (Exception x) {
				throw Err.err(x);
			}
		} else
			return super.unbox(cls);
	}

	public int size() {
		return size;
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
	static Class structClass;
}
