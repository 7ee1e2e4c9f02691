/*
 * Pairs an ExprToken with an int position ix as an immutable record. create and the two setters
 * are the only ways to build one: they reject a null token, accept any ix, and return a new record
 * without touching the receiver. Equality compares the token with ExprToken.eq and the position by
 * value, and the hash is computed once and cached.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprTokenWithPos implements ImmObject { 
	// type dependencies: 	ExprToken

	// Value
	private final static int TYPE_HASH = -126813654;
	private int hash = 0;
	private final ExprToken token;
	private final int ix;

	// Field guards are checked in create() and the setters, not here
	private ExprTokenWithPos(ExprToken token, int ix) {
		this.token = token;
		this.ix = ix;
	}

	// Settable field guards, view as SchemaException.ensure(field, condition) in create()
	public static ExprTokenWithPos create(ExprToken token, int ix) {
		SchemaException.ensure(token != null);
		// The guard for ix is the constant true, so every int, including negatives, is accepted.
		SchemaException.ensure(true);
		return new ExprTokenWithPos(token, ix);
	}

	public ExprToken getToken() {
		return token;
	}

	public int getIx() {
		return ix;
	}

	public ExprTokenWithPos setToken(ExprToken token) {
		SchemaException.ensure(token != null);
		return new ExprTokenWithPos(token, ix);
	}

	public ExprTokenWithPos setIx(int ix) {
		SchemaException.ensure(true);
		return new ExprTokenWithPos(token, ix);
	}



	// string, eq, hash
	public boolean equals(Object obj) {
		return obj instanceof ExprTokenWithPos && eq((ExprTokenWithPos)obj);
	}

	public boolean eq(ExprTokenWithPos obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		return eqToken(this, obj) && eqIx(this, obj);
	}

	private static boolean eqToken(ExprTokenWithPos o1, ExprTokenWithPos o2) {
		ExprToken f1 = o1.getToken();
		ExprToken f2 = o2.getToken();
		// Handles null tokens even though create and setToken never let one in.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqIx(ExprTokenWithPos o1, ExprTokenWithPos o2) {
		int f1 = o1.getIx();
		int f2 = o2.getIx();
		return f1 == f2;
	}


	public String toString() {
		// Prints as {token=..., ix=...}; for example, a comma token at position 3 gives
		// {token=comma, ix=3}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("token");
		out.append("=");
		out.append(getToken());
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
			// Each field is offset by its own constant before the XOR. The result is cached, with
			// 0 swapped for TYPE_HASH as in ExprToken.
			h ^= (token.hashCode()) - 1594751319;
			h ^= (ix) - 1345880449;
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
	

}
