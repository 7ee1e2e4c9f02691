/*
 * Finds which column boundary of a grid lies nearest to a horizontal position, or returns -1 when
 * the pointer and position resolve to no content region. Column widths come from the grid node's
 * schema and the region's width, and ColumnWidths.calcX turns them into boundary positions.
 */
package lorvotec.geom.caret.place;

import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.layout.base.ColumnWidths;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.rdom.intf.RDOM.GridNode;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class GridColTargetLocator {

	public static int findGridColTarget(LPageObj layt, RSReportContPtr repPtr,
	    int pos, long x, long y) {
		ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(layt, repPtr, pos);
		if (cer == null) {
			return -1;
		}
		GridRegion region = cer.asGrid();
		Rect rect = region.getRect();
		GridNode node = region.getNode();
		LengthArray dims = ColumnWidths.calcColWidths(node.getRS(), rect.getW());
		long x0[] = ColumnWidths.calcX(dims);
		// The point is made relative to the grid's left edge because the boundary positions are
		// measured from the grid rectangle.
		return findTargetIx(x - rect.getX(), x0);
	}

	/**
	 * Scans every entry and keeps the index with the smallest distance. The comparison is strict,
	 * so on a tie the earlier index wins.
	 */
	private static int findTargetIx(long x0, long[] x) {
		int best = 0;
		long bestD = x0 - x[0];
		for (int i = 0; i < x.length; i++) {
			long d = Math.abs(x0 - x[i]);
			if (d < bestD) {
				bestD = d;
				best = i;
			}
		}
		return best;
	}

}
