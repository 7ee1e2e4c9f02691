/*
 * Immutable map from string keys to non-null SqlScalar values, backed by ObjectRecord. put and
 * remove return a new RowDict. tryGetEntry reports an absent key as null. Equality ignores order:
 * the sizes must be equal and every key of one must be found with an eq value in the other. The
 * hash is an order-independent XOR over the entries, cached after the first call.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.SqlScalar;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class RowDict implements ImmObject
{
	private final ObjectRecord map;
	public static final RowDict EMPTY = new RowDict();
	private static final int TYPE_HASH = -1244244848;
	/**
	 * Cached hash. Zero means not computed.
	 */
	private int hash = 0;
	private RowDict(ObjectRecord map)
	{
		this.map = map;
	}
	public RowDict()
	{
		this(ObjectRecord.ZERO);
	}
	public boolean eq(RowDict obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// With equal sizes, finding every key of this in obj shows both hold the same keys, so no
		// reverse pass is needed.
		if (map.size() != obj.map.size())
			return false;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
			Entry e2 = obj.tryGetEntry(e1.key);
			if (e2 == null)
			{
				return false;
			}
			if (!eqElem(castElem(e1.value), e2.value))
			{
				return false;
			}
		}
		return true;
	}
	private static boolean eqElem(SqlScalar o1, SqlScalar o2)
	{
		return o1 == null ?
			o2 == null
		:
			o2 != null &&
			o1.eq(o2);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof RowDict && eq((RowDict)obj);
	}
	public boolean hasKey(String key)
	{
		return map.hasField(key);
	}
	private static SqlScalar castElem(Object obj)
	{
		return (SqlScalar)obj;
	}
	public SqlScalar tryGet(String key)
	{
		return (SqlScalar)map.get(key);
	}
	/**
	 * Checks hasKey first, so an absent key yields null rather than an Entry.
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
	public Entry[] getAll()
	{
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	public SqlScalar[] getAllValues()
	{
		SqlScalar[] res = new SqlScalar[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext())
		{
			Object value = ((ObjectRecord.Entry)it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	public RowDict put(String key, SqlScalar elem)
	{
		SchemaException.ensure(elem != null && key != null);
		return new RowDict(map.put(key, elem));
	}
	public RowDict remove(String key)
	{
		SchemaException.ensure(key != null);
		return new RowDict(map.removeKey(key));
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
		for (int i = 0; i < data.length; ++ i)
		{
			sb.append(data[i].key + " = " + data[i].value);
			if (i < size() - 1)
			{
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			// Starts at 1, and each entry folds in (valueHash | ~keyHash). XOR makes the result
			// independent of entry order. For example, a key hash of 0 gives ~0 = -1, so the term
			// is -1 and h becomes 1 ^ -1 = -2. An empty dict keeps h = 1.
			int h = 1;
			Iterator it = map.iterator();
			while (it.hasNext())
			{
				ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
				int a = e1.key.hashCode();
				int b = e1.value.hashCode();
				h ^= (b | ~a);
			}
			// Zero is the not-computed marker, so a zero result is stored as TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	/**
	 * A key and its value read out of the record, returned by tryGetEntry and getAll.
	 */
	public static final class Entry
	{
		public final String key;
		public final SqlScalar value;
		public Entry(String key, SqlScalar value)
		{
			this.key = key;
			this.value = value;
		}
	}
}
