/*
 * Immutable, typed list of SQLFuncParam values built on ObjectArray. Every change method returns a
 * new ParamArray wrapping the ObjectArray result, and add, put and insert require a non-null
 * element. EMPTY and the public constructor both start from ObjectArray.ZERO. Equality and hashing
 * delegate to the backing array.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParamArray implements ImmObject
{
	private final ObjectArray arr;
	public static final ParamArray EMPTY = new ParamArray();
	private ParamArray(ObjectArray arr)
	{
		this.arr = arr;
	}
	public ParamArray()
	{
		this(ObjectArray.ZERO);
	}
	public boolean eq(ParamArray obj)
	{
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof ParamArray && eq((ParamArray)obj);
	}
	public int size()
	{
		return arr.size();
	}
	/**
	 * Appends at the end. The receiver keeps its old contents.
	 */
	public ParamArray add(SQLFuncParam elem)
	{
		SchemaException.ensure(elem != null);
		return new ParamArray(arr.add(elem));
	}
	public ParamArray put(int i, SQLFuncParam elem)
	{
		SchemaException.ensure(elem != null);
		return new ParamArray(arr.put(i, elem));
	}
	public ParamArray insert(int pos, SQLFuncParam elem)
	{
		SchemaException.ensure(elem != null);
		return new ParamArray(arr.insert(pos, elem));
	}
	public ParamArray remove(int index)
	{
		return new ParamArray(arr.remove(index));
	}
	public ParamArray move(int oldpos, int newpos)
	{
		return new ParamArray(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements one at a time, in order. For example, [a, b] concat [c] gives [a, b,
	 * c]. An empty obj returns this itself.
	 */
	public ParamArray concat(ParamArray obj)
	{
		ParamArray res = this;
		for (int i = 0; i < obj.size(); ++ i)
			res = res.add(obj.get(i));
		return res;
	}
	public SQLFuncParam get(int ix)
	{
		// The cast holds because this class stores elements only through the SQLFuncParam-typed
		// add, put and insert.
		return (SQLFuncParam)arr.get(ix);
	}
	public int find(SQLFuncParam elem)
	{
		return arr.find(elem);
	}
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
