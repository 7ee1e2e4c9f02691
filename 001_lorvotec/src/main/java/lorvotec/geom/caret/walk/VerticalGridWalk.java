/*
 * Finds the neighbouring row edge when the caret moves vertically through a grid whose detail rows
 * are spread over page regions, where an edge is a detail row, the grid header or footer, or a
 * per-page header or footer. Each region gives the slice of detail rows it shows (first row, row
 * count, and whether its first or last row is broken across a page boundary), and the grid node
 * tells which headers and footers exist. tryGetNextGridRow steps inside one region and returns
 * null when the walk leaves the grid there, while tryGetAnotherPageRow gives the edge to continue
 * with on the adjacent page.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.GridRgn;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.rdom.intf.RDOM.GridNode;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class VerticalGridWalk {

    /**
     * fwd means downward and nRows is the grid's total detail row count; an edge of any other kind
     * raises GeomErr.
     */
    public static RSIterEdge tryGetNextGridRow(GridRegion region, RSIterEdge row, boolean fwd, int nRows) {
        if (row.isDetail()) {
            return tryGetNextRowForDetail(region, row.asDetail(), fwd, nRows);
        } else if (row.isHeader()) {
            return tryGetNextRowForHeader(region, row.asHeader(), fwd);
        } else if (row.isPageHeader()) {
            return tryGetNextRowForPageHeader(region, row.asPageHeader(), fwd, nRows);
        } else if (row.isPageFooter()) {
            return tryGetNextRowForPageFooter(region, row.asPageFooter(), fwd, nRows);
        } else if (row.isFooter()) {
            return tryGetNextRowForFooter(region, row.asFooter(), fwd, nRows);
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Maps an edge to the index of the detail row reached next. Examples: detail 3 gives 4 forward
     * and 2 back, header 0 gives 0 forward and -1 back, page footer 5 gives 6 forward and 5 back,
     * so the result can fall outside the grid.
     */
    public static int getNextDetailRow(RSIterEdge row, boolean fwd) {
        int i;
        if (row.isDetail()) {
            i = row.asDetail() + (fwd ? 1 : -1);
        } else if (row.isHeader()) {
            i = row.asHeader() + (fwd ? 0 : -1);
        } else if (row.isPageHeader()) {
            i = row.asPageHeader() + (fwd ? 0 : -1);
        } else if (row.isPageFooter()) {
            i = row.asPageFooter() + (fwd ? 1 : 0);
        } else if (row.isFooter()) {
            i = row.asFooter() + (fwd ? 1 : 0);
        } else {
            throw GeomErr.err();
        }
        return i;
    }

    /**
     * Moves within the region's visible rows row1..row2 and turns to headers or footers only at
     * their ends. For first row 4 and 3 rows, row2 is 6, so detail 5 forward gives detail 6 and
     * detail 6 forward asks tryGetRowAfterDetails.
     */
    private static RSIterEdge tryGetNextRowForDetail(GridRegion region, int rowIx, boolean fwd, int nRows) {
        GridRgn rgn = region.getRgn();
        int row1 = rgn.getRowFirst();
        int row2 = row1 + rgn.getRowNum() - 1;
        // True only for the grid's final row shown unbroken, the one case where the grid footer
        // can follow.
        boolean isLastRow = rowIx == nRows - 1 && !rgn.getIsLastBreaked();
        if (fwd) {
            if (rowIx == row2) {
                return tryGetRowAfterDetails(rowIx, region, isLastRow);
            } else {
                return RSIterEdge.createDetail(rowIx + 1);
            }

        } else {
            if (rowIx == row1) {
                // Row 0 counts as the grid's start only if it does not continue from a previous
                // page; only then can the grid header precede it.
                boolean isFirstRow = rowIx == 0 && !rgn.getIsFirstBreaked();
                return tryGetRowBeforeDetails(rowIx, region, isFirstRow, isLastRow);
            } else {
                return RSIterEdge.createDetail(rowIx - 1);
            }
        }
    }

    private static RSIterEdge tryGetRowBeforeDetails(int rowIx, GridRegion region, boolean beforeFirstRow, boolean isLastRow) {
        GridNode node = region.getNode();
        if (hasPageHeader(region, beforeFirstRow)) {
            // When the first visible row continues from the previous page, the page header is
            // numbered one past it, so rowIx 3 gives page header 4.
            if (region.getRgn().getIsFirstBreaked()) {
                rowIx += 1;
            }
            return RSIterEdge.createPageHeader(rowIx);
        } else if (hasHeader(node, beforeFirstRow)) {
            return RSIterEdge.createHeader(rowIx);
        } else {
            return null;
        }
    }

    private static RSIterEdge tryGetRowAfterDetails(int rowIx, GridRegion region, boolean afterLastRow) {
        GridNode node = region.getNode();
        if (hasPageFooter(region, afterLastRow)) {
            // For the closing part of a broken final row, the page footer is numbered one past the
            // row, so last row 7 gives page footer 8.
            if (isLastBrokenRow(region, afterLastRow)) {
                rowIx += 1;
            }
            return RSIterEdge.createPageFooter(rowIx);
        } else if (hasFooter(node, afterLastRow)) {
            return RSIterEdge.createFooter(rowIx);
        } else {
            return null;
        }
    }

    private static boolean isLastBrokenRow(GridRegion region, boolean afterLastRow) {
        return afterLastRow && (region.getRgn().getRowNum() == 1) && (region.getRgn().getIsFirstBreaked()) && !region.getRgn().getIsLastBreaked();
    }

    /**
     * A single row broken at both ends means the region shows only a middle part of that row; such
     * a region gets no page header or footer.
     */
    private static boolean isDoubleBroken(GridRegion region) {
        return (region.getRgn().getRowNum() == 1) && (region.getRgn().getIsFirstBreaked()) && (region.getRgn().getIsLastBreaked());
    }

    /**
     * The node's flag, told whether this is the grid's first or last row, decides page headers and
     * footers; the grid header and footer need the grid's very first or last row.
     */
    private static boolean hasPageFooter(GridRegion region, boolean afterLastRow) {
        GridNode node = region.getNode();
        return node.hasPageFooter(afterLastRow)
                && !isDoubleBroken(region);
    }

    private static boolean hasFooter(GridNode node, boolean afterLastRow) {
        return afterLastRow && node.hasFooter();
    }

    private static boolean hasPageHeader(GridRegion region, boolean beforeFirstRow) {
        GridNode node = region.getNode();
        return node.hasPageHeader(beforeFirstRow)
                && !isDoubleBroken(region);
    }

    private static boolean hasHeader(GridNode node, boolean beforeFirstRow) {
        return beforeFirstRow && node.hasHeader();
    }

    /**
     * Up from the header leaves the grid; down reaches page header 0 or, without one, detail 0.
     */
    private static RSIterEdge tryGetNextRowForHeader(GridRegion region, int rowIx, boolean fwd) {
        if (!fwd) {
            return null;
        }
        if (region.getNode().hasPageHeader(true)) {
            return RSIterEdge.createPageHeader(0);
        } else {
            return RSIterEdge.createDetail(0);
        }
    }

    /**
     * Down from the footer leaves the grid; up reaches the last row's page footer, one higher in
     * the isLastBrokenRow case, or else the last detail row.
     */
    private static RSIterEdge tryGetNextRowForFooter(GridRegion region, int rowIx, boolean fwd, int nRows) {
        if (fwd) {
            return null;
        }
        if (region.getNode().hasPageFooter(true)) {
            int ix = nRows - 1;
            if (isLastBrokenRow(region, true)) {
                ix += 1;
            }
            return RSIterEdge.createPageFooter(ix);
        } else {
            return RSIterEdge.createDetail(nRows - 1);
        }
    }

    /**
     * Down always lands on the region's first visible row; up reaches the grid header only from
     * page header 0.
     */
    private static RSIterEdge tryGetNextRowForPageHeader(GridRegion region, int rowIx, boolean fwd, int nRows) {
        if (fwd) {
            int firstRow = region.getRgn().getRowFirst();
            return RSIterEdge.createDetail(firstRow);
        } else {
            if (rowIx == 0) {
                if (region.getNode().hasHeader()) {
                    return RSIterEdge.createHeader(0);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Up lands on the region's last visible row; down reaches the grid footer only from the final
     * row when this region does not break it.
     */
    private static RSIterEdge tryGetNextRowForPageFooter(GridRegion region, int rowIx, boolean fwd, int nRows) {
        if (!fwd) {
            int lastRow = region.getRgn().getRowFirst() + region.getRgn().getRowNum() - 1;
            return RSIterEdge.createDetail(lastRow);
        } else if (rowIx >= nRows - 1 && !region.getRgn().getIsLastBreaked()) {
            if (region.getNode().hasFooter()) {
                return RSIterEdge.createFooter(nRows - 1);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public final static RSIterEdge tryGetAnotherPageRow(int rowIx, GridRegion curRegion, boolean forward) {
        if (forward) {
            return tryGetNextPageRow(rowIx, curRegion);
        } else {
            return tryGetPrevPageRow(rowIx, curRegion);
        }
    }

    /**
     * At the grid's last row something follows only if the row is broken: page header rowIx + 1 if
     * the node has page headers, else the same detail row continuing. Earlier rows continue with
     * page header or detail rowIx + 1; indexes past the end give null.
     */
    private static RSIterEdge tryGetNextPageRow(int rowIx, GridRegion curRegion) {
        GridNode node = curRegion.getNode();
        if (rowIx > node.getNumRows() - 1) {
            return null;
        } else if (rowIx == node.getNumRows() - 1) {
            if (curRegion.getRgn().getIsLastBreaked() && node.hasPageHeader(false)) {
                return RSIterEdge.createPageHeader(rowIx + 1);
            } else if (curRegion.getRgn().getIsLastBreaked()) {
                return RSIterEdge.createDetail(rowIx);
            } else {
                return null;
            }
        } else if (node.hasPageHeader(false)) {
            return RSIterEdge.createPageHeader(rowIx + 1);
        } else {
            return RSIterEdge.createDetail(rowIx + 1);
        }
    }

    /**
     * Row 0 has a predecessor only when it continues from the previous page, which returns the
     * same detail row. Otherwise the previous page ends with page footer rowIx - 1 if the node has
     * page footers, or detail rowIx - 1.
     */
    private static RSIterEdge tryGetPrevPageRow(int rowIx, GridRegion curRegion) {
        GridNode node = curRegion.getNode();
        if (rowIx == 0) {
            if (curRegion.getRgn().getIsFirstBreaked()) {
                return RSIterEdge.createDetail(rowIx);
            } else {
                return null;
            }
        } else if (node.hasPageFooter(false)) {
            return RSIterEdge.createPageFooter(rowIx - 1);
        } else {
            return RSIterEdge.createDetail(rowIx - 1);
        }
    }

}
