/*
 * Immutable tagged union naming the kind of line a position points to: grid line (0) and table
 * line (1), both carrying a RowLinePtr, iteration line (2), paragraph (3), or a before-element
 * marker (4) with no payload. The factories fix the variant; isX tests it and asX returns the
 * payload after checking it. The before-element case is one shared instance. Equality requires the
 * same variant and equal payloads, so a grid line and a table line with the same RowLinePtr stay
 * distinct.
 */
package lorvotec.reportschema;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LineType implements ImmObject
{
	/**
	 * Used only for the payload-free before-element variant; value stays null, and eq and hashCode
	 * handle that case.
	 */
	private LineType(int variant)
	{
		this.variant = variant;
		this.value = null;
	}
	
	/**
	 * Every payload variant goes through here, so its payload is checked to be non-null.
	 */
	private LineType(int variant, Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static LineType createGridLine(RowLinePtr value)
	{
		return new LineType(0, value);
	}

	public static LineType createTableLine(RowLinePtr value)
	{
		return new LineType(1, value);
	}

	public static LineType createIterLine(IterLinePtr value)
	{
		return new LineType(2, value);
	}

	public static LineType createPar(ParLinePtr value)
	{
		return new LineType(3, value);
	}

	/**
	 * Always returns the same instance, because the one-argument constructor is only called for
	 * CONST_BEFOREELEM.
	 */
	public static LineType createBeforeElem()
	{
		return CONST_BEFOREELEM;
	}

	/**
	 * Builds the IterLinePtr first, then wraps it as variant 2.
	 */
	public static LineType mkIterLine(int item, RSLinePtr pos)
	{
		return createIterLine(IterLinePtr.create(item, pos));
	}

	public static LineType mkPar(int parPos, ParLineElemPtr elemPos)
	{
		return createPar(ParLinePtr.create(parPos, elemPos));
	}

	public boolean isGridLine()
	{
		return variant == 0;
	}
	
	public RowLinePtr asGridLine()
	{
		SchemaException.ensure(isGridLine());
		return (RowLinePtr)value;
	}
	
	public boolean isTableLine()
	{
		return variant == 1;
	}
	
	public RowLinePtr asTableLine()
	{
		SchemaException.ensure(isTableLine());
		return (RowLinePtr)value;
	}
	
	public boolean isIterLine()
	{
		return variant == 2;
	}
	
	public IterLinePtr asIterLine()
	{
		SchemaException.ensure(isIterLine());
		return (IterLinePtr)value;
	}
	
	public boolean isPar()
	{
		return variant == 3;
	}
	
	public ParLinePtr asPar()
	{
		SchemaException.ensure(isPar());
		return (ParLinePtr)value;
	}
	
	public boolean isBeforeElem()
	{
		return variant == 4;
	}
	
	public void match()
	{
		if (isGridLine())
			return;
		if (isTableLine())
			return;
		if (isIterLine())
			return;
		if (isPar())
			return;
		if (isBeforeElem())
			return;
		throw Err.errM(this);
	}
	
	/**
	 * Unlike match, the last test is inverted: variant 4 has no payload to unpack, so it passes
	 * through without action, and any other variant throws.
	 */
	public void matchUnpack()
	{
		if (isGridLine())
			asGridLine();
		else
		if (isTableLine())
			asTableLine();
		else
		if (isIterLine())
			asIterLine();
		else
		if (isPar())
			asPar();
		else
		if (isBeforeElem() == false)
			throw Err.errM(this);
	}

	public String toString()
	{
		if (isGridLine())
			return "gridLine(" + asGridLine() + ")";
		if (isTableLine())
			return "tableLine(" + asTableLine() + ")";
		if (isIterLine())
			return "iterLine(" + asIterLine() + ")";
		if (isPar())
			return "par(" + asPar() + ")";
		if (isBeforeElem())
			return "beforeElem";
		throw SchemaException.err();
	}
	
	public boolean eq(LineType obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		return variant == obj.variant &&
			(value == null ? 
				obj.value == null : 
				obj.value != null && value.equals(obj.value));
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof LineType && eq((LineType)obj);
	}

	/**
	 * Cached after the first call, with 0 meaning not yet computed. The seed is
	 * variant*(variant-79)+1601: 1601, 1523, 1447 and 1373 for variants 0 to 3, and 4*(4-79)+1601
	 * = 1301 for before-element, which has no payload and is XORed with TYPE_HASH instead.
	 * Different seeds XORed with the same payload hash give different results, so the grid and
	 * table variants hash apart.
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = variant * (variant - 0x4f) + 1601;

			if (value != null)
				h ^= value.hashCode();
			else 
				h ^= TYPE_HASH;

			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	private final int variant;
	private final Object value;
	private static final LineType CONST_BEFOREELEM = new LineType(4);
	private static final int TYPE_HASH = 0x4ab3fd6e;
	private int hash = 0;

}
