/*
 * Stores two boolean flags, firstPageHFPresent and lastPageHFPresent, in final fields. Each set
 * method returns a new instance with one flag changed. eq compares both flags with ==, and
 * hashCode caches a combination of per-flag constants.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipSpecialHeadersPresence implements ImmObject {

	private static final int TYPE_HASH = -1841149463;
	private int hash = 0;
	
	/**
	 * Both flags are primitives, so every combination of true and false is a valid instance, and
	 * no null case exists.
	 */
	private final boolean firstPageHFPresent;
	private final boolean lastPageHFPresent;
	
	private ManipSpecialHeadersPresence(
		boolean firstPageHFPresent,
		boolean lastPageHFPresent)
	{
		this.firstPageHFPresent = firstPageHFPresent;
		this.lastPageHFPresent = lastPageHFPresent;
	}

	public static ManipSpecialHeadersPresence create(
		boolean firstPageHFPresent,
		boolean lastPageHFPresent)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new ManipSpecialHeadersPresence(firstPageHFPresent, lastPageHFPresent);
	}

	public boolean getFirstPageHFPresent() { return firstPageHFPresent; }

	public boolean getLastPageHFPresent() { return lastPageHFPresent; }
	public ManipSpecialHeadersPresence setFirstPageHFPresent(boolean firstPageHFPresent) {
		SchemaException.ensure(true);
		return new ManipSpecialHeadersPresence(firstPageHFPresent, lastPageHFPresent);
	}
	public ManipSpecialHeadersPresence setLastPageHFPresent(boolean lastPageHFPresent) {
		SchemaException.ensure(true);
		return new ManipSpecialHeadersPresence(firstPageHFPresent, lastPageHFPresent);
	}

	public boolean equals(Object obj) {
		return obj instanceof ManipSpecialHeadersPresence && eq((ManipSpecialHeadersPresence)obj);
	}

	public boolean eq(ManipSpecialHeadersPresence obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqFirstPageHFPresent(this, obj)
			&& eqLastPageHFPresent(this, obj);
	}

	/**
	 * Plain == is enough here, because primitive booleans need no null handling or eq call.
	 */
	private static boolean eqFirstPageHFPresent(ManipSpecialHeadersPresence o1, ManipSpecialHeadersPresence o2) {
		boolean f1 = o1.getFirstPageHFPresent(), f2 = o2.getFirstPageHFPresent();
		return f1 == f2;
	}
	private static boolean eqLastPageHFPresent(ManipSpecialHeadersPresence o1, ManipSpecialHeadersPresence o2) {
		boolean f1 = o1.getLastPageHFPresent(), f2 = o2.getLastPageHFPresent();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("firstPageHFPresent=");
		out.append(getFirstPageHFPresent());
		out.append(", ");
		out.append("lastPageHFPresent=");
		out.append(getLastPageHFPresent());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each flag chooses between two different constants, so flipping a flag changes its
			// term. For example, first true and last false gives TYPE_HASH ^ 704424110 ^
			// -657285609 before the zero check.
			h ^= firstPageHFPresent? 704424110 : 0 - 704424111;
			h ^= lastPageHFPresent? 657285608 : 0 - 657285609;
			// A computed 0 is replaced by TYPE_HASH, so the cached field never holds the
			// empty-cache marker after this call.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
   }

}
