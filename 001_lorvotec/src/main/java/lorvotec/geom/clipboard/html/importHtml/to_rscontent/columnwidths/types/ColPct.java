/*
 * Holds one double as an immutable value: create and setPct both build a new instance, so an
 * existing one never changes. Equality uses == on the value, and the hash is computed once and
 * cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColPct  implements ImmObject {
	private static final int TYPE_HASH =  2023961441; 
	private int hash = 0;
	private final double pct; 
	
	private ColPct(double pct) {
		this.pct = pct;
	}

	public static ColPct create(double pct) {
		SchemaException.ensure(true);
		return new ColPct(pct);
	}
	public double getPct() {
		return this.pct;
	}

	public ColPct setPct(double pct) {
		SchemaException.ensure(true);
		return new ColPct(pct);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ColPct && eq((ColPct) obj));
	}
	
	public boolean eq(ColPct obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (eqPct(this, obj));
	}
	
	private static boolean eqPct(ColPct o1,ColPct o2) {
		double f1 = o1.getPct();
		double f2 = o2.getPct();
		// With ==, 0.0 equals -0.0 and NaN never equals NaN, so a NaN value matches only its own
		// instance through the identity check in eq.
		return (f1 == f2); 
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("pct="); 
		out.append( this.getPct() ); 
		out.append("}"); 
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			 h = h ^ 
				 (((int)  pct 
					 ^ (int) (pct * -2.147483648E09)) 
					 + 1227385233 ); 
			 // Zero marks the hash as not yet computed, so a computed zero is stored as TYPE_HASH
			 // instead.
			 this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;
	}
}
