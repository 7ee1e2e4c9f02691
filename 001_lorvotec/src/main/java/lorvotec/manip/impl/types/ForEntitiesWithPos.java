/*
 * Attaches an int position ix to a ForEntities value in an immutable record, built through create
 * or the copying setters; these refuse a null ForEntities and accept any ix. Equality uses
 * ForEntities.eq for the value and plain comparison for the position, and hashCode mixes both into
 * a hash that is computed once and cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.ForEntities;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForEntitiesWithPos implements ImmObject { 
	// type dependencies: 	ForEntities

	// Value
	private final static int TYPE_HASH = 873557188;
	private int hash = 0;
	private final ForEntities forEntities;
	private final int ix;

	// Field guards are checked in create() and the setters, not here
	private ForEntitiesWithPos(ForEntities forEntities, int ix) {
		this.forEntities = forEntities;
		this.ix = ix;
	}

	// Settable field guards, view as SchemaException.ensure(field, condition) in create()
	public static ForEntitiesWithPos create(ForEntities forEntities, int ix) {
		SchemaException.ensure(forEntities != null);
		// Constant-true guard for ix, so no range is enforced on the position.
		SchemaException.ensure(true);
		return new ForEntitiesWithPos(forEntities, ix);
	}

	public ForEntities getForEntities() {
		return forEntities;
	}

	public int getIx() {
		return ix;
	}

	public ForEntitiesWithPos setForEntities(ForEntities forEntities) {
		SchemaException.ensure(forEntities != null);
		// Returns a copy with the new value and the same ix; the receiver stays unchanged.
		return new ForEntitiesWithPos(forEntities, ix);
	}

	public ForEntitiesWithPos setIx(int ix) {
		SchemaException.ensure(true);
		return new ForEntitiesWithPos(forEntities, ix);
	}



	// string, eq, hash
	public boolean equals(Object obj) {
		return obj instanceof ForEntitiesWithPos && eq((ForEntitiesWithPos)obj);
	}

	public boolean eq(ForEntitiesWithPos obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		return eqForEntities(this, obj) && eqIx(this, obj);
	}

	private static boolean eqForEntities(ForEntitiesWithPos o1, ForEntitiesWithPos o2) {
		ForEntities f1 = o1.getForEntities();
		ForEntities f2 = o2.getForEntities();
		// Uses ForEntities.eq rather than equals. The null branches cannot be reached for records
		// made by create or the setters.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqIx(ForEntitiesWithPos o1, ForEntitiesWithPos o2) {
		int f1 = o1.getIx();
		int f2 = o2.getIx();
		return f1 == f2;
	}


	public String toString() {
		// Formats as {forEntities=..., ix=...}, using ForEntities.toString for the value.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("forEntities");
		out.append("=");
		out.append(getForEntities());
		out.append(", ");
		out.append("ix");
		out.append("=");
		out.append(getIx());
		out.append("}");
		return out.toString();
	}


	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is offset and XORed into TYPE_HASH; the ix offset is the same
			// constant ExprTokenWithPos uses. A zero result is stored as TYPE_HASH so that 0 keeps
			// meaning not computed.
			h ^= (forEntities.hashCode()) - 1376098214;
			h ^= (ix) - 1345880449;
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
	

}
