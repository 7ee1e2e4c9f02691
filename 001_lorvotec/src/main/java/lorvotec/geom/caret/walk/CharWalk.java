/*
 * Moves a caret by one character forward or backward through the report tree, and classifies what
 * a caret sits on. A walk starts from the caret's content node and pointer and descends into the
 * paragraph and its elements. When a level runs out, it climbs to the enclosing paragraph, content
 * element, grid or table cell, iteration or root content, then enters the neighbouring node,
 * mostly through Bounds. Grid rows are stepped using the page layout, so the caret follows rows in
 * laid-out order. Each static entry point builds a fresh walker, because a right-to-left paragraph
 * can rewrite the direction field and the starting caret is stored for the root-edge check.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.caret.ptr.CaretCompare;
import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.impltypes.CaretElemKind;
import lorvotec.geom.impltypes.CaretOtherElemKind;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.ldom.intf.LTokenDirHelper;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM.ContentElemNode;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.GridNode;
import lorvotec.geom.rdom.intf.RDOM.IterNode;
import lorvotec.geom.rdom.intf.RDOM.ParElemNode;
import lorvotec.geom.rdom.intf.RDOM.ParNode;
import lorvotec.geom.rdom.intf.RDOM.TableNode;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

/**
 * Holds the state of one walk; instances come only from the static entry points and are not
 * reused.
 */
public class CharWalk {

    /**
     * Page layout that supplies the report tree through getRdom and the grid regions used for row
     * stepping.
     */
    private final LPageObj layt;
    /**
     * True when the move extends a selection; it changes how grids, tables, empty content and the
     * end of the root content are left.
     */
    private final boolean shift;
    /**
     * Not final: entering a paragraph replaces it with the direction adjusted for that paragraph's
     * text direction, and the new value is used by every step that follows, including the climb
     * back out.
     */
    private boolean fwd;
    /**
     * Caret the walk started from; set by tryNextChar(RSCaret) and read only at the end of the
     * root content, to detect a move that would not change the caret.
     */
    private RSCaret initialCaretOrNull;
    
    private CharWalk(final LPageObj layt, final boolean shift, final boolean fwd) {
        this.layt = layt;
        this.shift = shift;
        this.fwd = fwd;
        this.initialCaretOrNull = null;
    }
    
    /**
     * Returns the caret one character away, or null when the walk runs out of the root content
     * without finding a new position.
     */
    public static RSCaret tryMoveChar(final LPageObj layt, final RSCaret caret, final boolean shift, final boolean fwd
    ) {
        return new CharWalk(layt, shift, fwd).tryNextChar(caret);
    }

    /**
     * Because the caret is stored here, a restart through this method replaces the caret used by
     * the root-edge comparison.
     */
    private RSCaret tryNextChar(final RSCaret caret) {
        this.initialCaretOrNull = caret;
        return tryNextChar(getReport().getContentNode(caret.getPrefix()), caret.getSufix());
    }
    
    /**
     * Classifies the position at the caret after normalising right-side pointers; shift and fwd
     * only seed the walker and are not read by the classification.
     */
    public static CaretElemKind getCaretElemKind(
        final LPageObj layt, final RSCaret caret, final boolean shift, final boolean fwd
    ) {
        return new CharWalk(layt, shift, fwd).getCaretElemKind(caret);
    }
    
    public static CaretElemKind getCaretElemKindForSelect(
        final LPageObj layt, final RSCaret caret, final boolean shift, final boolean fwd
    ) {
        return new CharWalk(layt, shift, fwd).getCaretElemKindForSelect(caret);
    }

