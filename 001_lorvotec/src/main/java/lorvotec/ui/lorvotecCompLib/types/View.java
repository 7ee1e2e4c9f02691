/*
 * Immutable snapshot of eighteen values: integer page sizes, gaps and position, double zoom and
 * dpi, the rendered pages, caret and mouse cursor, page counts and offsets, and an optional rewind
 * point. Instances come from create, and each setter copies every field into a new View with one
 * value replaced. pages, caret and mouseCursor are checked non-null on the way in, while rewind
 * alone may be null. equals and hashCode cover all eighteen fields, and the hash is cached after
 * its first computation.
 */
package lorvotec.ui.lorvotecCompLib.types;

import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.ui.framework.types.RectOption;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;

public class View implements ImmObject {
	private static final int TYPE_HASH = 2666181;
	/**
	 * Lazily computed hash, where 0 marks not yet computed. Each new View from a setter starts
	 * again at 0.
	 */
	private int hash = 0;

	private final int pageWidth;
	private final int pageHeight;
	private final int pageNo;
	private final int xGap;
	private final int yGap;
	private final int x;
	private final int y;
	/**
	 * zoom and dpi are the only double fields. eq compares them with ==, so 0.0 matches -0.0, and
	 * a NaN value never matches a different View.
	 */
	private final double zoom;
	private final double dpi;
	private final RenderDocPages pages;
	private final RectOption caret;
	private final MouseCursor mouseCursor;
	private final int pagesCount;
	private final int visPages;
	private final int firstPageOffset;
	private final int firstVisPageNo;
	private final int firstVisPageOffset;
	/**
	 * The one field allowed to be null: create and setRewind accept null, tryGetRewind can return
	 * it, and eq and hashCode each treat null as its own value.
	 */
	private final lorvotec.logic.intf.types.Pnt rewind;

