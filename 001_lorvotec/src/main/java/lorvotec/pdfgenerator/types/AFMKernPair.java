/*
 * Represents an immutable pair of required strings, first and second, with two optional integers,
 * x and y. create, setFirst and setSecond reject null strings, while setX and setY accept null to
 * clear a value. Every change returns a fresh instance built by the private constructor. eq
 * compares all four fields by value, and hashCode builds a cached hash that depends on first and
 * second being non-null.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;

public class AFMKernPair implements ImmObject
{
	/**
	 * first and second must be non-null; x and y may be null.
	 */
	public static AFMKernPair create(String first, String second, Integer xOrNull, Integer yOrNull)
	{
		schema.runtime.err.SchemaException.ensure(first != null);
		schema.runtime.err.SchemaException.ensure(second != null);
		return new AFMKernPair(first, second, xOrNull, yOrNull);
	}

	private AFMKernPair(String first, String second, Integer x, Integer y)
	{
		this.first = first;
		this.second = second;
		this.x = x;
		this.y = y;
	}

	public String getFirst()
	{
		return first;
	}
	private final String first;

	public String getSecond()
	{
		return second;
	}
	private final String second;

	public Integer tryGetX()
	{
		return x;
	}
	private final Integer x;

	public Integer tryGetY()
	{
		return y;
	}
	private final Integer y;

	public AFMKernPair setFirst(String first)
	{
		schema.runtime.err.SchemaException.ensure(first != null);
		return new AFMKernPair(first, second, x, y);
	}

	public AFMKernPair setSecond(String second)
	{
		schema.runtime.err.SchemaException.ensure(second != null);
		return new AFMKernPair(first, second, x, y);
	}

	public AFMKernPair setX(Integer xOrNull)
	{
		return new AFMKernPair(first, second, xOrNull, y);
	}

	public AFMKernPair setY(Integer yOrNull)
	{
		return new AFMKernPair(first, second, x, yOrNull);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMKernPair && eq((AFMKernPair) obj);
	}

	public boolean eq(AFMKernPair obj)
	{
		if (obj == null) return false;
		if (this == obj)
			return true;
		// The strings are compared first, and the comparison stops at the first field that
		// differs.
		return eqFirst(this, obj) && eqSecond(this, obj) && eqX(this, obj) && eqY(this, obj);
	}

	private static boolean eqFirst(AFMKernPair o1, AFMKernPair o2)
	{
		final String f1 = o1.getFirst();
		final String f2 = o2.getFirst();
		// Uses String.equals, so matching text counts as equal even when the string objects
		// differ.
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqSecond(AFMKernPair o1, AFMKernPair o2)
	{
		final String f1 = o1.getSecond();
		final String f2 = o2.getSecond();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqX(AFMKernPair o1, AFMKernPair o2)
	{
		final Integer f1 = o1.tryGetX();
		final Integer f2 = o2.tryGetX();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqY(AFMKernPair o1, AFMKernPair o2)
	{
		final Integer f1 = o1.tryGetY();
		final Integer f2 = o2.tryGetY();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("first");out.append("=");out.append(getFirst());out.append(", ");
		out.append("second");out.append("=");out.append(getSecond());out.append(", ");
		out.append("x");out.append("=");out.append(tryGetX());out.append(", ");
		out.append("y");out.append("=");out.append(tryGetY());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// first.hashCode and second.hashCode are called without a null check, relying on the
			// guards in create, setFirst and setSecond.
			h ^= (first.hashCode() - 1607852192);
			h ^= (second.hashCode() + 2064223684);
			// A null x contributes only the offset, the same as an x of 0, whose Integer hash is
			// 0; eq still keeps these two apart.
			h ^= (x == null ? -874699480 : (x.hashCode() - 874699480));
			h ^= (y == null ? -874699479 : (y.hashCode() - 874699479));
			// Storing a zero result as TYPE_HASH keeps 0 free to mean that the hash has not been
			// computed yet.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	private int hash = 0;

	private static final int TYPE_HASH = 1229300216;


}
