/*
 * Immutable pairing of a rectangle with the colour used to fill behind it; both parts are
 * required. The set methods return a new instance and leave this one unchanged. Equality delegates
 * to each part's eq, and the hash is mixed from both parts and cached after the first call.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DrawBgRect implements ImmObject
{
	private static final int TYPE_HASH = 1405428301;
	
	/**
	 * Cached hash where 0 means not yet computed; hashCode swaps a 0 result for TYPE_HASH, so it
	 * never stores 0.
	 */
	private int hash = 0;
	
	private final Rect rect;
	private final DrawColor bgColor;
	
	private DrawBgRect
		(Rect rect, DrawColor bgColor)
	{
		this.rect = rect;
		this.bgColor = bgColor;
	}
	
	/**
	 * Fails through ensure before building anything if either part is null.
	 */
	public static DrawBgRect create(Rect rect, DrawColor bgColor)
	{
		SchemaException.ensure(rect != null);
		SchemaException.ensure(bgColor != null);
		return new DrawBgRect(rect, bgColor);
	}
	
	public Rect getRect()
	{
		return rect;
	}
	
	public DrawColor getBgColor()
	{
		return bgColor;
	}
	
	public DrawBgRect setRect(Rect rect)
	{
		SchemaException.ensure(rect != null);
		return new DrawBgRect(rect, bgColor);
	}
	
	public DrawBgRect setBgColor(DrawColor bgColor)
	{
		SchemaException.ensure(bgColor != null);
		return new DrawBgRect(rect, bgColor);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DrawBgRect && eq((DrawBgRect)obj);
	}
	
	public boolean eq(DrawBgRect obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (this == obj)
		{
			return true;
		}
		
		// The rectangle is checked first; if it differs, the colour is never compared.
		return eqRect(this, obj) && eqBgColor(this, obj);
	}
	
	private static boolean eqRect(DrawBgRect o1, DrawBgRect o2)
	{
		Rect f1 = o1.getRect();
		Rect f2 = o2.getRect();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqBgColor(DrawBgRect o1, DrawBgRect o2)
	{
		DrawColor f1 = o1.getBgColor();
		DrawColor f2 = o2.getBgColor();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rect");
		out.append("=");
		out.append(getRect());
		out.append(", ");
		out.append("bgColor");
		out.append("=");
		out.append(getBgColor());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// The two parts get different offsets so that equal part hashes do not cancel each
			// other in the XOR.
			h ^= rect.hashCode() - 605702348;
			h ^= bgColor.hashCode() + 1686435534;
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
