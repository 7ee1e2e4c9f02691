/*
 * Computes the caret at the start or end of a report part's content, of a grid column or of a
 * cell. It picks the first or last child at each level of the RDOM tree until it reaches a place
 * for the caret. Charts and page breaks take a before- or after-element caret, paragraphs take
 * their first element or their end, and an empty content takes an empty-content caret. The cell
 * and grid-column entry points stop at nested grids and tables instead of entering them. They also
 * set afterElem, so the end of a paragraph becomes an after-element caret. Iterators descend into
 * their first or last detail iteration.
 */
package lorvotec.geom.caret.helper;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

/**
 * Функции нахождения границ.
 * */
public class Bounds {
    private final Report report;
    /**
     * True for the start bound, false for the end bound; fixed per instance.
     */
    private final boolean begin;
    /**
     * Set only by the grid-column and cell entry points; it changes only the end caret of a
     * paragraph.
     */
    private final boolean afterElem;

    public Bounds(Report report, boolean begin) {
        this.report = report;

        this.begin = begin;
        this.afterElem = false;
    }

    private Bounds(Report report, boolean begin, boolean afterElem) {
        this.report = report;

        this.begin = begin;
        this.afterElem = afterElem;
    }

    public static RSCaret getDocBound(Report report, ReportElemPtr kind, boolean begin) {
        return new Bounds(report, begin).getDocBound(kind);
    }

    public static RSCaret getGridColBound(Report report, boolean begin, RDOM.GridNode grid, int col) {
        return new Bounds(report, begin, true).getGridColBound(grid, col);
    }

    public static RSCaret getCellBound(Report report, boolean begin, RDOM.ContentNode node) {
        return new Bounds(report, begin, true).getCellBound(node);
    }

    /**
     * Start: row 0 of the header, else the page header, else the detail rows; end: the last row of
     * the footer, page footer or detail. The flag given to hasPageHeader and hasPageFooter is
     * false here but true in getBound(GridNode).
     */
    private RSCaret getGridColBound(RDOM.GridNode node, int col) {
        if (begin) {
            if (node.hasHeader()) {
                return getCellBound(node.getHeaderCell(col, 0));
            }
            if (node.hasPageHeader(false)) {
                return getCellBound(node.getPageHeaderCell(col, 0, 0));
            }
            return getCellBound(node.getDetailCell(col, 0));
        }

        int lastRow = node.getNumRows() - 1;

        if (node.hasFooter()) {
            return getCellBound(node.getFooterCell(col, lastRow));
        }

        if (node.hasPageFooter(false)) {
            return getCellBound(node.getPageFooterCell(col, lastRow, 0));
        }

        return getCellBound(node.getDetailCell(col, lastRow));
    }

    private RSCaret getCellBound(RDOM.ContentNode node) {
        if (node.size() == 0) {
            return mkCaret(node, CaretBuilder.mkEmptyContent(begin));
        } else {
            return getCellElemBound(node.getElem(begin ? 0 : node.size() - 1));
        }
    }

    /**
     * Grids, tables, charts and page breaks get a caret before or after them in the cell's
     * content, located by that content's pointer and the element's position. Iterators go through
     * the general getBound, so a grid or table nested in an iterator is entered, not stopped at.
     */
    private RSCaret getCellElemBound(RDOM.ContentElemNode elem) {
        if (elem.isGrid() || elem.isTable() ||
                elem.isChart() || elem.isPageBr()) {
            RSCaretElemPtr ptr;

            if (begin) {
                ptr = CaretBuilder.mkBeforeElem();
            } else {
                ptr = CaretBuilder.mkAfterElem();
            }

            return CaretBuilder.mkCaret(
                    elem.getParent().getPtr(), elem.getContentPos(),
                    ptr);
        } else if (elem.isPar()) {
            return getBound(elem.asPar());
        } else if (elem.isIter()) {
            return getBound(elem.asIter());
        } else {
            throw GeomErr.err();
        }
    }

    private RSCaret getDocBound(ReportElemPtr kind) {
        RDOM.ContentNode node = report.tryGetTopContent(kind);
        Err.errN(node);

        return getBound(node);
    }

    public RSCaret getBound(RDOM.ContentNode node) {
        if (node.size() == 0) {
            return mkCaret(node, CaretBuilder.mkEmptyContent(begin));
        } else {
            return getBound(node.getElem(begin ? 0 : node.size() - 1));
        }
    }

