/*
 * Enumeration-like immutable value with three variants, flat, nested and mixed. Each variant is
 * one shared instance, told apart by an int of 0, 1 or 2.
 */
package lorvotec.odl_sql.engine.planner.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggregationMode implements ImmObject
{
    private static final int TYPE_HASH = -762459259;

	private static final AggregationMode CONST_FLAT = new AggregationMode(0);
	
	private static final AggregationMode CONST_NESTED = new AggregationMode(1);
	
	private static final AggregationMode CONST_MIXED = new AggregationMode(2);

    /**
     * 0 is flat, 1 nested and 2 mixed; the private constructor is called only for these three.
     */
    private final int variant;

    private AggregationMode(int variant)
    {
        this.variant = variant;
    }

    public static AggregationMode createFlat()
    {
        return CONST_FLAT;
    }

	public static AggregationMode createNested()
    {
        return CONST_NESTED;
    }

	public static AggregationMode createMixed()
    {
        return CONST_MIXED;
    }

	/**
	 * Exhaustiveness check that does nothing for the three known variants and throws Err.errM for
	 * any other value.
	 */
	public void match()
    {
        if (this.isFlat() || this.isNested() || this.isMixed()) {}
        else throw Err.errM(this);
    }

    public boolean isFlat() { return variant == 0; }

	public boolean isNested() { return variant == 1; }

	public boolean isMixed() { return variant == 2; }

	@Override
    public String toString()
    {
    	if (isFlat())
    		return "flat";
    	else if (isNested())
    		return "nested";
    	else if (isMixed())
    		return "mixed";
    	else
        throw SchemaException.err();
    }

	/**
	 * Compares variants only, so the result matches comparing the shared instances.
	 */
	public boolean eq(AggregationMode obj)
	{
		if (obj == null)
		return false;
		else
		return variant == obj.variant;
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof AggregationMode) && eq((AggregationMode) o);
	}

	@Override
	public int hashCode()
    {
        // Gives 1601, 1523 and 1447 for variants 0, 1 and 2 before the XOR, so the three hashes
        // differ.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
}
