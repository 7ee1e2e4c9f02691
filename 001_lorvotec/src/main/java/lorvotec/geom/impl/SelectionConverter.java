/*
 * Converts a report selection (a caret, a span of ordinary content, or a block of grid cells,
 * table cells or iteration rows) into a CaretPos: a pair of RSCaret values marking the start and
 * end of the selection. convert picks a converter by selection kind. Block selections extend the
 * selection's content path with one edge per end, for the begin and end cell, and place a caret at
 * the start and end of the content found there. Ordinary selections step into a grid, table or
 * iteration only when an end points at one of their rows, and then map that end's element pointer
 * onto a left or right caret pointer. Every lookup goes through a fresh Report built from the same
 * ReportWithData, so the contexts must point at content that exists in that data.
 */
package lorvotec.geom.impl;

import lorvotec.geom.caret.helper.CaretMaker;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.rdom.base.Report;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

/**
 * Stateless set of static helpers; the only entry point is convert, and every other method builds
 * one piece of the resulting caret pair.
 */
public class SelectionConverter {

    /**
     * Tests the kinds in a fixed order and returns from the first match, so a selection that
     * reports more than one kind is handled as the first of caret, normal, grid, table, iter.
     */
    public static CaretPos convert(ReportWithData rd, RSSel sel) {
        if (sel.isCaret()) {
            return convertCaret(sel);
        }
        if (sel.isNormal()) {
            return convertNormal(rd, sel.asNormal());
        }
        if (sel.isGrid()) {
            return convertGrid(rd, sel.asGrid());
        }
        if (sel.isTable()) {
            return convertTable(rd, sel.asTable());
        }
        if (sel.isIter()) {
            return convertIter(rd, sel.asIter());
        }
        // Reached only when the selection is none of the five supported kinds.
        throw GeomErr.err();
    }

    /**
     * Both ends descend into the same iteration element, at the same position in the same parent
     * content, and differ only in the row kind chosen for begin and end.
     */
    private static CaretPos convertIter(ReportWithData rd, RSIterSel sel) {
        RSReportContPtr begContext = addIterEdge(rd, sel.getIterPtr().getContent(), sel.getBegin(),
            sel.getIterPtr().getPos());

        RSReportContPtr endContext = addIterEdge(rd, sel.getIterPtr().getContent(), sel.getEnd(),
            sel.getIterPtr().getPos());

        return makeCaret(rd, begContext, endContext);
    }

    /**
     * Appends to the path one table edge that selects cell (row, col) of the table at index pos of
     * the context's content.
     */
    private static RSReportContPtr addTableEdge(RSReportContPtr context, int row, int col, int pos) {
        RSContentEdge ce = RSContentEdge.create(pos, RSContentElemEdge.createTable(RSTableEdge.create(row, col)));
        return addEdge(context, ce);
    }

    /**
     * Begin and end contexts address the begin and end cells of the same table, so the resulting
     * carets can sit in different cells.
     */
    private static CaretPos convertTable(ReportWithData rd, RSTableSel sel) {
        RSReportContPtr begContext = addTableEdge(sel.getTablePtr().getContent(),
                sel.getBegin().getRow(), sel.getBegin().getCol(), sel.getTablePtr().getPos());

        RSReportContPtr endContext = addTableEdge(sel.getTablePtr().getContent(),
                sel.getEnd().getRow(), sel.getEnd().getCol(), sel.getTablePtr().getPos());

        return makeCaret(rd, begContext, endContext);
    }

    private static RSCaretPtr getLeftCaretPtr(RSContent begCont) {
        if (begCont.getElems().size() == 0) {
            return RSCaretPtr.createEmptyContent(true);
        } else {
            return RSCaretPtr.createInside(RSCaretInsidePtr
                    .create(0, makeLeftCaretElem(begCont.getElems().get(0))));
        }
    }

    private static RSCaretElemPtr makeLeftCaretElem(RSContentElem elem) {
        if (elem.isGrid()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isIter()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isPageBr()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isPar()) {
            return RSCaretElemPtr.createPar(makeLeftPar(elem.asPar()));
        }
        if (elem.isTable()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isChart()) {
            return RSCaretElemPtr.createAfterElem();
        }
        throw GeomErr.err();
    }

