/*
 * Immutable wrapper around one UFSWorkingMode value that must not be null. Equality and hashing
 * come only from that value: two wrappers are equal when they are the same instance or when
 * UFSWorkingMode.eq accepts their modes.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSCompOptions implements ImmObject {

	private static final int TYPE_HASH = 1160326989;
	
	private int hash = 0;

	private final UFSWorkingMode ufsWorkingMode;

	private UFSCompOptions(UFSWorkingMode ufsWorkingMode) {
		this.ufsWorkingMode = ufsWorkingMode;
	}
	
	public static UFSCompOptions create(UFSWorkingMode ufsWorkingMode) {
		SchemaException.ensure((ufsWorkingMode != null));
		return new UFSCompOptions(ufsWorkingMode);
	}

	public UFSWorkingMode getUfsWorkingMode() {
		return ufsWorkingMode;
	}
	
	/**
	 * Builds a new wrapper without reading the current field, since the only field is the one
	 * being replaced.
	 */
	public UFSCompOptions setUfsWorkingMode(UFSWorkingMode ufsWorkingMode) {
		SchemaException.ensure((ufsWorkingMode != null));
		return new UFSCompOptions(ufsWorkingMode);
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFSCompOptions) && eq((UFSCompOptions) obj);
	}
	
	public boolean eq(UFSCompOptions obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
    	return eqUfsWorkingMode(this, obj);
	}
	
	private static boolean eqUfsWorkingMode(UFSCompOptions o1, UFSCompOptions o2) {
		final UFSWorkingMode f1 = o1.getUfsWorkingMode();
		final UFSWorkingMode f2 = o2.getUfsWorkingMode();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
    	out.append("ufsWorkingMode="); out.append(getUfsWorkingMode());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// The nested hashCode is shifted by a constant and XORed into the seed, relying on the
			// non-null requirement in create and setUfsWorkingMode.
			h ^= ufsWorkingMode.hashCode() - 1097695134;
			// Zero maps to TYPE_HASH, so 0 keeps meaning only "not yet computed".
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
