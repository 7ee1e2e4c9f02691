/*
 * Wraps an ObjectArray as an immutable, ordered list of AFMCharMetric values. Each method that
 * changes the list checks the element where it takes one, passes the request on to the array, and
 * wraps the returned array in a new list; the final arr field of the receiver is never reassigned.
 * EMPTY and the public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

public class AFMCharMetrics implements ImmObject
{
	public static final AFMCharMetrics EMPTY = new AFMCharMetrics();

	public AFMCharMetrics()
	{
		this(ObjectArray.ZERO);
	}

	private AFMCharMetrics(ObjectArray arr)
	{
		this.arr = arr;
	}

	public boolean eq(AFMCharMetrics obj)
	{
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMCharMetrics && eq((AFMCharMetrics) obj);
	}

	public int size()
	{
		return arr.size();
	}

	public AFMCharMetrics add(AFMCharMetric elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMCharMetrics(arr.add(elem));
	}

	public AFMCharMetrics put(int i, AFMCharMetric elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMCharMetrics(arr.put(i, elem));
	}

	public AFMCharMetrics insert(int pos, AFMCharMetric elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new AFMCharMetrics(arr.insert(pos, elem));
	}

	public AFMCharMetrics remove(int index)
	{
		return new AFMCharMetrics(arr.remove(index));
	}

	public AFMCharMetrics move(int oldpos, int newpos)
	{
		return new AFMCharMetrics(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the elements of obj one at a time through add, so each one passes the null check.
	 * With an empty obj the result is this same instance. Each appended element creates one more
	 * wrapper.
	 */
	public AFMCharMetrics concat(AFMCharMetrics obj)
	{
		AFMCharMetrics res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	/**
	 * The cast holds because every method that stores an element only accepts an AFMCharMetric.
	 */
	public AFMCharMetric get(int ix)
	{

		return (AFMCharMetric) arr.get(ix);
	}

	public int find(AFMCharMetric elem)
	{
		return arr.find(elem);
	}

	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// A separator goes after every element except the last. Two elements give [a, b], and an
		// empty list gives [].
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
