/*
 * Builds the starting caret of a report's main content or of the header or footer that applies to
 * a given page. Both public methods go through one private builder, which joins a container
 * pointer for the chosen area with a caret suffix placed at the start of that area's content. The
 * header kind is chosen from the page number, the page count and whether the report defines
 * special first-page and last-page headers.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.intf.CaretManip;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class CaretManipImpl implements CaretManip {

	@Override
	public RSCaret getStartCaret(ReportSchema report) {
		return getStartCaret(report, ReportElemPtr.createMainContent());
	}

	/**
	 * The prefix points at the chosen area with an empty inner path, so the caret lies at the top
	 * level of that area, and the suffix is derived from the area's actual content.
	 */
	private RSCaret getStartCaret(ReportSchema report, ReportElemPtr kind) {
        RSContentPtr ptr = RSContentPtr.EMPTY;
        RSReportContPtr prefix = RSReportContPtr.create(kind, ptr);
		
        RSContent content = ContentHelper.getContent(report, kind);
        RSCaretPtr suffix = CaretHelper.createSuffixAtBeginOfContent(content);
		return RSCaret.create(prefix, suffix);
	}
	
	@Override
	public RSCaret getStartHeadersCaret(ReportSchema rs, int pageNo, int pagesCount, HeaderOrFooter dest) {
		HeadersPtr hk = getHeadersKind(pageNo, pagesCount, rs.getHeaders());
		ReportElemPtr ptr;
		if (dest.isHeader())
			ptr = ReportElemPtr.createHeader(hk);
		else if (dest.isFooter())
			ptr = ReportElemPtr.createFooter(hk);
		else
			throw ManipErrors.inconsistentSchema();
		return getStartCaret(rs, ptr);
	}

	/**
	 * The first-page kind takes priority. For example, with both special headers defined and
	 * pagesCount 1, page 0 gets the first-page kind. With pagesCount 5, page 4 or any later page
	 * gets the last-page kind, and page 2 gets the normal kind for page 2.
	 */
	private HeadersPtr getHeadersKind(int pageNo, int pagesCount, RSReportHeaders headers) {
		if (headers.tryGetFirst() != null && pageNo == 0)
			return HeadersPtr.createFirstPage();
		else if (headers.tryGetLast() != null && pageNo >= pagesCount - 1)
			return HeadersPtr.createLastPage();
		else
			return HeadersPtr.createNormal(pageNo);
	}
}
