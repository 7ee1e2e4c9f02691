/*
 * An immutable record that names a filter expression by a string id and pairs it with a DataType.
 * create and the setters check both fields non-null, and each setter returns a new copy that keeps
 * the other field. Two records are equal when their ids match by String.equals and their types
 * match by DataType.eq. The hash is computed from both fields once and then cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Simple boolean expression which can be of benefit to predefined reports */
public class RefFilterExpr implements ImmObject
{
	private RefFilterExpr(String id, DataType type)
	{
		this.id = id;
		this.type = type;
	}

	public static RefFilterExpr create(String id, DataType type)
	{
		SchemaException.ensure(id != null);
		SchemaException.ensure(type != null);
		return new RefFilterExpr(id, type);
	}

	/** Unique identifier allowing user to chose particular expression */
	public String getId()
	{
		return id;
	}

	/** Data type of arguments for evaluation, or Bool if no argument */
	public DataType getType()
	{
		return type;
	}

	public RefFilterExpr setId(String id)
	{
		SchemaException.ensure(id != null);
		return new RefFilterExpr(id, this.type);
	}

	public RefFilterExpr setType(DataType type)
	{
		SchemaException.ensure(type != null);
		return new RefFilterExpr(this.id, type);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof RefFilterExpr && eq((RefFilterExpr) obj);
	}

	public boolean eq(RefFilterExpr obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqId(this, obj) && eqType(this, obj);
	}

	private static boolean eqId(RefFilterExpr o1, RefFilterExpr o2)
	{
		String f1 = o1.getId();
		String f2 = o2.getId();
		// Ids compare case-sensitively by character content, so "A" and "a" are different
		// expressions.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqType(RefFilterExpr o1, RefFilterExpr o2)
	{
		DataType f1 = o1.getType();
		DataType f2 = o2.getType();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		// Produces for example {id=..., type=...}, with the type shown by DataType's own toString.
		out.append("id="); out.append(getId()); out.append(", ");
		out.append("type="); out.append(getType()); 
		out.append("}"); 
		return out.toString();
	}

	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// String.hashCode depends on content, so equal ids contribute equal terms. A total of
			// 0 is stored as TYPE_HASH because 0 means "uncomputed".
			h ^= (id.hashCode()) - 0x50388195;
			h ^= (type.hashCode()) - 0x24191376;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private final String id;
	private final DataType type;
	private int hash = 0;
	private static final int TYPE_HASH = 0xDC66E660;
}