    private RSCaret mkCaret(RDOM.ContentNode node, RSCaretPtr ptr) {
        return CaretBuilder.mkCaret(node.getPtr(), ptr);
    }

    /**
     * Unlike getCellElemBound, this enters grids and tables; an unknown kind throws GeomErr.
     */
    public RSCaret getBound(RDOM.ContentElemNode node) {
        if (node.isGrid()) {
            return getBound(node.asGrid());
        } else if (node.isIter()) {
            return getBound(node.asIter());
        } else if (node.isPar()) {
            return getBound(node.asPar());
        } else if (node.isTable()) {
            return getBound(node.asTable());
        } else if (node.isPageBr()) {
            return getBound(node.asPageBr());
        } else if (node.isChart()) {
            return getBound(node.asChart());
        } else {
            throw GeomErr.err();
        }
    }

    private RSCaret getBound(RDOM.ChartNode node) {
        RSCaretElemPtr ptr;

        if (begin) {
            ptr = CaretBuilder.mkBeforeElem();
        } else {
            ptr = CaretBuilder.mkAfterElem();
        }

        // The chart's parent is the content element wrapping it, and that element's parent is the
        // content holding it.
        return CaretBuilder.mkCaret(
                node.getParent().getParent().getPtr(), node.getParent().getContentPos(),
                ptr);
    }

    /**
     * The start is cell (0, 0), and the end is the last column of the last row.
     */
    private RSCaret getBound(RDOM.TableNode node) {
        return getBound(node.getCell(
                begin ? 0 : node.getNumCols() - 1,
                begin ? 0 : node.getNumRows() - 1));
    }

    private RSCaret getBound(RDOM.IterNode node) {
        return getBound(
                node.getIter(RSIterEdge.createDetail(begin ? 0 : node.getNumIters() - 1)));
    }

    private RSCaret getBound(RDOM.GridNode node) {
        if (begin) {
            if (node.hasHeader()) {
                return getBound(node.getHeaderCell(0, 0));
            }
            if (node.hasPageHeader(true)) {
                return getBound(node.getPageHeaderCell(0, 0, 0));
            }
            return getBound(node.getDetailCell(0, 0));
        }

        int lastCol = node.getNumCols() - 1;
        int lastRow = node.getNumRows() - 1;

        if (node.hasFooter()) {
            return getBound(node.getFooterCell(lastCol, lastRow));
        }

        if (node.hasPageFooter(true)) {
            return getBound(node.getPageFooterCell(lastCol, lastRow, 0));
        }

        return getBound(node.getDetailCell(lastCol, lastRow));
    }

    /**
     * An empty paragraph always yields the paragraph end, even for the start bound. For a
     * non-empty start the caret sits at offset 0 of element 0 with flag true, with text and other
     * inline kinds using different pointers; an unlisted kind throws the result of Err.errM.
     */
    private RSCaret getBound(RDOM.ParNode node) {
        RSCaretElemPtr ptr;

        if (node.size() == 0 || ! begin) {
            // With afterElem set, the end of a paragraph is placed after the whole element instead
            // of at the paragraph end.
            if (afterElem && ! begin) {
                ptr = CaretBuilder.mkAfterElem();
            } else {
                ptr = CaretBuilder.mkParEnd();
            }
        } else {
            RSParElemKind kind = node.getElem(0).getRS().getKind();

            if (kind.isText()) {
                ptr = CaretBuilder.mkParText(0, 0, true);
            } else if (kind.isExpr() || kind.isBr() || kind.isHTab()
                    || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
                ptr = CaretBuilder.mkParOther(0, true);
            } else {
                throw Err.errM(kind);
            }
        }

        return mkParPtr(node, ptr);
    }

    private RSCaret getBound(RDOM.PageBrNode node) {
        RSCaretElemPtr ptr;

        if (begin) {
            ptr = CaretBuilder.mkBeforeElem();
        } else {
            ptr = CaretBuilder.mkAfterElem();
        }

        return CaretBuilder.mkCaret(
                node.getParent().getParent().getPtr(), node.getParent().getContentPos(),
                ptr);
    }

    private RSCaret mkParPtr(RDOM.ParNode node, RSCaretElemPtr ptr) {
        return CaretBuilder.mkCaret(
                node.getParent().getParent().getPtr(), node.getParent().getContentPos(),
                ptr);
    }
}
