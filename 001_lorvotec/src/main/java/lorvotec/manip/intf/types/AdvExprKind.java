/*
 * Models an immutable tagged union of seven kinds: tag 0 carries a non-null FolioSumKind payload,
 * while tags 1 to 6 carry nothing and are handed out as shared constants. Callers build values
 * through the create methods and test the tag with the is methods. They read the payload only
 * through asFolioSum, which checks the tag first. Equality and the cached hash both use the tag
 * together with the payload.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.document.FolioSumKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AdvExprKind implements ImmObject
{
	@SuppressWarnings("annotation")
	private static final int TYPE_HASH = 594708700;
	private int hash = 0;
	
	/**
	 * Payload-free variants are built once here, so each createX for them returns the same
	 * instance and an identity comparison also holds for them.
	 */
	private static final AdvExprKind
		CONST_SUM = new AdvExprKind(1),
		CONST_AVG = new AdvExprKind(2),
		CONST_MIN = new AdvExprKind(3),
		CONST_MAX = new AdvExprKind(4),
		CONST_EXISTS = new AdvExprKind(5),
		CONST_COUNT = new AdvExprKind(6);
		
	private final int variant;
	/**
	 * Null exactly for tags 1 to 6, because the two-argument constructor refuses a null payload
	 * with a SchemaException.
	 */
	private final /*Optional*/ Object value;
	private AdvExprKind(int variant)
	{
		this.variant = variant;
		value = null;
	}
	private AdvExprKind(int variant, /*NonOptional*/ Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static AdvExprKind createFolioSum(FolioSumKind value)
	{
		return new AdvExprKind(0, value);
	}

	public static AdvExprKind createSum()
	{
	  return CONST_SUM;
	}

	public static AdvExprKind createAvg()
	{
	  return CONST_AVG;
	}

	public static AdvExprKind createMin()
	{
	  return CONST_MIN;
	}

	public static AdvExprKind createMax()
	{
	  return CONST_MAX;
	}

	public static AdvExprKind createExists()
	{
	  return CONST_EXISTS;
	}

	public static AdvExprKind createCount()
	{
	  return CONST_COUNT;
	}

	public boolean isFolioSum()
	{
		return variant == 0;
	}
	/**
	 * Fails with a SchemaException on any other tag instead of returning null, so test isFolioSum
	 * before calling it.
	 */
	public FolioSumKind asFolioSum()
	{
		SchemaException.ensure(isFolioSum());
		return (FolioSumKind) value;
	}
	public boolean isSum()
	{
		return variant == 1;
	}
	public boolean isAvg()
	{
		return variant == 2;
	}
	public boolean isMin()
	{
		return variant == 3;
	}
	public boolean isMax()
	{
		return variant == 4;
	}
	public boolean isExists()
	{
		return variant == 5;
	}
	public boolean isCount()
	{
		return variant == 6;
	}
	/**
	 * The if has an empty body: a known tag does nothing, and only an unknown tag reaches the
	 * throw.
	 */
	public void match()
	{
		if
		(
			isFolioSum()
			|| isSum()
			|| isAvg()
			|| isMin()
			|| isMax()
			|| isExists()
			|| isCount()
		);
		else throw Err.errM(this);
	}
	public void matchUnpack()
	{
		if (isFolioSum()) { FolioSumKind __ = asFolioSum();
		}
		else if (isSum()){;}
		else if (isAvg()){;}
		else if (isMin()){;}
		else if (isMax()){;}
		else if (isExists()){;}
		else if (isCount()){;}
		else throw Err.errM(this);
	}
	public String toString()
	{
		if (isFolioSum()) return "folioSum" + "(" + asFolioSum() + ")";
		else if (isSum()) return "sum";
		else if (isAvg()) return "avg";
		else if (isMin()) return "min";
		else if (isMax()) return "max";
		else if (isExists()) return "exists";
		else if (isCount()) return "count";
		else throw SchemaException.err();
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof AdvExprKind) ? eq((AdvExprKind)obj) : false;
	}
	public boolean eq(AdvExprKind obj)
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
			// Mixes the tag into a base value, then XORs in the payload hash, or TYPE_HASH for
			// tags without a payload; for example, tag 1 gives 1*(1-79)+1601 = 1523.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			// Zero marks an uncomputed cache, so a computed zero is replaced by TYPE_HASH and is
			// not recomputed on every call.
			hash = (h != 0)? h : TYPE_HASH;
		}
		return hash;
	}
}
