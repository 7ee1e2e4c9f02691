/*
 * Wraps a mapping from String keys to ArrDataLimits values held in an ObjectRecord, where put and
 * remove return a new TreeDataLimits around the record returned by the underlying call. Equality
 * and hashing go entry by entry, and the hash is cached in a field after the first computation.
 * For generic schema walking the map is shown as an array whose elements are key/value pairs. The
 * nested Constr builds an instance from the matching untyped callbacks, one element per entry: the
 * value is built first and the key is given when the entry is finished.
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

// represents a mapping String key => ArrDataLimits

public class TreeDataLimits
                extends SchemaTraverser
                implements ImmObject
{
	public final static TreeDataLimits                   EMPTY            = new TreeDataLimits();
	public final static Schema                           SCHEMA           = MetaSchemaDatatypes.SCHEMA;
	public final static String                           TYPE_NAME        = "TreeDataLimits";
	/**
	 * Fallback hash stored when the computed hash comes out as 0, so the cached value is not
	 * recomputed on every call.
	 */
	private final static int                             TYPE_HASH        = -791687488;
	final ObjectRecord map;
	/**
	 * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int  hash  = 0;

	// ====================================== Ctr
	private TreeDataLimits(ObjectRecord map) {
		this.map = map;
	}

	public TreeDataLimits() {
		this(ObjectRecord.ZERO);
	}

	// ====================================== eq compare
	public boolean eq(TreeDataLimits obj)
	{
		if (obj == null) { return false; }
		if (this == obj) { return true; }

		// Sizes are compared first so the loop below only has to look up this map's keys in obj.
		if (this.map.size() != obj.map.size()) return /* N */ false;

		for (final Iterator it = this.map.iterator(); it.hasNext();)
		{
			final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			// A key missing from obj gives a null Entry from tryGetEntry and ends the comparison
			// as unequal.
			final Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null) return /* N */ false;

			if (!eqElem(castElem(e1.value), e2.value))
				return /* N */ false;
		}

		return /* Y */ true;
	}

	private static boolean eqElem(ArrDataLimits o1, ArrDataLimits o2) {
		// Null-tolerant element comparison: two nulls are equal, a single null is not, otherwise
		// ArrDataLimits.eq decides.
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TreeDataLimits && eq((TreeDataLimits) obj);
	}

	// ====================================== Container ops
	public boolean hasKey(String key) { return map.hasField(key); }

	static ArrDataLimits castElem(Object obj) { return (ArrDataLimits) obj; }

	public ArrDataLimits tryGet(String key) { return castElem(map.get(key)); }

	/**
	 * Unlike tryGet, presence is tested with hasKey before reading, so a null return means the key
	 * is absent.
	 */
	public Entry /* nullable */ tryGetEntry(java.lang.String key)
	{
		if (hasKey(key)) return new Entry(key, castElem(map.get(key)));
		return null;
	}

	public Entry[] getAll()
	{
		// The array is sized from map.size() and filled in the record's iteration order, one Entry
		// per record entry.
		Entry res[] = new Entry[this.map.size()];

		int ix = 0;
		for (final Iterator it = this.map.iterator(); it.hasNext();)
		{
			final ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}

		return res;
	}

	public ArrDataLimits[] getAllValues()
	{
		ArrDataLimits res[] = new ArrDataLimits[this.map.size()];

		int ix = 0;
		for (final Iterator it = this.map.iterator(); it.hasNext();)
		{
			final Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}

		return res;
	}

	public TreeDataLimits put(String key, ArrDataLimits elem)
	{
		// Both key and value must be non-null, so entries added through put always carry a
		// non-null value for hashCode to use.
		SchemaException.ensure(elem != null && key != null);
		return new TreeDataLimits(this.map.put(key, elem));
	}

	public TreeDataLimits remove(String key)
	{
		SchemaException.ensure(key != null);
		return new TreeDataLimits(this.map.removeKey(key));
	}

	public int size() { return this.map.size(); }

	@Override
	public java.lang.String toString()
	{
		// Produces e.g. [a = x, b = y] in iteration order, using each value's toString.
		Entry data[] = getAll();
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; ++i)
		{
			sb.append(data[i].key + " = " + data[i].value);
			if (i < this.size() - 1) sb.append(", ");
		}
		sb.append("]");

		return sb.toString();
	}

	// ====================================== hash code
	@Override
	public int hashCode()
	{
		// XOR per entry makes the result independent of iteration order; e.g. an empty map keeps h
		// = 1, and a result of 0 is replaced by TYPE_HASH so the zero marker stays free.
		if (this.hash == 0)
		{
			int h = 1;
			for (final Iterator it = this.map.iterator(); it.hasNext();)
			{
				final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				final int a = e1.key.hashCode();
				final int b = e1.value.hashCode();
				h ^= b | ~a;
			}
			this.hash = h != 0 ? h : TYPE_HASH;
		}

		return this.hash;
	}

	// ====================================== Class Entry ***************************************************************
	public final static class Entry
	{
		public final String key;
		public final ArrDataLimits value;

		public Entry(String key, ArrDataLimits value)
		{
			this.key = key;
			this.value = value;
		}
	}

	// ====================================== Schema Traverser
	public boolean schemaIsArray() { return true; }

	/**
	 * Each call returns a fresh traverser with its own iterator over the record; each next()
	 * yields one key/value element.
	 */
	public ArrayTraverser schemaArrayTrav()
	{
		return /* anonymous */new ArrayTraverser()
		{
			private final Iterator iter = TreeDataLimits.this.map.iterator();

			@Override
			public SchemaTraverser next()
			{
				return new SchemaTraverser()
				{
					// The field initializer advances the shared iterator once, when next() builds
					// this traverser, so the entry is fixed at that point and calls to next() must
					// follow hasNext().
					private final ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

					public boolean schemaIsDictExtKey() { return true; }

					public DictExtKeyElemTraverser schemaDictExtKeyTrav()
					{
						return /* anonymous */new DictExtKeyElemTraverser()
						{
							// The value is returned as its own SchemaTraverser, so walking
							// continues into the ArrDataLimits.
							public SchemaTraverser getEntry()
							{
								final ArrDataLimits next = TreeDataLimits.castElem(entry.value);
								return next;
							}

							public java.lang.String getKey() { return entry.key; }
						};
					}
				};
			}

			@Override
			public boolean hasNext() { return iter.hasNext(); }
		};
	}

	// ====================================== Constructor
	public static class Constr
	{
		/**
		 * Starts empty and grows by one put per finished entry.
		 */
		private       TreeDataLimits  constructed = TreeDataLimits.EMPTY;
		private       boolean isDone      = false;

		private Constr()
		{
		}

		// ====================================== UntypedConstructor
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private ArrDataLimits.Constr nextValOrNull = null; // <= set by entryConstr, disposed when the entry's key is given

				// One DictExtKeyElemConstr per map entry; the expected order is entryConstr() to
				// build the value, then done(key) to store it, and this must finish before the
				// next entry's entryConstr() replaces the shared nextValOrNull.
				public UntypedConstr nextElemConstr()
				{
					return new DictExtKeyElemConstr()
					{
						private boolean isDone = false;

						public UntypedConstr entryConstr()
						{
							// An entry constructor accepts no new value once its done(key) has
							// run.
							SchemaException.ensure(!this.isDone);
							nextValOrNull = ArrDataLimits.constructor();
							return nextValOrNull.asUntyped();
						}

						public void done(java.lang.String key)
						{
							SchemaException.ensure(!this.isDone);
							// Disposing the value constructor needs that value's own construction
							// to be finished; the result is then stored via put, which rejects a
							// null key.
							constructed = constructed.put(key, nextValOrNull.dispose());
							this.isDone = true;
						}
					};
				}

				public void done()
				{
						// A second done() call fails this check.
						SchemaException.ensure(!isDone);
						isDone = true;
				}
			};
		}

		// ====================================== dispose
		public TreeDataLimits dispose()
		{
			// Fails unless this constructor's done flag is set, so an unfinished map is not handed
			// out.
			SchemaException.ensure(this.isDone);
			return this.constructed;
		}
	}

	// ====================================== Constructor
	public static final Constr constructor() { return new Constr(); }
}
