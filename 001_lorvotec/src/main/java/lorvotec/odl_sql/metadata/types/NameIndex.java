/*
 * Immutable map from name to NameIndexEntry, backed by an ObjectRecord and keyed by each entry's
 * getName value. Both constructors are private, so instances grow from the shared EMPTY returned
 * by create; put and remove return new indexes built on the record's result. eq and hashCode both
 * ignore iteration order, so two indexes holding equal entries compare and hash alike.
 */
package lorvotec.odl_sql.metadata.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class NameIndex implements ImmObject {

	public static final NameIndex EMPTY = new NameIndex();


	private static final int TYPE_HASH = -1077625625;


	private final ObjectRecord map;

    private int hash = 0;


	private NameIndex(ObjectRecord map) {
		this.map = map;
	}


	private NameIndex() {
		this(ObjectRecord.ZERO);
	}


	public static final NameIndex create() {
		return EMPTY;
	}


	public boolean eq(NameIndex obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else {
			// Once the sizes match, each entry here must find an equal entry under its own name in
			// obj. A null from tryGet counts as a missing name and makes the indexes unequal.
			if (map.size() != obj.map.size())
				return false;
			else {
				Iterator it = map.iterator();
				while (it.hasNext()) {
					Object value = ((ObjectRecord.Entry) it.next()).value;
					NameIndexEntry e1 = castElem(value);
					NameIndexEntry e2 = obj.tryGet(getKey(e1));
					if (e2 == null)
						return false;
					else if (!eqElem(e1, e2))
						return false;
				}
				return true;
			}
		}
	}


	private static boolean eqElem(NameIndexEntry o1, NameIndexEntry o2) {
		return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
	}


	public boolean equals(Object obj) {
		return obj instanceof NameIndex
			&& eq((NameIndex) obj);
	}


	public boolean hasKey(String key) {
		return map.hasField(key);
	}


	private static NameIndexEntry castElem(Object obj) {
		return (NameIndexEntry) obj;
	}


	public NameIndexEntry tryGet(String key) {
		return (NameIndexEntry) map.get(key);
	}


	public NameIndexEntry[] getAll() {
		NameIndexEntry[] res = new NameIndexEntry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext()) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}


	public int size() {
		return map.size();
	}


	public NameIndex put(NameIndexEntry elem) {
		// The key is taken from the entry itself, so an entry with a null name fails this check
		// just as a null entry does.
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new NameIndex(map.put(getKey(elem), elem));
	}


	private String getKey(NameIndexEntry elem) {
		return elem.getName();
	}


	public NameIndex remove(String key) {
		SchemaException.ensure(key != null);
		return new NameIndex(map.removeKey(key));
	}


	public String toString() {
		NameIndexEntry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}


    public int hashCode() {
        // Hashes by XORing all entry hashes, which does not depend on iteration order. h starts at
        // hash, which is 0 in this branch, so an empty index gives 0 and stores TYPE_HASH,
        // -1077625625.
        if (hash == 0) {
			int h = hash;
			Iterator it = map.iterator();
			while (it.hasNext()) {
				Object value = ((ObjectRecord.Entry) it.next()).value;
				h ^= value.hashCode();
			}
            hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
    }


}
