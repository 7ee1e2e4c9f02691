/*
 * Immutable pair of int fields, ix and ixx, created through create and copied by setIx and setIxx,
 * which return a new instance rather than changing this one. Two instances are equal when both
 * fields match, and the hash is worked out once and cached.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RemoveCondSelCmd implements ImmObject {

	private static final int TYPE_HASH = -1382140922;

	/**
	 * Zero marks a hash that is not yet computed; hashCode swaps a computed zero for TYPE_HASH, so
	 * a real hash is never zero.
	 */
	private int hash = 0;

	private final int ix;
	private final int ixx;

	private RemoveCondSelCmd(int ix, int ixx) {
		this.ix = ix;
		this.ixx = ixx;
	}

	public static RemoveCondSelCmd create(int ix, int ixx) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new RemoveCondSelCmd(ix, ixx);
	}

	public int getIx() {
		return ix;
	}

	public int getIxx() {
		return ixx;
	}

	public RemoveCondSelCmd setIx(int ix) {
		SchemaException.ensure(true);
		return new RemoveCondSelCmd(ix, ixx);
	}

	public RemoveCondSelCmd setIxx(int ixx) {
		SchemaException.ensure(true);
		return new RemoveCondSelCmd(ix, ixx);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RemoveCondSelCmd && eq((RemoveCondSelCmd) obj);
	}

	public boolean eq(RemoveCondSelCmd obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// ix is checked first, and ixx is compared only if ix matches.
		return eqIx(this, obj) && eqIxx(this, obj);
	}

	private static boolean eqIx(RemoveCondSelCmd o1, RemoveCondSelCmd o2) {
		int f1 = o1.getIx();
		int f2 = o2.getIx();
		return f1 == f2;
	}

	private static boolean eqIxx(RemoveCondSelCmd o1, RemoveCondSelCmd o2) {
		int f1 = o1.getIxx();
		int f2 = o2.getIxx();
		return f1 == f2;
	}

	@Override
	public String toString() {
		// A value made by create(2, 5) prints as {ix=2, ixx=5}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ix=");
		out.append(getIx());
		out.append(", ");
		out.append("ixx=");
		out.append(getIxx());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Both fields are offset and XORed into the seed. A zero result is swapped for
			// TYPE_HASH so the lazy cache in hash stays effective.
			int h = TYPE_HASH;
			h ^= ix - 1345880449;
			h ^= ixx + 1227379161;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
