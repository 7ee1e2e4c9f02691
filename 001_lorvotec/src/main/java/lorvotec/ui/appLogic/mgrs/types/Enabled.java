/*
 * Bundles an enabled flag with the ActionsEnabled it applies to, as an immutable value. create and
 * setActions reject a null actions object, and each setter returns a new instance that keeps the
 * other field. Equality compares the flag directly and the actions through ActionsEnabled.eq.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.ActionsEnabled;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Enabled implements ImmObject{
	private final boolean enabled;
	private final ActionsEnabled actions;
	private Enabled(boolean enabled, ActionsEnabled actions){
		this.enabled = enabled;
		this.actions = actions;
		}

	public static Enabled create( boolean enabled, ActionsEnabled actions){
		// Places no condition on the boolean, which can take any value.
		SchemaException.ensure( true );
		SchemaException.ensure( actions != null );
		return new Enabled(enabled, actions);
		}

	public boolean getEnabled(){ return this.enabled; }
	public ActionsEnabled getActions(){ return this.actions; }
	public Enabled setEnabled(boolean enabled){
		SchemaException.ensure( true );
		return new Enabled(enabled, this.actions);
		}

	public Enabled setActions(ActionsEnabled actions){
		SchemaException.ensure( actions != null );
		return new Enabled(this.enabled, actions);
		}

	public boolean equals(Object obj){
		return (obj instanceof Enabled) ? eq((Enabled)obj) : false;
		}

	public boolean eq(Enabled obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (   eqEnabled(this, obj)
			&& eqActions(this, obj)
			);
		}

	private static boolean eqEnabled( Enabled o1, Enabled o2){
		boolean f1 = o1.getEnabled();
		boolean f2 = o2.getEnabled();
		return f1 == f2;
		}

	private static boolean eqActions( Enabled o1, Enabled o2){
		ActionsEnabled f1 = o1.getActions();
		ActionsEnabled f2 = o2.getActions();
		// actions is non-null through every public path, so this check always reaches
		// ActionsEnabled.eq.
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
		}

	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("enabled=");
		out.append(getEnabled());
		out.append(", ");
		out.append("actions=");
		out.append(getActions());
		out.append("}");
		return out.toString();
		}

	private int hashcode;
	private int hashcode(){
		int h = TYPE_HASH;
		// The two constants are bitwise complements, so true and false flip different bit patterns
		// into the hash.
		h ^= this.enabled ? 281701361 : -281701362;
		h ^= this.actions.hashCode() + 729491885;
		// A zero result is replaced by TYPE_HASH, because zero in the cache field means not yet
		// computed.
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private static final int TYPE_HASH = 55059233;
	}
