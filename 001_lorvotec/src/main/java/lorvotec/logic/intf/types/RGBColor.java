/*
 * An immutable colour triple of int components, with value-based equality and a cached hash. No
 * range is enforced, so negative values or values above 255 are stored as given. Each setR, setG
 * or setB call copies the other two components into a new instance; for example, create(10, 20,
 * 30).setG(0) yields {r=10, g=0, b=30}, while the original keeps g=20.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** RGB color (some component may be 0)
    @s r g b
*/
public class RGBColor implements ImmObject
{
	private RGBColor(int r, int g, int b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static RGBColor create(int r, int g, int b)
	{
		// These checks place no constraint on the component values.
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new RGBColor(r, g, b);
	}

	/** Red component */
	public int getR()
	{
		return r;
	}

	/** Green component */
	public int getG()
	{
		return g;
	}

	/** Blue component */
	public int getB()
	{
		return b;
	}

	public RGBColor setR(int r)
	{
		SchemaException.ensure(true);
		return new RGBColor(r, this.g, this.b);
	}

	public RGBColor setG(int g)
	{
		SchemaException.ensure(true);
		return new RGBColor(this.r, g, this.b);
	}

	public RGBColor setB(int b)
	{
		SchemaException.ensure(true);
		return new RGBColor(this.r, this.g, b);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RGBColor && eq((RGBColor) obj);
	}

	public boolean eq(RGBColor obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqR(this, obj) && eqG(this, obj) && eqB(this, obj);
	}

	private static boolean eqR(RGBColor o1, RGBColor o2)
	{
		int f1 = o1.getR();
		int f2 = o2.getR();
		return f1 == f2;
	}

	private static boolean eqG(RGBColor o1, RGBColor o2)
	{
		int f1 = o1.getG();
		int f2 = o2.getG();
		return f1 == f2;
	}

	private static boolean eqB(RGBColor o1, RGBColor o2)
	{
		int f1 = o1.getB();
		int f2 = o2.getB();
		return f1 == f2;
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("r="); out.append(getR()); out.append(", ");
		out.append("g="); out.append(getG()); out.append(", ");
		out.append("b="); out.append(getB()); 
		out.append("}"); 
		return out.toString();
	}

	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Each component is offset by its own constant before the XOR, so swapping r and g
			// generally changes the hash. A zero total maps to TYPE_HASH to keep 0 as the
			// "uncomputed" marker.
			h ^= r - 0x3422DADE;
			h ^= g - 0x3422DAE9;
			h ^= b - 0x3422DAEE;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private final int r;
	private final int g;
	private final int b;
	private int hash = 0;
	private static final int TYPE_HASH = 0x667EE6B6;
}
