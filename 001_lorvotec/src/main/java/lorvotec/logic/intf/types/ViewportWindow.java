/*
 * Immutable description of a page viewport: how many pages are visible, the number of the first
 * one, and whether the view should jump to the caret. No field is range-checked, so negative or
 * zero counts are accepted as given. Setters copy the other two fields into a new window, and
 * equality compares all three values.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public 
class ViewportWindow implements ImmObject {

	private int hash = 0;
	private static final int TYPE_HASH = -226756522;
	private final int visiblePages;
	private final int firstPageNo;
	private final boolean goToCaret;

	private ViewportWindow(int visiblePages, int firstPageNo, boolean goToCaret) {
		this.visiblePages = visiblePages;
		this.firstPageNo = firstPageNo;
		this.goToCaret = goToCaret;
	}

	/**
	 * The three ensure calls place no condition on the arguments.
	 */
	public static ViewportWindow create(int visiblePages, int firstPageNo, boolean goToCaret) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new ViewportWindow(visiblePages, firstPageNo, goToCaret);
	}

	public int getVisiblePages() {
		return visiblePages;
	}

	public int getFirstPageNo() {
		return firstPageNo;
	}

	public boolean getGoToCaret() {
		return goToCaret;
	}

	/**
	 * Returns a new window with only the visible page count replaced; the receiver is unchanged.
	 */
	public ViewportWindow setVisiblePages(int visiblePages) {
		SchemaException.ensure(true);
		return new ViewportWindow(visiblePages, firstPageNo, goToCaret);
	}

	public ViewportWindow setFirstPageNo(int firstPageNo) {
		SchemaException.ensure(true);
		return new ViewportWindow(visiblePages, firstPageNo, goToCaret);
	}

	public ViewportWindow setGoToCaret(boolean goToCaret) {
		SchemaException.ensure(true);
		return new ViewportWindow(visiblePages, firstPageNo, goToCaret);
	}

	public boolean equals(Object obj) {
		return obj instanceof ViewportWindow && eq((ViewportWindow)obj);
	}

	/**
	 * Compares visible pages, first page number and caret flag in that order, stopping at the
	 * first difference.
	 */
	public boolean eq(ViewportWindow obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return
			(eqVisiblePages(this, obj)) &&
			(eqFirstPageNo(this, obj)) &&
			(eqGoToCaret(this, obj))
		;
	}

	private static boolean eqVisiblePages(ViewportWindow o1, ViewportWindow o2) {
		int f1 = o1.getVisiblePages();
		int f2 = o2.getVisiblePages();
		return f1 == f2;
	}

	private static boolean eqFirstPageNo(ViewportWindow o1, ViewportWindow o2) {
		int f1 = o1.getFirstPageNo();
		int f2 = o2.getFirstPageNo();
		return f1 == f2;
	}

	private static boolean eqGoToCaret(ViewportWindow o1, ViewportWindow o2) {
		boolean f1 = o1.getGoToCaret();
		boolean f2 = o2.getGoToCaret();
		return f1 == f2;
	}

	public
	String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("visiblePages="); out.append(getVisiblePages());
		out.append(", ");
		out.append("firstPageNo="); out.append(getFirstPageNo());
		out.append(", ");
		out.append("goToCaret="); out.append(getGoToCaret());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Int fields are mixed by adding a constant before XOR, which wraps silently on
			// overflow; for example a visiblePages of 1 contributes 1315410883.
			h ^= (visiblePages + 1315410882);
			h ^= (firstPageNo + -1640495056);
			h ^= (goToCaret ? -58464144 :  58464143);
			// Zero marks the cache as unfilled, so a zero result is stored as TYPE_HASH instead.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
