/*
 * Holds four integer coordinates, llx, lly, urx and ury, as an immutable value. Instances come
 * only from create or from one of the set methods, and each of these calls the private constructor
 * with at most one field replaced, leaving the receiver unchanged. eq compares all four fields by
 * value, and hashCode mixes the same four fields into a cached hash, so two boxes that are eq also
 * share a hash.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;

public class AFMBox implements ImmObject
{
	public static AFMBox create(int llx, int lly, int urx, int ury)
	{
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMBox(llx, lly, urx, ury);
	}

	private AFMBox(int llx, int lly, int urx, int ury)
	{
		this.llx = llx;
		this.lly = lly;
		this.urx = urx;
		this.ury = ury;
	}

	public int getLlx()
	{
		return llx;
	}
	private final int llx;

	public int getLly()
	{
		return lly;
	}
	private final int lly;

	public int getUrx()
	{
		return urx;
	}
	private final int urx;

	public int getUry()
	{
		return ury;
	}
	private final int ury;

	/**
	 * Returns a new box with only llx replaced; callers must keep the result, since this box still
	 * holds its old value.
	 */
	public AFMBox setLlx(int llx)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMBox(llx, lly, urx, ury);
	}

	public AFMBox setLly(int lly)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMBox(llx, lly, urx, ury);
	}

	public AFMBox setUrx(int urx)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMBox(llx, lly, urx, ury);
	}

	public AFMBox setUry(int ury)
	{
		schema.runtime.err.SchemaException.ensure(true);
		return new AFMBox(llx, lly, urx, ury);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AFMBox && eq((AFMBox) obj);
	}

	public boolean eq(AFMBox obj)
	{
		if (obj == null) return false;
		if (this == obj)
			return true;
		// Stops at the first differing field. The identity check above skips all four comparisons
		// when both references are the same box.
		return eqLlx(this, obj) && eqLly(this, obj) && eqUrx(this, obj) && eqUry(this, obj);
	}

	private static boolean eqLlx(AFMBox o1, AFMBox o2)
	{
		final int f1 = o1.getLlx();
		final int f2 = o2.getLlx();
		return f1 == f2;
	}

	private static boolean eqLly(AFMBox o1, AFMBox o2)
	{
		final int f1 = o1.getLly();
		final int f2 = o2.getLly();
		return f1 == f2;
	}

	private static boolean eqUrx(AFMBox o1, AFMBox o2)
	{
		final int f1 = o1.getUrx();
		final int f2 = o2.getUrx();
		return f1 == f2;
	}

	private static boolean eqUry(AFMBox o1, AFMBox o2)
	{
		final int f1 = o1.getUry();
		final int f2 = o2.getUry();
		return f1 == f2;
	}

	@Override
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("llx");out.append("=");out.append(getLlx());out.append(", ");
		out.append("lly");out.append("=");out.append(getLly());out.append(", ");
		out.append("urx");out.append("=");out.append(getUrx());out.append(", ");
		out.append("ury");out.append("=");out.append(getUry());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		// The hash is computed on the first call and stored in hash, with 0 meaning not yet
		// computed; because all fields are final, the stored value stays valid for the object's
		// lifetime.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= (llx + 1227381672);
			h ^= (lly + 1227381673);
			h ^= (urx + 1227390507);
			h ^= (ury + 1227390508);
			// A mix that comes out as 0 is stored as TYPE_HASH, so the cache is not mistaken for
			// empty and recomputed on every call.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
	private int hash = 0;

	private static final int TYPE_HASH = 1927902179;


}
