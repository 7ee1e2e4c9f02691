/*
 * Immutable pair of an int item and a line position (RSLinePtr), with copy-returning setters.
 * Equality compares the item numerically and the position through RSLinePtr.eq. The hash is built
 * from both fields on first use and then cached. LineType wraps an instance of this type in its
 * iteration-line variant.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class IterLinePtr implements ImmObject
{
	private IterLinePtr(int item, RSLinePtr pos)
	{
		this.item = item;
		this.pos = pos;
	}
	
	/**
	 * Any item value is allowed; pos must be non-null, since hashCode calls pos.hashCode().
	 */
	public static IterLinePtr create(int item, RSLinePtr pos)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(pos != null);
		
		return new IterLinePtr(item, pos);
	}

	public int getItem()
	{
		return item;
	}
	
	public RSLinePtr getPos()
	{
		return pos;
	}
	
	/**
	 * Returns a copy with the new item that shares this one's pos.
	 */
	public IterLinePtr setItem(int item)
	{
		SchemaException.ensure(true);
		return new IterLinePtr(item, this.pos);
	}
	
	public IterLinePtr setPos(RSLinePtr pos)
	{
		SchemaException.ensure(pos != null);
		return new IterLinePtr(this.item, pos);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof IterLinePtr && eq((IterLinePtr)obj);
	}
	
	public boolean eq(IterLinePtr obj)
	{
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return
			eqItem(this, obj) &&
			eqPos(this, obj);
	}

	private static boolean eqItem(IterLinePtr o1, IterLinePtr o2)
	{
		int f1 = o1.getItem();
		int f2 = o2.getItem();
		return f1 == f2;
	}

	/**
	 * Null on both sides compares equal and null on one side does not; otherwise RSLinePtr.eq
	 * decides.
	 */
	private static boolean eqPos(IterLinePtr o1, IterLinePtr o2)
	{
		RSLinePtr f1 = o1.getPos();
		RSLinePtr f2 = o2.getPos();
		return 
			f1 == null ? 
				f2 == null : 
				f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		out.append("{");
		out.append("item=");
		out.append(getItem());
		out.append(", ");
		out.append("pos=");
		out.append(getPos());
		out.append("}");
		
		return out.toString();
	}
	
	/**
	 * Computed once: the seed is XORed with the offset item and the offset position hash, and a
	 * zero result is stored as TYPE_HASH so it is not mistaken for "not yet computed".
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = TYPE_HASH; 
			h ^= item - 605955997;
			h ^= pos.hashCode() + 1227385604;
			
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}

	private final int item;
	private final RSLinePtr pos;
	private static final int TYPE_HASH = 1434955778;
	private int hash = 0;


}
