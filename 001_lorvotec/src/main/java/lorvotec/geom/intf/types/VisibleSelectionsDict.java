/*
 * Immutable dictionary of VisibleSelections, keyed by each element's user id and backed by an
 * ObjectRecord. put takes the key from the element itself, so a second put for the same user id
 * lands on the same key. put and remove return a new dictionary wrapping the record that the
 * ObjectRecord call returns. create always returns the shared EMPTY instance.
 */
package lorvotec.geom.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public  class VisibleSelectionsDict implements ImmObject {

	public static final VisibleSelectionsDict EMPTY  = new VisibleSelectionsDict();

	private static final int TYPE_HASH = 80548271;
	private final ObjectRecord  map;
	private int hash = 0;

	private VisibleSelectionsDict(ObjectRecord m ) {
		map = m;
	}
	private VisibleSelectionsDict() { this(ObjectRecord.ZERO); }

	public static final VisibleSelectionsDict create() {return EMPTY;}
	/**
	 * Equal when the sizes match and, for each element here, obj holds an element under the same
	 * user id that is eq to it.
	 */
	public boolean eq(VisibleSelectionsDict obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (map.size() != obj.map.size()) {
			return false;
		} else {
			for (Iterator j1 = map.iterator(); j1.hasNext();) {
				Object j1E = ((ObjectRecord.Entry) j1.next()).value;
				// The key is read back from the element through getKey, not from the record entry.
				VisibleSelections k2Obj = obj.tryGet(getKey(castElem(j1E)));
				if (k2Obj == null) {
					return false;
				} else {
					if (!eqElem(castElem(j1E), k2Obj)) return false;
				}
			}
			return true;
		}
	}

   private static boolean eqElem (VisibleSelections o1, VisibleSelections  o2) {
      return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
    }

	public boolean equals(Object obj) {
		return (obj instanceof VisibleSelectionsDict) && eq((VisibleSelectionsDict)obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	private static  VisibleSelections  castElem(Object obj) {
		return (VisibleSelections) obj;
	}

	public   VisibleSelections  tryGet(String key) {
		return castElem(map.get(key));
	}
	public VisibleSelections[] getAll() {
		VisibleSelections[] res = new VisibleSelections[map.size()];
		int ix=0;
		for (Iterator j = map.iterator(); j.hasNext();) {
			Object obj = ((ObjectRecord.Entry)j.next()).value;
			res[ix++] = castElem(obj);
		}
		return res;
	}

	public int size() {
		return map.size();
	}

	public VisibleSelectionsDict put(VisibleSelections elem) {
		// Rejects a null element. The key check repeats the non-null user id rule that
		// VisibleSelections.create enforces.
		SchemaException.ensure(elem!=null && getKey(elem)!=null);
		return new VisibleSelectionsDict(map.put(getKey(elem), elem));
	}

	private String getKey(VisibleSelections elem){
		return elem.getUserId();
	}
	public VisibleSelectionsDict remove(String key) {
		SchemaException.ensure(key != null);
		return new VisibleSelectionsDict(map.removeKey(key));
	}

	public String toString(){
		final VisibleSelections[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<data.length ; i++){
			sb.append(data[i]);
			// A separator goes after every element except the last.
			if (i<size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			// hash is 0 at this point, so h starts at 0 and ends as the XOR of the element hashes,
			// which does not depend on iteration order. An empty dictionary therefore hashes to
			// TYPE_HASH.
			int h = hash;
			for (Iterator j = map.iterator(); j.hasNext();) {
				Object jE = ((ObjectRecord.Entry) j.next()).value;
				int k = jE.hashCode();
				h ^= k;
			}
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}
}
