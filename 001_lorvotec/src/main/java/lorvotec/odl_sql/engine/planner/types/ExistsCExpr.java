package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Exists condition over a nested core.
 **/
public class ExistsCExpr implements ImmObject
{

// Fields
	private static final int TYPE_HASH = -559193636;
	private int hash;

	/**
	 * Never null. create and setNest reject null, and hashCode relies on that.
	 */
	private final Core nest;
	

// Constructors
	{
		hash = 0;
	}
	
	private ExistsCExpr(Core nest)
	{
		this.nest = nest;
	}

// Factory methods
	public static ExistsCExpr create(Core nest)
	{
		// Preconditions
		SchemaException.ensure(nest != null);
		return new ExistsCExpr(nest);
	}
	
// Fields accessors
	public Core getNest() { return nest; }

// Wrapping functional copy methods
	public ExistsCExpr setNest(Core nest)
	{
		// Preconditions
		SchemaException.ensure(nest != null);
		// Returns a new instance and leaves this one unchanged.
		return new ExistsCExpr(nest);
	}

// Equality methods
	/**
	* Value-based equality, same as eq. This is immutable value-based implementation.
	*/
	public boolean equals(Object obj)
	{
		return (obj instanceof ExistsCExpr) && eq((ExistsCExpr)obj);
	}
	/**
	* Value-based equality. This is immutable value-based implementation.
	*/
	public boolean eq(ExistsCExpr obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		// Equality is exactly that of the nested cores, via Core.eq.
		return eqNest(this, obj);
	}
	private static boolean eqNest(ExistsCExpr o1, ExistsCExpr o2)
	{
		Core f1 = o1.getNest();
		Core f2 = o2.getNest();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.eq(f2)));
	}


// Diagnostic methods
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		
		out.append("{");
		out.append("nest");
			out.append("=");
			out.append(this.getNest());
		out.append("}");
		return out.toString();
		
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			
			h = h ^ (this.nest.hashCode() + -605821016);
			// Zero is replaced by TYPE_HASH, so the zero sentinel is never cached.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
