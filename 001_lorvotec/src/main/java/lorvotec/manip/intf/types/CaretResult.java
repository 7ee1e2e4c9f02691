/*
 * Models an immutable tagged union of four outcomes: none (tag 0) and removeSel (tag 3) have no
 * payload and are shared constants. caret (tag 1) wraps an RSCaret and sel (tag 2) wraps an RSSel.
 * The payload is read only through asCaret or asSel, and each of them checks the tag. Equality
 * uses the tag plus the payload's equals, and the hash comes from the same pair and is cached.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSSel;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretResult implements ImmObject
{
	@SuppressWarnings("annotation")
	private static final int TYPE_HASH = 335828320;
	private int hash = 0;
	
	/**
	 * Tags 1 and 2 carry payloads and get a new object on each call, so only tags 0 and 3 are kept
	 * as single instances.
	 */
	private static final CaretResult
		CONST_NONE = new CaretResult(0),
		CONST_REMOVESEL = new CaretResult(3);
		
	private final int variant;
	private final /*Optional*/ Object value;
	private CaretResult(int variant)
	{
		this.variant = variant;
		value = null;
	}
	private CaretResult(int variant, /*NonOptional*/ Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static CaretResult createNone()
	{
	  return CONST_NONE;
	}

	/**
	 * A null RSCaret fails with a SchemaException in the constructor.
	 */
	public static CaretResult createCaret(RSCaret value)
	{
		return new CaretResult(1, value);
	}
	public static CaretResult createSel(RSSel value)
	{
		return new CaretResult(2, value);
	}

	public static CaretResult createRemoveSel()
	{
	  return CONST_REMOVESEL;
	}

	public boolean isNone()
	{
		return variant == 0;
	}
	public boolean isCaret()
	{
		return variant == 1;
	}
	public RSCaret asCaret()
	{
		SchemaException.ensure(isCaret());
		return (RSCaret) value;
	}
	public boolean isSel()
	{
		return variant == 2;
	}
	public RSSel asSel()
	{
		SchemaException.ensure(isSel());
		return (RSSel) value;
	}
	public boolean isRemoveSel()
	{
		return variant == 3;
	}
	public void match()
	{
		if
		(
			isNone()
			|| isCaret()
			|| isSel()
			|| isRemoveSel()
		);
		else throw Err.errM(this);
	}
	/**
	 * Unpacks the payload for tags 1 and 2, which repeats the tag checks of asCaret and asSel;
	 * tags 0 and 3 have nothing to unpack.
	 */
	public void matchUnpack()
	{
		if (isNone());
		else if (isCaret()) { RSCaret __ = asCaret();
		}
		else if (isSel()) { RSSel __ = asSel();
		}
		else if (isRemoveSel()){;}
		else throw Err.errM(this);
	}
	public String toString()
	{
		if (isNone()) return "none";
		else if (isCaret()) return "caret" + "(" + asCaret() + ")";
		else if (isSel()) return "sel" + "(" + asSel() + ")";
		else if (isRemoveSel()) return "removeSel";
		else throw SchemaException.err();
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof CaretResult) ? eq((CaretResult)obj) : false;
	}
	public boolean eq(CaretResult obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return
			variant == obj.variant &&
			(value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			// For example, tag 3 gives 3*(3-79)+1601 = 1373, which is then XORed with TYPE_HASH
			// because removeSel carries no payload.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = (h != 0)? h : TYPE_HASH;
		}
		return hash;
	}
}
