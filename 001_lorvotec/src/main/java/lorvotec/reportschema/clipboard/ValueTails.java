/*
 * Immutable map from string keys to ValueTail, backed by an ObjectRecord. put and remove return
 * new instances and leave the receiver unchanged. Equality means equal sizes and, for every key
 * here, an equal value under the same key in the other map. The hash combines entries in an
 * order-independent way and is cached. The traverser exposes the entries as a sequence of
 * key/value elements, and Constr rebuilds them by repeated put starting from EMPTY.
 */
package lorvotec.reportschema.clipboard;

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

public class ValueTails extends SchemaTraverser implements ImmObject {
	/**
	 * Shared empty instance; Constr starts from it.
	 */
	public static final ValueTails EMPTY = new ValueTails();
	private static final int TYPE_HASH = -268898478;
	public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
	public static final String TYPE_NAME = "ValueTails";

	/**
	 * Key/value pair handed out by getAll and tryGetEntry; a new one is built on every call.
	 */
	public static final class Entry{
		public final String key;
		public final ValueTail value;
		public Entry(String key, ValueTail value) {
			this.key = key;this.value =value;
		}
		
	}
	/**
	 * put and remove wrap whatever map.put and map.removeKey return in a new ValueTails.
	 */
	final ObjectRecord map;

	private ValueTails(final ObjectRecord map) {
		this.map = map;
	}

	public ValueTails() {
		this(ObjectRecord.ZERO);
	}

	/**
	 * With sizes already equal, finding every key of this in obj with an equal value is taken as
	 * equality; the lookup goes through tryGetEntry, so a missing key gives false.
	 */
	public boolean eq(final ValueTails obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		if (map.size() != obj.map.size()) {
			return false;
		}

		for (Iterator it = map.iterator(); it.hasNext();) {
			final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			final Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null) {
				return false;
			}
			if (!eqElem(castElem(e1.value), e2.value)) {
				return false;
			}
		}

		return true;
	}


	private static boolean eqElem(final ValueTail o1, final ValueTail o2) {
		return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
	}

	public boolean equals(final Object obj) {
		return obj instanceof ValueTails && eq((ValueTails) obj);
	}
	
	public boolean hasKey(final String key) {
		return map.hasField(key);
	}
	static ValueTail castElem(final Object obj) {
		return (ValueTail) obj;
	}

	/**
	 * Unlike tryGetEntry, it does no presence check before reading.
	 */
	public ValueTail tryGet(final String key) {
 		return (ValueTail) map.get(key);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public Entry tryGetEntry(final String key) {
		if (hasKey(key)) {
			return new Entry(key,castElem(map.get(key)));
		}
		return null;
	}
	
	/**
	 * The array is sized from map.size() and filled in the record's iteration order.
	 */
	public Entry[] getAll() {
		final Entry[] res = new Entry[map.size()];
		int ix = 0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next(); 
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	
	public ValueTail[] getAllValues() {
		final ValueTail[] res = new ValueTail[map.size()];
		int ix =0;
		for (Iterator it = map.iterator(); it.hasNext();) {
			final Object value = ((ObjectRecord.Entry)it.next()).value; 
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	/**
	 * A null key or null element is rejected before the record is touched.
	 */
	public ValueTails put(final String key, final ValueTail elem) {
		SchemaException.ensure(elem != null && key != null);
		return new ValueTails(map.put(key, elem));
	}

	public ValueTails remove(String key) {
		SchemaException.ensure(key != null);
		return new ValueTails(map.removeKey(key));
	}

	public int size() {
		return map.size();
	}

	/**
	 * For two entries it gives [a = {...}, b = {...}]; the separator is left out after the last
	 * entry.
	 */
	public String toString() {
		Entry[] data = this.getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	private int hash = 0;

	/**
	 * Starts at 1 and XORs b | ~a for each entry, so entry order does not matter; an empty map
	 * hashes to 1. A zero result is stored as TYPE_HASH so it is not computed again.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = 1;
			for (Iterator it = map.iterator(); it.hasNext();) {
				final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				h ^= b | ~a;
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsArray() {
		return true;
	}

	/**
	 * One iterator is shared per traverser. Each next() consumes one entry when its element
	 * traverser is created, because the entry field initializer calls iter.next().
	 */
	public ArrayTraverser schemaArrayTrav() {
		return new ArrayTraverser() {
			Iterator iter = map.iterator();
			public SchemaTraverser next() {
				return new SchemaTraverser() {
					ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry)iter.next();
					public boolean schemaIsDictExtKey() {
						return true;
					}

					public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
						return new DictExtKeyElemTraverser() {
							public SchemaTraverser getEntry() {
								ValueTail next = castElem(entry.value);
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

	/**
	 * constructed collects entries through put starting from EMPTY; isDone guards dispose.
	 */
	public static class Constr {
		private ValueTails constructed;
		private boolean isDone;

		private Constr() {
			constructed = EMPTY;
			isDone = false;
		}

		public UntypedConstr asUntyped() {
			return new ArrayConstr() {
				private ValueTail.Constr nextValOrNull = null;

				public UntypedConstr nextElemConstr() {
					return new DictExtKeyElemConstr() {
						// This flag belongs to each element and shadows the builder's own isDone;
						// the array's done() below sets the builder's flag.
						private boolean isDone = false;

						public UntypedConstr entryConstr() {
							SchemaException.ensure(!isDone);
							nextValOrNull = ValueTail.constructor();
							return nextValOrNull.asUntyped();
						}

						// entryConstr must come first, because this disposes the ValueTail builder
						// it created and stores the result under key.
						public void done(String key) {
							SchemaException.ensure(!isDone);
							constructed = constructed.put(key, nextValOrNull.dispose());
							isDone = true;
						}
					};
				}

				// Marks the whole map finished; done may be called only once.
				public void done() {
					SchemaException.ensure(!isDone);
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; with no elements it returns EMPTY.
		 */
		public ValueTails dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
	}



	/**
	 * Each call returns an independent builder that starts empty.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
