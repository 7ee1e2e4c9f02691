/*
 * Immutable pair of boolean flags, grs and ufn, with equality by value and a cached hash. create
 * builds an instance from both values, and setGrs/setUfn each return a copy with one flag
 * replaced, so an option is never changed in place.
 */
package lorvotec.ui.appLogic.dialogs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SaveFileOption implements ImmObject{
	final private boolean grs;
	final private boolean ufn;
	public static SaveFileOption create(boolean grs, boolean ufn){
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new SaveFileOption(grs, ufn);
	}

	public boolean getGrs(){
		return grs;
	}
	public boolean getUfn(){
		return ufn;
	}

	public SaveFileOption setGrs(boolean grs){
		SchemaException.ensure(true);
		return new SaveFileOption(grs, this.ufn);
	}
	public SaveFileOption setUfn(boolean ufn){
		SchemaException.ensure(true);
		return new SaveFileOption(this.grs, ufn);
	}

	public boolean equals(Object obj){
		return obj instanceof SaveFileOption && eq((SaveFileOption)obj);
	}
	public boolean eq(SaveFileOption obj){
		if(obj == null) return false;
		if(this == obj) return true;
		// Equal exactly when both flags match; a null argument gives false.
		return eqGrs(this, obj) &&
		eqUfn(this, obj);
	}
	private static boolean eqGrs(SaveFileOption o1, SaveFileOption o2){
		boolean f1 = o1.getGrs();
		boolean f2 = o2.getGrs();
		return f1 == f2;
	}
	private static boolean eqUfn(SaveFileOption o1, SaveFileOption o2){
		boolean f1 = o1.getUfn();
		boolean f2 = o2.getUfn();
		return f1 == f2;
	}
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("grs="); out.append(getGrs()); out.append(", ");
		out.append("ufn="); out.append(getUfn());
		out.append("}");
		return out.toString();
	}
	private int hash = 0;
	private static final int TYPE_HASH = -1076572530;
	public int hashCode(){
		if(hash == 0){
			int h = TYPE_HASH;
			// Each flag XORs one of two constants into the seed, chosen by its value. A zero
			// result is replaced by TYPE_HASH because zero marks a hash that has not been computed
			// yet.
			h ^= grs ? 1227377048 : -1227377049;
			h ^= ufn ? 1227390125 : -1227390126;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	private SaveFileOption(boolean grs, boolean ufn){
		this.grs = grs;
		this.ufn = ufn;
	}
}
