/*
 * Bundles a VarRefArray of expressions with a BaseRefContentExprsArray of nested groups, so
 * together with BaseRefContentExprs it forms a recursive tree. Both parts are required: create and
 * the setters throw a SchemaException on null. A setter returns a new object instead of changing
 * this one. Equality walks both parts through their eq methods, and the hash is cached after the
 * first call.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContentExprs implements ImmObject
{
	@SuppressWarnings("annotation")
	private static final int TYPE_HASH = 972265541;
	private int hash = 0;
	private final VarRefArray
		exprs; 			// NonOptional
	private final BaseRefContentExprsArray
		innerBaseRefs; 			// NonOptional
	
	private ContentExprs
	(
		/*NonOptional*/ VarRefArray exprs,
		/*NonOptional*/ BaseRefContentExprsArray innerBaseRefs
	)
	{
		this.exprs = exprs;
		this.innerBaseRefs = innerBaseRefs;
	}
	public static ContentExprs create
	(
		/*NonOptional*/ VarRefArray exprs,
		/*NonOptional*/ BaseRefContentExprsArray innerBaseRefs
	)
	{
		SchemaException.ensure(exprs != null);
		SchemaException.ensure(innerBaseRefs != null);
		return new ContentExprs(exprs,innerBaseRefs);
	}
	public VarRefArray getExprs()
	{
		return exprs;
	}
	public BaseRefContentExprsArray getInnerBaseRefs()
	{
		return innerBaseRefs;
	}
	public ContentExprs setExprs(/*NonOptional*/ VarRefArray exprs)
	{
		SchemaException.ensure(exprs != null);
		return new ContentExprs(exprs,innerBaseRefs);
	}
	public ContentExprs setInnerBaseRefs(/*NonOptional*/ BaseRefContentExprsArray innerBaseRefs)
	{
		SchemaException.ensure(innerBaseRefs != null);
		return new ContentExprs(exprs,innerBaseRefs);
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof ContentExprs) ? eq((ContentExprs)obj) : false;
	}
	/**
	 * Compares exprs first and only then the nested array, which delegates its comparison to its
	 * ObjectArray.
	 */
	public boolean eq(ContentExprs obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return
			eqExprs(this,obj) &&
			eqInnerBaseRefs(this,obj);
	}
	private static boolean eqExprs(ContentExprs o1, ContentExprs o2)
	{
		VarRefArray f1 = o1.getExprs(), f2 = o2.getExprs();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	private static boolean eqInnerBaseRefs(ContentExprs o1, ContentExprs o2)
	{
		BaseRefContentExprsArray f1 = o1.getInnerBaseRefs(), f2 = o2.getInnerBaseRefs();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	/**
	 * Prints {exprs=..., innerBaseRefs=[...]}, where the nested list expands every inner group
	 * recursively.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("exprs=");
		out.append(getExprs());
		out.append(", ");
		out.append("innerBaseRefs=");
		out.append(getInnerBaseRefs());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Distinct offsets keep the two field hashes from cancelling when they are equal, and
			// a zero total is replaced by TYPE_HASH.
			h ^= exprs.hashCode() - 1608330802;
			h ^= innerBaseRefs.hashCode() + 1885576663;
			hash = (h != 0)? h : TYPE_HASH;
		}
		return hash;
	}
}
