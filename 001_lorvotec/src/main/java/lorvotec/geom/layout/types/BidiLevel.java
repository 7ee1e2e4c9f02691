/*
 * Immutable value pairing an LParLinePtr position with an int level. create and setPos reject a
 * null position, and each setter returns a new instance instead of changing this one.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BidiLevel implements ImmObject {
	private static final int TYPE_HASH = 914010040;

	private int hash = 0;
	private final LParLinePtr pos;
	private final int level;

	private BidiLevel(LParLinePtr pos, int level) {
		this.pos = pos;
		this.level = level;
	}

	public static BidiLevel create(LParLinePtr pos, int level) {
		SchemaException.ensure(pos != null);
		SchemaException.ensure(true);
		return new BidiLevel(pos, level);
	}

	public LParLinePtr getPos() {
		return pos;
	}

	public int getLevel() {
		return level;
	}

	public BidiLevel setPos(LParLinePtr pos) {
		SchemaException.ensure(pos != null);
		return new BidiLevel(pos, level);
	}

	public BidiLevel setLevel(int level) {
		SchemaException.ensure(true);
		return new BidiLevel(pos, level);
	}

	/**
	 * Two values are equal only when both fields match, the position through its own eq method and
	 * the level by value.
	 */
	public boolean equals(Object obj) {
		return 	obj instanceof BidiLevel &&
				eq((BidiLevel) obj);
	}

	public boolean eq(BidiLevel obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return 	eqPos(this, obj) &&
				eqLevel(this, obj);
	}

	private static boolean eqPos(BidiLevel o1, BidiLevel o2) {
		LParLinePtr f1 = o1.getPos();
		LParLinePtr f2 = o2.getPos();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLevel(BidiLevel o1, BidiLevel o2) {
		int f1 = o1.getLevel();
		int f2 = o2.getLevel();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pos=");
		out.append(getPos());
		out.append(", ");
		out.append("level=");
		out.append(getLevel());
		out.append("}");
		return out.toString();
	}

	/**
	 * The hash is computed on first use and cached, with 0 meaning not yet computed, so a result
	 * of 0 is stored as TYPE_HASH to keep the cache from recomputing.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= pos.hashCode() + 1227385604;
			h ^= level - 1602426828;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
