/*
 * Holds either a ColWidth or a ColPct, tagged by variant: createWidth sets 0 and createPct sets 1,
 * and mkWidth and mkPct first wrap a raw number. Callers test isWidth or isPct before calling
 * asWidth or asPct, which fail through SchemaException.ensure on the other variant. Equality needs
 * the same variant and equal values, and the hash is cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColWidthOrPct  implements ImmObject {
	private static final int TYPE_HASH = -1440581800;
	private int hash = 0;
	private final int variant; 
	private final Object value; 

	private ColWidthOrPct(int variant,Object value) {
		// Every instance therefore holds a non-null value, so the null branches on value in eq and
		// hashCode are never taken.
		SchemaException.ensure(value != null);
		this.variant = variant; 
		this.value = value; 
	}

	public static ColWidthOrPct createWidth(ColWidth value) { return new ColWidthOrPct(0,value); }

	public static ColWidthOrPct createPct(ColPct value) { return new ColWidthOrPct(1,value); }

	public static ColWidthOrPct mkWidth(long len) { return ColWidthOrPct.createWidth(ColWidth.create(len)); }

	public static ColWidthOrPct mkPct(double pct) { return ColWidthOrPct.createPct( ColPct.create(pct)); }

	public boolean isWidth() { return variant==0; }

	public ColWidth asWidth() { 
		SchemaException.ensure(isWidth());
		return (ColWidth) value; 
	}

	public boolean isPct() { return variant==1; }

	public ColPct asPct() { 
		SchemaException.ensure(isPct());
		return (ColPct) value; 
	}

	public void match() {
		if (isWidth()) return;
		if (isPct()) return;
		 // Reached only for a variant other than 0 or 1, which the factories never produce.
		 throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isWidth()) {asWidth(); return;}
		if (isPct()) {asPct(); return;}
		 throw Err.errM(this);
	}

	public String toString() {
		if (isWidth())  return "width(" + asWidth() + ")"; 
		if (isPct())  return "pct(" + asPct() + ")"; 
		throw SchemaException.err();
	}
	
	public boolean eq(ColWidthOrPct obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (this.variant == obj.variant 
			&& (this.value == null ? null == obj.value : 
				(obj.value != null &&  this.value.equals(obj.value)) ));
	}

	public boolean equals(Object obj) {
		return (obj instanceof ColWidthOrPct) && eq((ColWidthOrPct) obj); 
	}
	
	public int hashCode() {
		if (hash == 0) {
			int v = variant;
			// Gives each variant a different seed: 0*(0-79)+1601 = 1601 for a width and
			// 1*(1-79)+1601 = 1523 for a percentage.
			int h = v * (v-79) + 1601;
			if (this.value != null) h = h ^ value.hashCode(); 
			else h = h ^ TYPE_HASH;
			this.hash = (h == 0 ? TYPE_HASH : h); 
		}
		return this.hash;
	}
}
