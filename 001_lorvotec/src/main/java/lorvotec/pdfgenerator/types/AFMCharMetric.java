/*
 * Stores one immutable record made of a required int c, the optional values wx, wy, n and b, and a
 * required AFMLigatures l. create and every setter go through the private constructor. Only l is
 * checked for null, in create and in setL, so the optional fields may be null while l never is. eq
 * and hashCode cover all six fields: two nulls count as equal, and b and l are handed to their own
 * eq and hashCode. The hash is computed once and cached.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;

public class AFMCharMetric implements ImmObject
{
	/**
	 * Parameters ending in OrNull may be null. A null l fails the ensure check before any instance
	 * is built.
	 */
	public static AFMCharMetric create(int c, Integer wxOrNull, Integer wyOrNull, String nOrNull, AFMBox bOrNull, AFMLigatures l)
	{
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(l != null);
		return new AFMCharMetric(c, wxOrNull, wyOrNull, nOrNull, bOrNull, l);
	}

	private AFMCharMetric(int c, Integer wx, Integer wy, String n, AFMBox b, AFMLigatures l)
	{
		this.c = c;
		this.wx = wx;
		this.wy = wy;
		this.n = n;
		this.b = b;
		this.l = l;
	}

	public int getC()
	{
		return c;
	}
	private final int c;

	public Integer tryGetWx()
	{
		return wx;
	}
	private final Integer wx;

	public Integer tryGetWy()
	{
		return wy;
	}
	private final Integer wy;

	public String tryGetN()
	{
		return n;
	}
	private final String n;

	public AFMBox tryGetB()
	{
		return b;
	}
	private final AFMBox b;

	public AFMLigatures getL()
	{
		return l;
	}
	private final AFMLigatures l;

	public AFMCharMetric setC(int c)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMCharMetric(c, wx, wy, n, b, l);
	}

	/**
	 * Unlike setL, the nullable setters do no check, so passing null clears the field.
	 */
	public AFMCharMetric setWx(Integer wxOrNull)
	{
		return new AFMCharMetric(c, wxOrNull, wy, n, b, l);
	}

	public AFMCharMetric setWy(Integer wyOrNull)
	{
		return new AFMCharMetric(c, wx, wyOrNull, n, b, l);
	}

	public AFMCharMetric setN(String nOrNull)
	{
		return new AFMCharMetric(c, wx, wy, nOrNull, b, l);
	}

	public AFMCharMetric setB(AFMBox bOrNull)
	{
		return new AFMCharMetric(c, wx, wy, n, bOrNull, l);
	}

	public AFMCharMetric setL(AFMLigatures l)
	{
		schema.runtime.err.SchemaException.ensure(l != null);
		return new AFMCharMetric(c, wx, wy, n, b, l);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMCharMetric && eq((AFMCharMetric) obj);
	}

	public boolean eq(AFMCharMetric obj)
	{
		if (obj == null) return false;
		if (this == obj)
			return true;
		return eqC(this, obj) && eqWx(this, obj) && eqWy(this, obj) && eqN(this, obj) && eqB(this, obj) && eqL(this, obj);
	}

	private static boolean eqC(AFMCharMetric o1, AFMCharMetric o2)
	{
		final int f1 = o1.getC();
		final int f2 = o2.getC();
		return f1 == f2;
	}

	private static boolean eqWx(AFMCharMetric o1, AFMCharMetric o2)
	{
		final Integer f1 = o1.tryGetWx();
		final Integer f2 = o2.tryGetWx();
		// Two absent widths compare equal, and a present width never equals an absent one.
		// Otherwise Integer.equals compares the values, where == on two Integer objects would
		// compare references.
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqWy(AFMCharMetric o1, AFMCharMetric o2)
	{
		final Integer f1 = o1.tryGetWy();
		final Integer f2 = o2.tryGetWy();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqN(AFMCharMetric o1, AFMCharMetric o2)
	{
		final String f1 = o1.tryGetN();
		final String f2 = o2.tryGetN();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqB(AFMCharMetric o1, AFMCharMetric o2)
	{
		final AFMBox f1 = o1.tryGetB();
		final AFMBox f2 = o2.tryGetB();
		// Uses AFMBox.eq, which compares coordinates, so two separately created boxes with the
		// same values match.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqL(AFMCharMetric o1, AFMCharMetric o2)
	{
		final AFMLigatures f1 = o1.getL();
		final AFMLigatures f2 = o2.getL();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("c");out.append("=");out.append(getC());out.append(", ");
		// A null width is printed as the text null, because StringBuffer.append(Object) writes it
		// that way.
		out.append("wx");out.append("=");out.append(tryGetWx());out.append(", ");
		out.append("wy");out.append("=");out.append(tryGetWy());out.append(", ");
		out.append("n");out.append("=");out.append(tryGetN());out.append(", ");
		out.append("b");out.append("=");out.append(tryGetB());out.append(", ");
		out.append("l");out.append("=");out.append(getL());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		// Same lazy cache as the other types here: 0 marks a hash that has not been computed yet.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= (c - 874699501);
			// A null field contributes the offset alone, the same as a field whose hash is 0. For
			// example, wx null and wx = 0 both contribute -1345880015, but eq still tells the two
			// apart.
			h ^= (wx == null ? -1345880015 : (wx.hashCode() - 1345880015));
			h ^= (wy == null ? -1345880014 : (wy.hashCode() - 1345880014));
			h ^= (n == null ? -874699490 : (n.hashCode() - 874699490));
			h ^= (b == null ? -874699502 : (b.hashCode() - 874699502));
			// l is hashed without a null check; this relies on create and setL rejecting null.
			h ^= (l.hashCode() - 874699492);
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	private int hash = 0;

	private static final int TYPE_HASH = 296393614;


}