    private static RSCaretParPtr makeLeftPar(RSPar par) {
        if (par.getElems().size() == 0) {
            return RSCaretParPtr.createParEnd();
        } else {
            RSParElemKind pe = par.getElems().get(0).getKind();
            RSParElemPtr pep = null;
            if (pe.isBr() || pe.isExpr() || pe.isHTab() || pe.isImage() || pe.isNbsp() || pe.isAnchor()) {
                pep = RSParElemPtr.createOther(Side.createLeft());
            } else if (pe.isText()) {
                pep = RSParElemPtr.createTextPos(RSParTextPtr.create(0, Side.createLeft()));
            } else {
                throw GeomErr.err();
            }
            return RSCaretParPtr.createInside(RSCaretElemPar.create(0, pep));
        }

    }

    private static RSCaretPtr getRightCaretPtr(RSContent endCont) {
        if (endCont.getElems().size() == 0) {
            return RSCaretPtr.createEmptyContent(false);
        } else {
            return RSCaretPtr
                    .createInside(RSCaretInsidePtr.create(endCont.getElems().size() - 1,
                            makeRightCaretElem(endCont.getElems().get(endCont.getElems().size() - 1))));
        }
    }

    private static RSCaretElemPtr makeRightCaretElem(RSContentElem elem) {
        if (elem.isGrid()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isIter()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isPageBr()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isPar()) {
            return RSCaretElemPtr.createPar(makeRightPar(elem.asPar()));
        }
        if (elem.isTable()) {
            return RSCaretElemPtr.createAfterElem();
        }
        if (elem.isChart()) {
            return RSCaretElemPtr.createAfterElem();
        }
        throw GeomErr.err();
    }

    private static RSCaretParPtr makeRightPar(RSPar par) {
        return RSCaretParPtr.createParEnd();
    }

    /**
     * For empty content it returns the empty-content pointer, with the flag telling whether the
     * caret sits at the start (true) or the end (false). Otherwise a begin caret goes to the start
     * of element 0 and an end caret goes after the last element. For example, with three elements
     * the end caret is inside at index 2, after the element.
     */
    private static RSCaretPtr getCaretPtr(RSContent begCont, boolean before) {
        if (begCont.getElems().size() == 0) {
            return RSCaretPtr.createEmptyContent(before);
        } else {
            if (before) {
                // The start of the first element is worked out by CaretMaker, so its form depends
                // on that element's kind.
                RSCaretElemPtr elemPtr = CaretMaker.createAtBeginOfContentElem(begCont.getElems().get(0));
                return RSCaretPtr.mkInside(0, elemPtr);
            }
            return RSCaretPtr
                    .createInside(RSCaretInsidePtr.create(begCont.getElems().size() - 1, RSCaretElemPtr.createAfterElem()));
        }
    }

    /**
     * Grid cells are addressed by an iteration-row kind and a column, so begin and end each
     * descend into the grid at pos, in their own row and column.
     */
    private static CaretPos convertGrid(ReportWithData rd, RSGridSel sel) {
        RSReportContPtr begContext = addGridEdge(sel.getGridPtr().getContent(), sel.getBegin().getRow(),
                sel.getBegin().getCol(), sel.getGridPtr().getPos());

        RSReportContPtr endContext = addGridEdge(
                sel.getGridPtr().getContent(),
                sel.getEnd().getRow(), sel.getEnd().getCol(), sel.getGridPtr().getPos());

        return makeCaret(rd, begContext, endContext);
    }

    /**
     * The content under each context is looked up again in the report, so the begin caret covers
     * the whole of the begin cell and the end caret the whole of the end cell. An empty cell
     * yields an empty-content caret rather than an element index.
     */
    private static CaretPos makeCaret(ReportWithData rd, RSReportContPtr begContext,
            RSReportContPtr endContext) {

        RSContent begCont = new Report(rd).getContentNode(begContext).getRS();
        RSContent endCont = new Report(rd).getContentNode(endContext).getRS();
        RSCaretPtr begPtr = getCaretPtr(begCont, true);
        RSCaretPtr endPtr = getCaretPtr(endCont, false);

        return CaretPos.create(
                RSCaret.create(begContext, begPtr),
                RSCaret.create(endContext, endPtr));
    }

    /**
     * Begin and end contexts are worked out separately, so one end can stay in the selection's own
     * content while the other descends into a grid, table or iteration row.
     */
    private static CaretPos convertNormal(ReportWithData rd, RSNormalSel sel) {
        RSReportContPtr begContext = getBeginContext(rd, sel);
        RSReportContPtr endContext = getEndContext(rd, sel);

        return CaretPos.create(
                RSCaret.create(begContext, mapLeftCaret(rd, sel.getBegin(), begContext)),
                RSCaret.create(endContext, mapRightCaret(rd, sel.getEnd(), endContext)));
    }

