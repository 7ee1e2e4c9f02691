/*
 * Immutable map from String keys to DataString values, backed by an ObjectRecord; put and remove
 * return a new ExprValues over the record returned by the backing call. getAll and getAllValues
 * copy the contents into fresh arrays in the record's iteration order. Equality is by content,
 * regardless of iteration order, and the hash is cached after the first call.
 */
package lorvotec.geom.data.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ExprValues implements ImmObject
{
	public static final ExprValues EMPTY = new ExprValues();
	private static final int TYPE_HASH = -248245353;
	
	private final ObjectRecord map;
	
	private int hash=0;
	
	/**
	 * Key/value pair handed out by tryGetEntry and getAll; a fresh one is built on each call
	 * rather than stored in the map.
	 */
	public static final class Entry
	{
		public final String key;
		public final DataString value;
		public Entry(String key, DataString value)
		{
			this.key=key;
			this.value=value;
		}
	}
	
	private ExprValues(ObjectRecord map)
	{
		this.map=map;
	}
	
	public ExprValues()
	{
		this(ObjectRecord.ZERO);
	}
	
	public boolean eq(ExprValues obj)
	{
		if(obj==null) return false;
		if(this == obj) return true;
		// Equal sizes, plus every key of this being found in obj, mean both hold the same key set,
		// so one pass in one direction is enough.
		if(map.size() != obj.map.size()) return false;
		Iterator it = map.iterator();
		while(it.hasNext())
		{
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if(e2==null)
				return false;
			else if(!eqElem(castElem(e1.value), e2.value))
				return false;
		}
		return true;
	}
	
	private static boolean eqElem(DataString x, DataString y)
	{
		return x==null?y==null:(y!=null && x.eq(y));
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof ExprValues && eq((ExprValues) obj);
	}
	
	public boolean hasKey(String key)
	{
		return map.hasField(key);
	}
	
	private static DataString castElem(Object obj)
	{
		return (DataString)obj;
	}
	
	public DataString tryGet(String key)
	{
		return castElem(map.get(key));
	}
	
	public Entry tryGetEntry(String key)
	{
		// Checks hasKey first, so a missing key yields null rather than an Entry.
		if(hasKey(key))
			return new Entry(key, castElem(map.get(key)));
		else
			return null;
	}

	public Entry[] getAll()
	{
		Entry[] res = new Entry[map.size()];
		int ix=0;
		Iterator it = map.iterator();
		while(it.hasNext())
		{
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			res[ix++]= new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	
	public DataString[] getAllValues()
	{
		DataString[] res = new DataString[map.size()];
		int ix=0;
		Iterator it = map.iterator();
		while(it.hasNext())
		{
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			res[ix++]= castElem(entry.value);
		}
		return res;
	}
	
	public ExprValues put(String key, DataString elem)
	{
		// Null keys and values are refused, so every stored value is a non-null DataString and
		// hashCode can call value.hashCode() safely.
		SchemaException.ensure(elem != null && key != null);
		return new ExprValues(map.put(key,elem));
	}
	
	public ExprValues remove(String key)
	{
		SchemaException.ensure(key != null);
		return new ExprValues(map.removeKey(key));
	}

	public int size()
	{
		return map.size();
	}
	
	public String toString()
	{
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0;i<data.length;i++)
		{
			sb.append(data[i].key+" = "+data[i].value);
			if(i<size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode()
	{
		if(hash==0)
		{
			int h = 0x00000001;
			Iterator it = map.iterator();
			while(it.hasNext())
			{
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				// XOR is order-independent, so the result does not depend on iteration order,
				// which matches eq, which also ignores order.
				h ^= b | ~a;
			}
			hash = h!=0?h:TYPE_HASH;
		}
		return hash;
	}
}
