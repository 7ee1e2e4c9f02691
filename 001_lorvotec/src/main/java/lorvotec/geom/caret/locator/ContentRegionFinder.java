/*
 * Resolves a report content pointer to the laid-out ContentRegion on a page, or to one element
 * region inside it. The public entry points first get the page's top-level content for the
 * pointer's kind. They then apply the pointer's edges one at a time. Each edge names an element
 * position and whether to descend into an iterator pass, a table cell or a grid cell. The region
 * found by one edge becomes the search space for the next. Any miss yields null, while an unknown
 * edge, row or element kind throws.
 */
package lorvotec.geom.caret.locator;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.GridRgn;
import lorvotec.geom.geom_doc.IterElemRgn;
import lorvotec.geom.geom_doc.IterElemRgns;
import lorvotec.geom.geom_doc.IterRgn;
import lorvotec.geom.geom_doc.RCElemRgn;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.geom_doc.TableRgn;
import lorvotec.geom.ldom.impl.LPageContentImpl;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.GCellRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.ldom.intf.LDOM.TCellRegion;
import lorvotec.geom.ldom.intf.LDOM.TableRegion;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

import ocean.common.Err;

/**
 * Finds a content region in the laid out document.
 */
public class ContentRegionFinder {

    /**
     * Returns null when the page has no content of the pointer's kind or when any edge in the
     * pointer fails to resolve.
     */
    public static ContentRegion tryFindContentRegion(LDOM.LPageObj layt, RSReportContPtr repPtr) {
        ContentRegion cr = tryGetTopContent(layt, repPtr);
        if (cr == null) {
            return null;
        } else {
            return tryFindContentRegion(cr, repPtr.getPtr());
        }
    }

    /**
     * Splits the element pointer into its report content pointer and its element position.
     */
    public static ContentElemRegion tryFindContentElemRegion(LPageObj layt, RSContentElemPtr elemPtr) {
        return tryFindContentElemRegion(layt, elemPtr.getContent(), elemPtr.getPos());
    }

    /**
     * Resolves the pointer to a region first, then picks the element at pos inside it; null from
     * either step gives null.
     */
    public static ContentElemRegion tryFindContentElemRegion(LPageObj layt, RSReportContPtr repPtr, int pos) {
        ContentRegion cr = tryGetTopContent(layt, repPtr);
        if (cr == null) {
            return null;
        } else {
            return tryFindContentElemRegion(cr, repPtr.getPtr(), pos);
        }
    }

    /**
     * Linear scan returning the first element region whose content position equals contentPos; an
     * empty region or no match gives null.
     */
    public static ContentElemRegion tryFindContentElemRegion(ContentRegion cr, int contentPos) {
        for (int i = 0; i < cr.size(); i++) {
            ContentElemRegion region = cr.getRegion(i);
            if (region.getContentPos() == contentPos) {
                return region;
            }
        }
        return null;
    }

    /**
     * A new instance is created because the edge-matching helpers are instance methods; the class
     * has no fields, so nothing carries over between calls.
     */
    public static ContentRegion tryFindContentRegion(ContentRegion region, RSContentEdge edge) {
        return new ContentRegionFinder().tryFindCREdge(region, edge);
    }

    /**
     * The pointer's kind selects which top-level content LPageContentImpl yields for the page;
     * null means the page has none of that kind.
     */
    private static ContentRegion tryGetTopContent(LPageObj layt, RSReportContPtr repPtr) {
        return new LPageContentImpl(layt, repPtr.getKind()).tryGetContent();
    }

    /**
     * Each edge is applied to the region produced by the previous one, so edges run from the
     * outermost element inward; a pointer with no edges returns the starting region unchanged.
     */
    private static ContentRegion tryFindContentRegion(ContentRegion region, RSContentPtr ptr) {
        for (int i = 0; i < ptr.size(); i++) {
            region = tryFindContentRegion(region, ptr.get(i));
            if (region == null) {
                return null;
            }
        }
        return region;
    }

    private static ContentElemRegion tryFindContentElemRegion(
            ContentRegion region, RSContentPtr ptr, int contentPos) {
        ContentRegion cr = tryFindContentRegion(region, ptr);
        if (cr == null) {
            return null;
        } else {
            return tryFindContentElemRegion(cr, contentPos);
        }
    }