    private static RSReportContPtr getEndContext(ReportWithData rd, RSNormalSel sel) {
        RSSelPtr ptr = sel.getEnd();
        return getContext(rd, ptr, sel.getContext(), false);
    }

    private static RSReportContPtr getBeginContext(ReportWithData rd, RSNormalSel sel) {
        RSSelPtr ptr = sel.getBegin();
        return getContext(rd, ptr, sel.getContext(), true);
    }

    /**
     * For paragraph, page-break and chart pointers the caret stays in the selection's content, so
     * the context is returned unchanged. Grid, table and iteration rows need one more path edge,
     * which selects a cell or row of the element at ptr.getPos(). The begin flag decides which
     * edge column is used for grids and tables.
     */
    private static RSReportContPtr getContext(ReportWithData rd, RSSelPtr ptr, RSReportContPtr oldContext,
            boolean begin) {
        RSSelElemPtr selElemPtr = ptr.getElemPtr();
        if (selElemPtr.isPar()) {
            return oldContext;
        }
        if (selElemPtr.isGridRow()) {
            return addGridEdge(rd, oldContext, selElemPtr.asGridRow(), ptr.getPos(), begin);
        }
        if (selElemPtr.isIter()) {
            return addIterEdge(rd, oldContext, selElemPtr.asIter(), ptr.getPos());
        }
        if (selElemPtr.isPageBr()) {
            return oldContext;
        }
        if (selElemPtr.isChart()) {
            return oldContext;
        }

        if (selElemPtr.isTableRow()) {
            return addTabbleRowEdge(rd, oldContext, selElemPtr.asTableRow(), ptr.getPos(), begin);
        }

        // Any element pointer kind not listed above is rejected.
        throw GeomErr.err();
    }

    /**
     * The element at pos in the context's content must be a table, and any other kind throws. A
     * begin end takes column 0 of the selected row and an end takes the last column. For example,
     * for a table with 4 columns the end context addresses column 3.
     */
    private static RSReportContPtr addTabbleRowEdge(ReportWithData rd, RSReportContPtr oldContext, int row, int pos,
            boolean begin) {
        RSContent content = new Report(rd).getContentNode(oldContext).getRS();
        // pos must index an existing element of this content; the lookup relies on the list's own
        // bounds check.
        RSContentElem ce = content.getElems().get(pos);
        if (ce.isTable()) {
            RSTable ta = ce.asTable();
            if (begin) {
                return addTableEdge(oldContext, row, 0, pos);
            }
            return addTableEdge(oldContext, row, ta.getCols().size() - 1, pos);
        }
        if (ce.isGrid()) {
            throw GeomErr.err();
        }
        if (ce.isIter()) {
            throw GeomErr.err();
        }
        if (ce.isPageBr()) {
            throw GeomErr.err();
        }
        if (ce.isPar()) {
            throw GeomErr.err();
        }
        if (ce.isChart()) {
            throw GeomErr.err();
        }

        throw GeomErr.err();
    }

    /**
     * Only the row kind is taken from row; every kind is mapped to an iteration edge built with
     * the argument 0, so the index within the iteration is not taken from the selection. Unknown
     * kinds throw.
     */
    private static RSReportContPtr addIterEdge(ReportWithData rd, RSReportContPtr oldContext, RSIterRow row, int pos) {
        RSIterEdge edge;
        if (row.isDetail()) {
            edge = RSIterEdge.createDetail(0);
        } else if (row.isFooter()) {
            edge = RSIterEdge.createFooter(0);
        } else if (row.isHeader()) {
            edge = RSIterEdge.createHeader(0);
        } else if (row.isPageFooter()) {
            edge = RSIterEdge.createPageFooter(0);
        } else if (row.isPageHeader()) {
            edge = RSIterEdge.createPageHeader(0);
        } else {
            throw GeomErr.err();
        }
        RSContentElemEdge ee = RSContentElemEdge.createIter(edge);
        return addEdge(oldContext, RSContentEdge.create(pos, ee));
    }

