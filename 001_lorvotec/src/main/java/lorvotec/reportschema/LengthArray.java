/*
 * Immutable list of Length values backed by an ObjectArray. Each changing call returns a new
 * LengthArray wrapping the array that the matching ObjectArray operation returns. Null elements
 * are refused on add, put and insert. Equality and the hash are delegated wholly to the wrapped
 * array.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class LengthArray implements ImmObject
{
	private LengthArray(ObjectArray arr)
	{
		this.arr = arr;
	}

	public LengthArray()
	{
		this(ObjectArray.ZERO);
	}

	/**
	 * Shared empty instance backed by ObjectArray.ZERO.
	 */
	public static final LengthArray EMPTY = new LengthArray();

	/**
	 * Delegates to ObjectArray.equals on the wrapped arrays.
	 */
	public boolean eq(LengthArray obj)
	{
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof LengthArray && eq((LengthArray)obj);
	}

  	public int size()
	{
		return arr.size();
	}

	public LengthArray add(Length elem)
	{
		SchemaException.ensure(elem != null);
		return new LengthArray(arr.add(elem));
	}

	public LengthArray put(int i, Length elem)
	{
		SchemaException.ensure(elem != null);
		return new LengthArray(arr.put(i, elem));
	}

	public LengthArray insert(int pos, Length elem)
	{
		SchemaException.ensure(elem != null);
		return new LengthArray(arr.insert(pos, elem));
	}

	public LengthArray remove(int index)
	{
		return new LengthArray(arr.remove(index));
	}

	public LengthArray move(int oldpos, int newpos)
	{
		return new LengthArray(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time, building a new LengthArray per element: a 3-element
	 * obj yields three intermediate instances, and an empty obj returns this itself.
	 */
	public LengthArray concat(LengthArray obj)
	{
		LengthArray res = this;

		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));

		return res;
	}

	public Length get(int ix)
	{
		return (Length)arr.get(ix);
	}

	public int find(Length elem)
	{
		return arr.find(elem);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("[");

		// The separator goes only between elements, so two elements print as [a, b] and none as
		// [].
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}

		sb.append("]");

		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	private final ObjectArray arr;
}
