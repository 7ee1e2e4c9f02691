/*
 * Turns caret pointers and content edges that lie in one report content area into RSSel
 * selections. Each public getSel overload takes two endpoints, maps each to an RSSelPtr through
 * the asSelPtr overloads, and lets the private getSel(RSSelPtr, RSSelPtr) choose a normal, table
 * or grid selection built by the SelBuilder. Empty-content carets, and caret pairs running from
 * the very first to the very last position, become a whole-content selection. That selection
 * climbs to the enclosing element when this content is nested, or otherwise covers the top-level
 * content. Element kinds and sizes are read from the Report's content node on each call; nothing
 * is cached.
 */
package lorvotec.geom.caret.sel;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.GridRowHelper;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public final class ContentContext {

    private final Report report;
    private final RSContentPtr contentPtr;
    private final ReportElemPtr contentKind;
    private final RSReportContPtr reportContPtr;
    /**
     * Built from reportContPtr, so every pointer and selection it makes refers to this same
     * content area.
     */
    private final SelBuilder sb;

    public ContentContext(final Report report, final RSReportContPtr reportContPtr) {
        this.report = report;
        this.reportContPtr = reportContPtr;
        // Path of edges from the top-level content down to this one; an empty path means the
        // top-level report content.
        this.contentPtr = reportContPtr.getPtr();
        this.contentKind = reportContPtr.getKind();
        sb = new SelBuilder(reportContPtr);
    }

    /**
     * The caret is the start and the edge is the end; an empty-content caret ignores the edge and
     * selects the whole content.
     */
    public RSSel getSel(final RSCaretPtr ptr, final RSContentEdge e) {
        if(ptr.isEmptyContent()) {
            return mkWholeContentSel();
        }
        else if (ptr.isInside()) {
            return getSel(ptr.asInside(), e);
        }
        else {
            throw Err.errM(ptr);
        }
    }

    /**
     * A nested content is selected by selecting, in the parent context, the single edge that leads
     * into it. For example, a last edge naming table cell (2,3) goes through getSel(edge, edge) to
     * mkTableSel, where min and max give rows 2..2 and columns 3..3, a one-cell selection.
     */
    private RSSel mkWholeContentSel() {
        if(contentPtr.size() == 0) {
            return mkWholeReportSel();
        }
        else {
            final RSContentEdge lastE = contentPtr.get(contentPtr.size() - 1);
            final RSContentPtr parent = contentPtr.remove(contentPtr.size() - 1);
            final ContentContext parCont = new ContentContext(report, reportContPtr.setPtr(parent));
            return parCont.getSel(lastE, lastE);
        }
    }

    /**
     * Covers the top-level content. With no elements it returns a caret in empty content. A lone
     * grid or table is selected as a block of all its columns and rows. Anything else, including a
     * lone paragraph, spans from the first bound of element 0 to the last bound of the last
     * element.
     */
    private RSSel mkWholeReportSel() {
        final RDOM.ContentNode cNode = report.getContentNode(reportContPtr);
        final int size = cNode.size();
        if(size == 0) {
            return SelBuilder.mkCaretSel(RSCaret.create(reportContPtr.setPtr(new RSContentPtr()), RSCaretPtr.createEmptyContent(true)));
        }
        else if(size == 1) {
            final RDOM.ContentElemNode fEl = cNode.getElem(0);
            if(fEl.isGrid()) {
                // Passes false for both row checks, unlike mkBoundSelPtr, which passes true.
                return RSSel.mkGrid(RSContentElemPtr.create(reportContPtr, 0),
                        RSGridSelPtr.create(0, getFirstGridRow(fEl.asGrid(), false)),
                        RSGridSelPtr.create(fEl.asGrid().getNumCols() - 1, getLastGridRow(fEl.asGrid(), false)));
            }
            else if(fEl.isTable()) {
                return RSSel.mkTable(RSContentElemPtr.create(reportContPtr, 0),
                        RSTableSelPtr.create(0, 0),
                        RSTableSelPtr.create(fEl.asTable().getNumRows() - 1, fEl.asTable().getNumCols() - 1));
            }
        }
        return getSel(mkFirstSelPtr(0), mkLastSelPtr(size - 1));
    }

    /**
     * Edges point into tables, grids or iters only; the column is dropped and only the row, or the
     * iter itself, is kept.
     */
    private RSSelPtr asSelPtr(final RSContentEdge edge) {
        return asSelPtr(edge.getPos(), edge.getElemEdge());
    }

    private RSSelPtr asSelPtr(final int pos, final RSContentElemEdge edge) {
        if(edge.isGrid()) {
            return sb.mkGridPtr(pos, asGridRow(edge.asGrid().getRow()));
        }
        else if(edge.isIter()) {
            return sb.mkIterPtr(pos);
        }
        else if(edge.isTable()) {
            return sb.mkTablePtr(pos, edge.asTable().getRow());
        }
        else {
            throw GeomErr.err();
        }
    }

    /**
     * Paragraph carets are first normalized toward the selection direction, so later steps see
     * only pointer forms valid for a start or an end.
     */
    private RSSelPtr asSelPtr(final RSCaretInsidePtr ptr, final boolean selStart) {
        final int pos = ptr.getPos();
        RSCaretElemPtr elemPtr = ptr.getElemPtr();
        final RDOM.ContentElemNode cen = report.getContentNode(reportContPtr).getElem(pos);
        if(cen.isPar()) {
            final RDOM.ParNode par = cen.asPar();
            elemPtr = CaretNormalizator.normalize(par, elemPtr, selStart);
        }
        return asSelPtr(pos, elemPtr, selStart);
    }

    /**
     * Before and after element carets become bounds of a neighbouring element. As a start, after
     * element 4 gives the first bound of element 5. As an end, before element 3 gives the last
     * bound of element 2. Paragraph carets leave both branches empty and fall through to the last
     * line.
     */
    private RSSelPtr asSelPtr(final int pos, final RSCaretElemPtr ptr, final boolean selStart) {
        if(selStart) {
            if(ptr.isBeforeElem()) {
                return mkFirstSelPtr(pos);
            }
            else if(ptr.isAfterElem()) {
                return mkFirstSelPtr(pos + 1);
            }
            else if(ptr.isPar()) {
            }
            else {
                throw Err.errM(ptr);
            }
        }
        else {
            if(ptr.isBeforeElem()) {
                return mkLastSelPtr(pos - 1);
            }
            else if(ptr.isAfterElem()) {
                return mkLastSelPtr(pos);
            }
            else if(ptr.isPar()) {
            }
            else {
                throw Err.errM(ptr);
            }
        }
        return asSelPtr(pos, ptr.asPar(), selStart);
    }

    private RSSelPtr mkFirstSelPtr(final int pos) {
        return mkBoundSelPtr(pos, true);
    }

    private RSSelPtr mkLastSelPtr(final int pos) {
        return mkBoundSelPtr(pos, false);
    }

    /**
     * Picks the first or last selectable spot of the element at pos. For a table that is row 0 or
     * the last row, and for a grid the first or last row kind checked with flag true. Paragraphs
     * are handled separately, and charts receive the flag.
     */
    private RSSelPtr mkBoundSelPtr(final int pos, final boolean first) {
        final RDOM.ContentElemNode node = getCElemNode(pos);
        if(node.isIter()) {
            return sb.mkIterPtr(pos);
        }
        else if(node.isTable()) {
            final int row = first ? 0 : (node.asTable().getNumRows() - 1);
            return sb.mkTablePtr(pos, row);
        }
        else if(node.isGrid()) {
            final RDOM.GridNode gridNode = node.asGrid();
            final RSIterRow row = first
                    ? getFirstGridRow(gridNode, true)
                    : getLastGridRow(gridNode, true);
            return sb.mkGridPtr(pos, row);
        }
        else if(node.isPar()) {
            return mkBoundParSelPtr(pos, first, node);
        }
        else if(node.isPageBr()) {
            if(first) {
                return sb.mkPageBrPtr(pos);
            }
            else {
                return sb.mkPageBrPtr(pos);
            }
        }
        else if(node.isChart()) {
            return sb.mkChartPtr(pos, first);
        }
        else {
            throw GeomErr.err();
        }
    }

    /**
     * The end bound of a paragraph is always its end marker. The start bound is character 0 of a
     * leading text element, or index 0 of a leading non-text element. An empty paragraph uses the
     * end marker for both.
     */
    private RSSelPtr mkBoundParSelPtr(final int pos, final boolean first, final RDOM.ContentElemNode node) {
        if(!first) {
            return sb.mkParEndPtr(pos);
        }
        else {
            final RDOM.ParNode parNode = node.asPar();
            if (parNode.size() == 0) {
                return sb.mkParEndPtr(pos);
            } else {
                final RSParElemKind kind = parNode.getElem(0).getRS().getKind();
                if (kind.isText()) {
                    return sb.mkParTextPtr(pos, 0, 0);
                } else if (kind.isExpr()
                        || kind.isBr()
                        || kind.isHTab()
                        || kind.isNbsp()
                        || kind.isImage()
                        || kind.isAnchor()) {
                    return sb.mkParOtherPtr(pos, 0);
                } else {
                    // Any other leading element kind is rejected.
                    throw Err.errM(kind);
                }
            }
        }
    }
    private RSSelPtr asSelPtr(final int pos, final RSCaretParPtr par, final boolean selStart) {
        if(par.isParEnd()) {
            return sb.mkParEndPtr(pos);
        }
        else if(par.isInside()) {
            return asSelPtr(pos, par.asInside(), selStart);
        }
        else {
            throw Err.errM(par);
        }
    }
    /**
     * Unwraps the element index and the inner pointer of a paragraph caret.
     */
    private RSSelPtr asSelPtr(final int pos, final RSCaretElemPar par, final boolean selStart) {
        return asSelPtr(pos, par.getParPos(), par.getParElemPtr(), selStart);
    }
    private RSSelPtr asSelPtr(final int pos, final int parPos, final RSParElemPtr ptr, final boolean selStart) {
        if(ptr.isTextPos()) {
            return asTextSelPtr(pos, parPos, ptr.asTextPos(), selStart);
        }
        else if(ptr.isOther()) {
            return asOtherSelPtr(pos, parPos, ptr.asOther(), selStart);
        }
        else {
            throw Err.errM(ptr);
        }
    }
    /**
     * The side is not used; the pointer names the whole non-text element at parPos.
     */
    private RSSelPtr asOtherSelPtr(final int pos, final int parPos, final Side side, final boolean selStart) {
        return sb.mkParOtherPtr(pos, parPos);
    }
    /**
     * A text caret on the left side of a character is only accepted as a start, and one on the
     * right side only as an end; GeomErr.ensure checks this before the pointer is built.
     */
    private RSSelPtr asTextSelPtr(final int pos, final int parPos, final RSParTextPtr ptr, final boolean selStart) {
        final int charPos = ptr.getCharPos();
        final Side side = ptr.getSide();
        if(side.isLeft()) {
            GeomErr.ensure(selStart);
        }
        else if(side.isRight()) {
            GeomErr.ensure(!selStart);
        }
        else {
            throw Err.errM(side);
        }
        return sb.mkParTextPtr(pos, parPos, charPos);
    }

    /**
     * When the caret and the edge are in different elements, each endpoint is mapped on its own.
     * When they share an element, the caret must be a before or after pointer on that table, grid
     * or iter.
     */
    private RSSel getSel(final RSCaretInsidePtr caretInsidePtr, final RSContentEdge edge) {
        final int pos1 = caretInsidePtr.getPos();
        final int pos2 = edge.getPos();
        if(pos1 != pos2) {
            return getSel(asSelPtr(caretInsidePtr, true), asSelPtr(edge));
        }
        else {
            return getSel(caretInsidePtr.getElemPtr(), edge);
        }
    }

    public RSSel getSel(final RSContentEdge edge, final RSCaretPtr ptr) {
        if(ptr.isEmptyContent()) {
            return mkWholeContentSel();
        }
        else if (ptr.isInside()) {
            return getSel(edge, ptr.asInside());
        }
        else {
            throw Err.errM(ptr);
        }
    }
    /**
     * Mirrors the caret-then-edge overload. With a shared element it calls the same
     * getSel(elemPtr, edge), so the caret kind decides the direction, not the argument order.
     */
    private RSSel getSel(final RSContentEdge edge, final RSCaretInsidePtr caretInsidePtr) {
        final int pos1 = edge.getPos();
        final int pos2 = caretInsidePtr.getPos();
        if(pos1 != pos2) {
            return getSel(asSelPtr(edge), asSelPtr(caretInsidePtr, false));
        }
        else {
            return getSel(caretInsidePtr.getElemPtr(), edge);
        }
    }

    /**
     * If either caret is in empty content, the whole content is selected.
     */
    public RSSel getSel(final RSCaretPtr ptr1, final RSCaretPtr ptr2) {
        if(ptr1.isEmptyContent()) {
            if(ptr2.isEmptyContent()) {
                return mkWholeContentSel();
            }
            else if(ptr2.isInside()) {
                return mkWholeContentSel();
            }
            else {
                throw Err.errM(ptr2);
            }
        }
        else if(ptr1.isInside()) {
            if(ptr2.isEmptyContent()) {
                return mkWholeContentSel();
            }
            else if (ptr2.isInside()) {
                return getSel(ptr1.asInside(), ptr2.asInside());
            }
            else {
                throw Err.errM(ptr2);
            }
        }
        else {
            throw Err.errM(ptr1);
        }
    }

    /**
     * A pair that starts at the very first spot and ends at the very last is widened to the whole
     * content, which may climb to a parent element. A pair whose mapped end comes before its
     * mapped start collapses to a caret at ptr1.
     */
    private RSSel getSel(final RSCaretInsidePtr ptr1, final RSCaretInsidePtr ptr2) {
        if (isFirst(ptr1) && isLast(ptr2)) {
            return mkWholeContentSel();
        }
        final RSSelPtr ptr11 = asSelPtr(ptr1, true);
        final RSSelPtr ptr22 = asSelPtr(ptr2, false);
        if(SelCompare.isBefore(ptr22, ptr11)) {
            return SelBuilder.mkCaretSel(CaretBuilder.mkCaret(reportContPtr, RSCaretPtr.createInside(ptr1)))
        ;
        }
        else {
            return getSel(ptr11, ptr22);
        }
    }

    /**
     * Endpoints in different elements give a normal range. Within one table or grid, the rows come
     * from the pointers and the columns always run from 0 to the last one. Mixed row kinds throw.
     */
    private RSSel getSel(final RSSelPtr begin, final RSSelPtr end) {
        if(begin.getPos() != end.getPos()) {
            return sb.mkNormalSel(begin, end);
        }
        final RSSelElemPtr bPtr = begin.getElemPtr();
        final RSSelElemPtr ePtr = end.getElemPtr();
        if(bPtr.isPar() || bPtr.isPageBr() || bPtr.isChart() || bPtr.isIter()) {
            return sb.mkNormalSel(begin, end);
        }
        else if(bPtr.isTableRow()) {
            if(ePtr.isTableRow()) {
                // rows come from the pointers, columns span the whole table
                final int lastCol = report.getContentNode(reportContPtr).getElem(begin.getPos()).asTable().getNumCols() - 1;
                return sb.mkTableSel(begin.getPos(), bPtr.asTableRow(), 0, ePtr.asTableRow(), lastCol);
            }
            else {
                throw Err.err();
            }
        }
        else if(bPtr.isGridRow()) {
            if(ePtr.isGridRow()) {
                final int lastCol = report.getContentNode(reportContPtr).getElem(begin.getPos()).asGrid().getNumCols() - 1;
                return sb.mkGridSel(begin.getPos(), 0, bPtr.asGridRow(), lastCol, ePtr.asGridRow());
            }
            else {
                throw Err.err();
            }
        }
        else {
            throw Err.errM(bPtr);
        }
    }

    /**
     * Only an after-element caret on the last element counts. Paragraph carets never do, even at a
     * paragraph end.
     */
    private boolean isLast(final RSCaretInsidePtr ptr1) {
        final RSCaretElemPtr ptr = ptr1.getElemPtr();
        if(ptr.isBeforeElem()) {
            return false;
        }
        else if(ptr.isAfterElem()) {
            return ptr1.getPos() == report.getContentNode(reportContPtr).size() - 1;
        }
        else if(ptr.isPar()) {
            return false;
        }
        else {
            throw Err.errM(ptr);
        }

    }

    /**
     * True at element 0 only, for one of these: a before-element caret, the end marker of an empty
     * paragraph, character 0 of the first paragraph element, or the left side of a first non-text
     * element.
     */
    private boolean isFirst(final RSCaretInsidePtr ptr1) {
        if(ptr1.getPos() != 0) {
            return false;
        }
        else {
            final RSCaretElemPtr ptr = ptr1.getElemPtr();
            if(ptr.isBeforeElem()) {
                return true;
            }
            else if(ptr.isPar()) {
                final RSCaretParPtr parPtr = ptr.asPar();
                if(parPtr.isParEnd()) {
                    return report.getContentNode(reportContPtr).getElem(0).asPar().size() == 0;
                }
                else if(parPtr.isInside()) {
                    final RSCaretElemPar elemPar = parPtr.asInside();
                    if(elemPar.getParPos() != 0) {
                        return false;
                    }
                    else {
                        final RSParElemPtr parElemPtr = elemPar.getParElemPtr();
                        if(parElemPtr.isTextPos()) {
                            return parElemPtr.asTextPos().getCharPos() == 0;
                        }
                        else if(parElemPtr.isOther()) {
                            final Side side = parElemPtr.asOther();
                            if(side.isLeft()) {
                                return true;
                            }
                            else if(side.isRight()) {
                                return false;
                            }
                            else {
                                throw Err.errM(side);
                            }
                        }
                        else {
                            throw GeomErr.err();
                        }
                    }
                }
                else {
                    throw Err.errM(parPtr);
                }
            }
            else if(ptr.isAfterElem()) {
                return false;
            }
            else {
                throw GeomErr.errM(ptr);
            }
        }
    }

    /**
     * Two edges in one element select a block within it. Edges in different elements are reduced
     * to row pointers and joined as a range.
     */
    public RSSel getSel(final RSContentEdge edge1, final RSContentEdge edge2) {
        if(edge1.getPos() == edge2.getPos()) {
            return getSel(edge1.getPos(), edge1.getElemEdge(), edge2.getElemEdge());
        }
        else {
            return getSel(asSelPtr(edge1), asSelPtr(edge2));
        }
    }

    /**
     * Both edges must be of the same kind: table, grid or iter.
     */
    private RSSel getSel(final int pos, final RSContentElemEdge edge1, final RSContentElemEdge edge2) {
        if(edge1.isTable() && edge2.isTable()) {
            return mkTableSel(pos, edge1.asTable(), edge2.asTable());
        }
        else if(edge1.isGrid() && edge2.isGrid()) {
            return mkGridSel(pos, edge1.asGrid(), edge2.asGrid());
        }
        else if(edge1.isIter() && edge2.isIter()) {
            return getSel(asSelPtr(pos, edge1), asSelPtr(pos, edge2));
        }
        else {
            throw GeomErr.err();
        }
    }

    /**
     * Orders the corners. For example, edges (3,1) and (1,4) give rows 1..3 and columns 1..4.
     */
    private RSSel mkTableSel(final int pos, final RSTableEdge edge1, final RSTableEdge edge2) {
        final int r1 = Math.min(edge1.getRow(), edge2.getRow());
        final int c1 = Math.min(edge1.getCol(), edge2.getCol());
        final int r2 = Math.max(edge1.getRow(), edge2.getRow());
        final int c2 = Math.max(edge1.getCol(), edge2.getCol());
        return sb.mkTableSel(pos, r1, c1, r2, c2);
    }

    /**
     * Columns are ordered numerically and row kinds through GridRowHelper.isBefore.
     */
    private RSSel mkGridSel(final int pos, final RSGridEdge edge1, final RSGridEdge edge2) {
        final int c1 = Math.min(edge1.getCol(), edge2.getCol());
        final RSIterRow r1 = minGridRow(edge1.getRow(), edge2.getRow());
        final int c2 = Math.max(edge1.getCol(), edge2.getCol());
        final RSIterRow r2 = maxGridRow(edge1.getRow(), edge2.getRow());
        return sb.mkGridSel(pos, c1, r1, c2, r2);
    }

    private static RSIterRow minGridRow(final RSIterEdge edge1, final RSIterEdge edge2) {
        return minGridRow(asGridRow(edge1), asGridRow(edge2));
    }
    /**
     * When neither row is before the other, min returns row2 and max returns row1.
     */
    private static RSIterRow minGridRow(final RSIterRow row1, final RSIterRow row2) {
        return less(row1, row2) ? row1 : row2;
    }
    private static boolean less(final RSIterRow row1, final RSIterRow row2) {
        return GridRowHelper.isBefore(row1, row2);
    }
    private static RSIterRow maxGridRow(final RSIterEdge edge1, final RSIterEdge edge2) {
        return maxGridRow(asGridRow(edge1), asGridRow(edge2));
    }

    private static RSIterRow maxGridRow(final RSIterRow row1, final RSIterRow row2) {
        return less(row1, row2) ? row2 : row1;
    }

    /**
     * The caret sits on the same element the edge points into. After the element selects from the
     * edge to the element's end; before the element selects from its start to the edge. Paragraph
     * carets cannot share an element with an edge.
     */
    private RSSel getSel(final RSCaretElemPtr ptr, final RSContentEdge edge) {
        if(ptr.isAfterElem()) {
            return getToEndSel(edge);
        }
        else if(ptr.isBeforeElem()) {
            return getFromBeginSel(edge);
        }
        else if(ptr.isPar()) {
            throw GeomErr.err();
        }
        else {
            throw Err.errM(ptr);
        }
    }

    private RSSel getToEndSel(final RSContentEdge edge) {
        return getBoundSel(edge, false);
    }
    private RSSel getFromBeginSel(final RSContentEdge edge) {
        return getBoundSel(edge, true);
    }

    private RSSel getBoundSel(final RSContentEdge edge, final boolean fromBegin) {
        final int contentPos = edge.getPos();
        final RSContentElemEdge elem = edge.getElemEdge();
        if (elem.isGrid()) {
            return getGridBoundSel(contentPos, elem.asGrid(), fromBegin);
        }
        else if (elem.isIter()) {
            // An iter has no inner coordinates, so the whole iter is selected in either direction.
            final RSSelPtr iterPtr = sb.mkIterPtr(contentPos);
            return getSel(iterPtr, iterPtr);
        }
        else if (elem.isTable()) {
            return getTableBoundSel(contentPos, elem.asTable(), fromBegin);
        }
        else {
            throw GeomErr.err();
        }
    }

    /**
     * From the beginning, the block runs from (0,0) to the edge cell; otherwise from the edge cell
     * to the bottom-right. For example, in a 5x4 table with an edge at (2,1), the end block is
     * (2,1) to (4,3).
     */
    private RSSel getTableBoundSel(final int contentPos, final RSTableEdge tableEdge, final boolean fromBegin) {
        final int row = tableEdge.getRow();
        final int col = tableEdge.getCol();
        if(fromBegin) {
            return sb.mkTableSel(contentPos, 0, 0, row, col);
        }
        else {
            final RDOM.TableNode node = getCElemNode(contentPos).asTable();
            final int row2 = node.getNumRows() - 1;
            final int col2 = node.getNumCols() - 1;
            return sb.mkTableSel(contentPos, row, col, row2, col2);
        }
    }

    /**
     * From the beginning, columns run from 0 to the edge column and rows from the first row to the
     * edge row. Otherwise columns run from the edge column to the last column and rows from the
     * edge row to the last row.
     */
    private RSSel getGridBoundSel(final int contentPos, final RSGridEdge gridEdge, final boolean fromBegin) {
        final int col = gridEdge.getCol();
        final RSIterRow row = asGridRow(gridEdge.getRow());
        final RDOM.GridNode node = getCElemNode(contentPos).asGrid();
        if(fromBegin) {
            final RSIterRow row1 = getFirstGridRow(node, false);
            return sb.mkGridSel(contentPos, 0, row1, col, row);
        }
        else {
            final int col2 = node.getNumCols() - 1;
            final RSIterRow row2 = getLastGridRow(node, false);
            return sb.mkGridSel(contentPos, col, row, col2, row2);
        }
    }


    /**
     * Header wins over page header, which wins over detail; the flag is passed only to
     * hasPageHeader.
     */
    private static RSIterRow getFirstGridRow(final RDOM.GridNode node, final boolean checkBeforFirstRow) {
        if(node.hasHeader()) {
            return RSIterRow.createHeader();
        }
        else if(node.hasPageHeader(checkBeforFirstRow)) {
            return RSIterRow.createPageHeader();
        }
        else {
            return RSIterRow.createDetail();
        }
    }

    /**
     * Footer wins over page footer, which wins over detail; the flag is passed only to
     * hasPageFooter.
     */
    private static RSIterRow getLastGridRow(final RDOM.GridNode node, final boolean checkAfterLastRow) {
        if(node.hasFooter()) {
            return RSIterRow.createFooter();
        }
        else if(node.hasPageFooter(checkAfterLastRow)) {
            return RSIterRow.createPageFooter();
        }
        else {
            return RSIterRow.createDetail();
        }
    }

    private RDOM.ContentElemNode getCElemNode(final int contentPos) {
        return report.getContentNode(reportContPtr).getElem(contentPos);
    }

    /**
     * Converts each edge row kind to the matching row value; any other kind throws.
     */
    private static RSIterRow asGridRow(final RSIterEdge edge) {
        if(edge.isDetail()) {
            return RSIterRow.createDetail();
        }
        else if(edge.isFooter()) {
            return RSIterRow.createFooter();
        }
        else if(edge.isHeader()) {
            return RSIterRow.createHeader();
        }
        else if(edge.isPageFooter()) {
            return RSIterRow.createPageFooter();
        }
        else if(edge.isPageHeader()) {
            return RSIterRow.createPageHeader();
        }
        else {
            throw GeomErr.err();
        }
    }

}
