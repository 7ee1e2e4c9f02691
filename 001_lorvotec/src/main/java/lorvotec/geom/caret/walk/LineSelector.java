/*
 * Finds the line at a vertical position on a page and returns it as a begin/end caret pair for
 * selection. It descends the top content region at that y, each time into the child whose vertical
 * extent is nearest y, until it reaches a text line, a grid or table cell, a page break or a
 * chart. A text line spans its first to last token; a cell selects its whole row from the first to
 * the last column; a page break or chart selects the whole element. Iterator regions and other
 * empty regions yield null.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.caret.locator.ContentRegionLocator;
import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.base.Report;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

import ocean.common.Err;

public class LineSelector {
	
	/**
	 * Returns null when no content region lies at y; only y picks the line, and the region lookup
	 * is given x 0.
	 */
	public static CaretPos trySelectLine(
			LDOM.LPageObj obj, 
			long y, 
			boolean editHeaderFooter,
			TextMetrics tm
	) {
		LDOM.ContentRegion rgn = ContentRegionLocator.tryFindTopContentRegion(obj, 0, y, editHeaderFooter);
		if(rgn == null) return null;
		return trySelectLineInRegion(rgn, y, tm, obj.getRdom());
	}
	
	/**
	 * Scans the children in order, keeping the one nearest y; on a tie the earlier child stays.
	 */
	private static Region getNearestChild(Region region, long y) {
		Region nearest = region.tryGetChild(0);
		Err.errN(nearest);
		for(int i=1; i<region.size(); i++) {
			Region child = region.tryGetChild(i);
			Err.errN(child);
			nearest = getNearest(child, nearest, y);
		}
		return nearest;
	}
	
	private static Region getNearest(Region child, Region nearest, long y) {
		Rect rc = child.getRect();
		Rect br = nearest.getRect();
		long dy = getD(y, rc.getY(), rc.getH()) - getD(y, br.getY(), br.getH());
		if(dy < 0) return child;
		return nearest;
	}
	
	/**
	 * Distance from x1 to the span x..x+w, zero inside it. Example: for the span 100..120, 50
	 * gives 50, 130 gives 10 and 110 gives 0.
	 */
	private static long getD(long x1, long x, long w) {
		return (x1 < x) ? x - x1 : ((x1 > x + w) ? x1 - (x + w) : 0);
	}
	
	/**
	 * Page breaks and charts are checked before the emptiness test, so they are selectable even
	 * with no children.
	 */
	private static CaretPos trySelectLineInRegion(Region region, long y, TextMetrics tm, Report report) {
		LDOM.RegionVariant variant = region.asVariant();
		if(variant.isPageBr())
			return getPageBrLine(variant.asPageBr());
		if(variant.isChart())
			return getChartLine(variant.asChart());
		if(region.size() == 0) return null;
		if(variant.isTextLine())
			return getTextLine(variant.asTextLine());
		if(variant.isGCell())
			return getGridLine(variant.asGCell(), report);
		if(variant.isTCell())
			return getTableLine(variant.asTCell(), report);
		if(variant.isIter())
			return null;
		Region nearest = getNearestChild(region, y);
		return trySelectLineInRegion(nearest, y, tm, report);
	}
	
	private static CaretPos getPageBrLine(LDOM.PageBrRegion region) {
		LDOM.ContentElemRegion elemRegion = region.getParent();
		return CaretPos.create(mkBeforeElem(elemRegion), mkAfterElem(elemRegion));
	}
	
	private static CaretPos getChartLine(LDOM.ChartRegion region) {
		LDOM.ContentElemRegion elemRegion = region.getParent();
		return CaretPos.create(mkBeforeElem(elemRegion), mkAfterElem(elemRegion));
	}
	
	private static CaretPos getTextLine(LDOM.TextLineRegion line) {
		int contentPos = line.getParent().getParent().getContentPos();
		// Both bounds pass shift as true, so a line ending at the paragraph end reaches past the
		// element.
		RSCaretPtr bPtr = GeomWalk.getLineBound(contentPos, line, true, true);
		RSCaret begin = CaretBuilder.mkCaret(line.getParent().getParent().getParent().getRgn().getPtr(), bPtr);
		RSCaretPtr ePtr = GeomWalk.getLineBound(contentPos, line, false, true);
		RSCaret end = CaretBuilder.mkCaret(line.getParent().getParent().getParent().getRgn().getPtr(), ePtr);
		return CaretPos.create(begin, end);
	}
	
	/**
	 * Selects the cell's row from column 0 to the last column, bounding each end with
	 * Bounds.getCellBound.
	 */
	private static CaretPos getGridLine (LDOM.GCellRegion region, Report report) {
		LDOM.GridRegion grid = region.getParent();
		int last = grid.getNode().getNumCols()-1;
		RSIterEdge row = region.getEdge().getRow();
		RSCaret begin = Bounds.getCellBound(report, true, grid.getNode().getCell(0, row));
		RSCaret   end = Bounds.getCellBound(report, false, grid.getNode().getCell(last, row));
		return CaretPos.create(begin, end);
	}
	
	/**
	 * Same as the grid case, but the row comes from the table cell's region rather than from an
	 * iterator edge.
	 */
	private static CaretPos getTableLine(LDOM.TCellRegion region, Report report) {
		LDOM.TableRegion table = region.getParent();
		int last = table.getNode().getNumCols()-1;
		int row = region.getRgn().getRow();
		RSCaret begin = Bounds.getCellBound(report, true, table.getNode().getCell(0, row));
		RSCaret   end = Bounds.getCellBound(report, false, table.getNode().getCell(last, row));
		return CaretPos.create(begin, end);
	}
	
	/**
	 * Both element carets are prefixed by the element's enclosing content region.
	 */
	private static RSCaret mkAfterElem(LDOM.ContentElemRegion region) {
		return CaretBuilder.mkCaret(
				region.getParent().getRgn().getPtr(), 
				CaretBuilder.mkAfterElem(region.getContentPos())
		);
	}

	private static RSCaret mkBeforeElem(LDOM.ContentElemRegion region) {
		return CaretBuilder.mkCaret(
				region.getParent().getRgn().getPtr(), 
				CaretBuilder.mkBeforeElem(region.getContentPos())
		);
	}
	
}
