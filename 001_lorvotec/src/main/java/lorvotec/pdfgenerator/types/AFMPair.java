/*
 * Holds two ints, x and y, as an immutable value. setX and setY return a new pair with one
 * coordinate changed. eq compares both fields, and hashCode caches a hash mixed from them.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;

public class AFMPair implements ImmObject
{
	public static AFMPair create(int x, int y)
	{
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMPair(x, y);
	}

	private AFMPair(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}
	private final int x;

	public int getY()
	{
		return y;
	}
	private final int y;

	public AFMPair setX(int x)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMPair(x, y);
	}

	public AFMPair setY(int y)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMPair(x, y);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMPair && eq((AFMPair) obj);
	}

	public boolean eq(AFMPair obj)
	{
		if (obj == null) return false;
		if (this == obj)
			return true;
		return eqX(this, obj) && eqY(this, obj);
	}

	private static boolean eqX(AFMPair o1, AFMPair o2)
	{
		final int f1 = o1.getX();
		final int f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(AFMPair o1, AFMPair o2)
	{
		final int f1 = o1.getY();
		final int f2 = o2.getY();
		return f1 == f2;
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x");out.append("=");out.append(getX());out.append(", ");
		out.append("y");out.append("=");out.append(getY());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Each coordinate is offset before the XOR. For x = 874699480 and y = 874699479 both
			// terms are 0, so h stays TYPE_HASH.
			h ^= (x - 874699480);
			h ^= (y - 874699479);
			// A zero result is stored as TYPE_HASH, so 0 can keep meaning that the hash has not
			// been computed yet.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	private int hash = 0;

	private static final int TYPE_HASH = -364171326;


}
