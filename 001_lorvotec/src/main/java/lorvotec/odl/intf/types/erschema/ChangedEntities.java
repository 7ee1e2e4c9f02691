/*
 * Immutable map from String keys to ChangedAttributes maps, laid out like ChangedAttributes one
 * level up. An ObjectRecord holds the entries, put and remove return new instances, and the
 * runtime sees an array of externally keyed dictionary entries. Comparison, hashing and printing
 * delegate to the nested ChangedAttributes, and Constr builds each value with a nested
 * ChangedAttributes.Constr.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class ChangedEntities extends SchemaTraverser implements ImmObject
{
	public static final ChangedEntities EMPTY = new ChangedEntities();
	
	public static final class Entry
	{
		public final String key;
		public final ChangedAttributes value;
		
		public Entry(String key, ChangedAttributes value)
		{
			this.key = key;
			this.value = value;
		}
	}
	
	final ObjectRecord map;
	private ChangedEntities(ObjectRecord map){ this.map = map; }
	public ChangedEntities(){ this(ObjectRecord.ZERO); }
		
	@SuppressWarnings("static-method")
	public boolean eq(ChangedEntities obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		if (map.size() != obj.map.size()) return false;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null) return false;
			// Values are compared with ChangedAttributes.eq, so two nested maps match when their
			// contents match, not only when they are the same object.
			if (! eqElem(castElem(e1.value), e2.value)) return false;
		}
		return true;
	}
	
	private static boolean eqElem(ChangedAttributes o1, ChangedAttributes o2)
	{
		return (o1 == null) ? (o2 == null) : (o2 != null && o1.eq(o2));
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof ChangedEntities) && eq((ChangedEntities) obj);
	}
	
	public boolean hasKey(String key){ return map.hasField(key); }
	
	 /* package private */ static ChangedAttributes castElem(Object obj)
	{
		return (ChangedAttributes) obj;
	}
	
	/**
	 * Unlike tryGetEntry, this reads the record without checking hasKey first.
	 */
	public ChangedAttributes tryGet(String key){ return castElem(map.get(key)); }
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
	
	public Entry[] getAll()
	{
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
	
	public ChangedAttributes[] getAllValues()
	{
		ChangedAttributes[] res = new ChangedAttributes[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	public ChangedEntities put(String key, ChangedAttributes elem)
	{
		// Null keys and values are refused, so hashCode can call entry.value.hashCode() and each
		// stored value is a real ChangedAttributes.
		SchemaException.ensure((elem != null) && (key != null));
		return new ChangedEntities(map.put(key, elem));
	}
	public ChangedEntities remove(String key)
	{
		SchemaException.ensure(key != null);
		return new ChangedEntities(map.removeKey(key));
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
			// Nested maps print through ChangedAttributes.toString, so one entry e whose
			// attributes are {a=x} prints as [e = [a = x]].
			sb.append(data[i].key + " = " + data[i].value);
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Zero means not yet computed; the computation never stores zero.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = -1362570635;
	
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = 1;
			Iterator it = map.iterator();
			while (it.hasNext())
			{
				ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
				int a = entry.key.hashCode();
				int b = entry.value.hashCode();
				// b is the nested map's own cached hash. XOR keeps the total independent of
				// iteration order, and a zero result is replaced by TYPE_HASH below.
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
		// Each call returns a fresh traverser with its own iterator.
		return new ChangedEntitiesArrayTraverser(this);
	}
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "ChangedEntities";
	
	/**
	 * Uses the same call order as ChangedAttributes.Constr, except that entryConstr starts a
	 * nested ChangedAttributes.Constr and returns its untyped view. done(key) then disposes that
	 * nested builder, which throws unless the nested array's done() has already run.
	 */
	public static class Constr
	{
		private ChangedEntities constructed = EMPTY;
		private boolean isDone = false;
		
		private Constr()
		{
		}
		
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				// Shared by all elements of one array; each entryConstr replaces it with a fresh
				// nested builder.
				private ChangedAttributes.Constr nextValOrNull = null;
				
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
							nextValOrNull = ChangedAttributes.constructor();
							return nextValOrNull.asUntyped();
						}
						
						@Override
						public void done(String key)
						{
							SchemaException.ensure(! isDone);
							constructed = constructed.put
							(
								key, nextValOrNull.dispose()
							);
							isDone = true;
						}
					};
				}
				
				@Override
				public void done()
				{
					// Refers to Constr.isDone, not to the per-element flag; this is the flag that
					// dispose checks.
					SchemaException.ensure(! isDone);
					isDone = true;
				}
			};
		}
		
		public ChangedEntities dispose()
		{
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
