/*
 * Computes the highlight for a grid selection on a laid-out page. It finds the grid region, then
 * gathers the rectangle of every cell whose column and row fall inside the selection's begin and
 * end, converted to render rectangles.
 */
package lorvotec.geom.draw;

import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.common.GridRowHelper;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.renderschema.Rect;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;

public class GridSelDraw {

	public static SelectionArea tryDrawSelection(LDOM.LPageObj page, RSGridSel sel) {
		LDOM.GridRegion grid = tryFindGrid(page, sel.getGridPtr());
		if (grid == null)
			return null;
		int col1 = sel.getBegin().getCol();
		int row1 = GridRowHelper.asInt(sel.getBegin().getRow());
		int col2 = sel.getEnd().getCol();
		int row2 = GridRowHelper.asInt(sel.getEnd().getRow());
		SelectionArea area = new SelectionArea();
		for (int i = 0; i < grid.size(); i++) {
			LDOM.GCellRegion gcm = grid.getCell(i);
			int col = gcm.getRgn().getCol();
			int row = GridRowHelper.asInt(gcm.getRgn().getRow());
			// Bounds are inclusive, so begin (1, 2) to end (3, 4) takes columns 1 to 3 of rows 2
			// to 4; a begin past its end on either axis matches no cell.
			if (col >= col1 && col <= col2 && row >= row1 && row <= row2) {
				area = area.add(conv(gcm.getRect()));
			}
		}
		return area;
	}

	private static LDOM.GridRegion tryFindGrid(LDOM.LPageObj page, RSContentElemPtr ptr) {
		LDOM.ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(page, ptr);
		if (cer == null)
			return null;
		return cer.asGrid();
	}

	private static Rect conv(lorvotec.geom.geom_doc.Rect rect) {
		return Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());
	}

}
