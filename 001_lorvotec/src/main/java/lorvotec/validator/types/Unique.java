/*
 * Immutable ordered list of SQLAttribute values backed by an ObjectArray. Each modifying method
 * leaves the receiver unchanged and wraps the array that the ObjectArray operation returns in a
 * new Unique. Equality and hashing come straight from the backing array.
 */
package lorvotec.validator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Unique
		implements ImmObject
{
	public static final Unique EMPTY = new Unique();

	private final ObjectArray arr;

	private Unique(final ObjectArray arr)
	{
		this.arr = arr;
	}

	public Unique()
	{
		this(ObjectArray.ZERO);
	}

	public boolean eq(final Unique obj)
	{
		// Passing null throws NullPointerException when obj.arr is read; equals avoids this with
		// its instanceof test.
		return this.arr.equals(obj.arr);
	}

	public boolean equals(final Object obj)
	{
		return (obj instanceof Unique) && eq((Unique) obj);
	}

	public int size()
	{
		return this.arr.size();
	}

	public Unique add(final SQLAttribute elem)
	{
		SchemaException.ensure(elem != null);
		return new Unique(this.arr.add(elem));
	}

	public Unique put(final int i, final SQLAttribute elem)
	{
		SchemaException.ensure(elem != null);
		return new Unique(this.arr.put(i, elem));
	}

	public Unique insert(final int pos, final SQLAttribute elem)
	{
		SchemaException.ensure(elem != null);
		return new Unique(this.arr.insert(pos, elem));
	}

	public Unique remove(final int index)
	{
		return new Unique(this.arr.remove(index));
	}

	public Unique move(final int oldpos, final int newpos)
	{
		return new Unique(this.arr.move(oldpos, newpos));
	}

	public Unique concat(final Unique obj)
	{
		// Each element goes through add, so the null check applies again; [a, b] concat [c] gives
		// [a, b, c] and leaves the receiver as [a, b].
		Unique res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));

		return res;
	}

	public SQLAttribute get(final int ix)
	{
		return (SQLAttribute) this.arr.get(ix);
	}

	public int find(final SQLAttribute elem)
	{
		return this.arr.find(elem);
	}

	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator is written only between elements, so two items give "[a, b]" and an empty
		// list gives "[]".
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
