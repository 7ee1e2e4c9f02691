/*
 * Immutable collection of EntWithoutPK values keyed by each element's name and stored in an
 * ObjectRecord. put and remove return new collections and leave the receiver untouched, and EMPTY
 * is the shared starting point. Constr builds a collection by putting each element as its nested
 * constructor finishes. The schema runtime sees it as an array whose order is the record's
 * iteration order.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EntsWithoutPK extends SchemaTraverser implements ImmObject {
	public static final EntsWithoutPK EMPTY = new EntsWithoutPK();
	private static final int TYPE_HASH = 2063579291;
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "EntsWithoutPK";
	private final ObjectRecord map;
	private int hash = 0;
	
	private EntsWithoutPK(ObjectRecord map) {
		this.map = map;
	}
	
	private EntsWithoutPK() { this(ObjectRecord.ZERO); }
	
	public static final EntsWithoutPK create() { return EMPTY; }

	/**
	 * Equal sizes, plus every element here found under its name in the other with an equal value,
	 * imply the same key set, so no reverse pass is needed.
	 */
	public boolean eq(EntsWithoutPK obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		if (map.size() != obj.map.size()) { return false; }
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			EntWithoutPK e1 = castElem(value);
			EntWithoutPK e2 = obj.tryGet(getKey(e1));
			if (e2 == null) {
				return false;
			}
			if (!eqElem(e1, e2)) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean eqElem(EntWithoutPK o1, EntWithoutPK o2) {
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}
	
	public boolean equals(Object obj) { return obj instanceof EntsWithoutPK && eq((EntsWithoutPK) obj); }
	
	public boolean hasKey(String key) {
		return map.hasField(key);
	}
	
	private static EntWithoutPK castElem(Object obj) {
		return (EntWithoutPK) obj;
	}
	
	public EntWithoutPK tryGet(String key) {
		return  (EntWithoutPK) map.get(key);
	}

	public EntWithoutPK[] getAll() {
		EntWithoutPK[] res = new EntWithoutPK[map.size()];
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
	 * The element's name becomes its key; a null element or a null name is rejected.
	 */
	public EntsWithoutPK put(EntWithoutPK elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new EntsWithoutPK(map.put(getKey(elem), elem));
	}
	
	private String getKey(EntWithoutPK elem) {
		return elem.getName();
	}
	
	public EntsWithoutPK remove(String key) {
		SchemaException.ensure(key != null);
		return new EntsWithoutPK(map.removeKey(key));
	}
	
	public String toString() {
		EntWithoutPK[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]);
			// Compares against size minus 1 so no separator follows the last element; two elements
			// print as [x, y].
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * XOR of element hashes, so the result does not depend on iteration order; h starts from the
	 * field, which is 0 here. An empty collection, or one whose hashes cancel out, gets TYPE_HASH
	 * so that 0 keeps meaning uncomputed.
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
	
	public boolean schemaIsArray() {
		return true;
	}
	
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			// The iterator is taken when the traverser is made, so each traverser walks the
			// elements once.
			private Iterator iter = map.iterator();
			public SchemaTraverser next() {
				EntWithoutPK next = castElem(((ObjectRecord.Entry) iter.next()).value);
				return next;
			}
			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}
	
	public static class Constr {
		private EntsWithoutPK constructed = EMPTY;
		private boolean isDone = false;
		
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private EntWithoutPK.Constr nextOrNull = null;
				
				// Adds the finished element to constructed. nextOrNull is null only before the
				// first element, so a build with no elements leaves EMPTY.
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.put(nextOrNull.dispose());
					}
				}
				
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = EntWithoutPK.constructor();
					return nextOrNull.asUntyped();
				}
				
				// Adds the last pending element; done may run only once.
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public EntsWithoutPK dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
}
