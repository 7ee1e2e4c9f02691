/*
 * An immutable list of RGBColor backed by an ObjectArray. add, put, insert, remove and move each
 * return a new RGBColors that wraps the array produced by the matching ObjectArray operation.
 * EMPTY and the public no-arg constructor both start from ObjectArray.ZERO. add, put and insert
 * check that the element is non-null.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RGBColors implements ImmObject
{
	public static final RGBColors EMPTY = new RGBColors();

	private RGBColors(ObjectArray arr)
	{
		this.arr = arr;
	}

	public RGBColors()
	{
		this (ObjectArray.ZERO);
	}

	public boolean eq(RGBColors obj)
	{
		// obj is dereferenced without a null check, so eq(null) throws NullPointerException rather
		// than returning false as the other types' eq methods do.
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RGBColors && eq((RGBColors) obj);
	}

	public int size() { return arr.size(); }

	public RGBColors add(RGBColor elem)
	{
		SchemaException.ensure(elem != null);
		return new RGBColors(arr.add(elem));
	}

	public RGBColors put(int i, RGBColor elem)
	{
		SchemaException.ensure(elem != null);
		return new RGBColors(arr.put(i, elem));
	}

	public RGBColors insert(int pos, RGBColor elem)
	{
		SchemaException.ensure(elem != null);
		return new RGBColors(arr.insert(pos, elem));
	}

	public RGBColors remove(int index)
	{
		return new RGBColors(arr.remove(index));
	}

	public RGBColors move(int oldpos, int newpos)
	{
		return new RGBColors(arr.move(oldpos, newpos));
	}

	/** Concatenates this array with another one. */
    public RGBColors concat(final RGBColors obj)
    {
        // Appends obj's elements one at a time, building an intermediate list for each element;
        // concat(EMPTY) returns this same instance.
        RGBColors res = this;
        for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

	public RGBColor get(int ix)
	{
		return (RGBColor) arr.get(ix);
	}

	/** Finds index of the first occurrence of an item. */
	public int find(RGBColor elem)
	{
		return arr.find(elem);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++)
		{
			sb.append(get(i));
			// The separator is skipped after the last element, giving for example [{r=1, g=2,
			// b=3}, {r=0, g=0, b=0}].
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode()
	{
		return arr.hashCode();
	}

	private final ObjectArray arr;
}
