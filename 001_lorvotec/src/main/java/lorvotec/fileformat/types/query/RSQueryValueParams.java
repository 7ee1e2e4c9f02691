/*
 * Stores an immutable map from String keys to DataType values in an ObjectRecord, where put and
 * remove return new instances. Equality matches entries by key, so iteration order does not
 * matter. The hash combines entries with XOR, so it is order-independent too, and it is cached
 * after first use. For schema traversal the map appears as an array of key/value elements, walked
 * by the separate traverser classes. The nested Constr rebuilds a map from such a stream of keyed
 * entries.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.datatypes.DataType;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class RSQueryValueParams extends SchemaTraverser implements ImmObject {
	public static final RSQueryValueParams EMPTY = new RSQueryValueParams();
	
	private static final int TYPE_HASH = -1939714864;

	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "RSQueryValueParams";

	/**
	 * Detached key/value pair handed to callers; a new one is made on each lookup, and it is not
	 * linked back to the map.
	 */
	public static final class Entry {
		public final String key;
		public final DataType value;
		public Entry(String key, DataType value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Package-visible so RSQueryValueParamsTraverser can iterate the record directly.
	 */
	final ObjectRecord map;
	private int hash = 0;

	private RSQueryValueParams(ObjectRecord map) {
		this.map = map;
	}

	public RSQueryValueParams() {
		this(ObjectRecord.ZERO);
	}
	
	public boolean eq(RSQueryValueParams obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// Sizes are compared first; after that, every key of this map must be present in obj with
		// an equal value, checked through eqElem.
		if(map.size() != obj.map.size()) return false;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if(e2 == null) return false;
			if(!eqElem(castElem(e1.value),e2.value)) return false;
		}
		return true;
	}
	
	private static boolean eqElem(DataType o1, DataType o2) {
		return (
			o1 == null
			? o2 == null
			: o2 != null && o1.eq(o2)
		);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof RSQueryValueParams && eq((RSQueryValueParams) obj));
	}
	
	public boolean hasKey(String key) { 
		return map.hasField(key); 
	}
	
	static DataType castElem(Object obj) {
		return (DataType) obj;
	}
	
	
	public DataType tryGet(String key) {
		return (DataType) map.get(key);
	}
	
	/**
	 * Try to get an entry by its key
	 * @param key
	 * @return the entry with the specified key, or `null` if not found
	 */
	public Entry tryGetEntry(String key) {
		// hasKey is checked first, so an absent key gives null rather than an Entry holding a null
		// value.
		if(hasKey(key)) {
			return new Entry(key, castElem(map.get(key)));
		} else {
			return null;
		}
	}
	
	/**
	 * Entries follow map.iterator() order, which getAllValues and the traverser also use.
	 */
	public Entry[] getAll() {
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry entry = 
				(ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(
				entry.key, castElem(entry.value)
			);
		}
		return res;
	}
	
	public DataType[] getAllValues() {
		DataType[] res = new DataType[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			Object value = ((ObjectRecord.Entry) 
					it.next()
				).value;
			res[ix++] = castElem(value);
		}
		return res;
	}

	public RSQueryValueParams put(String key, DataType elem) {
		SchemaException.ensure(elem != null && key != null);
		return new RSQueryValueParams(map.put(key, elem));
	}
	public RSQueryValueParams remove(String key) {
		SchemaException.ensure(key != null);
		return new RSQueryValueParams(map.removeKey(key));
	}
	
	public int size() { return map.size(); }

	public String toString() {
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("["); 
		for(int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			// For keys a and b this yields [a = x, b = y].
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		if(hash == 0) {
			int h = 1;
			Iterator it = map.iterator();
			while(it.hasNext()) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				// XOR keeps the result independent of entry order. For example, a key hash of 0
				// gives ~a = -1, so that entry contributes -1 whatever its value, turning h = 1
				// into -2.
				h ^= b | ~a;
			}
			// 0 is reserved for "not computed", so a zero result is stored as TYPE_HASH.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	
	public boolean schemaIsArray() { return true; }
	public ArrayTraverser schemaArrayTrav() { 
		return new RSQueryValueParamsTraverser(this);
	}
	
	public static class Constr {
		private RSQueryValueParams constructed = EMPTY;
		private boolean isDone = false;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				// Value builder of the entry being built, shared between that entry's entryConstr
				// and done(key).
				private DataType.Constr nextValOrNull = null;
				@Override
				public UntypedConstr nextElemConstr() {
					return new DictExtKeyElemConstr() {
						// Per-entry flag that shadows the builder's isDone, so done(key) finishes
						// only this entry.
						private boolean isDone = false;
						@Override
						public UntypedConstr entryConstr() {
							SchemaException.ensure(!isDone);
							nextValOrNull = DataType.constructor();
							return nextValOrNull.asUntyped();
						}
						@Override
						public void done(String key) {
							SchemaException.ensure(!isDone);
							// The entry lands in constructed only when done(key) supplies its key,
							// after its value has been built.
							constructed = constructed.put(key, nextValOrNull.dispose());
							isDone = true;
						}
					};
				}
				@Override
				public void done() {
					// Here isDone is the outer Constr flag; each entry was already added by its
					// own done(key), so nothing is left pending.
					SchemaException.ensure(!isDone);
					isDone = true;
				}
			};
		}
		
		public RSQueryValueParams dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}

}
