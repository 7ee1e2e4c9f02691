/*
 * Holds an immutable triple of an IterRef and two ContentExprs, kept as headerFooterExprs and
 * detailExprs. ContentExprs in turn lists further BaseRefContentExprs, so the two types nest into
 * a tree. Instances come only from create, which rejects any null part with a SchemaException.
 * Each setter checks its argument the same way and returns a new object with that one field
 * replaced, leaving the receiver as it was. Equality compares the three fields through their eq
 * methods, and the hash is computed once from all three and then cached.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.document.IterRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BaseRefContentExprs implements ImmObject
{
	@SuppressWarnings("annotation")
	private static final int TYPE_HASH = -486545113;
	private int hash = 0;
	private final IterRef
		baseRef; 			// NonOptional
	private final ContentExprs
		headerFooterExprs, 			// NonOptional
		detailExprs; 			// NonOptional
	
	/**
	 * Private so that every instance passes the null checks in create or a setter, because the
	 * constructor itself checks nothing.
	 */
	private BaseRefContentExprs
	(
		/*NonOptional*/ IterRef baseRef,
		/*NonOptional*/ ContentExprs headerFooterExprs,
		/*NonOptional*/ ContentExprs detailExprs
	)
	{
		this.baseRef = baseRef;
		this.headerFooterExprs = headerFooterExprs;
		this.detailExprs = detailExprs;
	}
	public static BaseRefContentExprs create
	(
		/*NonOptional*/ IterRef baseRef,
		/*NonOptional*/ ContentExprs headerFooterExprs,
		/*NonOptional*/ ContentExprs detailExprs
	)
	{
		SchemaException.ensure(baseRef != null);
		SchemaException.ensure(headerFooterExprs != null);
		SchemaException.ensure(detailExprs != null);
		return new BaseRefContentExprs(baseRef,headerFooterExprs,detailExprs);
	}
	public IterRef getBaseRef()
	{
		return baseRef;
	}
	public ContentExprs getHeaderFooterExprs()
	{
		return headerFooterExprs;
	}
	public ContentExprs getDetailExprs()
	{
		return detailExprs;
	}
	public BaseRefContentExprs setBaseRef(/*NonOptional*/ IterRef baseRef)
	{
		SchemaException.ensure(baseRef != null);
		return new BaseRefContentExprs(baseRef,headerFooterExprs,detailExprs);
	}
	public BaseRefContentExprs setHeaderFooterExprs(/*NonOptional*/ ContentExprs headerFooterExprs)
	{
		SchemaException.ensure(headerFooterExprs != null);
		return new BaseRefContentExprs(baseRef,headerFooterExprs,detailExprs);
	}
	public BaseRefContentExprs setDetailExprs(/*NonOptional*/ ContentExprs detailExprs)
	{
		SchemaException.ensure(detailExprs != null);
		return new BaseRefContentExprs(baseRef,headerFooterExprs,detailExprs);
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof BaseRefContentExprs) ? eq((BaseRefContentExprs)obj) : false;
	}
	public boolean eq(BaseRefContentExprs obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		// Short-circuits in field order, so a baseRef mismatch skips the deeper comparisons of the
		// two ContentExprs subtrees.
		return
			eqBaseRef(this,obj) &&
			eqHeaderFooterExprs(this,obj) &&
			eqDetailExprs(this,obj);
	}
	private static boolean eqBaseRef(BaseRefContentExprs o1, BaseRefContentExprs o2)
	{
		IterRef f1 = o1.getBaseRef(), f2 = o2.getBaseRef();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	private static boolean eqHeaderFooterExprs(BaseRefContentExprs o1, BaseRefContentExprs o2)
	{
		ContentExprs f1 = o1.getHeaderFooterExprs(), f2 = o2.getHeaderFooterExprs();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	private static boolean eqDetailExprs(BaseRefContentExprs o1, BaseRefContentExprs o2)
	{
		ContentExprs f1 = o1.getDetailExprs(), f2 = o2.getDetailExprs();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	/**
	 * Builds text of the form {baseRef=..., headerFooterExprs=..., detailExprs=...} from each
	 * field's own toString, so nested subtrees are printed in full.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("baseRef=");
		out.append(getBaseRef());
		out.append(", ");
		out.append("headerFooterExprs=");
		out.append(getHeaderFooterExprs());
		out.append(", ");
		out.append("detailExprs=");
		out.append(getDetailExprs());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Each field hash gets its own constant offset before the XOR, so equal hashes in
			// headerFooterExprs and detailExprs are not simply cancelled.
			h ^= baseRef.hashCode() + 1558666418;
			h ^= headerFooterExprs.hashCode() - 25720794;
			h ^= detailExprs.hashCode() + 1717374973;
			// A computed zero is stored as TYPE_HASH, because zero means the cache is still empty.
			hash = (h != 0)? h : TYPE_HASH;
		}
		return hash;
	}
}
