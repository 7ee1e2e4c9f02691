/*
 * Represents how a hierarchy part is expressed, as a tagged value: a path carrying a PathCExpr, or
 * level with no payload. Level is one shared instance built in a static initializer, while path
 * values come from createPath or from mkPath, given an element and a separator. Only path has an
 * as* accessor. Equality needs the same code and equal payloads, which are both null for level.
 */
package lorvotec.odl_sql.engine.planner.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Different expressing of hierarchy part.
 **/
public class HierarchyCExpr implements ImmObject
{

// Fields
	private static final int TYPE_HASH = -1019107357;

	/**
	 * Cached hash; 0 means not computed yet.
	 */
	private int hash;

	// Variant fields
	private final int variant;
	private final Object v;

	// Variants codes
	private static final int vl_path = 0;
	private static final int vl_level = 1;
	
// Constructors
	{
		hash = 0;
	}

	/**
	 * Used only for level, leaving v null.
	 */
	private HierarchyCExpr(int variant)
	{
		this.variant = variant;
		this.v = null;
	}

	private HierarchyCExpr(int variant, Object v)
	{
		// Preconditions
		SchemaException.ensure(v != null);
		
		this.variant = variant;
		this.v = v;
	}

// Factory methods
	public static HierarchyCExpr createPath(PathCExpr value)
	{ 
		return new HierarchyCExpr(vl_path, value); 
	}
	
	public static HierarchyCExpr createLevel()
	{ 
		// Every call returns the same instance, so level values also match by identity in eq.
		return CONST_LEVEL; 
	}
	private static final HierarchyCExpr CONST_LEVEL;
	static
	{
		CONST_LEVEL = new HierarchyCExpr(vl_level);
	}
	
	/**
	 * Wraps the element and separator in a PathCExpr first, then tags it as a path.
	 */
	public static HierarchyCExpr mkPath(CExpr pathElem, String separ)
	{ return HierarchyCExpr.createPath(PathCExpr.create(pathElem, separ)); }

// Variants wrapping methods
	public boolean isPath()
	{
		return variant == vl_path;
	}

	public PathCExpr asPath()
	{
		// Preconditions
		SchemaException.ensure(isPath());
		return (PathCExpr)v;
	}

	public boolean isLevel()
	{
		return variant == vl_level;
	}

// Pattern matching method template
	public void match() {
		if (this.isPath()) {
		}
		else if (this.isLevel()) {
		}
		
		else {throw Err.errM(this); }
	}
// Pattern matching unpack method template
	public void matchUnpack() {
		if (this.isPath()) {
			PathCExpr x_path = this.asPath();
		}
		else if (this.isLevel()) {
			;
		}
		
		else {throw Err.errM(this); }
	}


// Diagnostic methods
	public String toString()
	{
		if (this.isPath())
		{
			return "path("+this.asPath()+")";
		}
		else if (this.isLevel())
		{
			return "level";
		}
		
		
		else
		{
			throw SchemaException.err();
		}
	}
	public boolean eq(HierarchyCExpr obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
			
		// For level both payloads are null, so equal codes are enough.
		return 
		variant == obj.variant && 
		(v == null ? obj.v == null : obj.v != null && v.equals(obj.v));
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof HierarchyCExpr) && eq((HierarchyCExpr)obj);
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = 0; 
			{
			// path gives 1601 and is XORed with the PathCExpr hash; level gives 1601 + 1*(1-79) =
			// 1523 and, having no payload, is XORed with TYPE_HASH instead.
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
			// A zero result becomes TYPE_HASH so the cache test above still works.
			hash =  h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