    /**
     * The edge position identifies the element in region; the element edge's kind decides how to
     * descend into it.
     */
    private ContentRegion tryFindCREdge(ContentRegion region, RSContentEdge edge) {
        int contentPos = edge.getPos();
        RSContentElemEdge elem = edge.getElemEdge();
        if (elem.isIter()) {
            return tryFindCRInIter(region, contentPos, elem.asIter());
        } else if (elem.isTable()) {
            return tryFindCRInTable(region, contentPos, elem.asTable());
        } else if (elem.isGrid()) {
            return tryFindCRInGrid(region, contentPos, elem.asGrid());
        } else {
            throw GeomErr.err();
        }
    }

    private ContentRegion tryFindCRInTable(ContentRegion region, int contentPos, RSTableEdge edge) {
        return tryFindCRInTable(region, contentPos, edge.getRow(), edge.getCol());
    }

    /**
     * Searches every table element at contentPos, not just the first. It returns the content of
     * the first cell at (row, col) that has content; cells without content are skipped, so a later
     * match can still succeed.
     */
    private ContentRegion tryFindCRInTable(ContentRegion region,
            int contentPos, int row, int col) {
        for (int i = 0; i < region.size(); i++) {
            ContentElemRegion cer = region.getRegion(i);
            TableRgn table = tryGetTable(cer.getRgn());
            if (table == null) {
                continue;
            }
            if (table.getContentPos() != contentPos) {
                continue;
            }

            TableRegion tr = cer.asTable();
            for (int j = 0; j < tr.size(); j++) {
                TCellRegion cell = tr.getCell(j);
                TCellRgn cellRgn = cell.getRgn();
                if (cellRgn.getRow() != row || cellRgn.getCol() != col) {
                    continue;
                }
                if (cell.tryGetContent() != null) {
                    return cell.tryGetContent();
                }
            }
        }
        return null;
    }

    /**
     * Same search as for tables, but a grid cell is chosen by matches, which also accepts page
     * header and footer rows by number range.
     */
    private ContentRegion tryFindCRInGrid(ContentRegion region, int contentPos, RSGridEdge edge) {
        for (int i = 0; i < region.size(); i++) {
            ContentElemRegion cer = region.getRegion(i);
            GridRgn rgn = tryGetGrid(cer.getRgn());
            if (rgn == null) {
                continue;
            }
            if (rgn.getContentPos() != contentPos) {
                continue;
            }

            GridRegion gr = cer.asGrid();
            for (int j = 0; j < gr.size(); j++) {
                GCellRegion cell = gr.getCell(j);
                if (!matches(cell.getEdge(), edge, rgn, gr.getNode().getNumRows())) {
                    continue;
                }
                if (cell.tryGetContent() != null) {
                    return cell.tryGetContent();
                }
            }
        }
        return null;
    }

    /**
     * The column must match exactly. An identical row edge matches at once. Otherwise detail,
     * header and footer rows fail, and a page header or footer row matches by its number against
     * the rows covered by rgn.
     */
    private boolean matches(RSGridEdge edge, RSGridEdge wantedEdge,
            GridRgn rgn, int totalRows) {
        if (edge.getCol() != wantedEdge.getCol()) {
            return false;
        }
        RSIterEdge wantedRow = wantedEdge.getRow();
        if (edge.getRow().eq(wantedRow)) {
            return true;
        }

        // lastBegin is the last row index covered by rgn and firstBegin the first, skipping the
        // first row when it is marked broken. Example: rowFirst 3 and rowNum 4 give lastBegin 6
        // and firstBegin 3, or 4 if getIsFirstBreaked is true.
        int lastBegin = rgn.getRowFirst() + rgn.getRowNum() - 1;
        int firstBegin = rgn.getRowFirst();
        if (rgn.getIsFirstBreaked()) {
            firstBegin++;
        }
        if (wantedRow.isDetail() || wantedRow.isHeader() || wantedRow.isFooter()) {
            return false;
        } else if (wantedRow.isPageHeader()) {
            if (!isPageHeader(edge.getRow())) {
                return false;
            }
            int asPageHeader = wantedRow.asPageHeader();
            // A wanted number equal to totalRows still matches when rgn reaches the grid's last
            // row unbroken. With totalRows 7, lastBegin 6 and the last row unbroken, a wanted 7
            // matches; otherwise the number must lie between firstBegin and lastBegin inclusive.
            if (lastBegin == totalRows - 1
                    && !rgn.getIsLastBreaked()
                    && asPageHeader == totalRows) {
                return true;
            } else {
                return asPageHeader >= firstBegin && asPageHeader <= lastBegin;
            }
        } else if (wantedRow.isPageFooter()) {
            // Mirrors the page header case, requiring the cell's own row edge to be a page footer.
            if (!isPageFooter(edge.getRow())) {
                return false;
            }
            int asPageFooter = wantedRow.asPageFooter();
            if (lastBegin == totalRows - 1
                    && !rgn.getIsLastBreaked()
                    && asPageFooter == totalRows) {
                return true;
            } else {
                return asPageFooter >= firstBegin && asPageFooter <= lastBegin;
            }
        } else {
            throw Err.errM(wantedRow);
        }
    }

