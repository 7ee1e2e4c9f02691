/*
 * Pairs a ColPct with a ColWidth as one immutable value. create, setPct and setWidth all reject a
 * null field through SchemaException.ensure and return a new instance, and each setter copies the
 * other field from this one. Equality needs both parts to be equal by their own eq. The hash mixes
 * both parts' hashes and is cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColWidthAndPct  implements ImmObject {
	private static final int TYPE_HASH =  -2112287888; 
	private int hash = 0;
	private final ColPct pct; 
	private final ColWidth width; 
	
	private ColWidthAndPct(ColPct pct,ColWidth width) {
		this.pct = pct;
		this.width = width;
	}

	public static ColWidthAndPct create(ColPct pct,ColWidth width) {
		SchemaException.ensure(pct != null); 
		SchemaException.ensure(width != null); 
		return new ColWidthAndPct(pct,width);
	}
	public ColPct getPct() {
		return this.pct;
	}
	public ColWidth getWidth() {
		return this.width;
	}

	public ColWidthAndPct setPct(ColPct pct) {
		SchemaException.ensure(pct != null); 
		return new ColWidthAndPct(pct,this.width);
	}
	public ColWidthAndPct setWidth(ColWidth width) {
		SchemaException.ensure(width != null); 
		return new ColWidthAndPct(this.pct,width);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ColWidthAndPct && eq((ColWidthAndPct) obj));
	}
	
	public boolean eq(ColWidthAndPct obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (eqPct(this, obj) && eqWidth(this, obj));
	}
	
	private static boolean eqPct(ColWidthAndPct o1,ColWidthAndPct o2) {
		ColPct f1 = o1.getPct();
		ColPct f2 = o2.getPct();
		// The null branches cover a missing field, but instances built through create or the
		// setters always hold both fields.
		return (f1 == null? f2==null : f2 != null && f1.eq(f2)); 
	}
	private static boolean eqWidth(ColWidthAndPct o1,ColWidthAndPct o2) {
		ColWidth f1 = o1.getWidth();
		ColWidth f2 = o2.getWidth();
		return (f1 == null? f2==null : f2 != null && f1.eq(f2)); 
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("pct="); 
		out.append( this.getPct() ); 
		out.append(", "); 
		out.append("width="); 
		out.append( this.getWidth() ); 
		out.append("}"); 
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			// hashCode relies on both fields being non-null, which create and the setters ensure.
			// The two parts are offset by different constants before the XOR, so the fields
			// contribute differently.
			int h = TYPE_HASH;
			 h = h ^ 
				 (pct.hashCode() 
					 + 1227385233 ); 
			 h = h ^ 
				 (width.hashCode() 
					 - 1592165770 ); 
			 this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;
	}
}
