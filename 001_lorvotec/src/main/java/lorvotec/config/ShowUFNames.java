/*
 * Immutable value object holding five boolean flags and one SeparateUFN value that must not be
 * null. create checks that precondition and then calls the private constructor. Each set method
 * returns a new copy with one field replaced, so an existing instance never changes. eq and
 * hashCode both cover all six fields, so a new field must be added to both.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowUFNames implements ImmObject {

	/**
	 * Seed for hashCode; each value class in this package starts from its own constant.
	 */
	private static final int TYPE_HASH = 598848890;
	
	/**
	 * Lazily filled hash cache; 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;

	private final boolean showUFName;
	private final SeparateUFN separateUFN;
	private final boolean separateOther;
	private final boolean ufnFirst;
	private final boolean validOnly;
	private final boolean showOther;

	private ShowUFNames(
		boolean showUFName
		, SeparateUFN separateUFN
		, boolean separateOther
		, boolean ufnFirst
		, boolean validOnly
		, boolean showOther
	) {
		this.showUFName = showUFName;
		this.separateUFN = separateUFN;
		this.separateOther = separateOther;
		this.ufnFirst = ufnFirst;
		this.validOnly = validOnly;
		this.showOther = showOther;
	}
	
	/**
	 * Only the separateUFN check depends on the input; the other five pass the constant true, so
	 * the booleans are accepted as given.
	 */
	public static ShowUFNames create(
		boolean showUFName
		, SeparateUFN separateUFN
		, boolean separateOther
		, boolean ufnFirst
		, boolean validOnly
		, boolean showOther
	) {
		SchemaException.ensure((true));
		SchemaException.ensure((separateUFN != null));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	public boolean getShowUFName() {
		return showUFName;
	}
	
	public SeparateUFN getSeparateUFN() {
		return separateUFN;
	}
	
	public boolean getSeparateOther() {
		return separateOther;
	}
	
	public boolean getUfnFirst() {
		return ufnFirst;
	}
	
	public boolean getValidOnly() {
		return validOnly;
	}
	
	public boolean getShowOther() {
		return showOther;
	}
	
	/**
	 * Like every setter here, builds a new instance and carries the other five fields over. The
	 * receiver and its cached hash are left as they were, and the copy computes its own hash on
	 * first use.
	 */
	public ShowUFNames setShowUFName(boolean showUFName) {
		SchemaException.ensure((true));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	public ShowUFNames setSeparateUFN(SeparateUFN separateUFN) {
		SchemaException.ensure((separateUFN != null));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	public ShowUFNames setSeparateOther(boolean separateOther) {
		SchemaException.ensure((true));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	public ShowUFNames setUfnFirst(boolean ufnFirst) {
		SchemaException.ensure((true));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	public ShowUFNames setValidOnly(boolean validOnly) {
		SchemaException.ensure((true));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	public ShowUFNames setShowOther(boolean showOther) {
		SchemaException.ensure((true));
		return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
	}

	/**
	 * The instanceof test rejects null and other types before the cast; the typed eq then compares
	 * the fields.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof ShowUFNames) && eq((ShowUFNames) obj);
	}
	
	public boolean eq(ShowUFNames obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
    	// Stops at the first field that differs; the same reference has already returned true
    	// above.
    	return eqShowUFName(this, obj) && eqSeparateUFN(this, obj) && eqSeparateOther(this, obj) && eqUfnFirst(this, obj) && eqValidOnly(this, obj) && eqShowOther(this, obj);
	}
	
	private static boolean eqShowUFName(ShowUFNames o1, ShowUFNames o2) {
		final boolean f1 = o1.getShowUFName();
		final boolean f2 = o2.getShowUFName();
		return f1 == f2;
	}

	private static boolean eqSeparateUFN(ShowUFNames o1, ShowUFNames o2) {
		final SeparateUFN f1 = o1.getSeparateUFN();
		final SeparateUFN f2 = o2.getSeparateUFN();
		// Two nulls count as equal; otherwise SeparateUFN.eq decides, not equals.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqSeparateOther(ShowUFNames o1, ShowUFNames o2) {
		final boolean f1 = o1.getSeparateOther();
		final boolean f2 = o2.getSeparateOther();
		return f1 == f2;
	}

	private static boolean eqUfnFirst(ShowUFNames o1, ShowUFNames o2) {
		final boolean f1 = o1.getUfnFirst();
		final boolean f2 = o2.getUfnFirst();
		return f1 == f2;
	}

	private static boolean eqValidOnly(ShowUFNames o1, ShowUFNames o2) {
		final boolean f1 = o1.getValidOnly();
		final boolean f2 = o2.getValidOnly();
		return f1 == f2;
	}

	private static boolean eqShowOther(ShowUFNames o1, ShowUFNames o2) {
		final boolean f1 = o1.getShowOther();
		final boolean f2 = o2.getShowOther();
		return f1 == f2;
	}

	public String toString() {
		// Produces text like {showUFName=true, separateUFN=..., showOther=false}; the nested value
		// is printed through its own toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
    	out.append("showUFName="); out.append(getShowUFName()); out.append(", ");
    	out.append("separateUFN="); out.append(getSeparateUFN()); out.append(", ");
    	out.append("separateOther="); out.append(getSeparateOther()); out.append(", ");
    	out.append("ufnFirst="); out.append(getUfnFirst()); out.append(", ");
    	out.append("validOnly="); out.append(getValidOnly()); out.append(", ");
    	out.append("showOther="); out.append(getShowOther());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each flag contributes a constant when true and its bitwise complement when false
			// (~1297657014 = -1297657015). Changing any single flag therefore XORs the hash with
			// -1 and inverts every bit.
			h ^= showUFName ? -1297657015 : 1297657014;
			// Calls hashCode on separateUFN without a null check, relying on the non-null
			// requirement in create and setSeparateUFN.
			h ^= separateUFN.hashCode() - 1701718390;
			h ^= separateOther ? 1027024477 : -1027024478;
			h ^= ufnFirst ? -200848893 : 200848892;
			h ^= validOnly ? -346604936 : 346604935;
			h ^= showOther ? -1154384189 : 1154384188;
			// A computed 0 is replaced by TYPE_HASH so that 0 keeps meaning "not computed" and the
			// value is not recalculated on every call.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

}