    /**
     * Classification used for selection: unlike getCaretElemKind, it leaves right-side pointers as
     * they are and reads the character at charPos whichever side the pointer is on. It also treats
     * a position equal to the content size as paragraph end before looking at the element pointer.
     */
    private CaretElemKind getCaretElemKindForSelect(final RSCaret caret) {
        final ContentNode node = getReport().getContentNode(caret.getPrefix());
        final RSCaretPtr ptr = caret.getSufix();
        if (ptr.isEmptyContent()) {
            return CaretElemKind.createOther(CaretOtherElemKind.createEmptyContent());
        }
        if (ptr.isInside()) {
            final int pos = ptr.asInside().getPos();
            final RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
            // A pos equal to node.size() lies past the last element, so paragraph end is reported
            // without reading an element.
            if (pos == node.size()) {
                return CaretElemKind.createOther(CaretOtherElemKind.createParEnd());
            }
            if (elemPtr.isAfterElem()) {
                return CaretElemKind.createOther(CaretOtherElemKind.createBeforeOrAfterElem());
            }
            if (elemPtr.isBeforeElem()) {
                return CaretElemKind.createOther(CaretOtherElemKind.createBeforeOrAfterElem());
            }
            if (elemPtr.isPar()) {
                final ParNode parNode = node.getElem(pos).asPar();
                final RSCaretParPtr parPtr = elemPtr.asPar();
                if (parPtr.isParEnd()) {
                    return CaretElemKind.createOther(CaretOtherElemKind.createParEnd());
                }
                if (parPtr.isInside()) {
                    final RSCaretElemPar elemPar = parPtr.asInside();
                    final ParElemNode parElemNode = parNode.getElem(elemPar.getParPos());
                    final RSParElemPtr parElemPtr = elemPar.getParElemPtr();
                    if (parElemPtr.isTextPos()) {
                        final int textLen = getTextLength(parElemNode);
                        // A text element with an empty or absent text string has no character to
                        // report, so it counts as empty content.
                        if (textLen == 0) {
                            return CaretElemKind.createOther(CaretOtherElemKind.createEmptyContent());
                        }
                        final int charPos = parElemPtr.asTextPos().getCharPos();
                        final String text = parElemNode.tryGetText();
                        // Past the length check the text cannot be null, since getTextLength
                        // returns 0 for null; errN enforces this before charAt.
                        Err.errN(text);
                        final char charCode = text.charAt(charPos);
                        // Character.isWhitespace chooses the kind: a space or tab gives
                        // createWhiteSpace, while 'a' gives createNonwhiteSpace.
                        if (Character.isWhitespace(charCode)) {
                            return CaretElemKind.createWhiteSpace(charCode);
                        } else {
                            return CaretElemKind.createNonwhiteSpace(charCode);
                        }
                    }
                    if (parElemPtr.isOther()) {
                        return CaretElemKind.createOther(CaretOtherElemKind.createElement());
                    }
                    throw GeomErr.err();
                }
                throw GeomErr.err();
            }
            throw GeomErr.err();
        }
        throw GeomErr.err();
    }

    private CaretElemKind getCaretElemKind(final RSCaret caret) {
        final ContentNode node = getReport().getContentNode(caret.getPrefix());
        final RSCaretPtr ptr = caret.getSufix();
        if (ptr.isEmptyContent()) {
            return CaretElemKind.createOther(CaretOtherElemKind.createEmptyContent());
        }
        if (ptr.isInside()) {
            final int pos = ptr.asInside().getPos();
            final RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
            if (elemPtr.isAfterElem()) {
                return CaretElemKind.createOther(CaretOtherElemKind.createBeforeOrAfterElem());
            }
            if (elemPtr.isBeforeElem()) {
                return CaretElemKind.createOther(CaretOtherElemKind.createBeforeOrAfterElem());
            }
            if (elemPtr.isPar()) {
                final ParNode parNode = node.getElem(pos).asPar();
                // Right-side pointers are rewritten to the left side of the next position, so the
                // left-only checks below hold; for example, the right of a text's last character
                // becomes the left side of the next element, or paragraph end.
                final RSCaretParPtr parPtr = convSideToLeft(parNode, elemPtr.asPar());
                if (parPtr.isParEnd()) {
                    return CaretElemKind.createOther(CaretOtherElemKind.createParEnd());
                }
                if (parPtr.isInside()) {
                    final RSCaretElemPar elemPar = parPtr.asInside();
                    final ParElemNode parElemNode = parNode.getElem(elemPar.getParPos());
                    final RSParElemPtr parElemPtr = elemPar.getParElemPtr();
                    if (parElemPtr.isTextPos()) {
                        // After normalisation the side must be left; a right side still present
                        // here fails.
                        ensureLeftOrDie(parElemPtr.asTextPos().getSide());
                        final int textLen = getTextLength(parElemNode);
                        if (textLen == 0) {
                            return CaretElemKind.createOther(CaretOtherElemKind.createEmptyContent());
                        }
                        final int charPos = parElemPtr.asTextPos().getCharPos();
                        final String text = parElemNode.tryGetText();
                        Err.errN(text);
                        final char charCode = text.charAt(charPos);
                        if (Character.isWhitespace(charCode)) {
                            return CaretElemKind.createWhiteSpace(charCode);
                        } else {
                            return CaretElemKind.createNonwhiteSpace(charCode);
                        }
                    }
                    if (parElemPtr.isOther()) {
                        ensureLeftOrDie(parElemPtr.asOther());
                        return CaretElemKind.createOther(CaretOtherElemKind.createElement());
                    }
                    throw GeomErr.err();
                }
                throw GeomErr.err();
            }
            throw GeomErr.err();
        }
        throw GeomErr.err();
    }

