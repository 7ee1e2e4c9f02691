/*
 * Represents a flat-list aggregate as a tagged value with two cases: an AggregationExpr under code
 * 0 or a ForExpr for count under code 1. Both factories go through the one constructor, whose
 * precondition requires a non-null payload. The is* methods test the code, and each as* method
 * checks the code before casting. Equality needs the same code and equal payloads, and the hash
 * mixes the code with the payload hash.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.ForExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Aggregation functions of flat list case
 **/
public class FlatAggrExpr implements ImmObject
{

// Fields
	private static final int TYPE_HASH = 148755423;

	/**
	 * Cached hash; 0 means not computed yet.
	 */
	private int hash;

	// Variant fields
	private final int variant;
	private final Object v;

	// Variants codes
	private static final int vl_aggr = 0;
	private static final int vl_count = 1;
	
// Constructors
	{
		hash = 0;
	}

	
	private FlatAggrExpr(int variant, Object v)
	{
		// Preconditions
		SchemaException.ensure(v != null);
		
		this.variant = variant;
		this.v = v;
	}

// Factory methods
	public static FlatAggrExpr createAggr(AggregationExpr value)
	{ 
		return new FlatAggrExpr(vl_aggr, value); 
	}
	
	public static FlatAggrExpr createCount(ForExpr value)
	{ 
		return new FlatAggrExpr(vl_count, value); 
	}
	

// Variants wrapping methods
	public boolean isAggr()
	{
		return variant == vl_aggr;
	}

	public AggregationExpr asAggr()
	{
		// Preconditions
		SchemaException.ensure(isAggr());
		return (AggregationExpr)v;
	}

	public boolean isCount()
	{
		return variant == vl_count;
	}

	/**
	 * On an aggr value the ensure precondition fails before the cast is tried.
	 */
	public ForExpr asCount()
	{
		// Preconditions
		SchemaException.ensure(isCount());
		return (ForExpr)v;
	}

// Pattern matching method template
	public void match() {
		if (this.isAggr()) {
		}
		else if (this.isCount()) {
		}
		
		else {throw Err.errM(this); }
	}
// Pattern matching unpack method template
	public void matchUnpack() {
		// Each branch only binds the payload to a local of the matching type; an unknown code
		// raises Err.errM.
		if (this.isAggr()) {
			AggregationExpr x_aggr = this.asAggr();
		}
		else if (this.isCount()) {
			ForExpr x_count = this.asCount();
		}
		
		else {throw Err.errM(this); }
	}


// Diagnostic methods
	public String toString()
	{
		if (this.isAggr())
		{
			return "aggr("+this.asAggr()+")";
		}

		else if (this.isCount())
		{
			return "count("+this.asCount()+")";
		}
		
		
		else
		{
			throw SchemaException.err();
		}
	}
	public boolean eq(FlatAggrExpr obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
			
		// Codes must match before payloads are compared with their own equals.
		return 
		variant == obj.variant && 
		(v == null ? obj.v == null : obj.v != null && v.equals(obj.v));
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof FlatAggrExpr) && eq((FlatAggrExpr)obj);
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = 0; 
			{
			// Code term: aggr gives 1601 and count gives 1601 + 1*(1-79) = 1523; this is XORed
			// below with the payload hash.
			h = 1601 + variant * (variant + -79) 
			;
			}
			
			if (v != null)
			{
				h = h ^ v.hashCode();
			}
			else
			{
				h = h ^ TYPE_HASH;
			}
			// A zero result becomes TYPE_HASH so 0 keeps meaning "not cached".
			hash =  h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
