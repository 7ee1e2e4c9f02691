/*
 * Immutable list of ExtSqlRowsetElem values built on an ObjectArray. Each change returns a new
 * RowsetArray wrapping the ObjectArray result, and add, put and insert require a non-null element.
 * EMPTY and the no-argument constructor start from ObjectArray.ZERO. Equality and hashing delegate
 * to the backing array.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RowsetArray implements ImmObject
{
	private final ObjectArray arr;
	public static final RowsetArray EMPTY = new RowsetArray();
	private RowsetArray(ObjectArray arr)
	{
		this.arr = arr;
	}
	public RowsetArray()
	{
		this(ObjectArray.ZERO);
	}
	public boolean eq(RowsetArray obj)
	{
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof RowsetArray && eq((RowsetArray)obj);
	}
	public int size()
	{
		return arr.size();
	}
	public RowsetArray add(ExtSqlRowsetElem elem)
	{
		SchemaException.ensure(elem != null);
		return new RowsetArray(arr.add(elem));
	}
	public RowsetArray put(int i, ExtSqlRowsetElem elem)
	{
		SchemaException.ensure(elem != null);
		return new RowsetArray(arr.put(i, elem));
	}
	public RowsetArray insert(int pos, ExtSqlRowsetElem elem)
	{
		SchemaException.ensure(elem != null);
		return new RowsetArray(arr.insert(pos, elem));
	}
	public RowsetArray remove(int index)
	{
		return new RowsetArray(arr.remove(index));
	}
	public RowsetArray move(int oldpos, int newpos)
	{
		return new RowsetArray(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements in order through add, so [r1] concat [r2, r3] gives [r1, r2, r3]. An
	 * empty obj returns this unchanged.
	 */
	public RowsetArray concat(RowsetArray obj)
	{
		RowsetArray res = this;
		for (int i = 0; i < obj.size(); ++ i)
			res = res.add(obj.get(i));
		return res;
	}
	public ExtSqlRowsetElem get(int ix)
	{
		// The cast holds because elements are stored only through the typed add, put and insert.
		return (ExtSqlRowsetElem)arr.get(ix);
	}
	public int find(ExtSqlRowsetElem elem)
	{
		return arr.find(elem);
	}
	/**
	 * Prints each element's toString, which for ExtSqlRowsetElem is the {tableAlias=..., cols=...,
	 * rowset=...} form.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); ++ i)
		{
			sb.append(get(i));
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
		return arr.hashCode();
	}
}
