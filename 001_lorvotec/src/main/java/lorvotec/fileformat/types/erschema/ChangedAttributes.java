/*
 * Holds an immutable map from strings to strings in an ObjectRecord, and lets the schema runtime
 * both read and build it. Readers call schemaArrayTrav. That hands the record to
 * ChangedAttributesArrayTraverser, and each element then exposes a key and a string value through
 * the dict-key and value traversers. Writers get a Constr from constructor(), drive its untyped
 * array constructor element by element, call done, and then call dispose to get the finished map.
 * put and remove never alter the receiver, so EMPTY can be the starting point of every Constr.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

/**
 * Immutable map from string keys to string values. put and remove return a new instance and leave
 * this one unchanged. The map is also its own traverser, exposed as an array whose elements are
 * dict entries.
 */
public class ChangedAttributes extends SchemaTraverser implements ImmObject
{
	/**
	 * Shared instance with no entries; Constr also starts from it.
	 */
	public static final ChangedAttributes EMPTY = new ChangedAttributes();
	
	/**
	 * A detached key/value pair returned by tryGetEntry and getAll; building one does not touch
	 * the map.
	 */
	public static final class Entry
	{
		public final String key;
		public final String value;
		
		public Entry(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
	}
	
	/**
	 * Package-visible so the array traverser can iterate the entries directly.
	 */
	final ObjectRecord map;
	/**
	 * Only put and remove pass a record in here; outside callers start from ObjectRecord.ZERO
	 * through the public constructor.
	 */
	private ChangedAttributes(ObjectRecord map){ this.map = map; }
	public ChangedAttributes(){ this(ObjectRecord.ZERO); }
		
	@SuppressWarnings("static-method")
	public boolean eq(ChangedAttributes obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		// With equal sizes, finding every key of this map in the other with an equal value means
		// both hold the same entries, whatever their iteration order.
		if (map.size() != obj.map.size()) return false;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			// The lookup goes through tryGetEntry, so a key missing from obj ends the comparison
			// with false at once.
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null) return false;
			// castElem turns the raw record value back into a String before the null-aware
			// comparison.
			if (! eqElem(castElem(e1.value), e2.value)) return false;
		}
		return true;
	}
	
	private static boolean eqElem(String o1, String o2)
	{
		// Two nulls count as equal; otherwise String.equals decides.
		return (o1 == null) ? (o2 == null) : (o2 != null && o1.equals(o2));
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// An argument of another type, or null, fails the instanceof test and gives false without
		// calling eq.
		return (obj instanceof ChangedAttributes) && eq((ChangedAttributes) obj);
	}
	
	/**
	 * tryGetEntry uses this as its presence test, rather than a null check on the looked-up value.
	 */
	public boolean hasKey(String key){ return map.hasField(key); }
	
	 /* package private */ static String castElem(Object obj)
	{
		return (String) obj;
	}
	
	public String tryGet(String key){ return castElem(map.get(key)); }
	/**
	 * Null means the key is absent. put never stores a null value, so a present key always yields
	 * a non-null value here.
	 */
	public Entry tryGetEntry(String key)
	{
		if (hasKey(key))
		{
			return new Entry(key, castElem(map.get(key)));
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * One Entry per map entry, in the map's iteration order; the length equals size().
	 */
	public Entry[] getAll()
	{
		// The array is sized from the record up front, and ix advances once per iterated entry, so
		// slots fill in iteration order.
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	
	public String[] getAllValues()
	{
		// Same walk as getAll, keeping only the values.
		String[] res = new String[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	/**
	 * A null key or value fails with SchemaException. Putting an existing key replaces its value
	 * in the returned copy.
	 */
	public ChangedAttributes put(String key, String elem)
	{
		SchemaException.ensure((elem != null) && (key != null));
		// The new instance wraps the record that map.put returns; the receiver keeps its own final
		// map field.
		return new ChangedAttributes(map.put(key, elem));
	}
	public ChangedAttributes remove(String key)
	{
		SchemaException.ensure(key != null);
		// Only a null key is rejected before removeKey is applied.
		return new ChangedAttributes(map.removeKey(key));
	}
	public int size()
	{
		return map.size();
	}
	
	@Override
	public String toString()
	{
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < data.length; ++i)
		{
			sb.append(data[i].key + " = " + data[i].value);
			// The separator follows every entry but the last, e.g. two entries give "[a = x, b =
			// y]".
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Lazily filled cache for hashCode; the map never changes, so once computed the value stays
	 * valid.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = -1857399029;
	
	@Override
	public int hashCode()
	{
		// Zero marks "not computed yet". A computed zero is replaced by TYPE_HASH, so the loop
		// runs at most once per instance.
		if (hash == 0)
		{
			// Starting from 1 means an empty map gets h = 1, which is nonzero and so is cached as
			// is.
			int h = 1;
			Iterator it = map.iterator();
			while (it.hasNext())
			{
				ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
				int a = entry.key.hashCode();
				int b = entry.value.hashCode();
				// XOR of per-entry terms is order-independent, so equal maps hash equally.
				// Example: a key hash of 0 gives ~a = -1, so that entry contributes -1 whatever
				// its value.
				h ^= b | (~a);
			}
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
	
	@Override
	public boolean schemaIsArray(){ return true; }

	@Override
	public ArrayTraverser schemaArrayTrav()
	{
		// Every call returns a new traverser with its own iterator, each starting at the first
		// entry.
		return new ChangedAttributesArrayTraverser(this);
	}
	
	/**
	 * Every type here shares the one schema object from MetaSchemaERSchema.
	 */
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "ChangedAttributes";
	
	/**
	 * Builds an instance from untyped construction calls. Each array element is a dict entry with
	 * a simple string value. dispose is allowed only after done.
	 */
	public static class Constr
	{
		/**
		 * Gets one put per finished element; stays EMPTY if the array gets no elements.
		 */
		private ChangedAttributes constructed = EMPTY;
		private boolean isDone = false;
		
		/**
		 * Private, so instances come only from constructor().
		 */
		private Constr()
		{
		}
		
		/**
		 * Each call returns a fresh ArrayConstr, but all of them write into this Constr's
		 * constructed and isDone fields.
		 */
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				// Holds the latest entry's value constructor, which done(key) reads. Each element
				// therefore needs entryConstr before done(key).
				private SimpleConstr nextValOrNull = null;
				
				@Override
				public UntypedConstr nextElemConstr()
				{
					return new DictExtKeyElemConstr()
					{
						private boolean isDone = false;
						
						@Override
						public UntypedConstr entryConstr()
						{
							SchemaException.ensure(! isDone);
							// This replaces any earlier value constructor, so a second entryConstr
							// on the same element drops the first one's value.
							nextValOrNull = SimpleConstr.create();
							return nextValOrNull;
						}
						
						@Override
						public void done(String key)
						{
							// Each element accepts one done(key). A key repeated in a later
							// element replaces the earlier value through put.
							SchemaException.ensure(! isDone);
							// The value constructor's disposed result, read as a string, is what
							// gets stored; put's null check then guards it.
							constructed = constructed.put
							(
								key, nextValOrNull.dispose().asString()
							);
							isDone = true;
						}
					};
				}
				
				@Override
				public void done()
				{
					// This is Constr.isDone, the flag dispose checks. A second done call fails.
					SchemaException.ensure(! isDone);
					isDone = true;
				}
			};
		}
		
		public ChangedAttributes dispose()
		{
			// Returns the map built from all elements finished so far.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	/**
	 * Each call yields an independent builder starting from EMPTY.
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}
}
