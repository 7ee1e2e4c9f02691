/*
 * Wraps an ObjectArray as an immutable typed list of BaseRefContentExprs. Every change method
 * returns a new wrapper around the ObjectArray that the matching operation produces. Before that,
 * add, put and insert refuse null elements with a SchemaException. Equality, hashing and search
 * are all delegated to the ObjectArray.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class BaseRefContentExprsArray implements ImmObject
{
	/**
	 * A shared empty list built on ObjectArray.ZERO, while the public no-argument constructor
	 * yields an equal but separate instance.
	 */
	public static final BaseRefContentExprsArray EMPTY = new BaseRefContentExprsArray();
	
	private final ObjectArray arr;
	
	private BaseRefContentExprsArray(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public BaseRefContentExprsArray()
	{
		this(ObjectArray.ZERO);
	}

	public boolean eq(BaseRefContentExprsArray obj)
	{
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof BaseRefContentExprsArray)
		{
			return eq((BaseRefContentExprsArray) obj);
		}
		return false;
	}

	public int size()
	{
		return arr.size();
	}

	public BaseRefContentExprsArray add(/*NonOptional*/ BaseRefContentExprs elem)
	{
		SchemaException.ensure(elem != null);
		return new BaseRefContentExprsArray(arr.add(elem));
	}

	public BaseRefContentExprsArray put(int i, /*NonOptional*/ BaseRefContentExprs elem)
	{
		SchemaException.ensure(elem != null);
		return new BaseRefContentExprsArray(arr.put(i, elem));
	}

	public BaseRefContentExprsArray insert(int pos, /*NonOptional*/ BaseRefContentExprs elem)
	{
		SchemaException.ensure(elem != null);
		return new BaseRefContentExprsArray(arr.insert(pos, elem));
	}

	public BaseRefContentExprsArray remove(int index)
	{
		return new BaseRefContentExprsArray(arr.remove(index));
	}

	public BaseRefContentExprsArray move(int oldpos, int newpos)
	{
		return new BaseRefContentExprsArray(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the elements of obj one by one through add, so each gets the null check and keeps
	 * its order; an empty obj returns this unchanged.
	 */
	public BaseRefContentExprsArray concat(BaseRefContentExprsArray obj)
	{
		BaseRefContentExprsArray res = this;
		for (int i = 0; i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res;
	}
	public BaseRefContentExprs get(int ix)
	{
		/*NonOptional*/ return (/*NonOptional*/ BaseRefContentExprs) arr.get(ix);
	}
	public int find(/*NonOptional*/ BaseRefContentExprs elem)
	{
		return arr.find(elem);
	}
	/**
	 * Prints the elements in index order as [a, b], with a separator only between items, so an
	 * empty list gives [].
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < this.size(); i++)
		{
			sb.append(this.get(i));
			if (i < this.size() - 1)sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode()
	{
		return arr.hashCode();
	}
}
