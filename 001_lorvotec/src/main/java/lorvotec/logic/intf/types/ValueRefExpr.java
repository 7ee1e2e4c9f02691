/*
 * Immutable tagged union holding either a RefFilterExpr (variant 0) or an AttrRefExpr (variant 1),
 * always with a non-null payload. The create methods wrap an existing payload, the mk methods
 * first build the payload from its parts, and the as accessors check the variant before casting.
 * Equality needs the same variant and equal payloads.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public 
class ValueRefExpr implements ImmObject {

	private int hash = 0;
	private static final int TYPE_HASH = 1917152919;
	private final int variant;
	private final Object value;

	/**
	 * Private, so the only variants produced are the 0 and 1 passed by the two create methods.
	 */
	private ValueRefExpr(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static ValueRefExpr createRefExpr(RefFilterExpr value) {
		return new ValueRefExpr(0, value);
	}

	public static ValueRefExpr createAttrRefExpr(AttrRefExpr value) {
		return new ValueRefExpr(1, value);
	}

	public static ValueRefExpr mkRefExpr(String id, DataType type) {
		return createRefExpr(RefFilterExpr.create(id, type));
	}

	public static ValueRefExpr mkAttrRefExpr(String idOrNull, AttrExpr attrExpr, EntityRef entity, DataType type) {
		return createAttrRefExpr(AttrRefExpr.create(idOrNull, attrExpr, entity, type));
	}

	public boolean isRefExpr() {
		return variant == 0;
	}

	public RefFilterExpr asRefExpr() {
		SchemaException.ensure(isRefExpr());
		return (RefFilterExpr) value;
	}

	public boolean isAttrRefExpr() {
		return variant == 1;
	}

	public AttrRefExpr asAttrRefExpr() {
		SchemaException.ensure(isAttrRefExpr());
		return (AttrRefExpr) value;
	}

	public void match() {
		if(isRefExpr()) { return; }
		if(isAttrRefExpr()) { return; }
		throw Err.errM(this);
	}

	/**
	 * Calls the accessor for the current variant, so a failed variant check throws there; any
	 * other variant throws Err.errM.
	 */
	public void matchUnpack() {
		if(isRefExpr()) { asRefExpr(); }
		else if(isAttrRefExpr()) { asAttrRefExpr(); }
		else { throw Err.errM(this); }
	}

	public
	String toString() {
		if(isRefExpr()) {
			return new StringBuffer().append("refExpr").append("(").append(asRefExpr()).append(")").toString();
		}
		if(isAttrRefExpr()) {
			return new StringBuffer().append("attrRefExpr").append("(").append(asAttrRefExpr()).append(")").toString();
		}
		throw SchemaException.err();
	}

	public boolean eq(ValueRefExpr obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return variant == obj.variant &&
		    (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof ValueRefExpr && eq((ValueRefExpr)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Seeds from the variant: 0 gives 0*(0-79)+1601 = 1601 and 1 gives 1*(1-79)+1601 =
			// 1523, so the same payload under different variants starts from different seeds.
			int h = variant * (variant - 79) + 1601;
			if(value != null) { h ^= value.hashCode(); }
			else { h ^= TYPE_HASH; }
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
