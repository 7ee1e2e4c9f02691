/*
 * Holds either a positioned ForEntities value or an ExprErrorDescr as an immutable two-variant
 * tagged value, so one object carries either a result or an error. The single constructor requires
 * a non-null payload for both variants, and asForEntities and asError check the tag before
 * casting. toString, eq and hashCode follow the same tag-plus-payload scheme as ExprToken.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.ForEntities;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForEntitiesOption implements ImmObject {
	// type dependencies: 	ForEntitiesWithPos, ExprErrorDescr 

	// Value
	private final static int TYPE_HASH = -1718408033;
	private int hash = 0;
	private final int variant;
	private final Object value;

	private ForEntitiesOption(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}


	public static ForEntitiesOption createForEntities(ForEntitiesWithPos value) {
		return new ForEntitiesOption(0, value);
	}

	public static ForEntitiesOption createError(ExprErrorDescr value) {
		return new ForEntitiesOption(1, value);
	}


	// Constructor from a ForEntities value and its position
	public static ForEntitiesOption mkForEntities(ForEntities forEntities, int ix) {
		// Wraps the ForEntities and its position in a ForEntitiesWithPos, whose create rejects a
		// null ForEntities.
		return createForEntities(ForEntitiesWithPos.create(forEntities, ix));
	}


	public boolean isForEntities() {
		return variant == 0;
	}

	// Tag value access
	public ForEntitiesWithPos asForEntities() {
		SchemaException.ensure(isForEntities());
		return (ForEntitiesWithPos)value;
	}

	public boolean isError() {
		return variant == 1;
	}

	// Tag value access
	public ExprErrorDescr asError() {
		SchemaException.ensure(isError());
		return (ExprErrorDescr)value;
	}


	// Variant matching
	public void match() {
		if (isForEntities()) return;
		else if (isError()) return;
		else throw Err.errM(this);
	}

	// Variant switch
	public void matchUnpack() {
		// Calls the accessor for the current variant and drops its value. This only verifies the
		// tag and the payload type.
		if (isForEntities()) asForEntities();
		else if (isError()) asError();
		else throw Err.errM(this);
	}


	// string, eq, hash
	public String toString() {
		if (isForEntities()) return new StringBuffer().append("forEntities(").append(asForEntities()).append(")").toString();
		else if (isError()) return new StringBuffer().append("error(").append(asError()).append(")").toString();
		else throw SchemaException.err();
	}

	public boolean eq(ForEntitiesOption obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Tags must match and the payloads are compared with equals, so two options wrapping equal
		// ForEntitiesWithPos values are equal.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof ForEntitiesOption && eq((ForEntitiesOption)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// The base is 1601 for forEntities (v=0) and 1*(-78)+1601 = 1523 for error (v=1),
			// which is then XORed with the payload hash. A zero result is stored as TYPE_HASH so
			// the cache still works.
			int h = variant*(variant - 79) + 1601;
			if (value != null)
				h ^= value.hashCode();
			else
				h ^= TYPE_HASH;
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}


}
