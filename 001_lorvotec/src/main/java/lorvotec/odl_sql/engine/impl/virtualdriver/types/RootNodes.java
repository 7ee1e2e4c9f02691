/*
 * Immutable list of int values, stored boxed as Integer in an ObjectArray. Each change method
 * returns a new RootNodes wrapping the ObjectArray result. Equality and hashCode delegate to the
 * backing array, and toString prints the ints in order, for example "[3, 7]".
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RootNodes implements ImmObject
{
	private final ObjectArray arr;
	public static final RootNodes EMPTY = new RootNodes();
	private RootNodes(ObjectArray arr)
	{
		this.arr = arr;
	}
	public RootNodes()
	{
		this(ObjectArray.ZERO);
	}
	public boolean eq(RootNodes obj)
	{
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof RootNodes && eq((RootNodes)obj);
	}
	public int size()
	{
		return arr.size();
	}
	public RootNodes add(int elem)
	{
		SchemaException.ensure(true);
		// The value is boxed on the way in, so get can unbox every element it reads.
		return new RootNodes(arr.add(new Integer(elem)));
	}
	public RootNodes put(int i, int elem)
	{
		SchemaException.ensure(true);
		return new RootNodes(arr.put(i, new Integer(elem)));
	}
	public RootNodes insert(int pos, int elem)
	{
		SchemaException.ensure(true);
		return new RootNodes(arr.insert(pos, new Integer(elem)));
	}
	public RootNodes remove(int index)
	{
		return new RootNodes(arr.remove(index));
	}
	public RootNodes move(int oldpos, int newpos)
	{
		return new RootNodes(arr.move(oldpos, newpos));
	}
	/**
	 * Adds obj's ints in order, so [1, 2] concat [3] yields [1, 2, 3]. An empty obj returns this.
	 */
	public RootNodes concat(RootNodes obj)
	{
		RootNodes res = this;
		for (int i = 0; i < obj.size(); ++ i)
			res = res.add(obj.get(i));
		return res;
	}
	/**
	 * Unboxes the stored Integer. Elements enter only through add, put and insert, and each of
	 * these boxes an int.
	 */
	public int get(int ix)
	{
		Integer elem = (Integer)arr.get(ix);
		return elem;
	}
	/**
	 * Boxes the argument so the lookup is made against the stored Integer objects.
	 */
	public int find(int elem)
	{
		return arr.find(new Integer(elem));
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