    /**
     * Counterpart of the table version for grids: the element at pos must be a grid, begin uses
     * column 0 and end uses the last column. For example, a grid with 5 columns puts the end in
     * column 4.
     */
    private static RSReportContPtr addGridEdge(ReportWithData rd, RSReportContPtr oldContext, RSIterRow row, int pos,
            boolean begin) {
        RSContent content = new Report(rd).getContentNode(oldContext).getRS();
        RSContentElem ce = content.getElems().get(pos);
        if (ce.isTable()) {
            throw GeomErr.err();
        }
        if (ce.isGrid()) {
            RSGrid gr = ce.asGrid();
            if (begin) {
                return addGridEdge(oldContext, row, 0, pos);
            }
            return addGridEdge(oldContext, row, gr.getColumns().size() - 1, pos);
        }
        if (ce.isIter()) {
            throw GeomErr.err();
        }
        if (ce.isPageBr()) {
            throw GeomErr.err();
        }
        if (ce.isPar()) {
            throw GeomErr.err();
        }
        if (ce.isChart()) {
            throw GeomErr.err();
        }

        throw GeomErr.err();
    }

    /**
     * Maps the row kind the same way as addIterEdge, then wraps the iteration edge in a grid edge
     * that also carries the column, so a grid cell is addressed by row kind plus column.
     */
    private static RSReportContPtr addGridEdge(RSReportContPtr oldContext, RSIterRow row, int col, int pos) {
        RSIterEdge edge;
        if (row.isDetail()) {
            edge = RSIterEdge.createDetail(0);
        } else if (row.isFooter()) {
            edge = RSIterEdge.createFooter(0);
        } else if (row.isHeader()) {
            edge = RSIterEdge.createHeader(0);
        } else if (row.isPageFooter()) {
            edge = RSIterEdge.createPageFooter(0);
        } else if (row.isPageHeader()) {
            edge = RSIterEdge.createPageHeader(0);
        } else {
            throw GeomErr.err();
        }
        RSGridEdge ge = RSGridEdge.create(col, edge);
        RSContentElemEdge ee = RSContentElemEdge.createGrid(ge);
        return addEdge(oldContext, RSContentEdge.create(pos, ee));
    }

    /**
     * Builds the deeper context from repPtr by extending its path with the one edge, and returns
     * whatever setPtr produces.
     */
    private static RSReportContPtr addEdge(RSReportContPtr repPtr, RSContentEdge edge) {
        return repPtr.setPtr(repPtr.getPtr().add(edge));
    }

    /**
     * Empty content gives an end-side empty caret. Otherwise the element index comes from getPos:
     * the selection's own position for paragraph-like pointers, or the last element index when the
     * context has just descended into a grid, table or iteration.
     */
    private static RSCaretPtr mapRightCaret(ReportWithData rd, RSSelPtr end, RSReportContPtr endContext) {
        RSContent content = new Report(rd).getContentNode(endContext).getRS();
        if (content.getElems().size() == 0) {
            return RSCaretPtr.createEmptyContent(false);
        } else {
            return RSCaretPtr.createInside(RSCaretInsidePtr.create(
                getPos(end.getElemPtr(), content.getElems().size() - 1, end.getPos()),
                mapRightCaretElem(end.getElemPtr())));
        }
    }

    /**
     * normalPos is the index of the last element in the resolved content and parPos is the
     * selection's own position. For example, with a table-row pointer at position 2 whose cell
     * holds 4 elements, the result is 3, while a paragraph pointer at position 2 gives 2.
     */
    private static int getPos(RSSelElemPtr ptr, int normalPos, int parPos) {
        if (ptr.isPar() || ptr.isPageBr() || ptr.isChart()) {
            return parPos;
        }
        if (ptr.isGridRow() || ptr.isTableRow()) {
            return normalPos;
        }
        if (ptr.isIter()) {
            return normalPos;
        }
        if (ptr.isTableRow()) {
            return normalPos;
        }
        throw GeomErr.err();
    }

    /**
     * Structured elements and a paragraph end both put the end caret after the element. Text or
     * other paragraph elements keep the caret inside the paragraph, on the right side of the
     * selected character or element.
     */
    private static RSCaretElemPtr mapRightCaretElem(RSSelElemPtr ptr) {
        if (ptr.isGridRow() || ptr.isIter() || ptr.isPageBr() || ptr.isTableRow() || ptr.isChart()) {
            return RSCaretElemPtr.createAfterElem();
        } else if (ptr.isPar()) {
            RSSelParPtr selPtr = ptr.asPar();
            if (selPtr.isParEnd()) {
                return RSCaretElemPtr.createAfterElem();
            } else if (selPtr.isTextElem() || selPtr.isOtherElem()) {
                return RSCaretElemPtr.createPar(mapRightPar(ptr.asPar()));
            } else {
                // A paragraph pointer that is neither end, text nor other element is rejected,
                // with the pointer passed to the error.
                throw Err.errM(selPtr);
            }
        } else {
            throw GeomErr.err();
        }

    }

