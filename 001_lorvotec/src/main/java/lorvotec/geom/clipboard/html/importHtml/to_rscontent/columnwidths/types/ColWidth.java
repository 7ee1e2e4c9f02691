/*
 * Holds one long as an immutable value: create and setLen each return a new instance. Equality
 * compares the long with ==, and hashCode folds it to an int once and caches it.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColWidth  implements ImmObject {
	private static final int TYPE_HASH =  -586608570; 
	private int hash = 0;
	private final long len; 
	
	private ColWidth(long len) {
		this.len = len;
	}

	public static ColWidth create(long len) {
		SchemaException.ensure(true);
		return new ColWidth(len);
	}
	public long getLen() {
		return this.len;
	}

	public ColWidth setLen(long len) {
		SchemaException.ensure(true);
		return new ColWidth(len);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ColWidth && eq((ColWidth) obj));
	}
	
	public boolean eq(ColWidth obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (eqLen(this, obj));
	}
	
	private static boolean eqLen(ColWidth o1,ColWidth o2) {
		long f1 = o1.getLen();
		long f2 = o2.getLen();
		return (f1 == f2); 
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("len="); 
		out.append( this.getLen() ); 
		out.append("}"); 
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			 // XOR with the upper 32 bits shifted down lets the high half affect the int: for len
			 // = 2^32 the fold gives (int)(2^32 ^ 1) = 1 instead of the 0 a plain cast would give.
			 h = h ^ 
				 ((int) (len 
					 ^ (len>>>32)) 
					 + 1227381445 ); 
			 // A computed zero is stored as TYPE_HASH because zero means not yet computed.
			 this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;
	}
}