    /**
     * Dispatches on the pointer: empty content is valid only for a node with no elements, and any
     * other pointer names an element position.
     */
    private RSCaret tryNextChar(final ContentNode node, final RSCaretPtr ptr) {
        if (ptr.isEmptyContent()) {
            if (node.size() != 0) {
                throw GeomErr.err();
            }
            // When selecting forward from the true form of an empty content, the first step only
            // flips the flag to false and keeps the caret in the same node; the next step then
            // leaves the node.
            if (shift) {
                final boolean beginSel = ptr.asEmptyContent();
                if (beginSel && fwd) {
                    return RSCaret.create(node.getPtr(), RSCaretPtr.createEmptyContent(false));
                }
            }
            // Unshifted moves, backward moves and the false form leave the empty content straight
            // away.
            return tryNextCharAfterContentOrAfterContent(node);
        }
        if (ptr.isInside()) {
            return tryNextChar(node, ptr.asInside().getPos(), ptr.asInside().getElemPtr());
        }
        throw GeomErr.err();
    }

    /**
     * Climbs out of a content node through its edge. No edge means root content; otherwise the
     * edge says whether the node is a grid cell, an iteration or a table cell, and gives the
     * position of the owning element in the parent content.
     */
    private RSCaret tryNextCharAfterContent(final ContentNode node) {
        final RSContentEdge edge = node.tryGetEdge();
        if (edge == null) {
            return tryNextCharAfterRootContent(node);
        }
        final RSContentElemEdge elemEdge = edge.getElemEdge();
        final int pos = edge.getPos();
        if (elemEdge.isGrid()) {
            return tryNextCharAfterGridContent(node, pos, elemEdge.asGrid());
        }
        if (elemEdge.isIter()) {
            return tryNextCharAfterIterContent(node, pos, elemEdge.asIter());
        }
        if (elemEdge.isTable()) {
            return tryNextCharAfterTableContent(node, pos, elemEdge.asTable());
        }
        throw GeomErr.err();
    }
    
    /**
     * Steps to the neighbouring detail iteration and enters it. For example, leaving detail 2
     * forward enters detail 3 if getNumIters() is above 3; otherwise the walk leaves the iterator
     * element. Only detail edges are accepted.
     */
    private RSCaret tryNextCharAfterIterContent(
        final ContentNode node,
        final int pos,
        final RSIterEdge edge
    ) {
        int iterNum = getDetailOrDie(edge);
        final IterNode iter = node.parent().asVariant().asIter();
        iterNum += fwd? 1 : -1;
        if (iterNum >= 0 &&iterNum < iter.getNumIters()) {
            return getBegin(iter.getIter(RSIterEdge.createDetail(iterNum)));
        } else {
            return tryNextCharAfterContentElem(iter.getParent());
        }
    }

    /**
     * Header, footer and page band edges cannot be stepped as iterations and fail with a message;
     * any other edge kind fails too.
     */
    private int getDetailOrDie(final RSIterEdge edge) {
        if (edge.isDetail()) {
            return edge.asDetail();
        }
        if (edge.isHeader() || edge.isFooter() || edge.isPageHeader() || edge.isPageFooter()) {
            throw Err.err("Detail expected");
        }
        throw Err.errM(edge);
    }

