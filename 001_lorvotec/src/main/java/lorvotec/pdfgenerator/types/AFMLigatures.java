/*
 * Wraps an ObjectArray as an immutable, ordered list of AFMLigature values, the type that
 * AFMCharMetric requires for its l field. Each method that changes the list checks the element it
 * takes for null, passes the request on to the array, and wraps the returned array in a new list.
 * EMPTY and the public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

public class AFMLigatures implements ImmObject
{
	public static final AFMLigatures EMPTY = new AFMLigatures();

	public AFMLigatures()
	{
		this(ObjectArray.ZERO);
	}

	private AFMLigatures(ObjectArray arr)
	{
		this.arr = arr;
	}

	public boolean eq(AFMLigatures obj)
	{
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMLigatures && eq((AFMLigatures) obj);
	}

	public int size()
	{
		return arr.size();
	}

	public AFMLigatures add(AFMLigature elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMLigatures(arr.add(elem));
	}

	public AFMLigatures put(int i, AFMLigature elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMLigatures(arr.put(i, elem));
	}

	public AFMLigatures insert(int pos, AFMLigature elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMLigatures(arr.insert(pos, elem));
	}

	public AFMLigatures remove(int index)
	{
		return new AFMLigatures(arr.remove(index));
	}

	public AFMLigatures move(int oldpos, int newpos)
	{
		return new AFMLigatures(arr.move(oldpos, newpos));
	}

	/**
	 * Adds the elements of obj in order through add, so each one is checked for null. An empty obj
	 * returns this instance.
	 */
	public AFMLigatures concat(AFMLigatures obj)
	{
		AFMLigatures res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	/**
	 * The cast holds because every method that stores an element only accepts an AFMLigature.
	 */
	public AFMLigature get(int ix)
	{

		return (AFMLigature) arr.get(ix);
	}

	public int find(AFMLigature elem)
	{
		return arr.find(elem);
	}

	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator is left out after the last element, so one element prints as [a] and none
		// as [].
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
