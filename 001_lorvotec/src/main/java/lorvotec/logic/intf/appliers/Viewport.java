/*
 * Holds one immutable snapshot of viewport state as seventeen final values; the lazily cached hash
 * code is the only thing that changes after construction. Instances come only from create or from
 * the set methods. Each set method copies every current field into a new object with one value
 * replaced, so callers must keep the returned object. The create method and the setters for
 * zoomVariant, renderView, caret and mouseCursor check those values for null with
 * SchemaException.ensure, while rewind may be null and is read through tryGetRewind. Equality
 * compares all seventeen fields in declaration order, and hashCode mixes the same fields into one
 * int.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.CaretOption;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.renderschema.RenderDoc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Viewport implements ImmObject {

	/**
	 * Seed for hashCode, and the value stored in its place whenever the mixed result comes out as
	 * zero.
	 */
	private static final int TYPE_HASH = 1261329606;
	/**
	 * Zero marks the hash as not yet computed. hashCode fills it on the first call, and since
	 * every other field is final the cached value never goes stale.
	 */
	private int hash = 0;
	private final long logX;
	private final long logY;
	private final long logW;
	private final long logH;
	private final int firstPageNo;
	private final double zoom;
	private final ZoomVariant zoomVariant;
	private final long logXGap;
	private final long logYGap;
	private final int visiblePages;
	private final RenderDoc renderView;
	private final CaretOption caret;
	private final MouseCursor mouseCursor;
	private final int caretPage;
	private final boolean goToCaret;
	private final boolean updateViewportWindow;
	/**
	 * The only field allowed to be null; its accessor, comparison and hash step each handle that
	 * case.
	 */
	private final Pnt rewind;

	/**
	 * Private so that every instance passes through create or a setter; it stores the arguments as
	 * given, with no checks of its own.
	 */
	private Viewport(long logX, long logY, long logW, long logH, int firstPageNo, double zoom, ZoomVariant zoomVariant, long logXGap, long logYGap, int visiblePages, RenderDoc renderView, CaretOption caret, MouseCursor mouseCursor, int caretPage, boolean goToCaret, boolean updateViewportWindow, Pnt rewind) {
		this.logX = logX;
		this.logY = logY;
		this.logW = logW;
		this.logH = logH;
		this.firstPageNo = firstPageNo;
		this.zoom = zoom;
		this.zoomVariant = zoomVariant;
		this.logXGap = logXGap;
		this.logYGap = logYGap;
		this.visiblePages = visiblePages;
		this.renderView = renderView;
		this.caret = caret;
		this.mouseCursor = mouseCursor;
		this.caretPage = caretPage;
		this.goToCaret = goToCaret;
		this.updateViewportWindow = updateViewportWindow;
		this.rewind = rewind;
	}

	/**
	 * Builds the first instance. Only zoomVariant, renderView, caret and mouseCursor are checked
	 * for null, and rewindOrNull is passed through unchecked so a viewport without a rewind point
	 * can be made.
	 */
	public static Viewport create(long logX, long logY, long logW, long logH, int firstPageNo, double zoom, ZoomVariant zoomVariant, long logXGap, long logYGap, int visiblePages, RenderDoc renderView, CaretOption caret, MouseCursor mouseCursor, int caretPage, boolean goToCaret, boolean updateViewportWindow, Pnt rewindOrNull) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(zoomVariant != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(renderView != null);
		SchemaException.ensure(caret != null);
		SchemaException.ensure(mouseCursor != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewindOrNull);
	}

	public long getLogX() {
		return logX;
	}

	public long getLogY() {
		return logY;
	}

	public long getLogW() {
		return logW;
	}

	public long getLogH() {
		return logH;
	}

	public int getFirstPageNo() {
		return firstPageNo;
	}

	public double getZoom() {
		return zoom;
	}

	public ZoomVariant getZoomVariant() {
		return zoomVariant;
	}

	public long getLogXGap() {
		return logXGap;
	}

	public long getLogYGap() {
		return logYGap;
	}

	public int getVisiblePages() {
		return visiblePages;
	}

	public RenderDoc getRenderView() {
		return renderView;
	}

	public CaretOption getCaret() {
		return caret;
	}

	public MouseCursor getMouseCursor() {
		return mouseCursor;
	}

	public int getCaretPage() {
		return caretPage;
	}

	public boolean getGoToCaret() {
		return goToCaret;
	}

	public boolean getUpdateViewportWindow() {
		return updateViewportWindow;
	}

	/**
	 * Returns null when no rewind point is set, so callers must test the result before using it.
	 */
	public Pnt tryGetRewind() {
		return rewind;
	}

	/**
	 * Like every setter below, this returns a new Viewport that copies all other fields from this
	 * one and leaves this object unchanged. The new instance starts with hash at zero and computes
	 * it again on demand.
	 */
	public Viewport setLogX(long logX) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setLogY(long logY) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setLogW(long logW) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setLogH(long logH) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setFirstPageNo(int firstPageNo) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setZoom(double zoom) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	/**
	 * Keeps the non-null rule of create, so hashCode, which calls zoomVariant.hashCode without a
	 * null test, cannot fail on an instance built here. The same holds for the renderView, caret
	 * and mouseCursor setters.
	 */
	public Viewport setZoomVariant(ZoomVariant zoomVariant) {
		SchemaException.ensure(zoomVariant != null);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setLogXGap(long logXGap) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setLogYGap(long logYGap) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setVisiblePages(int visiblePages) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setRenderView(RenderDoc renderView) {
		SchemaException.ensure(renderView != null);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setCaret(CaretOption caret) {
		SchemaException.ensure(caret != null);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setMouseCursor(MouseCursor mouseCursor) {
		SchemaException.ensure(mouseCursor != null);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setCaretPage(int caretPage) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setGoToCaret(boolean goToCaret) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	public Viewport setUpdateViewportWindow(boolean updateViewportWindow) {
		SchemaException.ensure(true);
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewind);
	}

	/**
	 * The one setter with no check, since passing null clears the rewind point.
	 */
	public Viewport setRewind(Pnt rewindOrNull) {
		return new Viewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewindOrNull);
	}

	/**
	 * instanceof is false for null and for other types, so both give false before eq runs.
	 */
	public boolean equals(java.lang.Object obj) {
		return (obj instanceof Viewport) && eq((Viewport) obj);
	}

	/**
	 * Typed equality that equals delegates to. It returns false for null and true at once for the
	 * same reference before comparing any field.
	 */
	public boolean eq(Viewport obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		// Fields are tested in declaration order, and the chain stops at the first mismatch.
		return eqLogX(this, obj)
		    && eqLogY(this, obj)
		    && eqLogW(this, obj)
		    && eqLogH(this, obj)
		    && eqFirstPageNo(this, obj)
		    && eqZoom(this, obj)
		    && eqZoomVariant(this, obj)
		    && eqLogXGap(this, obj)
		    && eqLogYGap(this, obj)
		    && eqVisiblePages(this, obj)
		    && eqRenderView(this, obj)
		    && eqCaret(this, obj)
		    && eqMouseCursor(this, obj)
		    && eqCaretPage(this, obj)
		    && eqGoToCaret(this, obj)
		    && eqUpdateViewportWindow(this, obj)
		    && eqRewind(this, obj);
	}

	private static boolean eqLogX(Viewport o1, Viewport o2) {
		final long f1 = o1.getLogX();
		final long f2 = o2.getLogX();
		return f1 == f2;
	}

	private static boolean eqLogY(Viewport o1, Viewport o2) {
		final long f1 = o1.getLogY();
		final long f2 = o2.getLogY();
		return f1 == f2;
	}

	private static boolean eqLogW(Viewport o1, Viewport o2) {
		final long f1 = o1.getLogW();
		final long f2 = o2.getLogW();
		return f1 == f2;
	}

	private static boolean eqLogH(Viewport o1, Viewport o2) {
		final long f1 = o1.getLogH();
		final long f2 = o2.getLogH();
		return f1 == f2;
	}

	private static boolean eqFirstPageNo(Viewport o1, Viewport o2) {
		final int f1 = o1.getFirstPageNo();
		final int f2 = o2.getFirstPageNo();
		return f1 == f2;
	}

	/**
	 * Compares with ==, so 0.0 and -0.0 count as equal, while two distinct instances whose zoom is
	 * NaN never do.
	 */
	private static boolean eqZoom(Viewport o1, Viewport o2) {
		final double f1 = o1.getZoom();
		final double f2 = o2.getZoom();
		return f1 == f2;
	}

	/**
	 * Object fields are compared with their own eq method. The null branch treats two nulls as
	 * equal, though create and the setters keep this field non-null.
	 */
	private static boolean eqZoomVariant(Viewport o1, Viewport o2) {
		final ZoomVariant f1 = o1.getZoomVariant();
		final ZoomVariant f2 = o2.getZoomVariant();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqLogXGap(Viewport o1, Viewport o2) {
		final long f1 = o1.getLogXGap();
		final long f2 = o2.getLogXGap();
		return f1 == f2;
	}

	private static boolean eqLogYGap(Viewport o1, Viewport o2) {
		final long f1 = o1.getLogYGap();
		final long f2 = o2.getLogYGap();
		return f1 == f2;
	}

	private static boolean eqVisiblePages(Viewport o1, Viewport o2) {
		final int f1 = o1.getVisiblePages();
		final int f2 = o2.getVisiblePages();
		return f1 == f2;
	}

	private static boolean eqRenderView(Viewport o1, Viewport o2) {
		final RenderDoc f1 = o1.getRenderView();
		final RenderDoc f2 = o2.getRenderView();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqCaret(Viewport o1, Viewport o2) {
		final CaretOption f1 = o1.getCaret();
		final CaretOption f2 = o2.getCaret();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqMouseCursor(Viewport o1, Viewport o2) {
		final MouseCursor f1 = o1.getMouseCursor();
		final MouseCursor f2 = o2.getMouseCursor();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqCaretPage(Viewport o1, Viewport o2) {
		final int f1 = o1.getCaretPage();
		final int f2 = o2.getCaretPage();
		return f1 == f2;
	}

	private static boolean eqGoToCaret(Viewport o1, Viewport o2) {
		final boolean f1 = o1.getGoToCaret();
		final boolean f2 = o2.getGoToCaret();
		return f1 == f2;
	}

	private static boolean eqUpdateViewportWindow(Viewport o1, Viewport o2) {
		final boolean f1 = o1.getUpdateViewportWindow();
		final boolean f2 = o2.getUpdateViewportWindow();
		return f1 == f2;
	}

	/**
	 * rewind is the field where the null branch matters: two viewports without a rewind point are
	 * equal, and one with a rewind point never equals one without.
	 */
	private static boolean eqRewind(Viewport o1, Viewport o2) {
		final Pnt f1 = o1.tryGetRewind();
		final Pnt f2 = o2.tryGetRewind();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public java.lang.String toString() {
		// Produces text such as {logX=0, logY=0, ..., rewind=null}, with nested values printed
		// through their own toString and a missing rewind printed as null.
		final StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("logX=");
		out.append(getLogX());
		out.append(", ");

		out.append("logY=");
		out.append(getLogY());
		out.append(", ");

		out.append("logW=");
		out.append(getLogW());
		out.append(", ");

		out.append("logH=");
		out.append(getLogH());
		out.append(", ");

		out.append("firstPageNo=");
		out.append(getFirstPageNo());
		out.append(", ");

		out.append("zoom=");
		out.append(getZoom());
		out.append(", ");

		out.append("zoomVariant=");
		out.append(getZoomVariant());
		out.append(", ");

		out.append("logXGap=");
		out.append(getLogXGap());
		out.append(", ");

		out.append("logYGap=");
		out.append(getLogYGap());
		out.append(", ");

		out.append("visiblePages=");
		out.append(getVisiblePages());
		out.append(", ");

		out.append("renderView=");
		out.append(getRenderView());
		out.append(", ");

		out.append("caret=");
		out.append(getCaret());
		out.append(", ");

		out.append("mouseCursor=");
		out.append(getMouseCursor());
		out.append(", ");

		out.append("caretPage=");
		out.append(getCaretPage());
		out.append(", ");

		out.append("goToCaret=");
		out.append(getGoToCaret());
		out.append(", ");

		out.append("updateViewportWindow=");
		out.append(getUpdateViewportWindow());
		out.append(", ");

		out.append("rewind=");
		out.append(tryGetRewind());

		out.append("}");
		return out.toString();
	}

	/**
	 * Offsets each field by a fixed constant and XORs it into a running int, then caches the
	 * result in hash.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// A long is folded to 32 bits by XORing its high half onto its low half. For logX =
			// 0x100000002 this gives 0x100000003, which casts to int 3, and 3 - 605871388 =
			// -605871385 is XORed in.
			h ^= (int) (logX ^ (logX >>> 32)) - 605871388;
			h ^= (int) (logY ^ (logY >>> 32)) - 605871387;
			h ^= (int) (logW ^ (logW >>> 32)) - 605871389;
			h ^= (int) (logH ^ (logH >>> 32)) - 605871404;
			h ^= firstPageNo - 1640495056;
			// Combines the integer part with the scaled value. For zoom 0.25 the integer part is 0
			// and 0.25 * -2147483648 is -536870912, so -536870912 - 605454045 = -1142324957 is
			// XORed in.
			h ^= ((int)zoom ^ (int)(zoom * -2147483648L)) - 605454045;
			// Calls hashCode directly on zoomVariant, renderView, caret and mouseCursor, relying
			// on the non-null checks in create and the setters.
			h ^= zoomVariant.hashCode() - 1196283422;
			h ^= (int) (logXGap ^ (logXGap >>> 32)) - 2061870766;
			h ^= (int) (logYGap ^ (logYGap >>> 32)) - 2061840975;
			h ^= visiblePages + 1315410882;
			h ^= renderView.hashCode() - 900311381;
			h ^= caret.hashCode() - 1610861517;
			h ^= mouseCursor.hashCode() - 126782197;
			h ^= caretPage + 565623138;
			// Each flag uses two different constants, so flipping goToCaret or
			// updateViewportWindow changes the hash.
			h ^= goToCaret ? -58464144 : 58464143;
			h ^= updateViewportWindow ? 862739119 : -862739120;
			// A null rewind adds a fixed constant, so viewports with and without a rewind point
			// hash differently unless rewind.hashCode happens to be zero.
			h ^= (rewind == null ? 2036184587 : rewind.hashCode() + 2036184587);

			// Zero is reserved to mean not computed, so a result of zero is replaced by TYPE_HASH;
			// otherwise every later call would redo the work.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