    /**
     * Moves cell by cell in row-major order, wrapping to the first column of the next row when
     * going forward or the last column of the previous row when going backward. With 3 columns,
     * forward from col 2 row 0 gives col 3, which is out of range, so the result is col 0 row 1.
     * Leaving the last cell of the last row leaves the table.
     */
    private RSCaret tryNextCharAfterTableContent(
        final ContentNode node,
        final int pos,
        final RSTableEdge edge
    ) {
        final TableNode table = node.parent().asVariant().asTable();
        int col = edge.getCol();
        int row = edge.getRow();
        col += fwd? 1 : -1;
        if (col >= 0 &&col < table.getNumCols()) {
            return getBegin(table.getCell(col, row));
        }
        // The column is reset before the row is stepped, so the wrapped cell sits at the row edge
        // that the direction enters from.
        col = fwd? 0 : table.getNumCols() - 1;
        row += fwd? 1 : -1;
        if (row >= 0 && row < table.getNumRows()) {
            return getBegin(table.getCell(col, row));
        }
        return tryNextCharAfterContentElem(table.getParent());
    }

    /**
     * Like the table walk, but rows are iteration edges whose order follows the page layout.
     * Within a row it steps columns. At a row end it looks for the laid-out grid region holding
     * the current row, then steps to the next row inside that region or on another page. Only when
     * there is no region or no row does it fall back to the next detail row by index, and after
     * that it leaves the grid.
     */
    private RSCaret tryNextCharAfterGridContent(
        final ContentNode node,
        final int pos,
        final RSGridEdge edge
    ) {
        final GridNode grid = node.parent().asVariant().asGrid();
        int col = edge.getCol();
        RSIterEdge row = edge.getRow();
        col += fwd? 1 : -1;
        if (col >= 0 &&col < grid.getNumCols()) {
            return getBegin(grid.getCell(col, row));
        }
        col = fwd? 0 : grid.getNumCols() - 1;
        // The region is looked up through the pointer one level up from the cell and the grid's
        // position in that content.
        final GridRegion region = tryFindGridRegion(layt, getParentPtr(node), pos, row);
        if (region != null) {
            RSIterEdge nextRow = VerticalGridWalk.tryGetNextGridRow(region, row, fwd, grid.getNumRows());
            if (nextRow == null) {
                // There is no next row inside this region, for example at its last laid-out row,
                // so the row is looked for on another page.
                nextRow = VerticalGridWalk.tryGetAnotherPageRow(getRowIx(row), region, fwd);
            }
            final RSCaret caret = tryGetResult(nextRow, grid, col);
            if (caret != null) {
                return caret;
            }
        }
        // Fallback by detail index, used when the layout gave no region or no row.
        final int rowIx = VerticalGridWalk.getNextDetailRow(row, fwd);
        if (rowIx >= 0 && rowIx < grid.getNumRows()) {
            return getBegin(grid.getDetailCell(col, rowIx));
        }
        return tryNextCharAfterContentElem(grid.getParent());
    }

    /**
     * Enters column col of the given row, or returns null when no row was found so the caller can
     * fall back. The ensured index range runs up to getNumRows() inclusive.
     */
    private RSCaret tryGetResult(final RSIterEdge nextRowOrNull, final GridNode grid, final int col) {
        if (nextRowOrNull != null) {
            final int rowIx = getRowIx(nextRowOrNull);
            GeomErr.ensure(rowIx >= 0 && rowIx < grid.getNumRows() + 1);
            final ContentNode cell = grid.getCell(col, nextRowOrNull);
            return getBegin(cell);
        }
        return null;
    }

    /**
     * Drops the last step of the node's content pointer, giving the report pointer one level up.
     */
    private RSReportContPtr getParentPtr(final ContentNode node) {
        final RSReportContPtr reportContPtr = node.getPtr();
        final RSContentPtr ptr = reportContPtr.getPtr();
        return reportContPtr.setPtr(ptr.remove(ptr.size() - 1));
    }

