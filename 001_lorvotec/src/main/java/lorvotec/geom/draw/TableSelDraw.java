/*
 * Turns a rectangular table-cell selection into a selection area made of cell rectangles on one
 * laid-out page. The table is found through ContentRegionFinder from the selection's table
 * pointer, and null is returned when the finder yields nothing for this page. Each cell inside the
 * begin..end column and row range adds its rectangle, converted from geometry coordinates to a
 * render Rect.
 */
package lorvotec.geom.draw;

import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.renderschema.Rect;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class TableSelDraw {
    public static SelectionArea tryDrawSelection(LDOM.LPageObj page, RSTableSel sel) {
        LDOM.TableRegion table = tryFindTable(page, sel.getTablePtr());
        if (table == null) {
            return null;
        }
        int col1 = sel.getBegin().getCol();
        int row1 = sel.getBegin().getRow();
        int col2 = sel.getEnd().getCol();
        int row2 = sel.getEnd().getRow();
        SelectionArea area = new SelectionArea();
        for (int i = 0; i < table.size(); i++) {
            LDOM.TCellRegion cell = table.getCell(i);
            int col = cell.getRgn().getCol();
            int row = cell.getRgn().getRow();
            // Both bounds are inclusive and the test expects begin <= end on each axis. For
            // example, begin (col 1, row 0) and end (col 2, row 1) add the four cells in columns
            // 1-2 of rows 0-1.
            if (col>=col1 && col<=col2 && row >= row1 && row <= row2) {
                // SelectionArea.add returns the combined area, so the result must be reassigned.
                area = area.add(conv(cell.getRect()));
            }
        }
        return area;
    }

    private static LDOM.TableRegion tryFindTable(LDOM.LPageObj page, RSContentElemPtr ptr) {
        LDOM.ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(page, ptr);
        if (cer == null) {
            return null;
        }
        return cer.asTable();
    }

    private static Rect conv(lorvotec.geom.geom_doc.Rect rect) {
        return Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());
    }
}
