/*
 * Immutable value holding a first int level together with a NextLevels value that must not be
 * null; setters return modified copies and leave this object unchanged.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BidiLevels implements ImmObject {
	private static final int TYPE_HASH = -1730459717;

	private int hash = 0;
	private final int firstLevel;
	private final NextLevels nextLevels;

	private BidiLevels(int firstLevel, NextLevels nextLevels) {
		this.firstLevel = firstLevel;
		this.nextLevels = nextLevels;
	}

	/**
	 * nextLevels is checked for null here and in setNextLevels, and hashCode calls
	 * nextLevels.hashCode without a null check.
	 */
	public static BidiLevels create(int firstLevel, NextLevels nextLevels) {
		SchemaException.ensure(true);
		SchemaException.ensure(nextLevels != null);
		return new BidiLevels(firstLevel, nextLevels);
	}

	public int getFirstLevel() {
		return firstLevel;
	}

	public NextLevels getNextLevels() {
		return nextLevels;
	}

	public BidiLevels setFirstLevel(int firstLevel) {
		SchemaException.ensure(true);
		return new BidiLevels(firstLevel, nextLevels);
	}

	public BidiLevels setNextLevels(NextLevels nextLevels) {
		SchemaException.ensure(nextLevels != null);
		return new BidiLevels(firstLevel, nextLevels);
	}

	public boolean equals(Object obj) {
		return 	obj instanceof BidiLevels &&
				eq((BidiLevels) obj);
	}

	/**
	 * Two values are equal when the first levels match and the NextLevels values are equal by
	 * their own eq method.
	 */
	public boolean eq(BidiLevels obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return 	eqFirstLevel(this, obj) &&
				eqNextLevels(this, obj);
	}

	private static boolean eqFirstLevel(BidiLevels o1, BidiLevels o2) {
		int f1 = o1.getFirstLevel();
		int f2 = o2.getFirstLevel();
		return f1 == f2;
	}

	private static boolean eqNextLevels(BidiLevels o1, BidiLevels o2) {
		NextLevels f1 = o1.getNextLevels();
		NextLevels f2 = o2.getNextLevels();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("firstLevel=");
		out.append(getFirstLevel());
		out.append(", ");
		out.append("nextLevels=");
		out.append(getNextLevels());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed once and cached in hash. 0 stands for not computed, so a computed 0 becomes
	 * TYPE_HASH, and each field is offset by its own constant before it is XORed in.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= firstLevel + 2021730308;
			h ^= nextLevels.hashCode() + 722348946;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
