/*
 * Builds a table with the given border, column count and row count, and inserts it at the caret by
 * splitting the surrounding content there. Returns the new report with the caret moved to the end
 * of the inserted table.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.CreateHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;

public class ObjectCreator {
	public static NewManipResult createTable(ReportSchema report, RSCaret caret, RSBorderLine border, int cols, int rows) {
		RSContent content = ReportManip.getContent(report, caret.getPrefix());
		RSTable table = CreateHelper.createTable(border, cols, rows);
		ContentManip cm = new ContentManip(content, caret.getPrefix());
		// Splitting at the caret suffix gives, through si.getIx(), the index at which the table is
		// inserted.
		SplitInfo si = cm.splitContent(caret.getSufix(), true);
		cm.insertContentElem(RSContentElem.createTable(table), si.getIx());
		// The caret keeps its prefix because the table sits in the same content; only its suffix
		// is reset, to the end of the element at si.getIx().
		return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), cm.getResult()), cm.getShape(), caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), si.getIx())));
	}
}
