/*
 * Pairs an optional RSHTabPosArray of positions to add with an optional HTabPosToRemove, and
 * either may be null. No null checks are made anywhere, which is why the getters are named tryGet
 * and the equality and hash code test for null. The set methods return a new pair and leave the
 * receiver unchanged.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.RSHTabPosArray;

import schema.runtime.datatypes.ImmObject;

public class HTabPosModify implements ImmObject {
	
	private static final int TYPE_HASH			= 923486337;
	private int 			 hash 				=	  0;

	/**
	 * Either field may be null, meaning nothing is given for that side.
	 */
	private final RSHTabPosArray   posToAdd;
	private final HTabPosToRemove  posToRemove;

	private HTabPosModify(RSHTabPosArray   posToAdd, 
                          HTabPosToRemove  posToRemove) {
		this.posToAdd       = posToAdd;
		this.posToRemove    = posToRemove;
	}

	/**
	 * Accepts null for either argument; a pair with both null is allowed.
	 */
	public static HTabPosModify create(RSHTabPosArray   posToAddOrNull, 
                                       HTabPosToRemove  posToRemoveOrNull) {
		return new HTabPosModify(posToAddOrNull, 
                                 posToRemoveOrNull);
	}

	public RSHTabPosArray tryGetPosToAdd() {
		return posToAdd;
	}

	public HTabPosToRemove tryGetPosToRemove() {
		return posToRemove;
	}

	/**
	 * Replaces only the positions to add, keeping posToRemove, and null is allowed.
	 */
	public HTabPosModify setPosToAdd(RSHTabPosArray   posToAddOrNull) {
		return new HTabPosModify(posToAddOrNull, 
                                 posToRemove);
	}

	public HTabPosModify setPosToRemove(HTabPosToRemove  posToRemoveOrNull) {
		return new HTabPosModify(posToAdd, 
                                 posToRemoveOrNull);
	}

	public boolean equals(Object obj) {
		return (obj instanceof HTabPosModify) && eq((HTabPosModify) obj);
	}
	
	public boolean eq(HTabPosModify obj) {
		if (obj == null)
			return false;
		if (this == obj) // optimization only
			return true;
		return 
			eqPosToAdd(this, obj) &&
			eqPosToRemove(this, obj);
	}
	
	/**
	 * Two nulls count as equal; if only one side is null the result is false; otherwise
	 * RSHTabPosArray.eq decides.
	 */
	private static boolean eqPosToAdd(HTabPosModify o1, HTabPosModify o2) {
		RSHTabPosArray f1 = o1.tryGetPosToAdd(), f2 = o2.tryGetPosToAdd();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	private static boolean eqPosToRemove(HTabPosModify o1, HTabPosModify o2) {
		HTabPosToRemove f1 = o1.tryGetPosToRemove(), f2 = o2.tryGetPosToRemove();
		return f1 == null? f2 == null : (f2 == null? false: f1.eq(f2));
	}

	public String toString() {
		StringBuffer out =  new StringBuffer();
		out.append("{"); 
		out.append("posToAdd" + "="); out.append(tryGetPosToAdd());
		out.append(", ");
		out.append("posToRemove" + "="); out.append(tryGetPosToRemove());
		out.append("}");
		return out.toString();
	}
	
	// hashCode is cached (thread-safe)
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// A null field contributes just its constant; for example, with posToAdd null this
			// step gives TYPE_HASH ^ -771161214, while a present field adds the same constant to
			// its own hash first.
			h ^= posToAdd == null? -771161214:  posToAdd.hashCode() - 771161214;
			h ^= posToRemove == null? 604337667:  posToRemove.hashCode() +  604337667;
			// The zero-to-TYPE_HASH swap keeps 0 free as the not-computed marker.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
	}
	
}
