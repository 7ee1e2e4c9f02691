/*
 * Immutable wrapper whose single ColWidthOrPct may be null. create and setWidthOrPct both accept
 * null and return a new object. Equality treats two nulls as equal, and hashCode caches the mixed
 * value.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;

public class NonReqColWidthOrPct
implements ImmObject
{
	private static final int TYPE_HASH = -1619350457;
	private int hash = 0;
	
	
	private final ColWidthOrPct widthOrPct;
	
	private NonReqColWidthOrPct(ColWidthOrPct widthOrPct)
	{
		this.widthOrPct = widthOrPct;
	}
	
	public static NonReqColWidthOrPct create(ColWidthOrPct widthOrPctOrNull)
	{
		return new NonReqColWidthOrPct(widthOrPctOrNull);
	}
	
	public ColWidthOrPct tryGetWidthOrPct()
	{
		return widthOrPct;
	}
	
	
	/**
	 * Ignores the receiver's value and returns a new wrapper around the argument.
	 */
	public NonReqColWidthOrPct setWidthOrPct(ColWidthOrPct widthOrPctOrNull)
	{
		return new NonReqColWidthOrPct(widthOrPctOrNull);
	}
	
	
	public boolean equals(Object obj)
	{
		return obj instanceof NonReqColWidthOrPct && eq((NonReqColWidthOrPct)obj);
	}
	
	public boolean eq(NonReqColWidthOrPct obj)
	{
		if(obj == null)
			return false;
		
		if(this == obj)
			return true;
		
		return eqWidthOrPct(this,obj);
	}
	
	private static boolean eqWidthOrPct(NonReqColWidthOrPct o1, NonReqColWidthOrPct o2)
	{
		ColWidthOrPct f1 = o1.tryGetWidthOrPct();
		ColWidthOrPct f2 = o2.tryGetWidthOrPct();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("widthOrPct=");
		out.append(tryGetWidthOrPct());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;
			// Null and a value whose hashCode is 0 both give 598534952 here; eq still tells them
			// apart.
			h ^= widthOrPct == null ? 598534952 : widthOrPct.hashCode()+598534952;
			// Zero is swapped for TYPE_HASH to keep 0 free as the not-computed marker.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
