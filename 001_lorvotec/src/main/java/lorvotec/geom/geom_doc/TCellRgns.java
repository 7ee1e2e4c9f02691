/*
 * An immutable list of TCellRgn elements backed by a ListObjectArray. add returns a new list
 * holding the extra element, and size, equality and hashing all come from the backing array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class TCellRgns implements ImmObject
{
	/**
	 * A shared empty list, equal to what the public no-argument constructor builds.
	 */
	public static final TCellRgns EMPTY = new TCellRgns();

	private final ListObjectArray arr;

	private TCellRgns(ListObjectArray arr)
	{
		this.arr = arr;
	}

	public TCellRgns()
	{
		this(ListObjectArray.ZERO);
	}

	public boolean eq(final TCellRgns obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;
		return arr.equals(obj.arr);
	}

	public boolean equals(final Object obj)
	{
		return obj instanceof TCellRgns && eq((TCellRgns)obj);
	}

	public int size()
	{
		return arr.size();
	}

	public TCellRgns add(final TCellRgn elem)
	{
		SchemaException.ensure(elem != null);
		return new TCellRgns(arr.add(elem));
	}

	public TCellRgn get(final int ix)
	{
		// The cast holds because add, the only way elements enter the list, accepts only a
		// TCellRgn.
		return (TCellRgn)arr.get(ix);
	}

	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The ", " separator goes only between elements, so an empty list prints as [] and a
		// single element prints with no comma.
		for(int i=0; i<size(); i++)
		{
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode()
	{
		return arr.hashCode();
	}
}
