/*
 * Flips the row-breaking flag of the grid that encloses the current selection and returns the
 * updated report without a selection. ContentManip reads the content, a GridManip edits the grid,
 * and the result is written back into the report.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.GridManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridAvoidBreakRows {
	
	public static NewManipResult toggleBreakRows(ReportSchema report, RSSel sel) {
		/* Zjistíme obsah */
		RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel, false);
		// Both the enclosing content pointer and the grid's position must resolve from the
		// selection, or wrongData is thrown before anything changes.
		if (context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetGridSuperPos(sel, false);
		if (pos == null) {
			throw ManipErrors.wrongData();
		}
		ContentManip cm = new ContentManip(content, context);
		GridManip gm = cm.getGridManip(pos);
		gm.toogleBreakRows();
		// updateGrid writes the toggled grid back into the ContentManip, and its result then
		// replaces the content in the report.
		cm.updateGrid(gm);
		content = cm.getResult();
		report = ReportManip.changeRSContent(report, context, content);
		return ResultHelper.createWithoutSel(report, cm.getShape());
	}
}
