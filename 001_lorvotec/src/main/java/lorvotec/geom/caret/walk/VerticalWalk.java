/*
 * Finds the text line, or on another page the caret, that a vertical caret move reaches by
 * climbing the region tree from the current line and then descending into the next candidate. One
 * instance carries the direction, the caret's horizontal position x, a page iterator and the
 * pageFromBeg flag used by every step. The climb goes from line to element, to its container, to
 * an enclosing iteration item, table cell, grid cell or page, and at each level tries the next
 * sibling in the walk direction before climbing further. Descending takes the nearest usable line
 * at the candidate's entry edge, and in grids and tables the cell under x, or the horizontally
 * closest one.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.caret.locator.CaretPtrLocator;
import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.ldom.intf.LDOM.ChartRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.GCellRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.IterRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.ldom.intf.LDOM.PageBrRegion;
import lorvotec.geom.ldom.intf.LDOM.ParRegion;
import lorvotec.geom.ldom.intf.LDOM.RegionVariant;
import lorvotec.geom.ldom.intf.LDOM.TCellRegion;
import lorvotec.geom.ldom.intf.LDOM.TableRegion;
import lorvotec.geom.ldom.intf.LDOM.TextLineRegion;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.ldom.intf.TextRegion;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class VerticalWalk {

    private VerticalWalk(boolean down, long x, PagesIterator pagesIter, boolean pageFromBeg) {
        this.down = down;
        this.x = x;
        this.pagesIter = pagesIter;
        this.pageFromBeg = pageFromBeg;
    }

    /**
     * pageFromBeg is false here, so candidates are entered from the edge facing the walk: the top
     * going down, the bottom going up.
     */
    public static TextLineRegion tryFindNextLine(TextLineRegion line, boolean down, long x, PagesIterator pagesIter) {
        TextLineRegion res = new VerticalWalk(down, x, pagesIter, false).tryFindNext(line);
        return (res);
    }

    /**
     * Lines where the caret cannot stand are skipped; when the text region runs out, the walk
     * continues from the element holding it.
     */
    private TextLineRegion tryFindNext(TextLineRegion line) {
        TextRegion region = line.getParent();
        int ix = line.getIx();
        while (true) {
            ix += down ? (+1) : (-1);
            if (!isWithin(ix, region) || CaretPtrLocator.canCaretStandInside(region.getLine(ix)))
                break;
        }
        if (isWithin(ix, region))
            return (region.getLine(ix));

        return tryNextElemLine(region.getParent());
    }

    private static boolean isWithin(int ix, TextRegion region) {
        return (ix >= 0) && (ix < region.size());
    }

    /**
     * Siblings with no usable line, such as page breaks, are skipped; running off either end
     * climbs to the container's parent.
     */
    private TextLineRegion tryNextElemLine(ContentElemRegion cer) {
        ContentRegion region = cer.getParent();
        int ix = cer.getIx();
        while (true) {
            ix += down ? (+1) : (-1);
            if (ix < 0 || ix >= region.size()) {
                return tryNextContentLine(region);
            } else {
                TextLineRegion line = tryFirstElemLine(region.getRegion(ix));
                if (line != null)
                    return (line);
            }
        }
    }

    /**
     * Polls the shared iterator until it returns null. A page whose content starts with a page
     * break yields a caret before that break; otherwise the caret is placed at x in the page's
     * first usable line, and a page offering neither is passed over.
     */
    private RSCaret tryNextPageCaret(TextMetrics tm) {
        for (LPageObj pageOrNull = pagesIter.tryGetPage(); pageOrNull != null; pageOrNull = pagesIter.tryGetPage()) {
            RSCaret caret = tryFindPageBrOnPage(pageOrNull);
            if (caret != null)
                return (caret);
            TextLineRegion lineOrNull = tryFirstPageLine(pageOrNull);
            if (lineOrNull != null) {
                caret = CaretPtrLocator.tryFindCaretInLine(lineOrNull, x, tm);
                if (caret != null)
                    return (caret);
            }
        }
        return null;
    }

    private TextLineRegion tryNextPageLine() {
        for (LPageObj pageOrNull = pagesIter.tryGetPage(); pageOrNull != null; pageOrNull = pagesIter.tryGetPage()) {
            TextLineRegion region = tryFirstPageLine(pageOrNull);
            if (region != null)
                return region;
        }
        return null;
    }

    /**
     * A container without a parent is page content, so the walk moves on to the next page; any
     * other parent kind raises GeomErr.
     */
    private TextLineRegion tryNextContentLine(ContentRegion region) {
        Region parent = region.tryGetParent();
        if (parent == null)
            return tryNextPageLine();

        RegionVariant variant = parent.asVariant();
        if (variant.isIterElem())
            return tryNextIterLine(variant.asIterElem().getParent(), region);
        else if (variant.isTCell())
            return tryNextTCellLine(variant.asTCell());
        else if (variant.isGCell())
            return tryNextGCellLine(variant.asGCell());
        else
            throw GeomErr.err();
    }

    /**
     * The grid row walk picks the neighbouring edge, which may be a header, footer, page header or
     * page footer. If no edge follows or its cell yields no line, the walk continues from the
     * grid's parent element.
     */
    private TextLineRegion tryNextGCellLine(GCellRegion region) {
        GCellRgn rgn = region.getRgn();
        RSIterEdge nextRow = tryNextGridRow(region.getParent(), rgn.getRow());
        if (nextRow != null) {
            ContentRegion next = tryFindGCell(region.getParent(), rgn.getCol(), nextRow);
            if (next != null) {
                TextLineRegion line = tryFirstContentLine(next);
                if (line != null)
                    return line;
            }
        }
        return tryNextElemLine(region.getParent().getParent());
    }

    /**
     * Fallbacks in order: the cell at the same column and row, the same column one row further in
     * the walk direction, then any other column of the original row, lowest column first. Null
     * when all fail.
     */
    private ContentRegion tryFindGCell(GridRegion region, int col, RSIterEdge row) {
        GCellRegion cell = tryGetGCell(region, col, row);
        if (cell != null && cell.tryGetContent() != null)
            return cell.tryGetContent();

        RSIterEdge nextRow = tryNextGridRow(region, row);
        if (nextRow != null) {
            cell = tryGetGCell(region, col, nextRow);
            if (cell != null && cell.tryGetContent() != null)
                return cell.tryGetContent();
        }

        for (int newCol = 0; newCol < region.getNode().getNumCols(); newCol++) {
            if (newCol != col) {
                cell = tryGetGCell(region, newCol, row);
                if (cell != null && cell.tryGetContent() != null)
                    return cell.tryGetContent();
            }
        }
        return null;
    }

    private GCellRegion tryGetGCell(GridRegion region, int col, RSIterEdge row) {
        for (int i = 0; i < region.size(); i++) {
            GCellRegion cell = region.getCell(i);
            GCellRgn rgn = cell.getRgn();
            if (rgn.getCol() == col && eqRow(rgn.getRow(), row)) {
                return cell;
            }
        }
        return null;
    }

    private RSIterEdge tryNextGridRow(GridRegion region, RSIterEdge row) {
        return VerticalGridWalk.tryGetNextGridRow(region, row, down, region.getNode().getNumRows());
    }

    private boolean eqRow(RSIterEdge row1, RSIterEdge row2) {
        return row1.equals(row2);
    }

    /**
     * Table cells are addressed by plain row numbers, so the neighbour is the same column at row
     * plus or minus one.
     */
    private TextLineRegion tryNextTCellLine(TCellRegion region) {
        TCellRgn rgn = region.getRgn();
        ContentRegion next = tryFindTCell(region.getParent(), rgn.getCol(), rgn.getRow() + (down ? 1 : -1));
        if (next != null) {
            TextLineRegion line = tryFirstContentLine(next);
            if (line != null)
                return line;
        }
        return tryNextElemLine(region.getParent().getParent());
    }

    private ContentRegion tryFindTCell(TableRegion region, int col, int row) {
        for (int i = 0; i < region.size(); i++) {
            TCellRegion cell = region.getCell(i);
            TCellRgn rgn = cell.getRgn();
            if (rgn.getCol() == col &&
                    rgn.getRow() == row &&
                    cell.tryGetContent() != null) {
                return cell.tryGetContent();
            }
        }
        return null;
    }

    /**
     * Moves to the adjacent iteration item; past the first or last item the walk continues after
     * the iteration element itself.
     */
    private TextLineRegion tryNextIterLine(IterRegion region, ContentRegion child) {
        int ix = child.getIx();
        while (true) {
            ix += down ? (+1) : (-1);
            if (ix < 0 || ix >= region.size()) {
                return tryNextElemLine(region.getParent());
            }
            TextLineRegion line = tryFirstContentLine(region.getRegion(ix).getContent());
            if (line != null)
                return line;
        }
    }

    private TextLineRegion tryFirstPageLine(LPageObj obj) {
        return tryFirstContentLine(obj.getContent());
    }

    /**
     * dir is forced forward when pageFromBeg is set. Returns null for empty content or when no
     * element yields a usable line.
     */
    private TextLineRegion tryFirstContentLine(ContentRegion region) {
        boolean dir = pageFromBeg ? true : down;
        int ix = dir ? 0 : (region.size() - 1);
        while (true) {
            if (ix < 0 || ix >= region.size())
                return null;
            TextLineRegion line = tryFirstElemLine(region.getRegion(ix));
            if (line != null)
                return line;
            ix += dir ? (+1) : (-1);
        }
    }

    private TextLineRegion tryFirstElemLine(ContentElemRegion region) {
        if (region.isGrid())
            return tryFirstGridLine(region.asGrid());
        else if (region.isIter())
            return tryFirstIterLine(region.asIter());
        else if (region.isPar())
            return tryFirstParLine(region.asPar());
        else if (region.isTable())
            return tryFirstTableLine(region.asTable());
        else if (region.isPageBr())
            return tryFirstPageBrLine(region.asPageBr());
        else if (region.isChart())
            return firstChartLine(region.asChart());
        // Reached only for an element of none of the kinds tested above.
        throw GeomErr.err();
    }

    private TextLineRegion firstChartLine(ChartRegion region) {
        return region.getLine(0);
    }

    /**
     * Page breaks give no line; on a new page they are handled by tryFindPageBrOnPage instead.
     */
    private TextLineRegion tryFirstPageBrLine(PageBrRegion region) {
        return null;
    }

    private TextLineRegion tryFirstGridLine(GridRegion region) {
        ContentRegion cell = tryFindFirstCell(getCellGetter(region));
        return cell == null ? null : tryFirstContentLine(cell);
    }

    private TextLineRegion tryFirstTableLine(TableRegion region) {
        ContentRegion cellContent = tryFindFirstCell(getCellGetter(region));
        return cellContent == null ? null : tryFirstContentLine(cellContent);
    }

    private CellGetter getCellGetter(GridRegion region) {
        return new CellGetter() {
            public ContentRegion tryGetContentRegion(int cellIx) {
                return region.getCell(cellIx).tryGetContent();
            }

            public int size() {
                return region.size();
            }

            public Rect getRect(int cellIx) {
                return region.getCell(cellIx).getRect();
            }
        };
    }

    private CellGetter getCellGetter(TableRegion region) {
        return new CellGetter() {
            public ContentRegion tryGetContentRegion(int cellIx) {
                return region.getCell(cellIx).tryGetContent();
            }

            public int size() {
                return region.size();
            }

            public Rect getRect(int cellIx) {
                return region.getCell(cellIx).getRect();
            }
        };

    }

    /**
     * The scan starts at the entry edge, which decides ties in tryFindFirstCell.
     */
    private ContentRegion tryFindFirstCell(CellGetter region) {
        boolean dir = pageFromBeg ? true : down;
        if (dir)
            return tryFindFirstCell(region, 0, region.size(), +1);
        else
            return tryFindFirstCell(region, region.size() - 1, -1, -1);
    }

    /**
     * A cell whose rectangle spans x ends the search at once; otherwise the cell with the smallest
     * horizontal gap is kept, bestDist -1 meaning none seen yet, and cells without content are
     * ignored. Example: x 50 with cells spanning 0..40 and 60..100 gives gaps 10 and 10, and the
     * strict comparison keeps the one scanned first.
     */
    private ContentRegion tryFindFirstCell(CellGetter region, int startIx, int stopIx, int delta) {
        ContentRegion best = null;
        long bestDist = -1;
        for (int ix = startIx; ix != stopIx; ix += delta) {
            ContentRegion cr = region.tryGetContentRegion(ix);
            if (cr != null) {
                Rect rect = region.getRect(ix);
                if (matchX(rect)) {
                    best = cr;
                    break;
                }
                long dist = distAbs(rect);
                if (bestDist == -1 || bestDist > dist) {
                    best = cr;
                    bestDist = dist;
                }
            }
        }
        return best;
    }

    /**
     * Gap from x to the rectangle's nearer side: x 130 and a rectangle at 100 with width 20 give
     * 130 - 120 = 10. It raises GeomErr when x lies inside, which tryFindFirstCell avoids by
     * testing matchX first.
     */
    private long distAbs(Rect rect) {
        if (x < rect.getX()) {
            return rect.getX() - x;
        } else if (x >= rect.getX() + rect.getW()) {
            return x - (rect.getX() + rect.getW());
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Half-open range: x at the left edge matches, x at left edge plus width does not.
     */
    private boolean matchX(Rect rect) {
        return x >= rect.getX() && x < rect.getX() + rect.getW();
    }

    /**
     * Returns the first line from the entry edge where the caret can stand, or null if none can
     * hold it.
     */
    private TextLineRegion tryFirstParLine(ParRegion region) {
        if (region.size() == 0)
            return null;

        boolean dir = pageFromBeg ? true : down;
        int ix = dir ? 0 : (region.size() - 1);
        while (true) {
            TextLineRegion line = region.getLine(ix);
            if (CaretPtrLocator.canCaretStandInside(line))
                return line;
            ix += dir ? (+1) : (-1);
            if (ix < 0 || ix >= region.size())
                return null;
        }
    }

    /**
     * Only the first or last iteration item, by entry direction, is examined, and its result is
     * returned as is.
     */
    private TextLineRegion tryFirstIterLine(IterRegion region) {
        if (region.size() == 0)
            return null;

        boolean dir = pageFromBeg ? true : down;
        return tryFirstContentLine(region.getRegion(dir ? 0 : (region.size() - 1)).getContent());
    }

    /**
     * pageFromBeg is true here, so each page taken from the iterator is entered from its top
     * whatever the direction.
     */
    public static RSCaret tryNextPageCaret(boolean down, long x, PagesIterator pagesIter, TextMetrics tm) {
        RSCaret res = new VerticalWalk(down, x, pagesIter, true).tryNextPageCaret(tm);
        return (res);
    }

    /**
     * Only the page's first element is examined; a break yields a caret in the main content before
     * the element at the break's content position.
     */
    private static RSCaret tryFindPageBrOnPage(LPageObj page) {
        if (page.getContent().size() == 0)
            return null;
        ContentElemRegion cer = page.getContent().getRegion(0);
        if (cer.isPageBr()) {
            int pos = cer.asPageBr().getRgn().getContentPos();
            return CaretBuilder.mkCaret(
                    RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY),
                    CaretBuilder.mkBeforeElem(pos));
        }
        return null;
    }

    /**
     * True walks toward lower lines, false toward upper ones.
     */
    private boolean down;
    /**
     * When true, each entry into a container, paragraph, cell set or iteration starts at its first
     * element regardless of down.
     */
    private boolean pageFromBeg;
    /**
     * Horizontal caret position that picks cells and the caret spot within the found line.
     */
    private long x;
    /**
     * Shared by every page step; polled for successive pages until it returns null.
     */
    private final PagesIterator pagesIter;

    /**
     * Index-based access to cell content and rectangle, letting tryFindFirstCell treat grid and
     * table cells alike.
     */
    private interface CellGetter {
        ContentRegion tryGetContentRegion(int cellIx);

        Rect getRect(int cellIx);

        int size();
    }

}
