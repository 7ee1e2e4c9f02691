/*
 * Closed set of three chart background sources: color, gradient and image, each a shared constant
 * returned by its create method. The is methods test the variant number and toString gives the
 * lower-case label. Equality and hashing go by variant only.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputChartBackgroundKind implements ImmObject
{
	private final static int TYPE_HASH = -764239530;
	private static final InputChartBackgroundKind CONST_COLOR = new InputChartBackgroundKind(0);
	private static final InputChartBackgroundKind CONST_GRADIENT = new InputChartBackgroundKind(1);
	private static final InputChartBackgroundKind CONST_IMAGE = new InputChartBackgroundKind(2);
	/**
	 * 0 is color, 1 gradient, 2 image.
	 */
	private final int variant;

	private InputChartBackgroundKind(int variant)
	{
		this.variant = variant;
	}

	public static InputChartBackgroundKind createColor()
	{
		return CONST_COLOR;
	}

	public static InputChartBackgroundKind createGradient()
	{
		return CONST_GRADIENT;
	}

	public static InputChartBackgroundKind createImage()
	{
		return CONST_IMAGE;
	}

	/**
	 * Only confirms that the variant is one of the three, throwing via Err.errM otherwise.
	 */
	public void match()
	{
		if (isColor())
		{
		}
		else if (isGradient())
		{
		}
		else if (isImage())
		{
		}
		else
		{
			throw Err.errM(this);
		}
	}

	public boolean isColor()
	{
		return (variant == 0);
	}

	public boolean isGradient()
	{
		return (variant == 1);
	}

	public boolean isImage()
	{
		return (variant == 2);
	}

	@Override
	public String toString()
	{
		if (isColor())
		{
			return "color";
		}
		else if (isGradient())
		{
			return "gradient";
		}
		else if (isImage())
		{
			return "image";
		}
		throw SchemaException.err();
	}

	/**
	 * Null gives false; otherwise the variants decide, so no reference check is needed.
	 */
	public boolean eq(InputChartBackgroundKind obj)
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
		return ((obj instanceof InputChartBackgroundKind) && (this.eq(((InputChartBackgroundKind)obj))));
	}

	/**
	 * Not cached. Variant 0 gives 1601, 1 gives 1523 and 2 gives 1447, each then XORed with the
	 * same value as TYPE_HASH.
	 */
	@Override
	public int hashCode()
	{
		return ((variant * (variant - 79)) + 1601) ^-764239530;
	}

}
