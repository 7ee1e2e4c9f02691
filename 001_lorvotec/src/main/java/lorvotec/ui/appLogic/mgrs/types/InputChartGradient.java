/*
 * Immutable two-colour gradient whose color1 and color2 are stored as strings. create and the two
 * setters check for null, and the setters return a new gradient with one colour replaced. Equality
 * compares both strings with equals, and hashCode caches a value mixed from the two.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputChartGradient implements ImmObject
{
	private final static int TYPE_HASH = -936017500;
	/**
	 * 0 means not computed yet; hashCode never stores 0.
	 */
	private int hash = 0;
	private final String color1;
	private final String color2;

	private InputChartGradient(String color1,String color2)
	{
		this.color1 = color1;
		this.color2 = color2;
	}

	public static InputChartGradient create(String color1,String color2)
	{
		SchemaException.ensure((color1 != null));
		SchemaException.ensure((color2 != null));
		return new InputChartGradient(color1,color2);
	}

	public String getColor1()
	 {
		return color1;
	}

	public String getColor2()
	 {
		return color2;
	}

	public InputChartGradient setColor1(String color1)
	 {
		SchemaException.ensure((color1 != null));
		return new InputChartGradient(color1,color2);
	}

	public InputChartGradient setColor2(String color2)
	 {
		SchemaException.ensure((color2 != null));
		return new InputChartGradient(color1,color2);
	}

	@Override
	public boolean equals(Object obj)
	{
		return ((obj instanceof InputChartGradient) && (this.eq(((InputChartGradient)obj))));
	}

	public boolean eq(InputChartGradient obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// Order matters: swapping color1 and color2 gives an unequal gradient unless the two
		// strings are equal.
		return eqColor1(this,obj) && eqColor2(this,obj);
	}

	private static boolean eqColor1(InputChartGradient o1,InputChartGradient o2)
	{
		String f1 = o1.getColor1();
		String f2 = o2.getColor1();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2)));
	}

	private static boolean eqColor2(InputChartGradient o1,InputChartGradient o2)
	{
		String f1 = o1.getColor2();
		String f2 = o2.getColor2();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2)));
	}

	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("color1="); out.append(getColor1()); out.append(", ");
		out.append("color2="); out.append(getColor2());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = InputChartGradient.TYPE_HASH;
			// The two offsets differ by one. Without them, equal colours would cancel in the XOR
			// and leave just TYPE_HASH.
			h = h ^(this.color1.hashCode() + 1615660670);
			h = h ^(this.color2.hashCode() + 1615660671);
			// A zero result is replaced by TYPE_HASH so the cached value stays non-zero.
			hash = (h == 0) ? InputChartGradient.TYPE_HASH : h;
		}
		return hash;
	}

}
