/*
 * Closed set of five line dash styles: none, solid, dotted, dashed and dotdash. Each is one shared
 * instance with a fixed variant number from 0 to 4 that the create methods return. The is methods,
 * toString, eq and hashCode test only that number.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DashStyle implements ImmObject
{
	private static final int TYPE_HASH = 0x382c491f;
	/**
	 * Created once when the class loads; each create method returns the same object on every call.
	 */
	private static final DashStyle CONST_NONE = new DashStyle(0);
	private static final DashStyle CONST_SOLID = new DashStyle(1);
	private static final DashStyle CONST_DOTTED = new DashStyle(2);
	private static final DashStyle CONST_DASHED = new DashStyle(3);
	private static final DashStyle CONST_DOTDASH = new DashStyle(4);
	
	private final int variant;
	
	private DashStyle(int variant)
	{
		this.variant = variant;
	}
	
	public static DashStyle createNone()
	{
		return CONST_NONE;
	}
	
	public static DashStyle createSolid()
	{
		return CONST_SOLID;
	}
	
	public static DashStyle createDotted()
	{
		return CONST_DOTTED;
	}
	
	public static DashStyle createDashed()
	{
		return CONST_DASHED;
	}
	
	public static DashStyle createDotdash()
	{
		return CONST_DOTDASH;
	}
	
	/**
	 * Returns for variants 0 to 4 and otherwise throws the result of Err.errM(this).
	 */
	public void match()
	{
		if (isNone() || isSolid() || isDotted() || isDashed() || isDotdash())
		{
			return;
		}
		
		throw Err.errM(this);
	}
	
	public boolean isNone()
	{
		return variant == 0;
	}
	
	public boolean isSolid()
	{
		return variant == 1;
	}
	
	public boolean isDotted()
	{
		return variant == 2;
	}
	
	public boolean isDashed()
	{
		return variant == 3;
	}
	
	public boolean isDotdash()
	{
		return variant == 4;
	}
	
	@Override
	public String toString()
	{
		if (isNone())
		{
			return "none";
		}
		else if (isSolid())
		{
			return "solid";
		}
		else if (isDotted())
		{
			return "dotted";
		}
		else if (isDashed())
		{
			return "dashed";
		}
		else if (isDotdash())
		{
			return "dotdash";
		}
		
		// Reached only for a variant outside 0 to 4.
		throw SchemaException.err();
	}
	
	public boolean eq(DashStyle obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		return variant == obj.variant;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DashStyle && eq((DashStyle)obj);
	}
	
	@Override
	public int hashCode()
	{
		// Same formula as the other variant types, (v*(v-79)+1601) ^ TYPE_HASH. Dashed (v=3) gives
		// 1373 and dotdash (v=4) gives 1301 before the XOR.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}
}
