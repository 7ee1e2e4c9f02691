/*
 * Two-valued mark, notVisited or onPath, stored as an int variant with one shared instance per
 * value, so eq reduces to comparing variants. match and toString throw for any other variant,
 * which the private constructor and the two constants rule out.
 */
package lorvotec.logic.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LogicBFSEntry implements ImmObject {
	private static final int TYPE_HASH = 1714092641;
	private static final LogicBFSEntry CONST_NOTVISITED = new LogicBFSEntry(0);
	private static final LogicBFSEntry CONST_ONPATH = new LogicBFSEntry(1);
	private final int variant;

	private LogicBFSEntry(int variant) {
		this.variant = variant;
	}

	public static LogicBFSEntry createNotVisited() {
		return CONST_NOTVISITED;
	}

	public static LogicBFSEntry createOnPath() {
		return CONST_ONPATH;
	}

	public void match() {
		if (isNotVisited() || isOnPath())
			return;
		throw Err.errM(this);
	}

	public boolean isNotVisited() {
		return variant == 0;
	}

	public boolean isOnPath() {
		return variant == 1;
	}

	public String toString() {
		if (isNotVisited())
			return "notVisited";
		if (isOnPath())
			return "onPath";
		throw SchemaException.err();
	}

	public boolean eq(LogicBFSEntry obj) {
		if (obj == null)
			return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof LogicBFSEntry && eq((LogicBFSEntry) obj);
	}

	public int hashCode() {
		// Same formula as GridCtx with a different TYPE_HASH: onPath gives 1*(1-79)+1601 = 1523
		// XOR TYPE_HASH, and notVisited gives 1601 XOR TYPE_HASH.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}
}
