/*
 * Moves a grid column from one index to another and puts the caret at the start of the moved
 * column's detail content. GridManip moves the column, and ContentManip writes it back into the
 * content and the report. The caret is then built from the resulting grid, so it points into the
 * new column order.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.GridManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridColMove {
	/**
	 * Delegates to the private overload, passing the element pointer, both column indices and the
	 * report.
	 */
	public static NewManipResult moveGridCol(ReportSchema rs, RSContentElemPtr ptr, int fromCol, int toCol, RSLinePtrs breaks, RSDualCaretArray carets) {
		return moveGridCol(ptr, fromCol, toCol, rs);
	}
	
	private static NewManipResult buildResult(ReportSchema report, ManipShape shape, RSCaret caret) {
		return ResultHelper.createWithSel(report, shape, RSSel.createCaret(caret));
	}
	
	private static NewManipResult moveGridCol(RSContentElemPtr elemPtr, int fromCol, int toCol, ReportSchema report) {
		RSReportContPtr context = elemPtr.getContent();
		int pos = elemPtr.getPos();
		RSContent content = ReportManip.getContent(report, context);
		ContentManip cm = new ContentManip(content, context);
		GridManip gm = cm.getGridManip(pos);
		gm.moveCol(fromCol, toCol);
		cm.updateGrid(gm);
		content = cm.getResult();
		report = ReportManip.changeRSContent(report, context, content);
		// The caret is built from gm.getResult(), which is the grid after the move.
		RSCaret caret = createResultCaret(elemPtr, gm.getResult(), toCol);
		return buildResult(report, cm.getShape(), caret);
	}
	
	private static RSCaret createResultCaret(RSContentElemPtr elemPtr, RSGrid grid, int toCol) {
		// Clamps toCol to the last column; for example, with 3 columns and toCol 5, the caret goes
		// to column 2.
		if (grid.getColumns().size() <= toCol) {
			toCol = grid.getColumns().size() - 1;
		}
		RSReportContPtr prefix = elemPtr.getContent();
		// The prefix extends the content pointer into the grid element at its position, then into
		// column toCol and detail edge 0.
		prefix = ContextHelper.addEdge(prefix, RSContentEdge.create(elemPtr.getPos(), 
					RSContentElemEdge.createGrid(
						RSGridEdge.create(
							toCol, 
							RSIterEdge.createDetail(0)
					))));
		// The suffix sits at the beginning of that column's detail content.
		return RSCaret.create(
				prefix, 
				CaretHelper.createSuffixAtBeginOfContent(grid.getColumns().get(toCol).getDetail().getContent())
		);
	}
}
