/*
 * Drawing colour made of a required RGB base and an optional alpha channel, where null means no
 * alpha was given. Only the base is checked against null, in create and setBase; setAlphaChannel
 * accepts null or any Integer. Equality compares the base through its eq and the alpha by value,
 * and the hash mixes both and is cached after the first call.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DrawColor implements ImmObject
{
	private static final int TYPE_HASH = 2124733535;
	
	private int hash = 0;
	
	private final RGBColor base;
	/**
	 * Nullable: null means the colour carries no alpha, which eq treats as different from any
	 * number.
	 */
	private final Integer alphaChannel;
	
	private DrawColor
		(RGBColor base, Integer alphaChannel)
	{
		this.base = base;
		this.alphaChannel = alphaChannel;
	}
	
	public static DrawColor create(RGBColor base, Integer alphaChannelOrNull)
	{
		SchemaException.ensure(base != null);
		// No range check is applied to the alpha, so any Integer, or null, is stored as given.
		return new DrawColor(base, alphaChannelOrNull);
	}
	
	public RGBColor getBase()
	{
		return base;
	}
	
	/**
	 * Returns the optional alpha channel, or null.
	 */
	public Integer tryGetAlphaChannel()
	{
		return alphaChannel;
	}
	
	public DrawColor setBase(RGBColor base)
	{
		SchemaException.ensure(base != null);
		return new DrawColor(base, alphaChannel);
	}
	
	/**
	 * Accepts an optional alpha channel, or null.
	 */
	public DrawColor setAlphaChannel(Integer alphaChannelOrNull)
	{
		return new DrawColor(base, alphaChannelOrNull);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DrawColor && eq((DrawColor)obj);
	}
	
	public boolean eq(DrawColor obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (this == obj)
		{
			return true;
		}
		
		return eqBase(this, obj) && eqAlphaChannel(this, obj);
	}
	
	private static boolean eqBase(DrawColor o1, DrawColor o2)
	{
		RGBColor f1 = o1.getBase();
		RGBColor f2 = o2.getBase();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqAlphaChannel(DrawColor o1, DrawColor o2)
	{
		Integer f1 = o1.tryGetAlphaChannel();
		Integer f2 = o2.tryGetAlphaChannel();
		// Integer.equals compares the numbers. == on boxed values compares identity and can be
		// false for equal alphas outside the small cached range such as 200.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("base");
		out.append("=");
		out.append(getBase());
		out.append(", ");
		out.append("alphaChannel");
		out.append("=");
		out.append(tryGetAlphaChannel());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= base.hashCode() - 606182367;
			// A null alpha adds the bare constant, and an alpha of 0 adds 0 plus the same
			// constant. The two therefore hash alike, but eq still tells them apart.
			h ^= alphaChannel == null ? 532007701 : alphaChannel.hashCode() + 532007701;
			// A 0 result becomes TYPE_HASH so the cache, which uses 0 as its empty mark, stays
			// filled.
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