	/**
	 * Private, so instances come only from create or from a setter copying an existing View; the
	 * setters call this directly and repeat the relevant null checks themselves.
	 */
	private View(int pageWidth, int pageHeight, int pageNo, int xGap, int yGap, int x, int y, double zoom, double dpi, RenderDocPages pages, RectOption caret, MouseCursor mouseCursor, int pagesCount, int visPages, int firstPageOffset, int firstVisPageNo, int firstVisPageOffset, lorvotec.logic.intf.types.Pnt rewind) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.pageNo = pageNo;
		this.xGap = xGap;
		this.yGap = yGap;
		this.x = x;
		this.y = y;
		this.zoom = zoom;
		this.dpi = dpi;
		this.pages = pages;
		this.caret = caret;
		this.mouseCursor = mouseCursor;
		this.pagesCount = pagesCount;
		this.visPages = visPages;
		this.firstPageOffset = firstPageOffset;
		this.firstVisPageNo = firstVisPageNo;
		this.firstVisPageOffset = firstVisPageOffset;
		this.rewind = rewind;
	}

	/**
	 * Only pages, caret and mouseCursor are checked against null through ensure. The numeric
	 * arguments are stored with no range check, and rewindOrNull may be null.
	 */
	public static View create(int pageWidth, int pageHeight, int pageNo, int xGap, int yGap, int x, int y, double zoom, double dpi, RenderDocPages pages, RectOption caret, MouseCursor mouseCursor, int pagesCount, int visPages, int firstPageOffset, int firstVisPageNo, int firstVisPageOffset, lorvotec.logic.intf.types.Pnt rewindOrNull) {
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(pages != null);
		ensure(caret != null);
		ensure(mouseCursor != null);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		return new View(pageWidth, pageHeight, pageNo, xGap, yGap, x, y, zoom, dpi, pages, caret, mouseCursor, pagesCount, visPages, firstPageOffset, firstVisPageNo, firstVisPageOffset, rewindOrNull);
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getXGap() {
		return xGap;
	}

	public int getYGap() {
		return yGap;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public double getZoom() {
		return zoom;
	}

	public double getDpi() {
		return dpi;
	}

	public RenderDocPages getPages() {
		return pages;
	}

	public RectOption getCaret() {
		return caret;
	}

	public MouseCursor getMouseCursor() {
		return mouseCursor;
	}

	public int getPagesCount() {
		return pagesCount;
	}

	public int getVisPages() {
		return visPages;
	}

	public int getFirstPageOffset() {
		return firstPageOffset;
	}

	public int getFirstVisPageNo() {
		return firstVisPageNo;
	}

	public int getFirstVisPageOffset() {
		return firstVisPageOffset;
	}

	/**
	 * Returns null when the View holds no rewind point, so callers must test before dereferencing.
	 */
	public lorvotec.logic.intf.types.Pnt tryGetRewind() {
		return rewind;
	}

	/**
	 * Like every setter below, this builds a fresh View from all current fields with one
	 * substituted. The receiver is never modified, and the copy recomputes its own hash on first
	 * use.
	 */
	public View setPageWidth(int pageWidth) {
		ensure(true);
		return new View(pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setPageHeight(int pageHeight) {
		ensure(true);
		return new View(this.pageWidth, pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setPageNo(int pageNo) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setXGap(int xGap) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setYGap(int yGap) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setX(int x) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setY(int y) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setZoom(double zoom) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setDpi(double dpi) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	/**
	 * setPages, setCaret and setMouseCursor repeat create's ensure checks for non-null, because
	 * they bypass create and call the constructor directly.
	 */
	public View setPages(RenderDocPages pages) {
		ensure(pages != null);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setCaret(RectOption caret) {
		ensure(caret != null);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setMouseCursor(MouseCursor mouseCursor) {
		ensure(mouseCursor != null);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	/**
	 * Counts and offsets are stored exactly as given. Nothing here ties pagesCount, visPages,
	 * firstVisPageNo or the offsets to each other or to pages, so a caller that changes one must
	 * set the related values itself.
	 */
	public View setPagesCount(int pagesCount) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setVisPages(int visPages) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setFirstPageOffset(int firstPageOffset) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setFirstVisPageNo(int firstVisPageNo) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, firstVisPageNo, this.firstVisPageOffset, this.rewind);
	}

	public View setFirstVisPageOffset(int firstVisPageOffset) {
		ensure(true);
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, firstVisPageOffset, this.rewind);
	}

	/**
	 * The only setter without an ensure call, since null is an accepted rewind value.
	 */
	public View setRewind(lorvotec.logic.intf.types.Pnt rewindOrNull) {
		return new View(this.pageWidth, this.pageHeight, this.pageNo, this.xGap, this.yGap, this.x, this.y, this.zoom, this.dpi, this.pages, this.caret, this.mouseCursor, this.pagesCount, this.visPages, this.firstPageOffset, this.firstVisPageNo, this.firstVisPageOffset, rewindOrNull);
	}

	public boolean equals(Object obj) {
		return (obj instanceof View) && eq((View)obj);
	}

	/**
	 * Compares field by field in declaration order and stops at the first difference. The identity
	 * check first lets a View with a NaN zoom or dpi still equal itself.
	 */
	public boolean eq(View obj) {
		if (obj == null) 
			return false;
		if (this == obj) 
			return true;
		return (eqPageWidth(this, obj)) && (eqPageHeight(this, obj)) && (eqPageNo(this, obj)) && (eqXGap(this, obj)) && (eqYGap(this, obj)) && (eqX(this, obj)) && (eqY(this, obj)) && (eqZoom(this, obj)) && (eqDpi(this, obj)) && (eqPages(this, obj)) && (eqCaret(this, obj)) && (eqMouseCursor(this, obj)) && (eqPagesCount(this, obj)) && (eqVisPages(this, obj)) && (eqFirstPageOffset(this, obj)) && (eqFirstVisPageNo(this, obj)) && (eqFirstVisPageOffset(this, obj)) && (eqRewind(this, obj));
	}

	private static boolean eqPageWidth(View o1, View o2) {
		int f1 = o1.getPageWidth();
		int f2 = o2.getPageWidth();
		return f1 == f2;
	}

	private static boolean eqPageHeight(View o1, View o2) {
		int f1 = o1.getPageHeight();
		int f2 = o2.getPageHeight();
		return f1 == f2;
	}

	private static boolean eqPageNo(View o1, View o2) {
		int f1 = o1.getPageNo();
		int f2 = o2.getPageNo();
		return f1 == f2;
	}

	private static boolean eqXGap(View o1, View o2) {
		int f1 = o1.getXGap();
		int f2 = o2.getXGap();
		return f1 == f2;
	}

	private static boolean eqYGap(View o1, View o2) {
		int f1 = o1.getYGap();
		int f2 = o2.getYGap();
		return f1 == f2;
	}

	private static boolean eqX(View o1, View o2) {
		int f1 = o1.getX();
		int f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(View o1, View o2) {
		int f1 = o1.getY();
		int f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqZoom(View o1, View o2) {
		double f1 = o1.getZoom();
		double f2 = o2.getZoom();
		return f1 == f2;
	}

	private static boolean eqDpi(View o1, View o2) {
		double f1 = o1.getDpi();
		double f2 = o2.getDpi();
		return f1 == f2;
	}

	/**
	 * Two nulls count as equal and a single null as unequal; otherwise RenderDocPages.eq decides.
	 * eqCaret, eqMouseCursor and eqRewind follow the same pattern.
	 */
	private static boolean eqPages(View o1, View o2) {
		RenderDocPages f1 = o1.getPages();
		RenderDocPages f2 = o2.getPages();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqCaret(View o1, View o2) {
		RectOption f1 = o1.getCaret();
		RectOption f2 = o2.getCaret();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqMouseCursor(View o1, View o2) {
		MouseCursor f1 = o1.getMouseCursor();
		MouseCursor f2 = o2.getMouseCursor();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqPagesCount(View o1, View o2) {
		int f1 = o1.getPagesCount();
		int f2 = o2.getPagesCount();
		return f1 == f2;
	}

	private static boolean eqVisPages(View o1, View o2) {
		int f1 = o1.getVisPages();
		int f2 = o2.getVisPages();
		return f1 == f2;
	}

	private static boolean eqFirstPageOffset(View o1, View o2) {
		int f1 = o1.getFirstPageOffset();
		int f2 = o2.getFirstPageOffset();
		return f1 == f2;
	}

	private static boolean eqFirstVisPageNo(View o1, View o2) {
		int f1 = o1.getFirstVisPageNo();
		int f2 = o2.getFirstVisPageNo();
		return f1 == f2;
	}

	private static boolean eqFirstVisPageOffset(View o1, View o2) {
		int f1 = o1.getFirstVisPageOffset();
		int f2 = o2.getFirstVisPageOffset();
		return f1 == f2;
	}

	/**
	 * Here the null branches matter: two Views without a rewind point compare equal, while one
	 * with a point and one without compare unequal.
	 */
	private static boolean eqRewind(View o1, View o2) {
		lorvotec.logic.intf.types.Pnt f1 = o1.tryGetRewind();
		lorvotec.logic.intf.types.Pnt f2 = o2.tryGetRewind();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	@Override
	public String toString() {
		// Object fields go through StringBuffer.append(Object), which prints null as "null", so a
		// missing rewind point shows as rewind=null.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pageWidth="); out.append(getPageWidth()); out.append(", ");
		out.append("pageHeight="); out.append(getPageHeight()); out.append(", ");
		out.append("pageNo="); out.append(getPageNo()); out.append(", ");
		out.append("xGap="); out.append(getXGap()); out.append(", ");
		out.append("yGap="); out.append(getYGap()); out.append(", ");
		out.append("x="); out.append(getX()); out.append(", ");
		out.append("y="); out.append(getY()); out.append(", ");
		out.append("zoom="); out.append(getZoom()); out.append(", ");
		out.append("dpi="); out.append(getDpi()); out.append(", ");
		out.append("pages="); out.append(getPages()); out.append(", ");
		out.append("caret="); out.append(getCaret()); out.append(", ");
		out.append("mouseCursor="); out.append(getMouseCursor()); out.append(", ");
		out.append("pagesCount="); out.append(getPagesCount()); out.append(", ");
		out.append("visPages="); out.append(getVisPages()); out.append(", ");
		out.append("firstPageOffset="); out.append(getFirstPageOffset()); out.append(", ");
		out.append("firstVisPageNo="); out.append(getFirstVisPageNo()); out.append(", ");
		out.append("firstVisPageOffset="); out.append(getFirstVisPageOffset()); out.append(", ");
		out.append("rewind="); out.append(tryGetRewind());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Each field is XORed in after adding its own fixed offset; for example, pageWidth 600
		// contributes 600 + 1639878951.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Additions wrap on overflow under Java int arithmetic, and only the resulting bits
			// feed the XOR.
			h = h ^ (pageWidth + 1639878951);
			h = h ^ (pageHeight - 1136354842);
			h = h ^ (pageNo + 1974750720);
			h = h ^ (xGap - 605552498);
			h = h ^ (yGap - 605522707);
			h = h ^ (x - 874699480);
			h = h ^ (y - 874699479);
			// zoom contributes its truncated integer part XORed with the int cast of zoom *
			// -2147483648.0. Zoom 1.0 gives 1 ^ Integer.MIN_VALUE = -2147483647, and zoom 0.5
			// gives 0 ^ -1073741824. Any |zoom| of 1 or more saturates the second cast, so only
			// the integer part varies the hash; dpi is folded in the same way.
			h = h ^ (((int)zoom ^ (int)(zoom * -2.147483648E09)) - 605454045);
			h = h ^ (((int)dpi ^ (int)(dpi * -2.147483648E09)) + 1227374093);
			// pages, caret and mouseCursor are dereferenced without a null test, so a null in any
			// of them throws NullPointerException here.
			h = h ^ (pages.hashCode() - 1598866316);
			h = h ^ (caret.hashCode() - 1610861517);
			h = h ^ (mouseCursor.hashCode() - 126782197);
			h = h ^ (pagesCount + 63491323);
			h = h ^ (visPages + 61636820);
			h = h ^ (firstPageOffset + 922652546);
			h = h ^ (firstVisPageNo + 723742064);
			h = h ^ (firstVisPageOffset - 382380862);
			// A null rewind contributes the bare constant and a present one its hash plus the same
			// constant. A rewind whose hash is 0 therefore hashes like a missing one, even though
			// eq tells the two Views apart.
			h = h ^ ((rewind == null) ? 2036184587 : (rewind.hashCode() + 2036184587));
			// If the XOR chain lands on 0, TYPE_HASH is stored instead, keeping 0 free as the
			// not-computed marker.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
