/*
 * Wraps an ObjectArray as an immutable, ordered list of AFMKernPair values. add, put and insert
 * reject a null element. These methods, along with remove and move, pass the request on to the
 * array and wrap the result in a new list; the receiver's final arr field is never reassigned.
 * Equality and hashCode are handed to the array.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

public class AFMKernPairs implements ImmObject
{
	public static final AFMKernPairs EMPTY = new AFMKernPairs();

	public AFMKernPairs()
	{
		this(ObjectArray.ZERO);
	}

	private AFMKernPairs(ObjectArray arr)
	{
		this.arr = arr;
	}

	public boolean eq(AFMKernPairs obj)
	{
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMKernPairs && eq((AFMKernPairs) obj);
	}

	public int size()
	{
		return arr.size();
	}

	public AFMKernPairs add(AFMKernPair elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMKernPairs(arr.add(elem));
	}

	public AFMKernPairs put(int i, AFMKernPair elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMKernPairs(arr.put(i, elem));
	}

	public AFMKernPairs insert(int pos, AFMKernPair elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMKernPairs(arr.insert(pos, elem));
	}

	public AFMKernPairs remove(int index)
	{
		return new AFMKernPairs(arr.remove(index));
	}

	public AFMKernPairs move(int oldpos, int newpos)
	{
		return new AFMKernPairs(arr.move(oldpos, newpos));
	}

	/**
	 * Adds the elements of obj in order through add, one new list per element. An empty obj
	 * returns this unchanged.
	 */
	public AFMKernPairs concat(AFMKernPairs obj)
	{
		AFMKernPairs res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	/**
	 * The cast holds because only AFMKernPair values can be stored through this class's methods.
	 */
	public AFMKernPair get(int ix)
	{

		return (AFMKernPair) arr.get(ix);
	}

	public int find(AFMKernPair elem)
	{
		return arr.find(elem);
	}

	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Writes ", " after every element except the last. An empty list prints as [].
		for (int i = 0; i < size(); i++)
		{
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode()
	{
		return arr.hashCode();
	}

	private final ObjectArray arr;

}
