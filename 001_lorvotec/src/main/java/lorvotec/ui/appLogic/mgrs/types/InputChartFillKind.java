/*
 * Two-way choice of chart fill, color or more, each a shared constant from its create method. The
 * is methods test the variant, toString yields "color" or "more", and equality and hashing use the
 * variant alone.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputChartFillKind implements ImmObject
{
	private final static int TYPE_HASH = -1755007445;
	private static final InputChartFillKind CONST_COLOR = new InputChartFillKind(0);
	private static final InputChartFillKind CONST_MORE = new InputChartFillKind(1);
	/**
	 * 0 is color, 1 is more.
	 */
	private final int variant;

	private InputChartFillKind(int variant)
	{
		this.variant = variant;
	}

	public static InputChartFillKind createColor()
	{
		return CONST_COLOR;
	}

	public static InputChartFillKind createMore()
	{
		return CONST_MORE;
	}

	public void match()
	{
		if (isColor())
		{
		}
		else if (isMore())
		{
		}
		else
		{
			// Reached only if the variant is neither 0 nor 1.
			throw Err.errM(this);
		}
	}

	public boolean isColor()
	{
		return (variant == 0);
	}

	public boolean isMore()
	{
		return (variant == 1);
	}

	@Override
	public String toString()
	{
		if (isColor())
		{
			return "color";
		}
		else if (isMore())
		{
			return "more";
		}
		// Reached only for a variant other than 0 or 1.
		throw SchemaException.err();
	}

	public boolean eq(InputChartFillKind obj)
	{
		if (obj == null)
		{
			return false;
		}
		return (variant == obj.variant);
	}

	@Override
	public boolean equals(Object obj)
	{
		return ((obj instanceof InputChartFillKind) && (this.eq(((InputChartFillKind)obj))));
	}

	/**
	 * Variant 0 gives 1601 and variant 1 gives 1523 before the XOR with the TYPE_HASH value.
	 */
	@Override
	public int hashCode()
	{
		return ((variant * (variant - 79)) + 1601) ^-1755007445;
	}

}
