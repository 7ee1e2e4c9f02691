/*
 * Immutable collection of PrivilegeGroup values keyed by group name and stored in an ObjectRecord.
 * put and remove return new instances wrapping the record's result, and create hands out the
 * shared empty instance. The schema runtime sees the collection as an array whose elements arrive
 * in the record's iteration order. Equality looks groups up by name, so it ignores that order, and
 * the cached hash is an XOR of element hashes, which is order-independent too. The nested Constr
 * fills the collection through put.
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

public class PrivilegeGroups extends SchemaTraverser implements ImmObject {
	public static final PrivilegeGroups EMPTY = new PrivilegeGroups();
	private static final int TYPE_HASH = -758191163;
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "PrivilegeGroups";
	private final ObjectRecord map;
	private int hash = 0;

	private PrivilegeGroups(ObjectRecord map) {
		this.map = map;
	}

	private PrivilegeGroups() {
		this(ObjectRecord.ZERO);
	}

	public static final PrivilegeGroups create() {
		return EMPTY;
	}

	/**
	 * Equal when the sizes match and every group here has an equal group under the same name in
	 * obj. A null lookup result counts as a missing name.
	 */
	public boolean eq(PrivilegeGroups obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (map.size() != obj.map.size())
			return false;
		Iterator it = map.iterator();
		while (it.hasNext()) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			PrivilegeGroup e1 = castElem(value);
			PrivilegeGroup e2 = obj.tryGet(getKey(e1));
			if (e2 == null)
				return false;
			if (!eqElem(e1, e2))
				return false;
		}
		return true;
	}

	private static boolean eqElem(PrivilegeGroup o1, PrivilegeGroup o2) {
		return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PrivilegeGroups && eq((PrivilegeGroups) obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	private static PrivilegeGroup castElem(Object obj) {
		return (PrivilegeGroup) obj;
	}

	public PrivilegeGroup tryGet(String key) {
		return (PrivilegeGroup) map.get(key);
	}

	/**
	 * The array follows the record's iteration order, the same order the array traverser uses.
	 */
	public PrivilegeGroup[] getAll() {
		PrivilegeGroup[] res = new PrivilegeGroup[map.size()];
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

	/**
	 * The key is the group's name, and both the group and its name must be non-null.
	 */
	public PrivilegeGroups put(PrivilegeGroup elem) {
		SchemaException.ensure(elem != null && getKey(elem) != null);
		return new PrivilegeGroups(map.put(getKey(elem), elem));
	}

	// groups are keyed by their name
	private String getKey(PrivilegeGroup elem) {
		return elem.getGroupName();
	}

	public PrivilegeGroups remove(String key) {
		SchemaException.ensure(key != null);
		return new PrivilegeGroups(map.removeKey(key));
	}

	@Override
	public String toString() {
		PrivilegeGroup[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i += 1) {
			sb.append(data[i]);
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Starts from 0 and XORs in each group's hash. An empty collection leaves h at 0, so
		// TYPE_HASH is cached instead, and 0 keeps meaning "not computed".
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

	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			// Created once per traverser, so each traverser walks the entries a single time.
			private Iterator iter = map.iterator();

			public SchemaTraverser next() {
				PrivilegeGroup next = castElem(((ObjectRecord.Entry) iter.next()).value);
				return next;
			}

			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}

	/**
	 * Each group built by an element constructor is put under its name when the next element
	 * starts or when done is called; dispose works only after done.
	 */
	public static class Constr {
		private PrivilegeGroups constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private PrivilegeGroup.Constr nextOrNull = null;

				// adds the group built by the previous element constructor, if any
				private void disposePrevious() {
					if (nextOrNull != null) {
						constructed = constructed.put(nextOrNull.dispose());
					}
				}

				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull = PrivilegeGroup.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public PrivilegeGroups dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new PrivilegeGroups.Constr();
	}
}
