/*
 * Keyed, immutable collection of UFFunDictElem entries kept in an ObjectRecord under each
 * element's own key. Updates never modify an instance: put and remove wrap the record the map
 * operation returns in a new UFFunDict. The schema runtime sees it as an array of elements in
 * record iteration order. Constr builds one from streamed element constructors, adding each
 * element to the growing dictionary once that element is complete.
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
 * Immutable map of UFFunDictElem entries, keyed by the entry key.
 */
public class UFFunDict extends SchemaTraverser implements ImmObject {

	/**
	 * Empty instance returned by create() and used as the starting point of every Constr.
	 */
	public static final UFFunDict EMPTY = new UFFunDict();

	private static final int TYPE_HASH = -418058748;

	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

	public static final String TYPE_NAME = "UFFunDict";

	private final ObjectRecord map;

	/**
	 * Lazily computed hash; 0 means not computed, so a real 0 is never stored.
	 */
	private int hash = 0;

	private UFFunDict(ObjectRecord map) {
		this.map = map;
	}

	private UFFunDict() {
		this(ObjectRecord.ZERO);
	}

	public static final UFFunDict create() {
		return EMPTY;
	}

	/**
	 * Equal when sizes match and every element here is found, by its key, with an equal element in
	 * obj; a size mismatch returns false without scanning.
	 */
	public boolean eq(UFFunDict obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (map.size() != obj.map.size()) {
			return false;
		}
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			UFFunDictElem e1 = castElem(value);
			UFFunDictElem e2 = obj.tryGet(getKey(e1));
			if (e2 == null)
				return false;
			if (!eqElem(e1, e2))
				return false;
		}
		return true;
	}

	private static boolean eqElem(UFFunDictElem o1, UFFunDictElem o2) {
		return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFFunDict) ? eq((UFFunDict) obj) : false;
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	private static UFFunDictElem castElem(Object obj) {
		return (UFFunDictElem) obj;
	}

	/**
	 * Returns the element stored under key, cast from the record value.
	 */
	public UFFunDictElem tryGet(String key) {
		return (UFFunDictElem) map.get(key);
	}

	/**
	 * Fills the array in record iteration order; ix ends equal to size.
	 */
	public UFFunDictElem[] getAll() {
		UFFunDictElem[] res = new UFFunDictElem[map.size()];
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

	public UFFunDict put(UFFunDictElem elem) {
		// The element supplies its own key, so a null element or null key is rejected before it
		// reaches the record.
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new UFFunDict(map.put(getKey(elem), elem));
	}

	private String getKey(UFFunDictElem elem) {
		return elem.getKey();
	}

	/**
	 * Returns a new dictionary built from the record after removeKey; a null key is rejected.
	 */
	public UFFunDict remove(String key) {
		SchemaException.ensure(key != null);
		return new UFFunDict(map.removeKey(key));
	}

	public String toString() {
		UFFunDictElem[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			if (i<size()-1){
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			// Starts at 0 and XORs in every element hash, giving the same value whatever the
			// iteration order.
			int h = hash;
			for (Iterator it = map.iterator(); it.hasNext();) {
				Object value = ((ObjectRecord.Entry) it.next()).value;
				h = h ^ value.hashCode();
			}
			// Zero, from an empty map or hashes cancelling out, maps to TYPE_HASH; for example,
			// one element with hash 5 gives 5, while two with hash 5 give 0 and so TYPE_HASH.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;

	}

	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			// Fresh iterator per traverser, so separate traversers keep separate positions.
			private Iterator iter = map.iterator();

			public SchemaTraverser next() {
				UFFunDictElem next = castElem(((ObjectRecord.Entry) iter.next()).value);
				return next;
			}

			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}

	public static class Constr {
		private UFFunDict constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private UFFunDictElem.Constr nextOrNull = null;

				// The pending element is added only when the next one starts or in done, which is
				// why done must run before dispose.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.put(nextOrNull.dispose());
					}
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = UFFunDictElem.constructor();
					return nextOrNull.asUntyped();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public UFFunDict dispose() {
			// Fails unless done was called, since the last element is added only there.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