    /**
     * Returns the region found at pos under ptr only when its row span covers the row index. For
     * example, getRowFirst 4 and getRowNum 3 cover rows 4 to 6, so row 7 gives null.
     */
    private static GridRegion tryFindGridRegion(
        final LPageObj layt, final RSReportContPtr ptr, final int pos, final RSIterEdge row
    ) {
        final int rowIx = getRowIx(row);
        final ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(layt, ptr, pos);
        if (cer != null) {
            final GridRegion grid = cer.asGrid();
            final int row1 = grid.getRgn().getRowFirst();
            final int rowN = grid.getRgn().getRowNum();
            final int row2 = row1 + rowN - 1;
            if (rowIx >= row1 && rowIx <= row2) {
                return grid;
            }
        }
        return null;
    }

    /**
     * Leaves a content element. A grid or table left forward without shift stops on the caret
     * after the element. Every other case steps to the neighbouring position in the parent content
     * and enters whatever element is there.
     */
    private RSCaret tryNextCharAfterContentElem(final ContentElemNode node) {
        if ((node.isGrid() || node.isTable()) && fwd && !shift) {
            return mkAfterElem(node);
        } else {
            final ContentNode contentNode = node.getParent();
            // For example, leaving the element at content position 4 backward tries position 3; a
            // position off either end climbs out of the parent content.
            final int contentPos = node.getContentPos() + (fwd? 1 : -1);
            return tryFirstCharOfElem(contentNode, contentPos);
        }
    }

    /**
     * Caret on the after-element position of node, addressed in the content that holds it.
     */
    private RSCaret mkAfterElem(final ContentElemNode node) {
        return CaretBuilder.mkCaret(node.getPtr().getContent(), CaretBuilder.mkAfterElem(node.getContentPos()));
    }

    /**
     * Caret on the before-element position of node, addressed in the content that holds it.
     */
    private RSCaret mkBeforeElem(final ContentElemNode node) {
        return CaretBuilder.mkCaret(node.getPtr().getContent(), CaretBuilder.mkBeforeElem(node.getContentPos()));
    }

    /**
     * Returns the index carried by whichever kind the row edge is; an unknown kind fails.
     */
    private static int getRowIx(final RSIterEdge row) {
        if (row.isDetail()) {
            return row.asDetail();
        }
        if (row.isFooter()) {
            return row.asFooter();
        }
        if (row.isHeader()) {
            return row.asHeader();
        }
        if (row.isPageFooter()) {
            return row.asPageFooter();
        }
        if (row.isPageHeader()) {
            return row.asPageHeader();
        }
        throw GeomErr.err();
    }

    /**
     * The root has nothing to climb to. Only a shifted forward move on non-empty content gets a
     * result: the caret after the last element, unless the walk started on that same caret, in
     * which case null reports no move. Every other root exit returns null.
     */
    private RSCaret tryNextCharAfterRootContent(final ContentNode node) {
        if (fwd && shift && node.size() > 0) {
            final RSCaret caret = CaretBuilder.mkCaret(node.getPtr(), CaretBuilder.mkAfterElem(node.size() - 1));
            final RSCaret localCaret = this.initialCaretOrNull;
            GeomErr.errN(localCaret);

            final CaretCmpResult cmp = CaretCompare.cmpCaret(localCaret, caret);
            if (cmp.isEqual()) {
                return null;
            }
            if (cmp.isGreater() || cmp.isLess()) {
                return caret;
            }
            // A comparison result that is neither equal, greater nor less fails.
            throw Err.err();
        }
        return null;
    }

    private RSCaret tryNextCharAfterPar(final ParNode node) {
        final ContentElemNode cen = node.getParent();
        return tryNextCharAfterContentElem(cen);
    }

