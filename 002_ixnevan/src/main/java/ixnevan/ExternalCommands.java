/*
 * Ordered list of ExternalCommand values backed by an ObjectArray. Each method that changes the
 * list returns a new ExternalCommands around the ObjectArray that the matching array call returns,
 * and leaves the receiver's own array reference unchanged. Methods that take an element reject
 * null. Equality and hashCode are taken from the backing array.
 */
package ixnevan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ExternalCommands implements ImmObject
{
	/**
	 * Shared empty list; the public constructor builds an equal one over ObjectArray.ZERO.
	 */
	public static final ExternalCommands EMPTY = new ExternalCommands();
	
	private final ObjectArray arr;
	
	private ExternalCommands(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public ExternalCommands()
	{
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(ExternalCommands obj)
	{
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof ExternalCommands && this.eq((ExternalCommands) obj))
		{
			return true;
		}
		return false;
	}
	
	public int size()
	{
		return arr.size();
	}
	
	public ExternalCommands add(ExternalCommand elem)
	{
		SchemaException.ensure(elem != null);
		return new ExternalCommands(arr.add(elem));
	}
	
	public ExternalCommands put(int i, ExternalCommand elem)
	{
		SchemaException.ensure(elem != null);
		return new ExternalCommands(arr.put(i, elem));
	}
	
	public ExternalCommands insert(int pos, ExternalCommand elem)
	{
		SchemaException.ensure(elem != null);
		return new ExternalCommands(arr.insert(pos, elem));
	}
	
	public ExternalCommands remove(int index)
	{
		return new ExternalCommands(arr.remove(index));
	}
	
	public ExternalCommands move(int oldpos, int newpos)
	{
		return new ExternalCommands(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends the argument's elements one at a time in order, each through add. Concatenating an
	 * empty list therefore returns this same object.
	 */
	public ExternalCommands concat(ExternalCommands obj)
	{
		ExternalCommands res = this;
		for (int i = 0; i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public ExternalCommand get(int ix)
	{
		return (ExternalCommand) arr.get(ix);
	}
	
	public int find(ExternalCommand elem)
	{
		return arr.find(elem);
	}
	
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Separators go only between elements, so two items give [a, b] and an empty list gives
		// [].
		for (int i = 0; i < size(); i++)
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
	
	@Override
	public int hashCode()
	{
		return arr.hashCode();
	}
}
