/*
 * Immutable pair of flags, firstPage and lastPage, with copy-on-set methods, field-wise equality
 * and a cached hash. Both fields are primitives, so there is nothing to null-check and the
 * comparisons use ==.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageNumberFirstLastInputs implements ImmObject {

	private final static int TYPE_HASH = -1256326921;
	private int hash = 0;
	private final boolean firstPage;
	private final boolean lastPage;

	private PageNumberFirstLastInputs(boolean firstPage, boolean lastPage) {
		this.firstPage = firstPage;
		this.lastPage = lastPage;
	}

	public static PageNumberFirstLastInputs create(boolean firstPage, boolean lastPage) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new PageNumberFirstLastInputs(firstPage, lastPage);
	}

	public boolean getFirstPage() {
		return firstPage;
	}

	public boolean getLastPage() {
		return lastPage;
	}

	/**
	 * Returns a new instance with firstPage replaced and lastPage carried over; the receiver keeps
	 * its values.
	 */
	public PageNumberFirstLastInputs setFirstPage(boolean firstPage) {
		SchemaException.ensure(true);
		return new PageNumberFirstLastInputs(firstPage, lastPage);
	}

	public PageNumberFirstLastInputs setLastPage(boolean lastPage) {
		SchemaException.ensure(true);
		return new PageNumberFirstLastInputs(firstPage, lastPage);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PageNumberFirstLastInputs && eq((PageNumberFirstLastInputs) obj);
	}

	public boolean eq(PageNumberFirstLastInputs obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqFirstPage(this, obj) && eqLastPage(this, obj);
	}

	private static boolean eqFirstPage(PageNumberFirstLastInputs o1, PageNumberFirstLastInputs o2) {
		boolean f1 = o1.getFirstPage();
		boolean f2 = o2.getFirstPage();
		return f1 == f2;
	}

	private static boolean eqLastPage(PageNumberFirstLastInputs o1, PageNumberFirstLastInputs o2) {
		boolean f1 = o1.getLastPage();
		boolean f2 = o2.getLastPage();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("firstPage=");
		out.append(getFirstPage());
		out.append(", ");
		out.append("lastPage=");
		out.append(getLastPage());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// The false constant is the bitwise complement of the true one (~896615951 equals
			// -896615952), so switching the flag flips every bit of its contribution to h. For
			// example, firstPage true and lastPage false gives TYPE_HASH ^ 896615951 ^
			// ~1336042389.
			h ^= firstPage ? 896615951 : -896615952;
			h ^= lastPage ? 1336042389 : -1336042390;
			// If the chain gives exactly 0, TYPE_HASH is stored instead, because 0 in hash means
			// not yet computed.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
