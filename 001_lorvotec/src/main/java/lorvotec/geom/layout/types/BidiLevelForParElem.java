/*
 * Immutable value pairing a ParLineElemPtr with an int level; the pointer may not be null, and
 * setters build a new instance rather than modifying this one.
 */
package lorvotec.geom.layout.types;

import lorvotec.reportschema.ParLineElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BidiLevelForParElem implements ImmObject {
	private static final int TYPE_HASH = -864844641;

	private int hash = 0;
	private final ParLineElemPtr pos;
	private final int level;

	private BidiLevelForParElem(ParLineElemPtr pos, int level) {
		this.pos = pos;
		this.level = level;
	}

	/**
	 * create and setPos both check that pos is non-null with SchemaException.ensure, and hashCode
	 * calls pos.hashCode without a null check of its own.
	 */
	public static BidiLevelForParElem create(ParLineElemPtr pos, int level) {
		SchemaException.ensure(pos != null);
		SchemaException.ensure(true);
		return new BidiLevelForParElem(pos, level);
	}

	public ParLineElemPtr getPos() {
		return pos;
	}

	public int getLevel() {
		return level;
	}

	public BidiLevelForParElem setPos(ParLineElemPtr pos) {
		SchemaException.ensure(pos != null);
		return new BidiLevelForParElem(pos, level);
	}

	public BidiLevelForParElem setLevel(int level) {
		SchemaException.ensure(true);
		return new BidiLevelForParElem(pos, level);
	}

	public boolean equals(Object obj) {
		return 	obj instanceof BidiLevelForParElem &&
				eq((BidiLevelForParElem) obj);
	}

	/**
	 * Identity returns true before the field comparisons run, and a null argument is never equal.
	 */
	public boolean eq(BidiLevelForParElem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return 	eqPos(this, obj) &&
				eqLevel(this, obj);
	}

	private static boolean eqPos(BidiLevelForParElem o1, BidiLevelForParElem o2) {
		ParLineElemPtr f1 = o1.getPos();
		ParLineElemPtr f2 = o2.getPos();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLevel(BidiLevelForParElem o1, BidiLevelForParElem o2) {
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
	 * Lazily cached hash: 0 marks it as unset, so a computed 0 is swapped for TYPE_HASH. The XOR
	 * offsets mix pos and level into the type constant.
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