    /**
     * Handles pointers at content position pos. From after an element, forward targets pos + 1 and
     * backward targets pos itself; from before an element, forward targets pos and backward
     * targets pos - 1. For example, after element 2 forward enters element 3, and before element 2
     * backward enters element 1.
     */
    private RSCaret tryNextChar(final ContentNode node, final int pos, final RSCaretElemPtr ptr) {
        if (ptr.isAfterElem()) {
            // The false argument makes a page break or chart target be landed before rather than
            // after.
            final RSCaret caret = tryNextCharOfElem(node, pos + (fwd? 1 : 0), false);
            // A shifted forward move that lands somewhere restarts the walk from that caret, so
            // the result is one step further on. The restart also replaces the stored starting
            // caret.
            if (shift && fwd&& caret != null) {
                return tryNextChar(caret);
            }
            return caret;
        }
        if (ptr.isBeforeElem()) {
            // The true argument makes a page break or chart target be landed after rather than
            // before.
            return tryNextCharOfElem(node, pos - (fwd? 0 : 1), true);
        }
        if (ptr.isPar()) {
            // The paragraph's text direction is applied before descending: in a right-to-left
            // paragraph fwd is inverted, and the new value replaces the field for the steps that
            // follow.
            this.fwd = getFwdWithDirection(node.getElem(pos).asPar(), fwd);
            return tryNextChar(node.getElem(pos).asPar(), ptr.asPar());
        }
        throw Err.err();
    }

    /**
     * Enters the element at pos of the content node; off either end, it climbs out of the node. A
     * page break is not entered; it gets the caret before it instead.
     */
    private RSCaret tryFirstCharOfElem(final ContentNode node, final int pos) {
        if (pos < 0 || pos >= node.size()) {
            return tryNextCharAfterContentOrAfterContent(node);
        }
        if (node.getElem(pos).isPageBr()) {
            if (node.size() > pos) {
                return mkBeforeElem(node.getElem(pos));
            } else {
                return tryNextCharAfterContentOrAfterContent(node);
            }
        }
        return getBegin(node.getElem(pos));
    }

    /**
     * Like tryFirstCharOfElem, but here the parameter fwd shadows the field and means landing
     * after a page break or chart instead of before it. Other elements are entered through
     * getBegin, which still reads the field.
     */
    private RSCaret tryNextCharOfElem(final ContentNode node, final int pos, final boolean fwd) {
        if (pos >= 0 && pos < node.size()) {
            if (node.getElem(pos).isPageBr() || node.getElem(pos).isChart()) {
                if (node.size() > pos) {
                    if (!fwd) {
                        return mkBeforeElem(node.getElem(pos));
                    } else {
                        return mkAfterElem(node.getElem(pos));
                    }
                } else {
                    return tryNextCharAfterContentOrAfterContent(node);
                }
            } else {
                return getBegin(node.getElem(pos));
            }
        } else {
            return tryNextCharAfterContentOrAfterContent(node);
        }
    }

    private RSCaret tryNextCharAfterContentOrAfterContent(final ContentNode node) {
        return tryNextCharAfterContent(node);
    }

    /**
     * Returns the left-side equivalent of a right-side pointer into the paragraph, or null when
     * the pointer is already on the left and needs no change. The right side of a non-text element
     * is the left side of the next element.
     */
    private RSCaretParPtr tryConvSideToLeft(final ParNode node, final RSCaretElemPar par) {
        final int parPos = par.getParPos();
        final RSParElemPtr elemPtr = par.getParElemPtr();
        if (elemPtr.isTextPos()) {
            return tryConvTextPtrSideToLeft(node, parPos, elemPtr.asTextPos());
        }
        if (elemPtr.isOther()) {
            final Side side = elemPtr.asOther();
            if (side.isLeft()) {
                return null;
            }
            if (side.isRight()) {
                return getLeftSidePtr(node, parPos + 1);
            }
            throw Err.err();
        }
        throw Err.err();
    }

    /**
     * Paragraph-level step after normalising sides. At paragraph end, forward gives node.size() +
     * 1, which is beyond the paragraph, so the walk leaves it. Backward gives node.size() - 1 and
     * enters the last element, or leaves the paragraph when it is empty and the index is -1.
     */
    private RSCaret tryNextChar(final ParNode node, final RSCaretParPtr ptr_) {
        final RSCaretParPtr ptr = convSideToLeft(node, ptr_);
        if (ptr.isParEnd()) {
            final int parPos = node.size() + (fwd? 1 : -1);
            if (parPos > node.size() || parPos < 0) {
                return tryNextCharAfterPar(node);
            } else {
                return tryFirstCharInElem(node, parPos);
            }
        }
        if (ptr.isInside()) {
            final RSCaretElemPar par = ptr.asInside();
            // Inside the paragraph, the element pointer decides between a text step and a non-text
            // step.
            return tryNextChar(node.getElem(par.getParPos()), par.getParElemPtr());
        }
        throw Err.err();
    }

