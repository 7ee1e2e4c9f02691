/*
 * Immutable ordered list of DataEdge values backed by an ObjectArray. Each change (add, put,
 * insert, remove, move) wraps the array returned by the backing call in a new DataRowPtr and
 * leaves this one as it was. Equality and hash delegate to the backing array.
 */
package lorvotec.geom.data.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class DataRowPtr implements ImmObject
{
	/**
	 * Shared empty instance, built like the public no-arg constructor on ObjectArray.ZERO.
	 */
	public static final DataRowPtr EMPTY = new DataRowPtr();
	
	private final ObjectArray arr;
	
	private DataRowPtr(ObjectArray arr)
	{
		this.arr=arr;
	}
	
	public DataRowPtr()
	{
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(DataRowPtr o)
	{
		return arr.equals(o.arr);
	}
	
	public boolean equals(Object o)
	{
		return o instanceof DataRowPtr && eq((DataRowPtr) o);
	}
	
	public int size()
	{
		return arr.size();
	}
	
	public DataRowPtr add(DataEdge elem)
	{
		// Null edges are refused here and in put and insert, so every stored element has passed a
		// non-null check.
		SchemaException.ensure(elem != null);
		return new DataRowPtr(arr.add(elem));
	}
	
	public DataRowPtr put(int i, DataEdge elem)
	{
		SchemaException.ensure(elem != null);
		return new DataRowPtr(arr.put(i,elem));
	}
	
	public DataRowPtr insert(int pos, DataEdge elem)
	{
		SchemaException.ensure(elem != null);
		return new DataRowPtr(arr.insert(pos,elem));
	}
	
	public DataRowPtr remove(int i)
	{
		return new DataRowPtr(arr.remove(i));
	}
	
	public DataRowPtr move(int oldpos, int newpos)
	{
		return new DataRowPtr(arr.move(oldpos, newpos));
	}
	
	public DataRowPtr concat(DataRowPtr obj)
	{
		// Appends each element of obj in turn through add, leaving both inputs unchanged; for
		// example, [a] concat [b, c] gives [a, b, c], with one new instance per appended element.
		DataRowPtr res=this;
		for(int i=0;i<obj.size();i++) res = res.add(obj.get(i));
		return res;
	}
	
	public DataEdge get(int i)
	{
		return (DataEdge) arr.get(i);
	}
	
	public int find(DataEdge obj)
	{
		return arr.find(obj);
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0;i<size();i++)
		{
			sb.append(get(i));
			if(i<size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode()
	{
		return arr.hashCode();
	}
}
