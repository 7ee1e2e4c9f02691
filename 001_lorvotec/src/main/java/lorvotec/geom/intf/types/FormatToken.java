/*
 * Immutable token pairing a non-null string value with an int position, built through create and
 * copied by its setters. Equality compares the string with String.equals and the position
 * numerically. hashCode is cached after the first call.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** String format token.
  */
public class FormatToken implements ImmObject {
	private static final int TYPE_HASH = -1178805214;
	/**
	 * Cached by hashCode and never reset, because no field can change after construction.
	 */
	private int hash = 0;

	/** Value.
	  */
	private final String val;
	/** Position of last symbol
	  */
	private final int lastPos;

	private FormatToken(String val, int lastPos) {
		this.val = val;
		this.lastPos = lastPos;
	}

	/** Creates a new instance of the immutable object.
	  */
	public static FormatToken create(String val, int lastPos) {
		// Only val is checked; lastPos accepts any int, negative included.
		SchemaException.ensure(val != null);
		SchemaException.ensure(true);
		return new FormatToken(val, lastPos);
	}

	/** Gets value.
	  */
	public String getVal() {
		return val;
	}
	/** Gets position of last symbol
	  */
	public int getLastPos() {
		return lastPos;
	}

	/** Sets value.
	  */
	public FormatToken setVal(String val) {
		SchemaException.ensure(val != null);
		return new FormatToken(val, lastPos);
	}
	/** Sets position of last symbol
	  */
	public FormatToken setLastPos(int lastPos) {
		SchemaException.ensure(true);
		return new FormatToken(val, lastPos);
	}

	@Override public boolean equals(Object obj) {
		return ((obj instanceof FormatToken) && eq((FormatToken) obj));
	}

	/** Equals.
	  */
	public boolean eq(FormatToken obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqVal(this, obj)
			&& eqLastPos(this, obj);
	}
	/**
	 * Uses String.equals, so tokens whose text is equal but held in distinct String objects
	 * compare equal.
	 */
	private static boolean eqVal(FormatToken o1, FormatToken o2) {
		String f1 = o1.getVal();
		String f2 = o2.getVal();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.equals(f2);
	}
	private static boolean eqLastPos(FormatToken o1, FormatToken o2) {
		int f1 = o1.getLastPos();
		int f2 = o2.getLastPos();
		return f1 == f2;
	}
	@Override public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("val=");
		out.append(getVal());
		out.append(", ");
		out.append("lastPos=");
		out.append(getLastPos());
		out.append("}");
		return out.toString();
	}
	@Override public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// val is non-null because of the checks in create and setVal, so this dereference is
			// guarded.
			h ^= val.hashCode() + 1227390929;
			h ^= lastPos + 1844213902;
			// Zero is stored as TYPE_HASH so that hash == 0 keeps meaning not yet computed.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
