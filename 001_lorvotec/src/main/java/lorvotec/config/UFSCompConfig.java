/*
 * Immutable configuration pairing a boolean userMode with a UFSCompOptions value that must not be
 * null. create and setCompOpts both require compOpts to be non-null, and setUserMode carries the
 * existing compOpts across. Equality delegates to UFSCompOptions.eq, and the cached hash mixes in
 * that value's hashCode.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSCompConfig implements ImmObject {

	private static final int TYPE_HASH = -1554151245;
	
	private int hash = 0;

	private final boolean userMode;
	private final UFSCompOptions compOpts;

	private UFSCompConfig(
		boolean userMode
		, UFSCompOptions compOpts
	) {
		this.userMode = userMode;
		this.compOpts = compOpts;
	}
	
	public static UFSCompConfig create(
		boolean userMode
		, UFSCompOptions compOpts
	) {
		// Only the compOpts check depends on the input; the userMode check passes the constant
		// true.
		SchemaException.ensure((true));
		SchemaException.ensure((compOpts != null));
		return new UFSCompConfig(userMode, compOpts);
	}

	public boolean getUserMode() {
		return userMode;
	}
	
	public UFSCompOptions getCompOpts() {
		return compOpts;
	}
	
	/**
	 * Returns a new instance holding the same compOpts reference; the receiver is untouched.
	 */
	public UFSCompConfig setUserMode(boolean userMode) {
		SchemaException.ensure((true));
		return new UFSCompConfig(userMode, compOpts);
	}

	public UFSCompConfig setCompOpts(UFSCompOptions compOpts) {
		SchemaException.ensure((compOpts != null));
		return new UFSCompConfig(userMode, compOpts);
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFSCompConfig) && eq((UFSCompConfig) obj);
	}
	
	public boolean eq(UFSCompConfig obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
    	return eqUserMode(this, obj) && eqCompOpts(this, obj);
	}
	
	private static boolean eqUserMode(UFSCompConfig o1, UFSCompConfig o2) {
		final boolean f1 = o1.getUserMode();
		final boolean f2 = o2.getUserMode();
		return f1 == f2;
	}

	private static boolean eqCompOpts(UFSCompConfig o1, UFSCompConfig o2) {
		final UFSCompOptions f1 = o1.getCompOpts();
		final UFSCompOptions f2 = o2.getCompOpts();
		// Null on both sides counts as equal; otherwise UFSCompOptions.eq decides.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
    	out.append("userMode="); out.append(getUserMode()); out.append(", ");
    	out.append("compOpts="); out.append(getCompOpts());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= userMode ? -1766067874 : 1766067873;
			// Uses compOpts without a null check, relying on the non-null requirement in create
			// and setCompOpts. The nested hash is offset by a constant before the XOR.
			h ^= compOpts.hashCode() - 2099683041;
			// 0 is replaced by TYPE_HASH because 0 marks a hash that has not been computed.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
