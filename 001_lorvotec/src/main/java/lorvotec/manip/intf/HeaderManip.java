package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSSel;

/**
 * The grid and iter methods come in matching pairs. Show and remove take an RSIterEdge (rightEdge
 * for grids, edge for iterations), but the first-page and last-page toggles do not. Every method
 * finds the table through sel and returns a ManipResult. The toggles take no flag, so each call
 * flips the current state.
 */
public interface HeaderManip {

	// if sel is in a content linked table, set an gridheader
	public abstract ManipResult showGridHeader(ReportSchema rs, RSSel sel, RSIterEdge rightEdge,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, and there is a gridheader, then delete it
	public abstract ManipResult removeGridHeader(ReportSchema rs, RSSel sel, RSIterEdge rightEdge,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, and grid has a gridheader, then change onlyFirstPage status
	// how: if is on, then turn it off; if it is off, then turn it on
	public abstract ManipResult showHideGridFirstPageHeader(ReportSchema rs, RSSel sel,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, and grid has a gridfooter, then change onlyLastPage status
	// how: if is on, then turn it off; if it is off, then turn it on
	public abstract ManipResult showHideGridLastPageFooter(ReportSchema rs, RSSel sel,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, set an gridheader
	public abstract ManipResult showIterHeader(ReportSchema rs, RSSel sel, RSIterEdge edge,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, and there is a gridheader, then delete it
	public abstract ManipResult removeIterHeader(ReportSchema rs, RSSel sel, RSIterEdge edge,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, and grid has a gridheader, then change onlyFirstPage status
	// how: if is on, then turn it off; if it is off, then turn it on
	public abstract ManipResult showHideIterFirstPageHeader(ReportSchema rs, RSSel sel,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// if sel is in a content linked table, and grid has a gridfooter, then change onlyLastPage status
	// how: if is on, then turn it off; if it is off, then turn it on
	public abstract ManipResult showHideIterLastPageFooter(ReportSchema rs, RSSel sel,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

}
