/*
 * Holds UFFunArrayDictElem entries in an ObjectRecord, each under the key the element itself
 * reports, and never changes after it is built. put and remove wrap the record returned by the map
 * operation in a new instance. Lookup, equality and hashing all go through that record, and the
 * record's iteration order sets the order of getAll, toString and the array traverser. Constr
 * rebuilds a dictionary from a stream of element constructors by putting each finished element
 * into a growing dictionary.
 */
package lorvotec.ufn.intf.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

/**
 *  Immutable map of function arrays, keyed by the entry key.
 */
public class UFFunArrayDict extends SchemaTraverser implements ImmObject {

	/**
	 * Shared empty instance; create() and every new Constr start from it.
	 */
	public static final UFFunArrayDict EMPTY = new UFFunArrayDict();

	private static final int TYPE_HASH = 2006678561;

	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

	public static final String TYPE_NAME = "UFFunArrayDict";

	private final ObjectRecord map;

	/**
	 * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
	 */
	private int hash = 0;

	private UFFunArrayDict(ObjectRecord map) {
		this.map = map;
	}

	private UFFunArrayDict() {
		this(ObjectRecord.ZERO);
	}

	public static final UFFunArrayDict create() {
		return EMPTY;
	}

	/**
	 * Equal when both hold the same number of entries and every element here has an equal element
	 * under the same key in obj; the size check lets a missing or extra key fail before the loop.
	 */
	public boolean eq(UFFunArrayDict obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (map.size() != obj.map.size()) {
			return false;
		}
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			UFFunArrayDictElem e1 = castElem(value);
			// Looked up by the element's own key, which put uses as the record key.
			UFFunArrayDictElem e2 = obj.tryGet(getKey(e1));
			if (e2 == null)
				return false;
			if (!eqElem(e1, e2))
				return false;
		}
		return true;
	}

	private static boolean eqElem(UFFunArrayDictElem o1, UFFunArrayDictElem o2) {
		return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFFunArrayDict) ? eq((UFFunArrayDict) obj) : false;
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	private static UFFunArrayDictElem castElem(Object obj) {
		return (UFFunArrayDictElem) obj;
	}

	public UFFunArrayDictElem tryGet(String key) {
		return (UFFunArrayDictElem) map.get(key);
	}

	/**
	 * Copies elements into a fresh array in record iteration order; an empty dictionary yields a
	 * zero-length array.
	 */
	public UFFunArrayDictElem[] getAll() {
		UFFunArrayDictElem[] res = new UFFunArrayDictElem[map.size()];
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

	public UFFunArrayDict put(UFFunArrayDictElem elem) {
		// Rejects a null element or one with a null key before the key is used.
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new UFFunArrayDict(map.put(getKey(elem), elem));
	}

	private String getKey(UFFunArrayDictElem elem) {
		return elem.getKey();
	}

	public UFFunArrayDict remove(String key) {
		SchemaException.ensure(key != null);
		return new UFFunArrayDict(map.removeKey(key));
	}

	public String toString() {
		UFFunArrayDictElem[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			// Separator only between items: with three elements i runs 0..2 and the comma follows
			// items 0 and 1, giving "[a, b, c]"; an empty dictionary gives "[]".
			if (i<size()-1){
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * XOR of all element hashes, so the result does not depend on iteration order; h starts at 0
	 * because hash is 0 inside this branch.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = hash;
			for (Iterator it = map.iterator(); it.hasNext();) {
				Object value = ((ObjectRecord.Entry) it.next()).value;
				h = h ^ value.hashCode();
			}
			// A zero XOR, as for an empty dictionary or two elements with equal hashes (h ^ h =
			// 0), is replaced by TYPE_HASH so the cache test above stays meaningful.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;

	}

	public boolean schemaIsArray() {
		return true;
	}

	/**
	 * Each call gets its own iterator over the record, so separate traversals do not share a
	 * position.
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			private Iterator iter = map.iterator();

			public SchemaTraverser next() {
				UFFunArrayDictElem next = castElem(((ObjectRecord.Entry) iter.next()).value);
				return next;
			}

			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}

	/**
	 * Builds a dictionary through the untyped array protocol; dispose is valid only after the
	 * array constructor's done.
	 */
	public static class Constr {
		private UFFunArrayDict constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private UFFunArrayDictElem.Constr nextOrNull = null;

				// An element builder is finished only when the next one is requested or done is
				// called, so the last element is added in done.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.put(nextOrNull.dispose());
					}
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = UFFunArrayDictElem.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					// A second done fails here instead of adding the last element again.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFFunArrayDict dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
