/*
 * Tagged union of two relationship-name forms: a plain String (variant 0) or a UserDefRel (variant
 * 1). Only the two static factories build instances, and the constructor rejects a null value, so
 * variant is always 0 or 1 and value is never null. Callers test with isErschemaRel or
 * isUserDefRel before calling the matching as method, which checks the tag and casts.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.erschema.UserDefRel;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RelationshipName implements ImmObject {
	private static final int TYPE_HASH = 1849150723;
	private int hash = 0;

	private final int variant;
	private final Object value;

	private RelationshipName(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static RelationshipName createErschemaRel(
			String value) 
	{
		return new RelationshipName(0, value);
	}

	public static RelationshipName createUserDefRel(
			UserDefRel value) 
	{
		return new RelationshipName(1, value);
	}

	public boolean isErschemaRel() { return variant == 0; }
	public String asErschemaRel() {
		SchemaException.ensure(isErschemaRel());
		return (String) value;
	}

	public boolean isUserDefRel() { return variant == 1; }
	public UserDefRel asUserDefRel() {
		SchemaException.ensure(isUserDefRel());
		return (UserDefRel) value;
	}

	/**
	 * Dispatches on the tag with empty branches; any variant other than 0 or 1 would reach
	 * Err.errM.
	 */
	public void match() {
		if (this.isErschemaRel()) {
		} else if (this.isUserDefRel()) {
		} else {
			throw Err.errM(this);
		}
	}

	public void matchUnpack() {
		if (this.isErschemaRel()) {
			this.asErschemaRel();
		} else if (this.isUserDefRel()) {
			this.asUserDefRel();
		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if (this.isErschemaRel()) {
			return "erschemaRel(" + this.asErschemaRel() + ")";
		} else if (this.isUserDefRel()) {
			return "userDefRel(" + this.asUserDefRel() + ")";
		} else {
			throw SchemaException.err();
		}
	}

	public boolean eq(RelationshipName obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) { return (obj instanceof RelationshipName) && this.eq((RelationshipName) obj); }

	public int hashCode() {
		if (hash == 0) {
			// Seeds the hash by variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523, so the
			// same value under different tags usually hashes differently.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
