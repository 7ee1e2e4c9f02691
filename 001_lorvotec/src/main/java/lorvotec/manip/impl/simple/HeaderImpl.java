/*
 * Forwards header and footer operations to GridHeadersManip for grids and to IterHeadersManip for
 * iters. Each method passes its arguments through unchanged and returns that helper's result.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.simple.headers.GridHeadersManip;
import lorvotec.manip.impl.simple.headers.IterHeadersManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class HeaderImpl {
	public static NewManipResult showGridHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		return GridHeadersManip.showHeader(report, sel, row);
	}
	
	public static NewManipResult removeGridHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		return GridHeadersManip.removeHeader(report, sel, row);
	}

	/**
	 * Unlike showGridHeader and removeGridHeader, this takes no RSIterEdge row and passes only the
	 * report and the selection.
	 */
	public static NewManipResult showHideGridFirstPageHeader(ReportSchema report, RSSel sel) {
		return GridHeadersManip.showHideFirstPageHeader(report, sel);
	}
	
	public static NewManipResult showHideGridLastPageFooter(ReportSchema report, RSSel sel) {
		return GridHeadersManip.showHideLastPageFooter(report, sel);
	}

	/**
	 * The iter methods mirror the grid methods one for one, with the same parameters and the same
	 * split between row-based and row-less calls.
	 */
	public static NewManipResult showIterHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		return IterHeadersManip.showHeader(report, sel, row);
	}
	
	public static NewManipResult removeIterHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		return IterHeadersManip.removeHeader(report, sel, row);
	}

	public static NewManipResult showHideIterFirstPageHeader(ReportSchema report, RSSel sel) {
		return IterHeadersManip.showHideFirstPageHeader(report, sel);
	}
	
	public static NewManipResult showHideIterLastPageFooter(ReportSchema report, RSSel sel) {
		return IterHeadersManip.showHideLastPageFooter(report, sel);
	}

}
