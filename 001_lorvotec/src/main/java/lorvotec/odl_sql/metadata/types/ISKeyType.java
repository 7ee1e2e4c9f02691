/*
 * Closed set of key kinds where only the foreign kind carries a payload, an ISQName. Primary and
 * unique are handed out as shared constants, while each createForeign call builds a new instance,
 * so comparisons should use eq or equals rather than reference identity.
 */
package lorvotec.odl_sql.metadata.types;

import ocean.common.Err;

public class ISKeyType implements schema.runtime.datatypes.ImmObject {

	private ISKeyType(int variant) {
	
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Used only for payload-carrying variants; passing null here fails the ensure check, so
	 * createForeign(null) is rejected.
	 */
	private ISKeyType(int variant, Object value) {
		schema.runtime.err.SchemaException.ensure(value != null);
	
		this.variant = variant;
		this.value = value;
	}

	public static ISKeyType createPrimary() {
		return ISKeyType.CONST_PRIMARY;
	}

	public static ISKeyType createUnique() {
		return ISKeyType.CONST_UNIQUE;
	}

	public static ISKeyType createForeign(ISQName value) {
		return new ISKeyType(2, value);
	}

	/**
	 * Convenience wrapper that builds the ISQName first, so name and schema must be non-null while
	 * the package may be null.
	 */
	public static ISKeyType mkForeign(String name, String schema, String packageNameOrNull) {
		return ISKeyType.createForeign(ISQName.create(name, schema, packageNameOrNull));
	}

	public boolean isPrimary() {
		return this.variant == 0;
	}

	public boolean isUnique() {
		return this.variant == 1;
	}

	public boolean isForeign() {
		return this.variant == 2;
	}

	/**
	 * Fails the ensure check unless the variant is foreign, so test isForeign before calling.
	 */
	public ISQName asForeign() {
		schema.runtime.err.SchemaException.ensure(this.isForeign());
		return (ISQName) this.value;
	}

	public void match() {
		if (this.isPrimary()) {

		} else if (this.isUnique()) {

		} else if (this.isForeign()) {

		} else {
			throw Err.errM(this);
		}
	}

	/**
	 * Like match, but also unpacks the foreign payload through asForeign.
	 */
	public void matchUnpack() {
		if (this.isPrimary()) {

		} else if (this.isUnique()) {

		} else if (this.isForeign()) {
			this.asForeign();

		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if (this.isPrimary()) {
			return "primary";
		}
		else
		if (this.isUnique()) {
			return "unique";
		}
		else
		if (this.isForeign()) {
			// A foreign key to table T in schema S with no package prints as foreign({name=T,
			// schema=S, packageName=null}).
			return (("foreign(" + this.asForeign()) + ")");
		}
		else {
			throw schema.runtime.err.SchemaException.err();
		}
	}
	public boolean eq(ISKeyType obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return (variant == obj.variant) && (
			(this.value == null) ? (obj.value == null) : ((obj.value == null) ? false : this.value.equals(obj.value))
		);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISKeyType) && this.eq((ISKeyType) obj);
	}

	public int hashCode() {
		if (this.hash == 0) {
			// Variant seed: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523 and 2 gives 2*(2-79)+1601 =
			// 1447, so the three variants start from different values before the payload hash or
			// TYPE_HASH is XORed in.
			int h = this.variant * (this.variant - 79) + 1601;
			if (this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			this.hash = (h == 0) ? ISKeyType.TYPE_HASH : h;
		}
		return this.hash;
	}

	private final static int TYPE_HASH = 673392047;
	private int hash = 0;

	private final static ISKeyType CONST_PRIMARY = new ISKeyType(0);
	private final static ISKeyType CONST_UNIQUE = new ISKeyType(1);

	// 0 = primary, 1 = unique, 2 = foreign (value holds the referenced ISQName)
	private final int variant;
	private final Object value;
}