    /**
     * Classifies every known row kind and throws on any other, so an unexpected kind is not
     * silently treated as a non-match.
     */
    private boolean isPageFooter(RSIterEdge edge) {
        if (edge.isDetail() || edge.isHeader() || edge.isFooter() || edge.isPageHeader()) {
            return false;
        } else if (edge.isPageFooter()) {
            return true;
        } else {
            throw Err.errM(edge);
        }
    }

    /**
     * Same as isPageFooter with the header and footer roles swapped.
     */
    private boolean isPageHeader(RSIterEdge edge) {
        if (edge.isDetail() || edge.isHeader() || edge.isFooter() || edge.isPageFooter()) {
            return false;
        } else if (edge.isPageHeader()) {
            return true;
        } else {
            throw Err.errM(edge);
        }
    }

    /**
     * Returns the content of the first pass whose number matches in the first element at
     * contentPos that has such a pass, without looking at later elements.
     */
    private ContentRegion tryFindCRInIter(ContentRegion region, int contentPos, RSIterEdge edge) {
        int iterNum = getIterNum(edge);

        /**
         * Find an element that could contain those regions.
         */
        for (int i = 0; i < region.size(); i++) {
            ContentElemRegion cer = region.getRegion(i);
            IterRgn rgn = tryGetIter(cer.getRgn());
            if (rgn == null) {
                continue;
            }
            if (rgn.getContentPos() != contentPos) {
                continue;
            }

            // The index j into the geometry's iteration list is reused on the layout iterator's
            // regions, so both lists must hold the same passes in the same order.
            IterElemRgns iterElems = rgn.getRegions();
            for (int j = 0; j < iterElems.size(); j++) {
                IterElemRgn iterElem = iterElems.get(j);
                if (iterElem.getIterNum() != iterNum) {
                    continue;
                }
                return cer.asIter().getRegion(j).getContent();
            }
        }
        return null;
    }

    /**
     * Every row kind carries a number; the edge's kind only decides which accessor reads it.
     */
    private int getIterNum(RSIterEdge edge) {
        if (edge.isDetail()) {
            return edge.asDetail();
        } else if (edge.isFooter()) {
            return edge.asFooter();
        } else if (edge.isHeader()) {
            return edge.asHeader();
        } else if (edge.isPageFooter()) {
            return edge.asPageFooter();
        } else if (edge.isPageHeader()) {
            return edge.asPageHeader();
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * tryGetTable, tryGetGrid and tryGetIter each return null for the other known element kinds
     * and throw for an unrecognized kind, so a new element kind must be added to all three.
     */
    private static TableRgn tryGetTable(RCElemRgn rgn) {
        if (rgn.isChart() || rgn.isIter() || rgn.isPageBr() || rgn.isPar() || rgn.isGrid()) {
            return null;
        } else if (rgn.isTable()) {
            return rgn.asTable();
        } else {
            throw Err.errM(rgn);
        }
    }

    private static GridRgn tryGetGrid(RCElemRgn rgn) {
        if (rgn.isChart() || rgn.isIter() || rgn.isPageBr() || rgn.isPar() || rgn.isTable()) {
            return null;
        } else if (rgn.isGrid()) {
            return rgn.asGrid();
        } else {
            throw Err.errM(rgn);
        }
    }

    private static IterRgn tryGetIter(RCElemRgn rgn) {
        if (rgn.isChart() || rgn.isGrid() || rgn.isPageBr() || rgn.isPar() || rgn.isTable()) {
            return null;
        } else if (rgn.isIter()) {
            return rgn.asIter();
        } else {
            throw Err.errM(rgn);
        }
    }
}
