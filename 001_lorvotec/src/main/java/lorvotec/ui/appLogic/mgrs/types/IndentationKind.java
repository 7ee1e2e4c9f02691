/*
 * Closed set of four indentation kinds: no changes, none, first line and hanging. Each variant is
 * a single shared constant created at class load and handed out by its create method, so the
 * private constructor is not reached from outside. Callers branch with the is methods, toString
 * gives the lower-camel label, and equality is by variant number.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class IndentationKind implements ImmObject
{
	private final static int TYPE_HASH = 1118777565;
	private static final IndentationKind CONST_NOCHANGES = new IndentationKind(0);
	private static final IndentationKind CONST_NONE = new IndentationKind(1);
	private static final IndentationKind CONST_FIRSTLINE = new IndentationKind(2);
	private static final IndentationKind CONST_HANGING = new IndentationKind(3);
	/**
	 * 0 is noChanges, 1 none, 2 firstLine, 3 hanging.
	 */
	private final int variant;

	private IndentationKind(int variant)
	{
		this.variant = variant;
	}

	public static IndentationKind createNoChanges()
	{
		return CONST_NOCHANGES;
	}

	public static IndentationKind createNone()
	{
		return CONST_NONE;
	}

	public static IndentationKind createFirstLine()
	{
		return CONST_FIRSTLINE;
	}

	public static IndentationKind createHanging()
	{
		return CONST_HANGING;
	}

	/**
	 * Only confirms that the variant is one of the four, throwing via Err.errM otherwise.
	 */
	public void match()
	{
		if (isNoChanges())
		{
		}
		else if (isNone())
		{
		}
		else if (isFirstLine())
		{
		}
		else if (isHanging())
		{
		}
		else
		{
			throw Err.errM(this);
		}
	}

	public boolean isNoChanges()
	{
		return (variant == 0);
	}

	public boolean isNone()
	{
		return (variant == 1);
	}

	public boolean isFirstLine()
	{
		return (variant == 2);
	}

	public boolean isHanging()
	{
		return (variant == 3);
	}

	@Override
	public String toString()
	{
		if (isNoChanges())
		{
			return "noChanges";
		}
		else if (isNone())
		{
			return "none";
		}
		else if (isFirstLine())
		{
			return "firstLine";
		}
		else if (isHanging())
		{
			return "hanging";
		}
		// Reached only for a variant outside 0 to 3.
		throw SchemaException.err();
	}

	public boolean eq(IndentationKind obj)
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
		return ((obj instanceof IndentationKind) && (this.eq(((IndentationKind)obj))));
	}

	/**
	 * Not cached. Variant 0 gives 1601, 1 gives 1523, 2 gives 1447 and 3 gives 3*(-76)+1601 =
	 * 1373, and each is then XORed with TYPE_HASH.
	 */
	@Override
	public int hashCode()
	{
		return ((variant * (variant - 79)) + 1601) ^TYPE_HASH;
	}

}
