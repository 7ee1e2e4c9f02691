/*
 * Immutable string-to-string dictionary stored in an ObjectRecord. put and remove return a new
 * ValidTokens wrapping the record that the ObjectRecord call returns, and never change this
 * instance's map reference. Lookups go through hasKey, tryGet and tryGetEntry. getAll builds Entry
 * pairs, which toString prints. Equality compares sizes and then each key and value. The hash is
 * an XOR over entries, so iteration order does not affect it, and it is cached after the first
 * call.
 */
package lorvotec.geom.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public  class ValidTokens implements ImmObject {

	public static final ValidTokens EMPTY  = new ValidTokens();

	/**
	 * Used as the hash whenever the computed value is 0, because a hash field of 0 means "not yet
	 * computed".
	 */
	private static final int TYPE_HASH = -59327338;
	private final ObjectRecord  map;
	private int hash = 0;

	public static final class Entry {
		public Entry(String key, String value) {
			this.key = key;
			this.value = value;
		}
		public final String key;
		public final String value;
	}
	private ValidTokens(ObjectRecord m ) {
		map = m;
	}
	public ValidTokens() { this(ObjectRecord.ZERO); }

	/**
	 * Two dictionaries are equal when they have the same size and every key here is found in obj
	 * with an equal value. Keys are looked up in obj, so the two records need not iterate in the
	 * same order.
	 */
	public boolean eq(ValidTokens obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (map.size() != obj.map.size()) {
			return false;
		} else {
			for (Iterator j1 = map.iterator(); j1.hasNext();) {
				ObjectRecord.Entry j1E = ((ObjectRecord.Entry) j1.next());
				// tryGetEntry returns null only when obj lacks the key, which ends the comparison
				// at once.
				Entry k2Obj = obj.tryGetEntry(j1E.key);
				if (k2Obj == null) {
					return false;
				} else {
					if (!eqElem(castElem(j1E.value), k2Obj.value)) return false;
				}
			}
			return true;
		}
	}

	private static boolean eqElem (String o1, String  o2) {
		return o1 == null ? o2 == null : (o2 != null && o1.equals(o2));
	}

	public boolean equals(Object obj) {
		return (obj instanceof ValidTokens) && eq((ValidTokens)obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	private static  String  castElem(Object obj) {
		return (String) obj;
	}

	public   String  tryGet(String key) {
		return castElem(map.get(key));
	}

	public Entry tryGetEntry(String key) {
		if (hasKey(key)) {
			return new Entry(key, castElem(map.get(key)));
		} else  {
			return null;
		}
	}
	public Entry[] getAll() {
		Entry[] res = new Entry[map.size()];
		int ix=0;
		for (Iterator j = map.iterator(); j.hasNext();) {
			ObjectRecord.Entry jE = (ObjectRecord.Entry) j.next();
			res[ix++] = new Entry(jE.key, castElem(jE.value)) ;
		}
		return res;
	}
	public String [] getAllValues() {
		String [] res = new String[map.size()];
		int ix =0;
		for (Iterator j = map.iterator(); j.hasNext();) {
			Object obj = ((ObjectRecord.Entry)j.next()).value;
			res[ix++] = castElem(obj);
		}
		return res;
	}

	public  ValidTokens put(String key, String  elem) {
		// Null keys and values are rejected, which lets hashCode call hashCode on every key and
		// value without a null check.
		SchemaException.ensure(elem!=null && key != null);
		return  new ValidTokens(map.put(key, elem));
	}

	public ValidTokens remove(String key) {
		SchemaException.ensure(key != null);
		return new ValidTokens(map.removeKey(key));
	}

	public int size() {
		return map.size();
	}

	public String toString(){
		final Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<data.length ; i++){
			sb.append(data[i].key + " = " +data[i].value);
			// A separator goes after every entry except the last, giving for example [a = 1, b =
			// 2].
			if (i<size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = 1;
			for (Iterator j = map.iterator(); j.hasNext();) {
				ObjectRecord.Entry jE = (ObjectRecord.Entry) j.next();
				int k = jE.key.hashCode();
				int v = jE.value.hashCode();
				// For example, a single entry whose key hash is 0 gives ~k = -1, so v | ~k = -1
				// and h = 1 ^ -1 = -2. An empty map keeps h = 1.
				h ^= ( v | (~k));
			}
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}
}
