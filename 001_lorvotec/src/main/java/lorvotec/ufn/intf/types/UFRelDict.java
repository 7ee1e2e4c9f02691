/*
 * Holds an immutable string-keyed dictionary of UFRelName values on top of an ObjectRecord. put
 * and remove return a new UFRelDict that wraps the record the map operation returns. Equality and
 * hashing are computed from the entries, so two dictionaries with the same keys and equal values
 * match whatever their iteration order. The schema runtime reads an instance through
 * schemaArrayTrav as a sequence of key/value elements. It builds one through Constr, whose untyped
 * view takes each element's value, then its key, then a final done before dispose.
 */
package lorvotec.ufn.intf.types;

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

public class UFRelDict extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty instance; Constr starts from it and adds entries with put.
	 */
	public static final UFRelDict EMPTY = new UFRelDict();
	private static final int TYPE_HASH = 1182137374;
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelDict";
	final ObjectRecord map;
	/**
	 * Lazily computed hashCode; 0 means not yet computed.
	 */
	private int hash = 0;

	public static final class Entry {
		public final String key;
		
		public final UFRelName value;
		
		public Entry(java.lang.String key, UFRelName value) {
			this.key = key;
			this.value = value;
		}
	}

	private UFRelDict(ObjectRecord map) {
		this.map = map;
	}

	public UFRelDict() {
		this(ObjectRecord.ZERO);
	}

	/**
	 * Compares sizes first, then looks up each of this dictionary's keys in obj. With equal sizes,
	 * finding every key with an equal value means both hold the same entries.
	 */
	public boolean eq(UFRelDict obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (map.size() != obj.map.size()) {
			return false;
		}
		Iterator it = map.iterator();
		while (it.hasNext()) {
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null) {
				return false;
			}
			if (!eqElem(castElem(e1.value), e2.value)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Null-tolerant value comparison: two nulls are equal, a null and a non-null are not, and
	 * otherwise UFRelName.eq decides.
	 */
	private static boolean eqElem(UFRelName o1, UFRelName o2) {
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}

	public boolean equals(Object obj) {
		return obj instanceof UFRelDict && eq((UFRelDict) obj);
	}

	public boolean hasKey(java.lang.String key) {
		return map.hasField(key);
	}

	static UFRelName castElem(Object obj) {
		return (UFRelName) obj;
	}

	public UFRelName tryGet(java.lang.String key) {
		return (UFRelName) map.get(key);
	}

	/**
	 * Returns null when the key is absent, which eq relies on to detect a missing key.
	 */
	public Entry tryGetEntry(java.lang.String key) {
		if (hasKey(key)) {
			return new Entry(key, castElem(map.get(key)));
		} else {
			return null;
		}
	}

	/**
	 * Fills the array in the map's iteration order; ix stays in bounds because the array is sized
	 * by map.size().
	 */
	public Entry[] getAll() {
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}

	public UFRelName[] getAllValues() {
		UFRelName[] res = new UFRelName[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext()) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}

	public UFRelDict put(java.lang.String key, UFRelName elem) {
		 // Rejects null keys and values, so entries added here are never null when castElem reads
		 // them back.
		 SchemaException.ensure(elem != null && key != null);
		return new UFRelDict(map.put(key, elem));
	}

	public UFRelDict remove(java.lang.String key) {
		 SchemaException.ensure(key != null);
		return new UFRelDict(map.removeKey(key));
	}

	public int size() {
		return map.size();
	}

	public java.lang.String toString() {
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			// The separator is written after every entry except the last, so an empty dictionary
			// prints "[]" and a single entry prints "[k = v]".
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		// Because 0 marks an uncached hash, a computed 0 is replaced by TYPE_HASH so later calls
		// hit the cache. XOR makes the result independent of entry order, and an empty dictionary
		// yields 1.
		if (hash == 0) {
			int h = 1;
			Iterator it = map.iterator();
			while (it.hasNext()) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				h ^= (b | ~a);
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsArray() {
		return true;
	}

	/**
	 * Each call starts a fresh iterator over the map. next() advances it once, when the element
	 * traverser is created, so that element's key and value stay fixed however often getKey or
	 * getEntry is called.
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			Iterator iter = UFRelDict.this.map.iterator();

			public SchemaTraverser next() {
				return new SchemaTraverser() {
					ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

					public boolean schemaIsDictExtKey() {
						return true;
					}

					public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
						return new DictExtKeyElemTraverser() {
							public SchemaTraverser getEntry() {
								UFRelName next = castElem(entry.value);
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
		/**
		 * Accumulates the entries added by each element's done(key).
		 */
		private UFRelDict constructed = EMPTY;
		private boolean isDone = false;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				// Holds the value constructor of the element being built. It is shared across
				// elements, so each element's entryConstr and done(key) must complete before the
				// next element starts.
				private UFRelName.Constr nextValOrNull = null;

				public UntypedConstr nextElemConstr() {
					return new DictExtKeyElemConstr() {
						private boolean isDone = false;

						public UntypedConstr entryConstr() {
							SchemaException.ensure(!isDone);
							nextValOrNull = UFRelName.constructor();
							return nextValOrNull.asUntyped();
						}

						// Finishes the value built through entryConstr and stores it under key.
						// The element's own isDone flag stops a second done or entryConstr on the
						// same element.
						public void done(java.lang.String key) {
							SchemaException.ensure(!isDone);
							constructed = constructed.put(key, nextValOrNull
									.dispose());
							isDone = true;
						}
					};
				}

				// Marks the whole Constr finished, which dispose requires; this isDone is the
				// outer Constr's field, not the element's.
				public void done() {
					SchemaException.ensure(!isDone);
					isDone = true;
				}
			};
		}

		public UFRelDict dispose() {
			 // Fails until the untyped constructor's done has been called.
			 SchemaException.ensure(isDone);
			return constructed;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
