/*
 * Gives static entry points for paged layout and caret movement over a report with page breaks.
 * Layout requests go straight to `PBreaksLayouter`. A caret move first lays out the page holding
 * the caret, wraps its geometry as the current page, and adapts a `PBreaksPagesIterator` so
 * `CaretWalk` can fetch neighbouring pages while it walks. An empty page-breaks value is also
 * built here.
 */
package lorvotec.geom.pbreaks;

import lorvotec.geom.caret.walk.CaretWalk;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.intf.GeomDocCache;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.GeomDocWithFirstDirty;
import lorvotec.geom.intf.types.HeadersLimit;
import lorvotec.geom.intf.types.HeadersLimits;
import lorvotec.geom.intf.types.MoveCmd;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.ldom.impl.LPageObjImpl;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.selAndPtrs.RSCaret;

public class PBreaksGeom {

	public static GeomDocWithBreaks layoutPage(TextMetrics tm,
			GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks,
			GeomDocPage pageNr, RSCaret caret, boolean editHeaderFooter) {
		return PBreaksLayouter.layoutPage(tm, cache, rd, pbreaks, pageNr, caret,
				editHeaderFooter);
	}

	public static GeomDocWithBreaks layoutPageWithCaret(TextMetrics tm,
			GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks,
			RSCaret caret) {
		return PBreaksLayouter.layoutPageWithCaret(tm, cache, rd, pbreaks,
				caret);
	}

	public static GeomDocWithFirstDirty layoutFirstDirtyPage(TextMetrics tm,
			int firstDirty, GeomDocCache cache, ReportWithData rd,
			PageBreaks pbreaks, RSCaret caret, boolean editHeaderFooter) {
		return PBreaksLayouter.layoutFirstDirtyPage(tm, firstDirty, cache, rd,
				pbreaks, caret, editHeaderFooter);
	}

	/**
	 * Adapts the page-breaks iterator to the interface `CaretWalk` expects, forwarding both
	 * directions unchanged.
	 */
	private static CaretWalk.FullPagesIterator createFullPagesIterator(
			final PBreaksPagesIterator pbci) {
		return new CaretWalk.FullPagesIterator() {

			@Override
			public LDOM.LPageObj tryGetNextPage() {
				return pbci.tryGetNextPage();
			}

			@Override
			public LDOM.LPageObj tryGetPrevPage() {
				return pbci.tryGetPrevPage();
			}
		};
	}

	public static RSCaret moveCaret(ReportWithData rd, PageBreaks pbreaks,
			TextMetrics tm, GeomDocCache cache, RSCaret caret, MoveCmd move) {
		// The page is laid out around the caret itself, so `CaretWalk` starts on the page that
		// contains it.
		GeomDocWithBreaks gc = layoutPageWithCaret(tm, cache, rd, pbreaks,
				caret);

		LDOM.LPageObj cur = new LPageObjImpl(rd, gc.getGeomDoc());
		PBreaksPagesIterator pbci = new PBreaksPagesIterator(tm, cache, rd,
				caret, gc);
		CaretWalk.FullPagesIterator pi = createFullPagesIterator(pbci);
		// When the laid-out page reports no caret, no walk happens and the caret comes back
		// unchanged.
		if (gc.getHasCaret()) {
			return CaretWalk.moveCaret(cur, caret, move, pi, tm);
		}
		return caret;
	}

	public static RSCaret moveCaretForSelection(ReportWithData rd,
			PageBreaks pbreaks, TextMetrics tm, GeomDocCache cache,
			CaretPos caret, MoveCmd move) {
		// Only the end of the selection drives layout and paging; the full position still goes to
		// `CaretWalk`, and without a caret on the page the end alone is returned.
		RSCaret caretEnd = caret.getEnd();
		GeomDocWithBreaks gc = layoutPageWithCaret(tm, cache, rd, pbreaks,
				caretEnd);

		LDOM.LPageObj cur = new LPageObjImpl(rd, gc.getGeomDoc());
		PBreaksPagesIterator pbci = new PBreaksPagesIterator(tm, cache, rd,
				caretEnd, gc);
		CaretWalk.FullPagesIterator pi = createFullPagesIterator(pbci);
		if (gc.getHasCaret()) {
			return CaretWalk.moveCaretForSelection(rd, cur, caret, move, pi, tm);
		}
		return caretEnd;
	}

	public static GeomDocPage tryGetPageNumberAsPage(int page,
			PageBreaks pbreaks) {
		return PBreaksLayouter.tryGetPageNumberAsPage(page, pbreaks);
	}

	/**
	 * Holds no line pointers, a single headers limit of zero and zero, and a first dirty page
	 * number of 0.
	 */
	public static PageBreaks mkEmptyPageBreaks() {
		return PageBreaks.create(RSLinePtrs.EMPTY,
				HeadersLimits.EMPTY.add(HeadersLimit.create(0L, 0L)),
				FirstDirtyPageNr.createNumber(0));
	}
}
