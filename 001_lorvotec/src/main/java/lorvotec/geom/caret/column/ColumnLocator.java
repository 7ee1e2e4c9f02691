/*
 * Finds a table or grid column border near a pointer position. It first locates the top content
 * region at the point, then searches that region's tree depth-first. Subtrees whose rectangle
 * misses the point are skipped, and each table or grid cell is tested for a nearby left or right
 * edge. The first hit is returned as a ColumnPtr, and null means no border was found.
 */
package lorvotec.geom.caret.column;

import lorvotec.geom.caret.locator.ContentRegionLocator;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.reportschema.base.LengthHelper;

/**
 * Поиск границы столбца рядом с указанной точкой.
 */
public class ColumnLocator {
    /**
     * Tolerance in logical pixels, used both for edge hits and to widen a region's rectangle on
     * the right.
     */
    private static final long MAX_D = LengthHelper.calcLogPx(LengthHelper.createPt(3.0));

    public static ColumnPtr tryFindColumnBorder(LDOM.LPageObj obj, long x, long y, boolean editHeaderFooter) {
        return tryFind(obj, x, y, editHeaderFooter);
    }

    private static ColumnPtr tryFind(LDOM.LPageObj obj, long x, long y, boolean editHeaderFooter) {
        LDOM.ContentRegion rgn = ContentRegionLocator.tryFindTopContentRegion(obj, x, y, editHeaderFooter);

        return trySearch(rgn, x, y);
    }

    private static ColumnPtr trySearch(Region regionOrNull, long x, long y) {
        if (regionOrNull == null) {
            return null;
        }
        // Only the right edge is widened, so a point just past a row's last cell still reaches
        // that cell; the left edge and the vertical range get no slack.
        if (! isInsideRect(regionOrNull.getRect(), x, y, MAX_D)) {
            return null;
        }

        // A cell is tested before its children, so an outer cell's edge wins over a border of a
        // table nested inside it.
        if (regionOrNull.asVariant().isTCell()) {
            ColumnPtr res = tryFindInTCell(regionOrNull.asVariant().asTCell(), x, y);
            if (res != null) {
                return res;
            }
        }
        if (regionOrNull.asVariant().isGCell()) {
            ColumnPtr res = tryFindInGCell(regionOrNull.asVariant().asGCell(), x, y);
            if (res != null) {
                return res;
            }
        }

        for (int i = 0; i < regionOrNull.size(); i++) {
            ColumnPtr res = trySearch(regionOrNull.tryGetChild(i), x, y);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    private static boolean isInsideRect(Rect rect, long x, long y, long d) {
        return isInsideSeg(x, rect.getX(), rect.getW() + d) &&
            isInsideSeg(y, rect.getY(), rect.getH());
    }

    private static boolean isInsideSeg(long x, long x0, long w) {
        return x >= x0 && x <= x0 + w;
    }

    private static ColumnPtr tryFindInGCell(LDOM.GCellRegion cell, long x, long y) {
        LDOM.GridRegion grid = cell.getParent();

        return tryFindInCell(cell.getRect(), grid.getParent(),
                             cell.getRgn().getCol(),
                             grid.getNode().getNumCols(),
                             x, y);
    }

    private static ColumnPtr tryFindInCell(Rect rect, LDOM.ContentElemRegion region, int colIx, int numCols, long x, long y) {
        // Border k lies left of column k, so the left edge gives colIx and the right edge colIx +
        // 1; in a cell narrower than twice MAX_D both could match and the left edge wins.
        if (Math.abs(x - rect.getX()) <= MAX_D) {
            return mkPtr(region, colIx);
        }

        if (Math.abs(x - rect.getX() - rect.getW()) <= MAX_D) {
            return mkPtr(region, colIx + 1);
        }

        return null;
    }

    /**
     * region is the element wrapping the table or grid; its parent content supplies the pointer,
     * and region supplies the element's position within it.
     */
    private static ColumnPtr mkPtr(LDOM.ContentElemRegion region, int colIx) {
        return ColumnPtr.
                create(region.getParent().getRgn().getPtr(),
                       region.getContentPos(),
                       colIx);
    }

    private static ColumnPtr tryFindInTCell(LDOM.TCellRegion cell, long x, long y) {
        LDOM.TableRegion table = cell.getParent();

        return tryFindInCell(cell.getRect(), table.getParent(),
                             cell.getRgn().getCol(),
                             table.getNode().getNumCols(),
                             x, y);
    }
}
