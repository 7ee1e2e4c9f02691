/*
 * Wraps a single non-null user id in an immutable value that create checks with
 * SchemaException.ensure. setUserId returns a new instance rather than changing this one. Equality
 * compares the user id strings, and hashCode computes once and caches.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertColCmd implements ImmObject {
	private static final int TYPE_HASH = 455502803;
	/**
	 * Stores the hashCode result; 0 marks it as not yet computed.
	 */
	private int hash = 0;
	
	private final String userId;
	
	private InsertColCmd (String userId) {
		this.userId = userId;
	}
	
	public static InsertColCmd create (String userId) {
		SchemaException.ensure(userId != null);
		return new InsertColCmd(userId);
	}
	
	public String getUserId () {
		return userId;
	}
	
	public InsertColCmd setUserId (String userId) {
		SchemaException.ensure(userId != null);
		return new InsertColCmd(userId);
	}
	
	public boolean equals (Object obj) {
		return obj instanceof InsertColCmd &&
					eq((InsertColCmd)obj);
	}
	
	public boolean eq (InsertColCmd obj) {
		if (obj == null)
			return false;
		if (this == obj) 
			return true;
		return eqUserId (this, obj);
	}
	
	private static boolean eqUserId (InsertColCmd o1, InsertColCmd o2) {
		String f1 = o1.getUserId();
		String f2 = o2.getUserId();
		return f1 == null ?
					f2 == null :
					f2 != null && f1.equals(f2);
	}

	/**
	 * Produces {userId=…}, e.g. {userId=u1} for the id "u1".
	 */
	public String toString () {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("userId");
		out.append("=");
		out.append(getUserId());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode () {
		if (hash == 0) {
			int h = TYPE_HASH;
			// h becomes 455502803 ^ (userId.hashCode() + 2134472598); this is 0 only when
			// userId.hashCode() equals -1678969795.
			h ^= this.userId.hashCode() + 2134472598;
			// In that zero case the cache stores TYPE_HASH, because 0 is reserved for the
			// uncomputed state.
			hash = h == 0 ?
						TYPE_HASH :
						h;
		}
		return hash;
	}
	
}