    /**
     * Maps the requested direction onto document order: left-to-right keeps it, right-to-left
     * inverts it, and any other direction fails.
     */
    private boolean getFwdWithDirection(final ParNode node, final boolean fwd) {
        final RSDirection r =  LTokenDirHelper.getParDir(node);
        if (r.isLeftToRight()) {
            return fwd;
        }
        if (r.isRightToLeft()) {
            return !fwd;
        }
        throw Err.errM(r);
    }

    /**
     * Paragraph end passes through unchanged; an inside pointer is rewritten only when it is on
     * the right side.
     */
    private RSCaretParPtr convSideToLeft(final ParNode node, final RSCaretParPtr ptr) {
        if (ptr.isParEnd()) {
            return ptr;
        }
        if (ptr.isInside()) {
            final RSCaretParPtr result = tryConvSideToLeft(node, ptr.asInside());
            return result == null ? ptr : result;
        }
        throw Err.err();
    }

    /**
     * The right of character i is the left of character i + 1 when that exists. For a text of
     * length 2, right of char 1 gives 2, which is not below 2, so the pointer moves to the left
     * side of the next element or to paragraph end.
     */
    private RSCaretParPtr tryConvTextPtrSideToLeft(final ParNode node, final int parPos, final RSParTextPtr textPtr) {
        final Side side = textPtr.getSide();
        if (side.isLeft()) {
            return null;
        }
        if (side.isRight()) {
            final int textLen = getTextLength(node.getElem(parPos));
            final int chPos = textPtr.getCharPos() + 1;
            if (chPos < textLen) {
                return CaretBuilder.mkCaretPtr(parPos, chPos, true);
            } else {
                return getLeftSidePtr(node, parPos + 1);
            }
        }
        throw Err.err();
    }

