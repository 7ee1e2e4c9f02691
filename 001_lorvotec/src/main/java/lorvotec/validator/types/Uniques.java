/*
 * Immutable ordered list of Unique values, built the same way as Unique itself. An ObjectArray
 * holds the elements, and each change returns a fresh Uniques around the array the ObjectArray
 * call produces. Equality and hashing delegate to that array.
 */
package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Uniques
		implements ImmObject
{
	public static final Uniques EMPTY = new Uniques();

	private final ObjectArray arr;

	private Uniques(final ObjectArray arr)
	{
		this.arr = arr;
	}

	public Uniques()
	{
		this(ObjectArray.ZERO);
	}

	public boolean eq(final Uniques obj)
	{
		// A null argument raises NullPointerException when obj.arr is read; equals filters null
		// out first through instanceof.
		return this.arr.equals(obj.arr);
	}

	public boolean equals(final Object obj)
	{
		return (obj instanceof Uniques) && eq((Uniques) obj);
	}

	public int size()
	{
		return this.arr.size();
	}

	public Uniques add(final Unique elem)
	{
		SchemaException.ensure(elem != null);
		return new Uniques(this.arr.add(elem));
	}

	public Uniques put(final int i, final Unique elem)
	{
		SchemaException.ensure(elem != null);
		return new Uniques(this.arr.put(i, elem));
	}

	public Uniques insert(final int pos, final Unique elem)
	{
		SchemaException.ensure(elem != null);
		return new Uniques(this.arr.insert(pos, elem));
	}

	public Uniques remove(final int index)
	{
		return new Uniques(this.arr.remove(index));
	}

	public Uniques move(final int oldpos, final int newpos)
	{
		return new Uniques(this.arr.move(oldpos, newpos));
	}

	public Uniques concat(final Uniques obj)
	{
		// Appends obj's elements one at a time through add, so each is null-checked; concatenating
		// a list with itself doubles it, since obj is never the list being grown.
		Uniques res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));

		return res;
	}

	public Unique get(final int ix)
	{
		return (Unique) this.arr.get(ix);
	}

	public int find(final Unique elem)
	{
		return this.arr.find(elem);
	}

	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Output is "[" followed by the elements joined by ", " and then "]", using each Unique's
		// own toString.
		for (int i = 0; i < size(); i++)
		{
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}

		sb.append("]");
		return sb.toString();
	}

	public int hashCode()
	{
		return this.arr.hashCode();
	}
}
