/*
 * Immutable value combining a first int level with a NextLevelsForParElem. create and
 * setNextLevelsForParElem require that value to be non-null, and every setter returns a fresh
 * instance.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BidiLevelsForParElem implements ImmObject {
	private static final int TYPE_HASH = 1067726050;

	private int hash = 0;
	private final int firstLevel;
	private final NextLevelsForParElem nextLevelsForParElem;

	/**
	 * Only reached through create and the setters, which run the null check first.
	 */
	private BidiLevelsForParElem(int firstLevel, NextLevelsForParElem nextLevelsForParElem) {
		this.firstLevel = firstLevel;
		this.nextLevelsForParElem = nextLevelsForParElem;
	}

	public static BidiLevelsForParElem create(int firstLevel, NextLevelsForParElem nextLevelsForParElem) {
		SchemaException.ensure(true);
		SchemaException.ensure(nextLevelsForParElem != null);
		return new BidiLevelsForParElem(firstLevel, nextLevelsForParElem);
	}

	public int getFirstLevel() {
		return firstLevel;
	}

	public NextLevelsForParElem getNextLevelsForParElem() {
		return nextLevelsForParElem;
	}

	public BidiLevelsForParElem setFirstLevel(int firstLevel) {
		SchemaException.ensure(true);
		return new BidiLevelsForParElem(firstLevel, nextLevelsForParElem);
	}

	public BidiLevelsForParElem setNextLevelsForParElem(NextLevelsForParElem nextLevelsForParElem) {
		SchemaException.ensure(nextLevelsForParElem != null);
		return new BidiLevelsForParElem(firstLevel, nextLevelsForParElem);
	}

	public boolean equals(Object obj) {
		return 	obj instanceof BidiLevelsForParElem &&
				eq((BidiLevelsForParElem) obj);
	}

	/**
	 * firstLevel is compared first, so an int mismatch returns false before
	 * NextLevelsForParElem.eq is called.
	 */
	public boolean eq(BidiLevelsForParElem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return 	eqFirstLevel(this, obj) &&
				eqNextLevelsForParElem(this, obj);
	}

	private static boolean eqFirstLevel(BidiLevelsForParElem o1, BidiLevelsForParElem o2) {
		int f1 = o1.getFirstLevel();
		int f2 = o2.getFirstLevel();
		return f1 == f2;
	}

	private static boolean eqNextLevelsForParElem(BidiLevelsForParElem o1, BidiLevelsForParElem o2) {
		NextLevelsForParElem f1 = o1.getNextLevelsForParElem();
		NextLevelsForParElem f2 = o2.getNextLevelsForParElem();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	/**
	 * Renders as {firstLevel=..., nextLevelsForParElem=...}, using the nested value's own
	 * toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("firstLevel=");
		out.append(getFirstLevel());
		out.append(", ");
		out.append("nextLevelsForParElem=");
		out.append(getNextLevelsForParElem());
		out.append("}");
		return out.toString();
	}

	/**
	 * Lazily computed and cached, with 0 as the unset marker, so a computed 0 is replaced by
	 * TYPE_HASH. The firstLevel offset is the same as in BidiLevels, while the nested value gets
	 * its own offset.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= firstLevel + 2021730308;
			h ^= nextLevelsForParElem.hashCode() + 300513273;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
