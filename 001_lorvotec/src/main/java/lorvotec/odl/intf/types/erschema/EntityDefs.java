/*
 * Defines an immutable dictionary from string keys to `Entity` values, backed by an
 * `ObjectRecord`. `put` and `remove` return a new instance that wraps the record returned by the
 * backing map's `put` or `removeKey`. Lookups, array snapshots, equality and the cached hash all
 * iterate that record. `schemaArrayTrav` exposes the dictionary as an array of key/value elements.
 * The nested `Constr` starts from `EMPTY` and adds one entry each time an element constructor
 * finishes.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.traversers.SchemaTraverser;

public class EntityDefs extends SchemaTraverser
		implements
		schema.runtime.datatypes.ImmObject {

	public static final EntityDefs EMPTY = new lorvotec.odl.intf.types.erschema.EntityDefs();

	public final static schema.runtime.types.Schema SCHEMA = lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;

	public final static String TYPE_NAME = "EntityDefs";
	private final static int TYPE_HASH = 509970353;

	// fields
	final schema.runtime.internal.datatypes.ObjectRecord map;

	private int hash = 0;

	/**
	 * A key/value snapshot returned by lookups and `getAll`; it is not connected back to the
	 * dictionary.
	 */
	public static final class Entry {
		public final String key;
		public final lorvotec.odl.intf.types.erschema.Entity value;

		public Entry(String key,
				lorvotec.odl.intf.types.erschema.Entity value) {
			super();
			this.key = key;
			this.value = value;
		}

	}

	// used internally to wrap an updated record.
	private EntityDefs(
			schema.runtime.internal.datatypes.ObjectRecord map) {
		this.map = map;

	}

	public EntityDefs() {
		this(schema.runtime.internal.datatypes.ObjectRecord.ZERO);

	}

	/**
	 * Sizes must match, and every key of this dictionary must exist in `obj` with a value that is
	 * equal under `Entity.eq`. Together with the size check, this single pass is enough to prove
	 * equality.
	 */
	public boolean eq(final lorvotec.odl.intf.types.erschema.EntityDefs obj) {

		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}
		if (map.size() != obj.map.size()) {
			return false;
		}
		for (java.util.Iterator it = map.iterator(); it.hasNext();) {
			final schema.runtime.internal.datatypes.ObjectRecord.Entry e1 = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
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

	private static boolean eqElem(lorvotec.odl.intf.types.erschema.Entity o1, lorvotec.odl.intf.types.erschema.Entity o2) {
		return (o1 == null
				? o2 == null
				: (o2 == null
						? false
						: o1.eq(o2)));
	}

	@Override
	public boolean equals(final Object obj) {

		return (obj instanceof lorvotec.odl.intf.types.erschema.EntityDefs)
				&& eq((lorvotec.odl.intf.types.erschema.EntityDefs) obj);
	}

	public boolean hasKey(String key) {
		return map.hasField(key);
	}

	static lorvotec.odl.intf.types.erschema.Entity castElem(Object obj) {
		return (lorvotec.odl.intf.types.erschema.Entity) obj;
	}

	public lorvotec.odl.intf.types.erschema.Entity tryGet(String key) {
		return castElem(map.get(key));
	}

	/**
	 * Checks `hasKey` first, so an absent key gives null here instead of depending on what
	 * `map.get` returns.
	 */
	public Entry tryGetEntry(String key) {
		if (this.hasKey(key)) {
			return new Entry(key, castElem(map.get(key)));
		}
		return null;
	}

	/**
	 * The array is sized from `map.size()` and filled in the record's iteration order.
	 */
	public Entry[] getAll() {
		final EntityDefs.Entry[] res = new EntityDefs.Entry[map.size()];
		int ix = 0;
		for (java.util.Iterator it = map.iterator(); it.hasNext();) {
			final schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
			res[ix++] = new EntityDefs.Entry(entry.key, castElem(entry.value));
		}
		return res;
	}

	public lorvotec.odl.intf.types.erschema.Entity[] getAllValues() {
		final lorvotec.odl.intf.types.erschema.Entity[] res = new lorvotec.odl.intf.types.erschema.Entity[map.size()];
		int ix = 0;
		for (java.util.Iterator it = map.iterator(); it.hasNext();) {
			Object value = ((schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}

	// put method

	public lorvotec.odl.intf.types.erschema.EntityDefs put(String key, lorvotec.odl.intf.types.erschema.Entity elem) {
		schema.runtime.err.SchemaException.ensure((elem != null) && (key != null));
		return new lorvotec.odl.intf.types.erschema.EntityDefs(map.put(key, elem));
	}

	public lorvotec.odl.intf.types.erschema.EntityDefs remove(String key) {
		schema.runtime.err.SchemaException.ensure(key != null);
		return new lorvotec.odl.intf.types.erschema.EntityDefs(map.removeKey(key));
	}

	public int size() {
		return map.size();
	}

	@Override
	public String toString() {
		// For example, a single entry prints as `[k = <entity>]`, and an empty dictionary prints
		// as `[]`.
		final lorvotec.odl.intf.types.erschema.EntityDefs.Entry[] data = getAll();
		final StringBuffer sb = new StringBuffer();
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

	@Override
	public int hashCode() {
		// Combines `valueHash | ~keyHash` per entry with XOR, so the result does not depend on
		// iteration order. For example, one entry whose key hash is 0 gives `~0 = -1`, then `b |
		// -1 = -1`, and `h = 1 ^ -1 = -2`. A zero result is replaced by `TYPE_HASH` so the cache
		// stays filled.
		if (hash == 0) {
			int h = 1;

			for (java.util.Iterator it = map.iterator(); it
					.hasNext();) {
				final schema.runtime.internal.datatypes.ObjectRecord.Entry e1 = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it
						.next();
				final int a = e1.key.hashCode();
				final int b = e1.value.hashCode();
				h ^= ((b | (~a)));
			}
			hash = (h == 0
					? TYPE_HASH
					: h);

		}
		return hash;
	}

	public boolean schemaIsArray() {
		return true;
	}

	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
		return new schema.runtime.accessors.traversers.ArrayTraverser() {

			// One iterator per traverser; each call to `next()` consumes an entry when it builds
			// its element traverser.
			java.util.Iterator iter = map.iterator();

			public SchemaTraverser next() {
				return new schema.runtime.accessors.traversers.SchemaTraverser() {
					schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry) iter
							.next();

					public boolean schemaIsDictExtKey() {
						return true;
					}

					public schema.runtime.accessors.traversers.DictExtKeyElemTraverser schemaDictExtKeyTrav() {
						return new schema.runtime.accessors.traversers.DictExtKeyElemTraverser() {
							public SchemaTraverser getEntry() {
								final lorvotec.odl.intf.types.erschema.Entity next = castElem(entry.value);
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

		private Constr() {
		}

		/**
		 * Starts empty and is replaced by a new dictionary on each completed element.
		 */
		private EntityDefs constructed = EMPTY;
		private boolean isDone = false;

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.ArrayConstr() {
				// Shared by all element constructors of this array: `entryConstr` sets it and the
				// same element's `done(key)` consumes it, so elements must be completed one at a
				// time.
				private lorvotec.odl.intf.types.erschema.Entity.Constr nextValOrNull = null;

				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
					return new schema.runtime.accessors.constructors.DictExtKeyElemConstr() {
						// This flag belongs to the single element and hides the outer
						// `Constr.isDone`; it stops `done(key)` or `entryConstr` from running
						// after the element has finished.
						private boolean isDone = false;

						public schema.runtime.accessors.constructors.UntypedConstr entryConstr() {
							schema.runtime.err.SchemaException
									.ensure(!isDone);
							nextValOrNull = lorvotec.odl.intf.types.erschema.Entity.constructor();
							return nextValOrNull.asUntyped();
						}

						// Disposes the entity built through `entryConstr` and stores it under
						// `key`; a null key fails the check in `put`.
						public void done(String key) {
							schema.runtime.err.SchemaException
									.ensure(!isDone);
							constructed = constructed
									.put(key, nextValOrNull.dispose());
							isDone = true;
						}

					};
				}

				// Uses the outer `Constr.isDone`, which `dispose` requires.
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					isDone = true;
				}
			};
		}

		public lorvotec.odl.intf.types.erschema.EntityDefs dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}

}
