/*
 * Immutable command carrying one user id, which must never be null. create and setUserId both
 * check the id, and setUserId returns a new command instead of changing this one. Equality
 * compares the ids by string value.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public 
class UngroupCmd implements ImmObject {

	private int hash = 0;
	private static final int TYPE_HASH = -268939276;
	private final String userId;

	private UngroupCmd(String userId) {
		this.userId = userId;
	}

	public static UngroupCmd create(String userId) {
		SchemaException.ensure(userId != null);
		return new UngroupCmd(userId);
	}

	public String getUserId() {
		return userId;
	}

	public UngroupCmd setUserId(String userId) {
		SchemaException.ensure(userId != null);
		return new UngroupCmd(userId);
	}

	public boolean equals(Object obj) {
		return obj instanceof UngroupCmd && eq((UngroupCmd)obj);
	}

	public boolean eq(UngroupCmd obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return
			(eqUserId(this, obj))
		;
	}

	private static boolean eqUserId(UngroupCmd o1, UngroupCmd o2) {
		String f1 = o1.getUserId();
		String f2 = o2.getUserId();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	public
	String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("userId="); out.append(getUserId());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed once and cached in hash; userId can be dereferenced here because every construction
	 * path rejects null. A zero result is stored as TYPE_HASH so the cache test still works.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (userId.hashCode() + 2134472598);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