    /**
     * Text pointers keep both the paragraph element index and the character index; other elements
     * keep only the element index. Both use the right side, so the selected item counts as
     * included at the end.
     */
    private static RSCaretParPtr mapRightPar(RSSelParPtr ptr) {
        if (ptr.isParEnd()) {
            return RSCaretParPtr.createParEnd();
        }
        if (ptr.isOtherElem()) {
            return RSCaretParPtr.createInside(
                RSCaretElemPar.create(ptr.asOtherElem(),
                    RSParElemPtr.createOther(Side.createRight())));
        }
        if (ptr.isTextElem()) {
            return RSCaretParPtr.createInside(
                RSCaretElemPar.create(ptr.asTextElem().getParElemPos(),
                    RSParElemPtr.createTextPos(
                        RSParTextPtr.create(ptr.asTextElem().getCharPos(), Side.createRight()))));
        }
        throw Err.errM(ptr);
    }

    /**
     * Mirror of mapRightCaret for the start of the selection: empty content gives a start-side
     * empty caret, and the element index is chosen by the same getPos rule.
     */
    private static RSCaretPtr mapLeftCaret(ReportWithData rd, RSSelPtr begin, RSReportContPtr begContext) {
        RSContent content = new Report(rd).getContentNode(begContext).getRS();

        if (content.getElems().size() == 0) {
            return RSCaretPtr.createEmptyContent(true);
        } else {
            return RSCaretPtr.createInside(RSCaretInsidePtr.create(
                getPos(begin.getElemPtr(), content.getElems().size() - 1, begin.getPos()),
                mapLeftCaretElem(begin.getElemPtr())));
        }
    }

    /**
     * At the start, structured elements put the caret before the element rather than after it.
     * Paragraph pointers are mapped inside the paragraph by mapLeftPar.
     */
    private static RSCaretElemPtr mapLeftCaretElem(RSSelElemPtr ptr) {
        if (ptr.isGridRow() || ptr.isIter() || ptr.isPageBr() || ptr.isTableRow() || ptr.isChart()) {
            return RSCaretElemPtr.createBeforeElem();
        } else if (ptr.isPar()) {
            return RSCaretElemPtr.createPar(mapLeftPar(ptr.asPar()));
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Like mapRightPar but with the left side, so that the first selected character or element
     * falls inside the range. A paragraph end maps to the paragraph-end pointer.
     */
    private static RSCaretParPtr mapLeftPar(RSSelParPtr ptr) {
        if (ptr.isParEnd()) {
            return RSCaretParPtr.createParEnd();
        }
        if (ptr.isOtherElem()) {
            return RSCaretParPtr.createInside(
                RSCaretElemPar.create(ptr.asOtherElem(),
                    RSParElemPtr.createOther(Side.createLeft())));
        }
        if (ptr.isTextElem()) {
            return RSCaretParPtr.createInside(
                RSCaretElemPar.create(ptr.asTextElem().getParElemPos(),
                    RSParElemPtr.createTextPos(
                        RSParTextPtr.create(ptr.asTextElem().getCharPos(), Side.createLeft()))));
        }
        throw Err.errM(ptr);
    }

    /**
     * A plain caret has no extent, so the same RSCaret serves as both the begin and the end of the
     * pair.
     */
    private static CaretPos convertCaret(RSSel sel) {
        RSCaret caret = tryGetCaret(sel);
        Err.errN(caret);
        return CaretPos.create(caret, caret);
    }

    /**
     * Returns null for the four block and span kinds, so a caller can try for a caret without
     * checking the kind first. Kinds outside the five known ones raise an error that carries the
     * selection.
     */
    private static RSCaret tryGetCaret(RSSel sel) {
        if (sel.isCaret()) {
            return sel.asCaret();
        }
        if (sel.isNormal() || sel.isGrid() || sel.isTable() || sel.isIter()) {
            return null;
        }
        throw Err.errM(sel);
    }

}
