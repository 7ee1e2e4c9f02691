/*
 * An immutable value type pairing four long fields with a non-null LTokens value. create checks
 * tokens and builds the instance, and each set method returns a changed copy. eq, hashCode and
 * toString cover all five fields in the same way as the other region types in this package.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextLine implements ImmObject
{
	/**
	 * Seed of hashCode, and also the value stored when the mix is zero, so the cache stays set.
	 */
	private static final int TYPE_HASH = -939233567;
	private int hash = 0;
	private final long x;
	private final long y;
	private final long w;
	private final long h;
	/**
	 * create and setTokens both check this field for null, and hashCode dereferences it without a
	 * test of its own.
	 */
	private final LTokens tokens;

	//non-public constructor
	private TextLine(final long x, final long y, final long w, final long h, final LTokens tokens)
	{
		
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.tokens = tokens;
	}

	public static TextLine create(final long x, final long y, final long w, final long h, final LTokens tokens)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(tokens != null);
		return new TextLine(x, y, w, h, tokens);
	}

	public long getX()
	{
		return x;
	}

	public long getY()
	{
		return y;
	}

	public long getW()
	{
		return w;
	}

	public long getH()
	{
		return h;
	}

	public LTokens getTokens()
	{
		return tokens;
	}

	public TextLine setX(final long x)
	{
		SchemaException.ensure(true);
		return new TextLine(x, y, w, h, tokens);
	}

	public TextLine setY(final long y)
	{
		SchemaException.ensure(true);
		return new TextLine(x, y, w, h, tokens);
	}

	public TextLine setW(final long w)
	{
		SchemaException.ensure(true);
		return new TextLine(x, y, w, h, tokens);
	}

	public TextLine setH(final long h)
	{
		SchemaException.ensure(true);
		return new TextLine(x, y, w, h, tokens);
	}

	public TextLine setTokens(final LTokens tokens)
	{
		SchemaException.ensure(tokens != null);
		return new TextLine(x, y, w, h, tokens);
	}

	public boolean equals(final Object obj)
	{
		return obj instanceof TextLine && eq((TextLine)obj);
	}

	/**
	 * A null argument yields false and the same instance yields true. Otherwise x, y, w and h are
	 * compared as longs, and tokens through LTokens.eq.
	 */
	public boolean eq(final TextLine obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;
		return
			eqX(this, obj) &&
			eqY(this, obj) &&
			eqW(this, obj) &&
			eqH(this, obj) &&
			eqTokens(this, obj);
	}

	private static boolean eqX(final TextLine o1, final TextLine o2)
	{
		final long f1 = o1.getX();
		final long f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(final TextLine o1, final TextLine o2)
	{
		final long f1 = o1.getY();
		final long f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqW(final TextLine o1, final TextLine o2)
	{
		final long f1 = o1.getW();
		final long f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(final TextLine o1, final TextLine o2)
	{
		final long f1 = o1.getH();
		final long f2 = o2.getH();
		return f1 == f2;
	}

	private static boolean eqTokens(final TextLine o1, final TextLine o2)
	{
		final LTokens f1 = o1.getTokens();
		final LTokens f2 = o2.getTokens();
		return  f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		// Output looks like {x=1, y=2, w=30, h=4, tokens=...}, with tokens rendered by
		// LTokens.toString.
		out.append("x="); out.append(getX()); out.append(", ");
		out.append("y="); out.append(getY()); out.append(", ");
		out.append("w="); out.append(getW()); out.append(", ");
		out.append("h="); out.append(getH()); out.append(", ");
		out.append("tokens="); out.append(getTokens());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		if(hash == 0)
		{
			int h = -939233567;
			// Each long is folded to an int by XORing its high half onto its low half. For y = -1,
			// y>>>32 is 0xFFFFFFFF, the XOR is 0xFFFFFFFF00000000, and its int cast is 0, before
			// the field constant is subtracted.
			h ^= (int)(x ^ x>>>32) - 874699480;
			h ^= (int)(y ^ y>>>32) - 874699479;
			h ^= (int)(w ^ w>>>32) - 874699481;
			h ^= (int)(this.h ^ this.h>>>32) - 874699496;
			// tokens.hashCode() has 2102316778 added, since subtracting a negative constant adds
			// it; if the total mix is zero, the next line stores TYPE_HASH instead.
			h ^= tokens.hashCode() - -2102316778;
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
