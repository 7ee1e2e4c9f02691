/*
 * Performs the same header operations for an iteration element. It finds the iteration behind a
 * selection and inserts, removes or toggles its header, footer, page header or page footer through
 * an IterManip inside a ContentManip. The changed content is then stored back into the report.
 * Unlike the grid operations, each edited result carries a fresh selection spanning the iteration
 * from its beginning to its end, and new rows are simply empty content.
 */
package lorvotec.manip.impl.simple.headers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.IterManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class IterHeadersManip {
	/**
	 * Returns the selected element as an iteration, or null for any other known kind; the
	 * SelHelper lookups here pass true, while the ones in the public methods pass false.
	 */
	private static RSIter tryGetIter(ReportSchema report, RSSel sel) {
		RSReportContPtr context = SelHelper.tryGetIterSuperContext(sel, true);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetIterSuperPos(sel, true);
		if(pos == null) {
			throw ManipErrors.internalError();
		}
		RSContentElem ce = content.getElems().get(pos);
		
		if(ce.isGrid()) {
			return null;
		} else if(ce.isIter()) {
			return ce.asIter();
		} else if(ce.isPageBr()) {
			return null;
		} else if(ce.isPar()) {
			return null;
		} else if(ce.isTable()) {
			return null;
		} else if(ce.isChart()) {
			return null;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Only the header, the footer and the two page rows can be added; a detail row fails with
	 * wrongData, and a non-iteration selection returns the report unchanged.
	 */
	public static NewManipResult showHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		RSIter it = tryGetIter(report, sel);
		RSReportContPtr context = SelHelper.tryGetIterSuperContext(sel, false);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetIterSuperPos(sel, false);
		if(pos == null) {
			throw ManipErrors.wrongData();
		}

		ContentManip cm = new ContentManip(content, context);
		IterManip im = cm.getIterManip(pos);		
		
		if(it == null) {
			return ResultHelper.createEmpty(report);
		} else {
			if(row.isHeader()) {
				im.insertHeader(createEmpty());
			} else if(row.isFooter()) {
				im.insertFooter(createEmpty());
			} else if(row.isPageHeader()) {
				im.insertPageHeader(RSPageHeader.create(false, createEmpty()));
			} else if(row.isPageFooter()) {
				im.insertPageFooter(RSPageHeader.create(false, createEmpty()));
			} else if(row.isDetail()) {
				throw ManipErrors.wrongData();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
			// The edited iteration is taken from the manipulator, so the selection built in apply
			// describes the rows as they now are, including the new one.
			it = im.getResult();
			// updateIter must come before getResult, and changeRSContent must follow it, for the
			// edit to reach the returned report.
			cm.updateIter(im);
			content = cm.getResult();
			report = ReportManip.changeRSContent(report, context, content);
			return apply(report, sel, cm.getShape(), context, pos, it);
		}
	}
	
	/**
	 * Replaces the incoming selection with one over the whole iteration at context and pos,
	 * running from a pointer to its beginning to a pointer to its end.
	 */
	private static NewManipResult apply(ReportSchema report, RSSel sel, ManipShape shape, RSReportContPtr context, Integer pos, RSIter it) {
		RSIterRow begin = SelHelper.createPtrToBeginOfIter(it);
		RSIterRow end = SelHelper.createPtrToEndOfIter(it);
		sel = RSSel.createIter(RSIterSel.create(RSContentElemPtr.create(context, pos), begin, end));		
		return ResultHelper.createWithSel(report, shape, sel);		
	}
	
	private static RSContent createEmpty() {
		return ContentHelper.createEmpty();
	}
	
	/**
	 * Removes the chosen header or footer row, with the same detail-row and non-iteration cases as
	 * showHeader.
	 */
	public static NewManipResult removeHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		RSIter it = tryGetIter(report, sel);

		RSReportContPtr context = SelHelper.tryGetIterSuperContext(sel, false);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetIterSuperPos(sel, false);
		if(pos == null) {
			throw ManipErrors.wrongData();
		}
		ContentManip cm = new ContentManip(content, context);
		IterManip im = cm.getIterManip(pos);		
		
		if(it == null) {
			return ResultHelper.createEmpty(report);
		} else {
			if(row.isHeader()) {
				im.removeHeader();
			} else if(row.isFooter()) {
				im.removeFooter();
			} else if(row.isPageHeader()) {
				im.removePageHeader();
			} else if(row.isPageFooter()) {
				im.removePageFooter();
			} else if(row.isDetail()) {
				throw ManipErrors.wrongData();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
			it = im.getResult();
			cm.updateIter(im);
			content = cm.getResult();
			report = ReportManip.changeRSContent(report, context, content);
			return apply(report, sel, cm.getShape(), context, pos, it);
		}

	}
	
	public static NewManipResult showHideFirstPageHeader(ReportSchema report, RSSel sel) {
		return showHide(report, sel, true);
	}
	
	public static NewManipResult showHideLastPageFooter(ReportSchema report, RSSel sel) {
		return showHide(report, sel, false);
	}

	/**
	 * Toggles the first page header or the last page footer, then reselects the whole iteration
	 * through apply. The iteration fetched at the start is replaced by the edited one before it is
	 * used.
	 */
	private static NewManipResult showHide(ReportSchema report, RSSel sel, boolean first) {
		RSIter it = tryGetIter(report, sel);
		RSReportContPtr context = SelHelper.tryGetIterSuperContext(sel, false);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetIterSuperPos(sel, false);
		if(pos == null) {
			throw ManipErrors.wrongData();
		}

		ContentManip cm = new ContentManip(content, context);
		IterManip im = cm.getIterManip(pos);		

		if(first) {
			im.showHideFirstPageHeader();
		} else {
			im.showHideLastPageFooter();
		}
		
		it = im.getResult();
		cm.updateIter(im);
		content = cm.getResult();
		report = ReportManip.changeRSContent(report, context, content);
		return apply(report, sel, cm.getShape(), context, pos, it);
	}

}
