/*
 * Describes one step along a user-defined relation: the UFUserDefRel to follow, a forward flag and
 * an iterate flag. Only rel is null-checked, and the flags are plain booleans. Setters produce a
 * new instance, and equality and the cached hashCode cover all three fields.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.ufn.intf.types.UFUserDefRel;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTUserLinkNd implements ImmObject {
	private static final int TYPE_HASH = -263709890;
	/**
	 * Set on the first hashCode call; 0 means not yet computed.
	 */
	private int hash = 0;
	
	private final UFUserDefRel rel;
	private final boolean forward;
	private final boolean iterate;

	private UFTUserLinkNd(UFUserDefRel rel, boolean forward, boolean iterate) {
		this.rel = rel;
		this.forward = forward;
		this.iterate = iterate;
	}
	
	public static UFTUserLinkNd create(UFUserDefRel rel, boolean forward, boolean iterate) {
		SchemaException.ensure(rel != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new UFTUserLinkNd(rel, forward, iterate);
	}

	public UFUserDefRel getRel() { return rel; }
	public boolean getForward() { return forward; }
	public boolean getIterate() { return iterate; }
	
	public UFTUserLinkNd setRel(UFUserDefRel rel) {
		SchemaException.ensure(rel != null);
		return new UFTUserLinkNd(rel, forward, iterate);
	}
	/**
	 * Returns a copy with only the forward flag changed; rel and iterate carry over.
	 */
	public UFTUserLinkNd setForward(boolean forward) {
		SchemaException.ensure(true);
		return new UFTUserLinkNd(rel, forward, iterate);
	}
	public UFTUserLinkNd setIterate(boolean iterate) {
		SchemaException.ensure(true);
		return new UFTUserLinkNd(rel, forward, iterate);
	}
	
	public boolean equals(Object obj) { return (obj instanceof UFTUserLinkNd && eq((UFTUserLinkNd) obj)); }
	
	/**
	 * Checks for null, then identity, then compares rel through its eq method and the two flags by
	 * value.
	 */
	public boolean eq(UFTUserLinkNd obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqRel(this, obj) && eqForward(this, obj) && eqIterate(this, obj); 
	} 
	
	private static boolean eqRel(UFTUserLinkNd o1, UFTUserLinkNd o2) {
		UFUserDefRel f1 = o1.getRel();
		UFUserDefRel f2 = o2.getRel();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqForward(UFTUserLinkNd o1, UFTUserLinkNd o2) {
		boolean f1 = o1.getForward();
		boolean f2 = o2.getForward();
		return f1 == f2;
	}

	private static boolean eqIterate(UFTUserLinkNd o1, UFTUserLinkNd o2) {
		boolean f1 = o1.getIterate();
		boolean f2 = o2.getIterate();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rel="); out.append(getRel()); out.append(", ");
		out.append("forward="); out.append(getForward()); out.append(", ");
		out.append("iterate="); out.append(getIterate());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Each flag picks one of two constants, and rel's hash is shifted by a constant before the XOR
	 * with TYPE_HASH. For example, forward true and iterate false contribute 1214149493 and
	 * 287315669, alongside the shifted rel hash. A zero result is stored as TYPE_HASH so the cache
	 * check stays valid.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (rel.hashCode() + 1227387209) ^ (forward ? 1214149493 : -1214149494) ^ (iterate ? -287315670 : 287315669);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
