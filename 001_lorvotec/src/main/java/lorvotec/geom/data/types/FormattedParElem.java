/*
 * Immutable pairing of a paragraph element with a hidden flag; the setters return new copies.
 * Equality uses RSParElem.eq for the element and == for the flag. The hash mixes the element's
 * hash with one of two constants chosen by the flag and is cached after the first call.
 */
package lorvotec.geom.data.types;

import lorvotec.reportschema.document.RSParElem;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FormattedParElem implements ImmObject
{
	private static final int TYPE_HASH = 547395476;
	private int hash=0;
	
	private final RSParElem elem;
	private final boolean isHidden;
	
	private FormattedParElem(RSParElem elem, boolean isHidden)
	{
		this.elem=elem;
		this.isHidden=isHidden;
	}
			
	public static FormattedParElem create(RSParElem elem, boolean isHidden)
	{
		// elem must be non-null because hashCode dereferences it without a check.
		SchemaException.ensure(elem != null);
		SchemaException.ensure(true);
		return new FormattedParElem(elem, isHidden);
	}
	
	public RSParElem getElem()
	{
		return elem;
	}
	
	public boolean getIsHidden()
	{
		return isHidden;
	}
	
	public FormattedParElem setElem(RSParElem v)
	{
		SchemaException.ensure(v != null);
		return new FormattedParElem(v, isHidden);
	}
	
	public FormattedParElem setIsHidden(boolean v)
	{
		SchemaException.ensure(true);
		return new FormattedParElem(elem, v);
	}
	
	public boolean equals(Object o)
	{
		return o instanceof FormattedParElem && eq((FormattedParElem) o);
	}
	
	public boolean eq(FormattedParElem o)
	{
		if(o==null) return false;
		if(this == o) return true;
		
		return eqElem(this, o) && eqIsHidden(this, o);
	}
	
	private static boolean eqElem(FormattedParElem o1, FormattedParElem o2)
	{
		RSParElem a = o1.getElem();
		RSParElem b = o2.getElem();
		return a==null?b==null:(b!=null && a.eq(b));
	}
	
	private static boolean eqIsHidden(FormattedParElem o1, FormattedParElem o2)
	{
		boolean a = o1.getIsHidden();
		boolean b = o2.getIsHidden();
		return a==b;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("elem=");
		sb.append(getElem());
		sb.append(", ");
		sb.append("isHidden=");
		sb.append(getIsHidden());
		sb.append("}");
		return sb.toString();
	}
	
	public int hashCode()
	{
		if(hash==0)
		{
			int a = TYPE_HASH;
			a ^= elem.hashCode()-606082849;
			// true and false XOR in different constants, so two instances that differ only in the
			// flag always get different hashes.
			a ^= isHidden?-2042837820:2042837819;
			// Zero is swapped for TYPE_HASH because a zero in hash means "not computed yet".
			hash = a==0?TYPE_HASH:a;
		}
		return hash;
	}
}
