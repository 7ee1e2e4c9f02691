/*
 * Stores an immutable pair of CoreTblRef values, left and right, which create and each setter
 * require to be non-null. Copy methods return new instances and leave the receiver unchanged. eq
 * compares the sides one by one with CoreTblRef.eq, and hashCode caches an XOR mix of both sides.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Entity relation to entity relation.
 **/
public class EntityEqCExpr implements ImmObject
{

// Fields
	private static final int TYPE_HASH = -1870028247;
	/**
	 * Cached hash; 0 means not computed yet.
	 */
	private int hash;

	private final CoreTblRef left;
	private final CoreTblRef right;
	

// Constructors
	{
		hash = 0;
	}
	
	private EntityEqCExpr(CoreTblRef left, CoreTblRef right)
	{
		this.left = left;
		this.right = right;
	}

// Factory methods
	public static EntityEqCExpr create
	(
		CoreTblRef left, 
		CoreTblRef right
	)
	{
		// Preconditions
		SchemaException.ensure(left != null);
		SchemaException.ensure(right != null);
		return new EntityEqCExpr(left, right);
	}
	
// Fields accessors
	public CoreTblRef getLeft() { return left; }
	public CoreTblRef getRight() { return right; }

// Wrapping functional copy methods
	public EntityEqCExpr setLeft(CoreTblRef left)
	{
		// Preconditions
		SchemaException.ensure(left != null);
		// Only left comes from the parameter; right is carried over from this object.
		return new EntityEqCExpr
		(
			left, 
			right
		);
	}
	public EntityEqCExpr setRight(CoreTblRef right)
	{
		// Preconditions
		SchemaException.ensure(right != null);
		return new EntityEqCExpr
		(
			left, 
			right
		);
	}

// Equality methods
	/**
	* Value-based equality, same as eq. This is immutable value-based implementation.
	*/
	public boolean equals(Object obj)
	{
		return (obj instanceof EntityEqCExpr) && eq((EntityEqCExpr)obj);
	}
	/**
	* Value-based equality. This is immutable value-based implementation.
	*/
	public boolean eq(EntityEqCExpr obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		// Order matters: a pair (a, b) does not eq (b, a) unless a eq b, because left is compared
		// only with left.
		return eqLeft(this, obj) && eqRight(this, obj);
	}
	private static boolean eqLeft(EntityEqCExpr o1, EntityEqCExpr o2)
	{
		CoreTblRef f1 = o1.getLeft();
		CoreTblRef f2 = o2.getLeft();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.eq(f2)));
	}
	private static boolean eqRight(EntityEqCExpr o1, EntityEqCExpr o2)
	{
		CoreTblRef f1 = o1.getRight();
		CoreTblRef f2 = o2.getRight();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.eq(f2)));
	}


// Diagnostic methods
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		
		out.append("{");
		out.append("left");
			out.append("=");
			out.append(this.getLeft());
		out.append(", ");
		out.append("right");
			out.append("=");
			out.append(this.getRight());
		out.append("}");
		return out.toString();
		
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			
			h = h ^ (this.left.hashCode() + -605881001);
			// Each side uses a different offset, so swapping left and right generally changes the
			// hash too.
			h = h ^ (this.right.hashCode() + -1596780852);
			// A zero mix becomes TYPE_HASH so the cache test above still works.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
