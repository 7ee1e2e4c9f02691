/*
 * Immutable snapshot of page geometry: page width and height as longs, a non-null LPage for the
 * current page, the total page count and the current page number. create and each setter build a
 * new instance, and only the LPage is checked for null. Equality compares all five fields in
 * declaration order, the LPage through its eq method. hashCode folds the two longs to ints before
 * mixing everything into a cached value.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Geometry document information.
  */
public class GeomDoc implements ImmObject {
	private static final int TYPE_HASH = 1585623100;
	/**
	 * Memoized hash; 0 means not computed yet.
	 */
	private int hash = 0;

	/** Page width.
	  */
	private final long pageWidth;
	/** Page height.
	  */
	private final long pageHeight;
	/** Current page.
	  */
	private final LPage page;
	/** Number of pages.
	  */
	private final int pagesCount;
	/** Current page number.
	  */
	private final int pageNumber;

	private GeomDoc(long pageWidth, long pageHeight, LPage page, int pagesCount, int pageNumber) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.page = page;
		this.pagesCount = pagesCount;
		this.pageNumber = pageNumber;
	}

	/** Creates a new instance of the immutable object.
	  */
	public static GeomDoc create(long pageWidth, long pageHeight, LPage page, int pagesCount, int pageNumber) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// Only page is checked; no range is enforced on width, height, count or number, so
		// pageNumber is not tied to pagesCount here.
		SchemaException.ensure(page != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new GeomDoc(pageWidth, pageHeight, page, pagesCount, pageNumber);
	}

	/** Gets page width.
	  */
	public long getPageWidth() {
		return pageWidth;
	}
	/** Gets page height.
	  */
	public long getPageHeight() {
		return pageHeight;
	}
	/** Gets current page.
	  */
	public LPage getPage() {
		return page;
	}
	/** Gets number of pages.
	  */
	public int getPagesCount() {
		return pagesCount;
	}
	/** Gets current page number.
	  */
	public int getPageNumber() {
		return pageNumber;
	}

	/** Sets page width.
	  */
	public GeomDoc setPageWidth(long pageWidth) {
		SchemaException.ensure(true);
		return new GeomDoc(pageWidth, pageHeight, page, pagesCount, pageNumber);
	}
	/** Sets page height.
	  */
	public GeomDoc setPageHeight(long pageHeight) {
		SchemaException.ensure(true);
		return new GeomDoc(pageWidth, pageHeight, page, pagesCount, pageNumber);
	}
	/** Sets current page.
	  */
	public GeomDoc setPage(LPage page) {
		// Keeps the non-null page invariant that hashCode relies on when it calls page.hashCode().
		SchemaException.ensure(page != null);
		return new GeomDoc(pageWidth, pageHeight, page, pagesCount, pageNumber);
	}
	/** Sets number of pages.
	  */
	public GeomDoc setPagesCount(int pagesCount) {
		SchemaException.ensure(true);
		return new GeomDoc(pageWidth, pageHeight, page, pagesCount, pageNumber);
	}
	/** Sets current page number.
	  */
	public GeomDoc setPageNumber(int pageNumber) {
		SchemaException.ensure(true);
		return new GeomDoc(pageWidth, pageHeight, page, pagesCount, pageNumber);
	}

	@Override public boolean equals(Object obj) {
		return ((obj instanceof GeomDoc) && eq((GeomDoc) obj));
	}

	/** Equals.
	  */
	public boolean eq(GeomDoc obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// The cheap primitive compares of width and height run first, and the LPage comparison is
		// reached only if both match.
		return eqPageWidth(this, obj)
			&& eqPageHeight(this, obj)
			&& eqPage(this, obj)
			&& eqPagesCount(this, obj)
			&& eqPageNumber(this, obj);
	}
	private static boolean eqPageWidth(GeomDoc o1, GeomDoc o2) {
		long f1 = o1.getPageWidth();
		long f2 = o2.getPageWidth();
		return f1 == f2;
	}
	private static boolean eqPageHeight(GeomDoc o1, GeomDoc o2) {
		long f1 = o1.getPageHeight();
		long f2 = o2.getPageHeight();
		return f1 == f2;
	}
	private static boolean eqPage(GeomDoc o1, GeomDoc o2) {
		LPage f1 = o1.getPage();
		LPage f2 = o2.getPage();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.eq(f2);
	}
	private static boolean eqPagesCount(GeomDoc o1, GeomDoc o2) {
		int f1 = o1.getPagesCount();
		int f2 = o2.getPagesCount();
		return f1 == f2;
	}
	private static boolean eqPageNumber(GeomDoc o1, GeomDoc o2) {
		int f1 = o1.getPageNumber();
		int f2 = o2.getPageNumber();
		return f1 == f2;
	}
	/**
	 * Lists fields in declaration order, for example {pageWidth=..., pageHeight=..., page=...,
	 * pagesCount=3, pageNumber=1}.
	 */
	@Override public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pageWidth=");
		out.append(getPageWidth());
		out.append(", ");
		out.append("pageHeight=");
		out.append(getPageHeight());
		out.append(", ");
		out.append("page=");
		out.append(getPage());
		out.append(", ");
		out.append("pagesCount=");
		out.append(getPagesCount());
		out.append(", ");
		out.append("pageNumber=");
		out.append(getPageNumber());
		out.append("}");
		return out.toString();
	}
	@Override public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Folds the 64-bit width to 32 bits by XORing its high and low halves, the same
			// folding Long.hashCode uses. For example, 4294967297 (2^32 + 1) gives 1 ^ 1 = 0, so
			// only the constant is mixed in.
			h ^= (int) (pageWidth ^ (pageWidth >>> 32)) + 1639878951;
			h ^= (int) (pageHeight ^ (pageHeight >>> 32)) - 1136354842;
			h ^= page.hashCode() - 605765665;
			h ^= pagesCount + 63491323;
			h ^= pageNumber - 949689336;
			// A zero result is replaced by TYPE_HASH so the cache test above does not treat it as
			// missing and recompute it on each call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
