/*
 * Immutable dictionary of ValueParamChanges keyed by each element's name, backed by an
 * ObjectRecord. put and remove return a new dictionary wrapping the record they produce, and
 * create returns the shared EMPTY instance. Equality, listing, printing and hashing all walk the
 * record's entries.
 */
package lorvotec.logic.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

@SuppressWarnings("unused")
public 
class ValueParamChangesDict implements ImmObject {

	public static final ValueParamChangesDict EMPTY = new ValueParamChangesDict();
	private static final int TYPE_HASH = 870093245;

	private final ObjectRecord map;
	private int hash = 0;

	private ValueParamChangesDict(ObjectRecord map) {
		this.map = map;
	}

	private ValueParamChangesDict() {
		this(ObjectRecord.ZERO);
	}

	public static final ValueParamChangesDict create() {
		return EMPTY;
	}

	/**
	 * Requires equal sizes plus every entry here having an eq entry under the same key in obj;
	 * with one entry per key, this means both hold the same elements.
	 */
	public boolean eq(ValueParamChangesDict obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		if (map.size() != obj.map.size()) { return false; }

		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;

		    ValueParamChanges e1 = castElem(value);
		    ValueParamChanges e2 = obj.tryGet(getKey(e1));

			// A null from tryGet is taken as the key being absent from obj.
			if(e2 == null) { return false; }
			if(!eqElem(e1, e2)) { return false; }
		}
		return true;
	}

	private static boolean eqElem(ValueParamChanges o1, ValueParamChanges o2) {
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}

	public boolean equals(Object obj) {
		return obj instanceof ValueParamChangesDict && eq((ValueParamChangesDict)obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}
	private static ValueParamChanges castElem(Object obj) {
		return (ValueParamChanges) obj;
	}

	public ValueParamChanges tryGet(String key) {
		return (ValueParamChanges) map.get(key);
	}

	public ValueParamChanges[] getAll() {
		ValueParamChanges[] res = new ValueParamChanges[map.size()];
		int ix = 0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;

			res[ix++] = castElem(value);
		}
		return res;
	}

	public int size() {
		return map.size();
	}

	/**
	 * The key is the element's name; the element and its name must both be non-null.
	 */
	public ValueParamChangesDict put(ValueParamChanges elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new ValueParamChangesDict(map.put(getKey(elem), elem));
	}

	private String getKey(ValueParamChanges elem) {
		return elem.getName();
	}

	public ValueParamChangesDict remove(String key) {
		SchemaException.ensure(key != null);
		return new ValueParamChangesDict(map.removeKey(key));
	}

	public
	String toString() {
		ValueParamChanges[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// A separator follows every element except the last, so three elements print as [a, b, c]
		// and an empty dictionary as [].
		for(int i = 0; i < data.length; ++i) {
			sb.append(data[i]);
			if (i < size() - 1) { sb.append(", "); }
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * XOR of the element hashes, so the result does not depend on iteration order; h starts at
	 * zero because hash is zero inside this branch. An empty dictionary yields TYPE_HASH.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = hash;
			for (Iterator it = map.iterator(); it.hasNext();) {
				Object value = ((ObjectRecord.Entry) it.next()).value;
				h ^= value.hashCode();
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
