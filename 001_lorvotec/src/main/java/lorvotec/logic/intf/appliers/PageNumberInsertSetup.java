/*
 * Immutable record of four inputs: a PageNumberAlign named adjust, a PageNumberFirstLastInputs
 * named place, a PageNumberPlace named hof and a boolean result. create and the set methods check
 * the three object fields for non-null. Every set method returns a new object built from the
 * replaced value and the other three current fields. Equality walks the fields in declaration
 * order using each type's eq, and for place this means both of its flags must match. hashCode
 * nests the cached hash of place inside its own cached value.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageNumberInsertSetup implements ImmObject {

	private final static int TYPE_HASH = 1230710092;
	private int hash = 0;
	private final PageNumberAlign adjust;
	private final PageNumberFirstLastInputs place;
	private final PageNumberPlace hof;
	/**
	 * Primitive flag, so no null check applies; it takes part in equality and hashing like the
	 * other fields.
	 */
	private final boolean result;

	private PageNumberInsertSetup(PageNumberAlign adjust, PageNumberFirstLastInputs place, PageNumberPlace hof,
			boolean result) {
		this.adjust = adjust;
		this.place = place;
		this.hof = hof;
		this.result = result;
	}

	/**
	 * The four parameters map one to one onto the fields; the three reference parameters are
	 * passed to SchemaException.ensure as non-null tests before construction.
	 */
	public static PageNumberInsertSetup create(PageNumberAlign adjust, PageNumberFirstLastInputs place,
			PageNumberPlace hof, boolean result) {
		SchemaException.ensure(adjust != null);
		SchemaException.ensure(place != null);
		SchemaException.ensure(hof != null);
		SchemaException.ensure(true);
		return new PageNumberInsertSetup(adjust, place, hof, result);
	}

	public PageNumberAlign getAdjust() {
		return adjust;
	}

	public PageNumberFirstLastInputs getPlace() {
		return place;
	}

	public PageNumberPlace getHof() {
		return hof;
	}

	public boolean getResult() {
		return result;
	}

	public PageNumberInsertSetup setAdjust(PageNumberAlign adjust) {
		SchemaException.ensure(adjust != null);
		return new PageNumberInsertSetup(adjust, place, hof, result);
	}

	public PageNumberInsertSetup setPlace(PageNumberFirstLastInputs place) {
		SchemaException.ensure(place != null);
		return new PageNumberInsertSetup(adjust, place, hof, result);
	}

	public PageNumberInsertSetup setHof(PageNumberPlace hof) {
		SchemaException.ensure(hof != null);
		return new PageNumberInsertSetup(adjust, place, hof, result);
	}

	/**
	 * Copies the adjust, place and hof references into the new object and replaces only result.
	 */
	public PageNumberInsertSetup setResult(boolean result) {
		SchemaException.ensure(true);
		return new PageNumberInsertSetup(adjust, place, hof, result);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PageNumberInsertSetup && eq((PageNumberInsertSetup) obj);
	}

	public boolean eq(PageNumberInsertSetup obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqAdjust(this, obj) && eqPlace(this, obj) && eqHof(this, obj) && eqResult(this, obj);
	}

	private static boolean eqAdjust(PageNumberInsertSetup o1, PageNumberInsertSetup o2) {
		PageNumberAlign f1 = o1.getAdjust();
		PageNumberAlign f2 = o2.getAdjust();
		// Two nulls count as equal and one null as unequal; otherwise PageNumberAlign's own eq
		// decides.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqPlace(PageNumberInsertSetup o1, PageNumberInsertSetup o2) {
		PageNumberFirstLastInputs f1 = o1.getPlace();
		PageNumberFirstLastInputs f2 = o2.getPlace();
		// Delegates to PageNumberFirstLastInputs.eq, which compares both firstPage and lastPage.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqHof(PageNumberInsertSetup o1, PageNumberInsertSetup o2) {
		PageNumberPlace f1 = o1.getHof();
		PageNumberPlace f2 = o2.getHof();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqResult(PageNumberInsertSetup o1, PageNumberInsertSetup o2) {
		boolean f1 = o1.getResult();
		boolean f2 = o2.getResult();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("adjust=");
		out.append(getAdjust());
		out.append(", ");
		out.append("place=");
		out.append(getPlace());
		out.append(", ");
		out.append("hof=");
		out.append(getHof());
		out.append(", ");
		out.append("result=");
		out.append(getResult());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= adjust.hashCode() + 1548189919;
			// place.hashCode() is itself cached on that object, so hashing again here does not
			// repeat its work.
			h ^= place.hashCode() - 1598544457;
			h ^= hof.hashCode() + 1227377903;
			// As in PageNumberFirstLastInputs, false contributes the bitwise complement of the
			// true constant, so the two states differ in every bit of this term.
			h ^= result ? 2036076909 : -2036076910;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
