/*
 * Holds an immutable triple of an EnvIdent, an EntityRefOption and a StackItemAccessibleExprs.
 * Instances come from create, and each set method builds a new instance while the receiver stays
 * as it was. All three fields are checked non-null on every path that builds an instance, so
 * hashCode can call them without null guards. Equality compares the fields in order through each
 * field type's own eq, and hashCode mixes the three field hashes and keeps the result in the only
 * non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridDetailsAccessibleExprs implements ImmObject {
	
	private static final int TYPE_HASH			= -263254164;
	/**
	 * Cached hash value; zero means not computed yet, which is why hashCode never stores zero.
	 */
	private int 			 hash 				=	    0;

	private final EnvIdent                   ident;
	private final EntityRefOption            ref;
	private final StackItemAccessibleExprs   exprs;

	/**
	 * Private, so every instance passes through create or a set method, where the null checks are
	 * made.
	 */
	private GridDetailsAccessibleExprs(EnvIdent                   ident, 
                                       EntityRefOption            ref, 
                                       StackItemAccessibleExprs   exprs) {
		this.ident       = ident;
		this.ref         = ref;
		this.exprs       = exprs;
	}

	/**
	 * Each of the three arguments must be non-null; the checks run in parameter order before
	 * anything is built.
	 */
	public static GridDetailsAccessibleExprs create(EnvIdent                   ident, 
                                                    EntityRefOption            ref, 
                                                    StackItemAccessibleExprs   exprs) {
		SchemaException.ensure(ident != null);
		SchemaException.ensure(ref != null);
		SchemaException.ensure(exprs != null);
		return new GridDetailsAccessibleExprs(ident, 
                                              ref, 
                                              exprs);
	}

	public EnvIdent getIdent() {
		return ident;
	}

	public EntityRefOption getRef() {
		return ref;
	}

	public StackItemAccessibleExprs getExprs() {
		return exprs;
	}

	/**
	 * Copies ref and exprs into a new instance; callers must keep the returned object, because the
	 * receiver does not change.
	 */
	public GridDetailsAccessibleExprs setIdent(EnvIdent ident) {
		SchemaException.ensure(ident != null);
		return new GridDetailsAccessibleExprs(ident, 
                                              ref, 
                                              exprs);
	}

	public GridDetailsAccessibleExprs setRef(EntityRefOption ref) {
		SchemaException.ensure(ref != null);
		return new GridDetailsAccessibleExprs(ident, 
                                              ref, 
                                              exprs);
	}

	public GridDetailsAccessibleExprs setExprs(StackItemAccessibleExprs exprs) {
		SchemaException.ensure(exprs != null);
		return new GridDetailsAccessibleExprs(ident, 
                                              ref, 
                                              exprs);
	}

	public boolean equals(Object obj) {
		return (obj instanceof GridDetailsAccessibleExprs) && eq((GridDetailsAccessibleExprs) obj);
	}
	
	/**
	 * Fields are compared in declaration order and the check stops at the first mismatch, so a
	 * differing ident ends it before ref is looked at.
	 */
	public boolean eq(GridDetailsAccessibleExprs obj) {
		if (obj == null)
			return false;
		if (this == obj) // optimization only
			return true;
		return 
			eqIdent(this, obj) &&
			eqRef(this, obj) &&
			eqExprs(this, obj);
	}
	
	/**
	 * Null-aware comparison: two nulls match, one null does not, and two non-null values defer to
	 * EnvIdent.eq.
	 */
	private static boolean eqIdent(GridDetailsAccessibleExprs o1, GridDetailsAccessibleExprs o2) {
		EnvIdent f1 = o1.getIdent(), f2 = o2.getIdent();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqRef(GridDetailsAccessibleExprs o1, GridDetailsAccessibleExprs o2) {
		EntityRefOption f1 = o1.getRef(), f2 = o2.getRef();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqExprs(GridDetailsAccessibleExprs o1, GridDetailsAccessibleExprs o2) {
		StackItemAccessibleExprs f1 = o1.getExprs(), f2 = o2.getExprs();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	public String toString() {
		StringBuffer out =  new StringBuffer();
		out.append("{"); 
		// Each field prints through its own toString, giving text of the form {ident=..., ref=...,
		// exprs=...}.
		out.append("ident" + "="); out.append(getIdent());
		out.append(", ");
		out.append("ref" + "="); out.append(getRef());
		out.append(", ");
		out.append("exprs" + "="); out.append(getExprs());
		out.append("}");
		return out.toString();
	}
	
	// hashCode is cached (thread-safe)
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field hash gets its own offset before the XOR, so the three fields do not enter
			// the mix in the same way.
			h ^= ident.hashCode() - 1605243232;
			h ^= ref.hashCode() + 1227387203;
			h ^= exprs.hashCode() - 1608330802;
			// A mixed result of 0 is replaced by TYPE_HASH so that zero keeps meaning not
			// computed; otherwise such an object would recompute on every call.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
	}
	
}
