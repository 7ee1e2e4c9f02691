/*
 * An immutable map from string keys to FieldData values over an ObjectRecord, where put and remove
 * return new instances. Equality and hashing do not depend on entry order. The traverser presents
 * the map as an array whose elements are dictionary entries of the form key plus a FieldData
 * traverser. The nested Constr rebuilds the map from an untyped array constructor: each element
 * builds a FieldData value and is then closed with its key.
 */
package lorvotec.odl.intf.types.datatypes;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class TreeData extends SchemaTraverser implements ImmObject {

	public static final TreeData EMPTY = new TreeData();

	private static final int TYPE_HASH = 1450327176;

	public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

	public static final String TYPE_NAME = "TreeData";

	/**
	 * Read-only key and value pair returned by the lookup and listing methods.
	 */
	public static final class Entry {

		public final String key;

		public final FieldData value;

		public Entry(String key, FieldData value) {
			this.key = key;
			this.value = value;
		}

	}

	final ObjectRecord map;

	private TreeData(ObjectRecord map) {
		this.map = map;
	}

	public TreeData() {
		this(ObjectRecord.ZERO);
	}

	public boolean eq(TreeData obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// After the sizes match, every key of this map must exist in obj with an equal value, so
		// the same pairs in a different order still compare equal.
		if (map.size() != obj.map.size())
			return false;
		for (Iterator it = map.iterator(); it.hasNext();) {
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null)
				return false;
			FieldData _n8 = castElem(e1.value);
			FieldData _n6 = e2.value;
			boolean _n4 = eqElem(_n8, _n6);
			if (!_n4)
				return false;
		}
		return true;
	}

	private static boolean eqElem(FieldData o1, FieldData o2) {
		return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
	}

	public boolean equals(Object obj) {
		return obj instanceof TreeData && eq((TreeData) obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	static FieldData castElem(Object obj) {
		return (FieldData) obj;
	}

	public FieldData tryGet(String key) {
		return (FieldData) map.get(key);
	}

	public Entry tryGetEntry(String key) {
		// Returns null when the key is absent instead of an Entry with a null value.
		if (hasKey(key))
			return new Entry(key, castElem(map.get(key)));
		else
			return null;
	}

	public Entry[] getAll() {
		// The array is sized by map.size() and filled in the map's iteration order.
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}

	public FieldData[] getAllValues() {
		FieldData[] res = new FieldData[map.size()];
		int ix = 0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}

	public TreeData put(String key, FieldData elem) {
		SchemaException.ensure(elem != null && key != null);
		return new TreeData(map.put(key, elem));
	}

	public TreeData remove(String key) {
		SchemaException.ensure(key != null);
		return new TreeData(map.removeKey(key));
	}

	public int size() {
		return map.size();
	}

	public String toString() {
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			// Compares against size() to leave out the comma after the last entry, so the entries
			// "a" to X and "b" to Y print as "[a = X, b = Y]".
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = 1;
			// XOR is commutative, so the result does not depend on iteration order, which matches
			// eq. For example, a key hash of 5 and a value hash of 1 give 1 | ~5 = -5, and h = 1 ^
			// -5 = -6.
			for (Iterator it = map.iterator(); it.hasNext();) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				h ^= (b | ~a);
			}
			// A zero result is replaced so that the cached value never looks uncomputed.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsArray() {
		return true;
	}

	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {

			// A single iterator shared by all element traversers, so each next() consumes one map
			// entry.
			Iterator iter = map.iterator();

			public SchemaTraverser next() {
				return new SchemaTraverser() {

					// The entry is taken when the element traverser is created, so next() must be
					// called only while hasNext() is true.
					ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

					public boolean schemaIsDictExtKey() {
						return true;
					}

					public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
						return new DictExtKeyElemTraverser() {

							public SchemaTraverser getEntry() {
								FieldData next = castElem(entry.value);
								return next;
							}

							public String getKey() {
								return entry.key;
							}
						};
					}
				};
			}

			public boolean hasNext() {
				return iter.hasNext();
			}
		};
	}

	public static class Constr {

		private TreeData constructed = TreeData.EMPTY;

		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {

				// Holds the value constructor of the element currently being built, shared across
				// elements, so each element's entryConstr must come before its own done(key).
				private FieldData.Constr nextValOrNull = null;

				public UntypedConstr nextElemConstr() {
					return new DictExtKeyElemConstr() {

						// This flag belongs to one element and shadows the outer Constr's flag, so
						// each element can be closed only once.
						private boolean isDone = false;

						public UntypedConstr entryConstr() {
							SchemaException.ensure(!isDone);
							nextValOrNull = FieldData.constructor();
							return nextValOrNull.asUntyped();
						}

						public void done(String key) {
							SchemaException.ensure(!isDone);
							// Disposes the value built through entryConstr and stores it under
							// key; calling it with no prior entryConstr leaves nextValOrNull null.
							constructed = constructed.put(key, nextValOrNull.dispose());
							isDone = true;
						}
					};
				}

				public void done() {
					SchemaException.ensure(!isDone);
					isDone = true;
				}
			};
		}

		/**
		 * Available only after the outer done(); until then the entries seen so far may be
		 * incomplete.
		 */
		public TreeData dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}
}
