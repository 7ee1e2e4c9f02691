/*
 * Stores an immutable triple of a value reference string, a HierarchyCExpr and a column alias
 * string, which create and each setter require to be non-null. Each setter copies the other two
 * fields into a new instance. eq compares the strings with String.equals and the expression with
 * HierarchyCExpr.eq, which matches on its path or level variant. hashCode caches an XOR mix of the
 * three field hashes.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Exported hierarchy column.
 **/
public class ExportedHExpr implements ImmObject
{

// Fields
	private static final int TYPE_HASH = -1701834038;
	/**
	 * Cached hash; 0 means not computed yet.
	 */
	private int hash;

	private final String valref;
	private final HierarchyCExpr expr;
	private final String colAlias;
	

// Constructors
	{
		hash = 0;
	}
	
	private ExportedHExpr(String valref, HierarchyCExpr expr, String colAlias)
	{
		this.valref = valref;
		this.expr = expr;
		this.colAlias = colAlias;
	}

// Factory methods
	public static ExportedHExpr create
	(
		String valref, 
		HierarchyCExpr expr, 
		String colAlias
	)
	{
		// Preconditions
		SchemaException.ensure(valref != null);
		SchemaException.ensure(expr != null);
		// With all three fields non-null from here on, hashCode can call each field's hashCode
		// without a null check.
		SchemaException.ensure(colAlias != null);
		return new ExportedHExpr(valref, expr, colAlias);
	}
	
// Fields accessors
	public String getValref() { return valref; }
	public HierarchyCExpr getExpr() { return expr; }
	public String getColAlias() { return colAlias; }

// Wrapping functional copy methods
	public ExportedHExpr setValref(String valref)
	{
		// Preconditions
		SchemaException.ensure(valref != null);
		return new ExportedHExpr
		(
			valref, 
			expr, 
			colAlias
		);
	}
	public ExportedHExpr setExpr(HierarchyCExpr expr)
	{
		// Preconditions
		SchemaException.ensure(expr != null);
		return new ExportedHExpr
		(
			valref, 
			expr, 
			colAlias
		);
	}
	/**
	 * Only colAlias changes; valref and expr are copied from this object.
	 */
	public ExportedHExpr setColAlias(String colAlias)
	{
		// Preconditions
		SchemaException.ensure(colAlias != null);
		return new ExportedHExpr
		(
			valref, 
			expr, 
			colAlias
		);
	}

// Equality methods
	/**
	* Value-based equality, same as eq. This is immutable value-based implementation.
	*/
	public boolean equals(Object obj)
	{
		return (obj instanceof ExportedHExpr) && eq((ExportedHExpr)obj);
	}
	/**
	* Value-based equality. This is immutable value-based implementation.
	*/
	public boolean eq(ExportedHExpr obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		
		// Short-circuits left to right, so a valref mismatch skips comparing the expression and
		// alias.
		return eqValref(this, obj) && eqExpr(this, obj) && eqColAlias(this, obj);
	}
	private static boolean eqValref(ExportedHExpr o1, ExportedHExpr o2)
	{
		String f1 = o1.getValref();
		String f2 = o2.getValref();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.equals(f2)));
	}
	private static boolean eqExpr(ExportedHExpr o1, ExportedHExpr o2)
	{
		HierarchyCExpr f1 = o1.getExpr();
		HierarchyCExpr f2 = o2.getExpr();
		
		// Two level expressions match here through the shared HierarchyCExpr level instance and
		// the identity shortcut in its eq.
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.eq(f2)));
	}
	private static boolean eqColAlias(ExportedHExpr o1, ExportedHExpr o2)
	{
		String f1 = o1.getColAlias();
		String f2 = o2.getColAlias();
		
		return ( 
			(f1 == null ? f2 == null : f2 != null && f1.equals(f2)));
	}


// Diagnostic methods
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		
		// Produces text such as {valref=v1, expr=level, colAlias=c1}.
		out.append("{");
		out.append("valref");
			out.append("=");
			out.append(this.getValref());
		out.append(", ");
		out.append("expr");
			out.append("=");
			out.append(this.getExpr());
		out.append(", ");
		out.append("colAlias");
			out.append("=");
			out.append(this.getColAlias());
		out.append("}");
		return out.toString();
		
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			
			h = h ^ (this.valref.hashCode() + 2146687778);
			h = h ^ (this.expr.hashCode() + -606070971);
			h = h ^ (this.colAlias.hashCode() + 2124106240);
			// A zero mix becomes TYPE_HASH so 0 keeps meaning "not cached".
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
