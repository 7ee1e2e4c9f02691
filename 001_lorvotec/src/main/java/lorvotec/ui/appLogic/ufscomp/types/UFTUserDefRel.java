/*
 * Ties a UFUserDefRel to optional from- and to-entity names and a required EqCondsUFNames, as a
 * record with final fields. Only rel and eqCondsUFNames are checked for null. The two names may be
 * null, so equality and hashing treat null specially for them. Setters return a new instance,
 * leaving this one and its cached hash intact.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.ufn.intf.types.UFUserDefRel;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTUserDefRel implements ImmObject {
	private static final int TYPE_HASH = -496698814;
	/**
	 * Filled in by hashCode and stays 0 until the first call.
	 */
	private int hash = 0;
	
	private final UFUserDefRel rel;
	private final String entFromUFName;
	private final String entToUFName;
	private final EqCondsUFNames eqCondsUFNames;

	private UFTUserDefRel(UFUserDefRel rel, String entFromUFName, String entToUFName, EqCondsUFNames eqCondsUFNames) {
		this.rel = rel;
		this.entFromUFName = entFromUFName;
		this.entToUFName = entToUFName;
		this.eqCondsUFNames = eqCondsUFNames;
	}
	
	/**
	 * The two name arguments may be null and are stored as given; rel and eqCondsUFNames must not
	 * be, or ensure fails.
	 */
	public static UFTUserDefRel create(UFUserDefRel rel, String entFromUFNameOrNull, String entToUFNameOrNull, EqCondsUFNames eqCondsUFNames) {
		SchemaException.ensure(rel != null);
		SchemaException.ensure(eqCondsUFNames != null);
		return new UFTUserDefRel(rel, entFromUFNameOrNull, entToUFNameOrNull, eqCondsUFNames);
	}

	public UFUserDefRel getRel() { return rel; }
	public String tryGetEntFromUFName() { return entFromUFName; }
	public String tryGetEntToUFName() { return entToUFName; }
	public EqCondsUFNames getEqCondsUFNames() { return eqCondsUFNames; }
	
	public UFTUserDefRel setRel(UFUserDefRel rel) {
		SchemaException.ensure(rel != null);
		return new UFTUserDefRel(rel, entFromUFName, entToUFName, eqCondsUFNames);
	}
	/**
	 * No null check here: passing null clears the from-name, and passing a name sets it.
	 */
	public UFTUserDefRel setEntFromUFName(String entFromUFNameOrNull) {
		return new UFTUserDefRel(rel, entFromUFNameOrNull, entToUFName, eqCondsUFNames);
	}
	public UFTUserDefRel setEntToUFName(String entToUFNameOrNull) {
		return new UFTUserDefRel(rel, entFromUFName, entToUFNameOrNull, eqCondsUFNames);
	}
	public UFTUserDefRel setEqCondsUFNames(EqCondsUFNames eqCondsUFNames) {
		SchemaException.ensure(eqCondsUFNames != null);
		return new UFTUserDefRel(rel, entFromUFName, entToUFName, eqCondsUFNames);
	}
	
	public boolean equals(Object obj) { return (obj instanceof UFTUserDefRel && eq((UFTUserDefRel) obj)); }
	
	public boolean eq(UFTUserDefRel obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Compares rel and eqCondsUFNames through their eq methods and the names with null-aware
		// equals. Two null names count as equal, while null against a name does not.
		return eqRel(this, obj) && eqEntFromUFName(this, obj) && eqEntToUFName(this, obj) && eqEqCondsUFNames(this, obj); 
	} 
	
	private static boolean eqRel(UFTUserDefRel o1, UFTUserDefRel o2) {
		UFUserDefRel f1 = o1.getRel();
		UFUserDefRel f2 = o2.getRel();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqEntFromUFName(UFTUserDefRel o1, UFTUserDefRel o2) {
		String f1 = o1.tryGetEntFromUFName();
		String f2 = o2.tryGetEntFromUFName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqEntToUFName(UFTUserDefRel o1, UFTUserDefRel o2) {
		String f1 = o1.tryGetEntToUFName();
		String f2 = o2.tryGetEntToUFName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqEqCondsUFNames(UFTUserDefRel o1, UFTUserDefRel o2) {
		EqCondsUFNames f1 = o1.getEqCondsUFNames();
		EqCondsUFNames f2 = o2.getEqCondsUFNames();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rel="); out.append(getRel()); out.append(", ");
		out.append("entFromUFName="); out.append(tryGetEntFromUFName()); out.append(", ");
		out.append("entToUFName="); out.append(tryGetEntToUFName()); out.append(", ");
		out.append("eqCondsUFNames="); out.append(getEqCondsUFNames());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * A null name contributes only its offset constant, and a present name contributes its
	 * hashCode plus that same constant, so the XOR never dereferences null. rel and eqCondsUFNames
	 * are dereferenced directly, which relies on the checks in create and the setters. A final 0
	 * is swapped for TYPE_HASH to keep it distinct from the not-yet-computed marker.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (rel.hashCode() + 1227387209) ^ (entFromUFName == null ? 658936033 : entFromUFName.hashCode() + 658936033) ^ (entToUFName == null ? 1636313522 : entToUFName.hashCode() + 1636313522) ^ (eqCondsUFNames.hashCode() + 736435362);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
