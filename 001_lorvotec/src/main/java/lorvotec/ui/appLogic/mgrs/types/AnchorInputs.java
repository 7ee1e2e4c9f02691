/*
 * Wraps a single non-null StringInput, name, as an immutable value. create and setName reject null
 * and build a new instance, eq delegates to StringInput.eq, and hashCode caches a value derived
 * from the hash of name.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AnchorInputs implements ImmObject {
	private final static int TYPE_HASH = -1097791202;
	private int hash = 0;
	private final StringInput name;
	private AnchorInputs (StringInput name) {
		this.name = name;
	}
	public static AnchorInputs create (StringInput name) {
		SchemaException.ensure(name!=null);
		return new AnchorInputs( name);
	}
	public StringInput getName () {
		return name;
	}
	public AnchorInputs setName (StringInput name) {
		SchemaException.ensure(name!=null);
		return new AnchorInputs( name);
	}
	public boolean equals (Object obj) {
		return obj instanceof AnchorInputs && eq((AnchorInputs) obj);
	}
	public boolean eq (AnchorInputs obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqName(this,obj);
	}
	private static boolean eqName(AnchorInputs o1, AnchorInputs o2) {
		StringInput f1 = o1.getName();
		StringInput f2 = o2.getName();
		// create and setName both reject null, so the null branches are not reached through them.
		// The comparison itself goes through StringInput.eq.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	public String toString () {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append("}");
		return out.toString();
	}
	public int hashCode () {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= name.hashCode() - 605825061;
			// Zero is swapped for TYPE_HASH so that the cached hash field, where zero means unset,
			// is not recomputed on each call.
			hash = ( h==0 ) ? TYPE_HASH : h;
		}
		return hash;
	}
}