    /**
     * Left side of the element at parPos, where parPos equal to the paragraph size means paragraph
     * end. Text starts at char 0; expression, break, tab, nbsp, image and anchor get an element
     * pointer; any other kind fails.
     */
    private RSCaretParPtr getLeftSidePtr(final ParNode node, final int parPos) {
        if (parPos == node.size()) {
            return CaretBuilder.mkCaretEnd();
        }
        final ParElemNode elemNode = node.getElem(parPos);
        final RSParElemKind kind = elemNode.getRS().getKind();
        if (kind.isText()) {
            return CaretBuilder.mkCaretPtr(parPos, 0, true);
        }
        if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
            return CaretBuilder.mkCaretPtrOther(parPos, true);
        }
        throw Err.errM(kind);
    }

    /**
     * Both branches expect a normalised left-side pointer and fail on a right side.
     */
    private RSCaret tryNextChar(final ParElemNode node, final RSParElemPtr ptr) {
        if (ptr.isTextPos()) {
            ensureLeftOrDie(ptr.asTextPos().getSide());
            return tryNextCharText(node, ptr.asTextPos().getCharPos());
        }
        if (ptr.isOther()) {
            ensureLeftOrDie(ptr.asOther());
            return tryNextCharOther(node);
        }
        throw Err.err();
    }

    /**
     * A non-text element is one step wide, so any move leaves it for a neighbouring paragraph
     * element.
     */
    private RSCaret tryNextCharOther(final ParElemNode node) {
        return tryNextCharAfterParElem(node);
    }

    /**
     * Steps one character inside the text. For length 3, forward from char 2 gives 3, which is
     * outside 0..2, so the walk moves to the next paragraph element; backward from char 0 gives -1
     * and moves to the previous one.
     */
    private RSCaret tryNextCharText(final ParElemNode node, final int charPos) {
        final int textLen = getTextLength(node);
        final int newCP = charPos + (fwd? 1 : -1);
        if (newCP >= 0 && newCP < textLen) {
            return mkTextCaret(node, newCP, true);
        } else {
            return tryNextCharAfterParElem(node);
        }
    }

    /**
     * Scans neighbouring paragraph elements until one yields a caret; empty text elements return
     * null and are skipped. A parPos equal to par.size() is still tried, since it stands for
     * paragraph end; only a position beyond that or below 0 leaves the paragraph.
     */
    private RSCaret tryNextCharAfterParElem(final ParElemNode node) {
        final ParNode par = node.getParent();
        int parPos = node.getParPos();
        while (true) {
            parPos += fwd? 1 : -1;
            if (parPos > par.size() || parPos < 0) {
                return tryNextCharAfterPar(par);
            }
            final RSCaret caret = tryFirstCharInElem(par, parPos);
            if (caret != null) {
                return caret;
            }
        }
    }

    /**
     * A parPos equal to a non-zero size is paragraph end. After a text it lands on the right side
     * of the last character; after an expression, on that element's right side; after a break,
     * tab, nbsp, image or anchor, on paragraph end.
     */
    private RSCaret tryFirstCharInElem(final ParNode node, final int parPos) {
        if (parPos == node.size() && node.size() > 0) {
            final ParElemNode elemNode = node.getElem(parPos - 1);
            final RSParElemKind kind = elemNode.getRS().getKind();
            if (kind.isText()) {
                return mkTextCaret(elemNode, getTextLength(elemNode) - 1, false);
            }
            if (kind.isExpr()) {
                return mkCaret(node, CaretBuilder.mkParOther(parPos - 1, false));
            }
            if (kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
                return mkCaret(node, CaretBuilder.mkParEnd());
            }
            throw Err.errM(kind);
        }
        final ParElemNode elemNode = node.getElem(parPos);
        final RSParElemKind kind = elemNode.getRS().getKind();
        if (kind.isText()) {
            final int textLen = kind.asText().length();
            // A text of length 0 has no character, and null makes the caller's loop try the next
            // element.
            if (textLen == 0) {
                return null;
            }
            // Entering forward starts at the first character and backward at the last; for length
            // 5, backward gives char 4.
            final int charPos = fwd? 0 : textLen - 1;
            return mkCaret(node, CaretBuilder.mkParText(parPos, charPos, true));
        }
        if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
            return mkCaret(node, CaretBuilder.mkParOther(parPos, true));
        }
        throw Err.errM(kind);
    }

    /**
     * A before value of true gives the left-side form used throughout the walk; false gives the
     * right side of the character.
     */
    private RSCaret mkTextCaret(final ParElemNode node, final int charPos, final boolean before) {
        final RSCaretElemPtr ptr = CaretBuilder.mkParText(node.getParPos(), charPos, before);
        return mkCaret(node, ptr);
    }

    private RSCaret mkCaret(final ParElemNode node, final RSCaretElemPtr ptr) {
        return mkCaret(node.getParent(), ptr);
    }

    /**
     * Carets inside paragraphs are addressed by the content holding the paragraph's element, that
     * element's content position, and the in-paragraph pointer.
     */
    private RSCaret mkCaret(final ParNode node, final RSCaretElemPtr ptr) {
        final ContentElemNode ce = node.getParent();
        return CaretBuilder.mkCaret(ce.getParent().getPtr(), ce.getContentPos(), ptr);
    }

    private Report getReport() {
        return layt.getRdom();
    }

    /**
     * Entry caret of a content node, taken from Bounds with the current direction, so it reflects
     * any change made by a right-to-left paragraph.
     */
    private RSCaret getBegin(final ContentNode node) {
        return new Bounds(layt.getRdom(), fwd).getBound(node);
    }

    /**
     * Entry caret of a content element, chosen by Bounds in the same way as for a content node.
     */
    private RSCaret getBegin(final ContentElemNode node) {
        return new Bounds(layt.getRdom(), fwd).getBound(node);
    }

    /**
     * A paragraph element with no text string counts as length 0, which callers treat as having no
     * characters.
     */
    private static int getTextLength(final ParElemNode node) {
        final String text = node.tryGetText();
        if (text == null) {
            return 0;
        }
        return text.length();
    }

    /**
     * Left passes, right fails with a geometry error, and any other side fails with the side in
     * the message.
     */
    private static void ensureLeftOrDie(final Side side) {
        if (side.isLeft()) {
            return;
        }
        if (side.isRight()) {
            throw GeomErr.err();
        }
        throw Err.errM(side);
    }
}
