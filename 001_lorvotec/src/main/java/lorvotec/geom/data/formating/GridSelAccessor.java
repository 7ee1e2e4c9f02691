/*
 * Picks out which conditional style modifiers reach a grid that sits at element position elemNr,
 * and tracks the current row. create starts at the header row with all selections; trimToRow moves
 * to a later row and drops selections whose end lies before it, so it must be called in forward
 * row order (going backward reports an error and returns the accessor unchanged). The query
 * methods start from the parent modifiers, which always apply, and add the selections that cover a
 * given cell, a whole row, a whole column or the whole grid. Selections are grid rectangles,
 * grid-cell rectangles, or normal selections between document elements whose endpoints may fall on
 * a row of this grid; table and iter selections raise errors. Every change returns a new accessor.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.common.GridRowHelper;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;

import ocean.common.Err;

public class GridSelAccessor {
    /**
     * Always placed first in every returned array, with no filtering.
     */
    private final RSContentModifierArray parentModif;
    /**
     * Candidate selection modifiers, pruned by trimToRow as the row advances.
     */
    private final RSContentModifierArray selections;
    private final RSIterRow row;
    /**
     * Position of this grid among document elements, compared against RSSelPtr.getPos of normal
     * selections.
     */
    private final int elemNr;
    private final ExprValues selValues;

    private GridSelAccessor(RSContentModifierArray parent, RSContentModifierArray sel, RSIterRow row, int elem, ExprValues selValues) {
        this.parentModif = parent;
        this.selections = sel;
        this.row = row;
        this.elemNr = elem;
        this.selValues = selValues;
    }

    public static GridSelAccessor create(RSContentModifierArray parent, RSContentModifierArray sel, int elem, ExprValues selValues) {
        return new GridSelAccessor(parent, sel, RSIterRow.createHeader(), elem, selValues);
    }

    /**
     * A selection whose end row lies before rowNr cannot touch this or any later row, so it is
     * dropped for good; the kept ones keep their relative order.
     */
    public GridSelAccessor trimToRow(RSIterRow rowNr) {
        if (!isLaterOrEqual(rowNr, this.row)) {
            Err.err("Cannot trim to " + rowNr + ", already further.");
            return this;
        }
        RSContentModifierArray result = RSContentModifierArray.EMPTY;
        for (int i = 0; i < selections.size(); i++) {
            RSContentModifier cs = selections.get(i);
            if (isLater(cs.getSelection(), rowNr, elemNr)) {
                result = result.add(cs);
            }
        }
        return new GridSelAccessor(parentModif, result, rowNr, elemNr, selValues);
    }

    /**
     * Grid and grid-cell selections compare their end row; normal selections defer to element
     * positions. Other kinds throw.
     */
    private static boolean isLater(RSCondSel sel, RSIterRow rowNr, int elemNr) {
        if (sel.isGrid()) {
            return isLaterOrEqual(sel.asGrid().getEnd().getRow(), rowNr);
        } else if (sel.isGridCells()) {
            return isLaterOrEqual(sel.asGridCells().getEnd().getRow(), rowNr);
        } else if (sel.isNormal()) {
            return isLaterOrEqual(sel.asNormal(), rowNr, elemNr);
        } else if (sel.isTable()) {
            throw Err.err("grid selecion expected");
        } else if (sel.isIter()) {
            throw Err.err("grid selecion expected");
        } else {
            throw Err.errM(sel);
        }
    }

    /**
     * The end must not lie before this grid. If it ends inside this grid, its end pointer must be
     * a grid row that is compared with rowNr; if it ends at a later element, it covers every row
     * here. Example: elemNr 3 and end position 5 gives true.
     */
    private static boolean isLaterOrEqual(RSNormalCondSel sel, RSIterRow rowNr, int elemNr) {
        RSSelPtr end = sel.getEnd();
        Err.ensure(end.getPos() >= elemNr);
        if (end.getPos() == elemNr) {
            RSIterRow iter = tryGetGridRow(end.getElemPtr());
            if (iter == null) {
                throw Err.err("expected grid row");
            }
            return isLaterOrEqual(iter, rowNr);
        } else {
            return true;
        }
    }

    /**
     * Returns null for paragraph, table-row, iter, page-break and chart pointers and throws on
     * unknown kinds. Callers treat null as an error, because an endpoint located at this grid's
     * position must be a grid row.
     */
    private static RSIterRow tryGetGridRow(RSSelElemPtr ptr) {
        if (ptr.isPar() || ptr.isTableRow()) {
            return null;
        } else if (ptr.isGridRow()) {
            return ptr.asGridRow();
        } else if (ptr.isIter() || ptr.isPageBr() || ptr.isChart()) {
            return null;
        } else {
            throw Err.errM(ptr);
        }
    }

    private static boolean isLaterOrEqual(RSIterRow first, RSIterRow second) {
        return GridRowHelper.isAfterOrEqual(first, second);
    }

    private static boolean isEarlierOrEqual(RSIterRow first, RSIterRow second) {
        return GridRowHelper.isBeforeOrEqual(first, second);
    }

    /**
     * The cell accessor gets the parent modifiers plus those covering the given column in the
     * current row, and shares this accessor's selection values.
     */
    public ContentSelAccessor getCellContent(int col) {
        return ContentSelAccessor.create(this.getCurrentCellModifiers(col), selValues);
    }

    public RSContentModifierArray getParentModifiers() {
        return parentModif;
    }

    public GridSelAccessor updateSelValues(ExprValues newSelValues) {
        // Only the values change; the new values are merged into the existing ones.
        return new GridSelAccessor(parentModif, selections, row, elemNr, ExprValuesHelper.merge(this.selValues, newSelValues));
    }

    public ExprValues getSelValues() {
        return this.selValues;
    }

    public RSContentModifierArray getSelectionModifiers() {
        return this.selections;
    }

    public RSContentModifierArray getAllModifiers() {
        // Parent modifiers come first, then every remaining selection, whatever the row or column.
        return parentModif.concat(selections);
    }

    /**
     * Gets the parent modifiers plus the selection modifiers applying to the given cell of the current row.
     *
     * @param col    current column (cell)
     */
    public RSContentModifierArray getCurrentCellModifiers(int col) {
        // Parent modifiers stay in front and matches are appended in selection order, so later
        // selections override earlier ones when Formatter applies them.
        RSContentModifierArray parent = parentModif;
        for (int i = 0; i < selections.size(); i++) {
            RSCondSel sel = selections.get(i).getSelection();
            if (sel.isGrid()) {
                // Only the begin row is tested against the current row, plus the column range;
                // selections ending before the current row have already been removed by trimToRow.
                if (isEarlierOrEqual(sel.asGrid(), row, col)) {
                    parent = parent.add(selections.get(i));
                }
            } else if (sel.isGridCells()) {
                // Grid-cell selections reach only detail rows; header, footer and page rows are
                // skipped even when inside the rectangle.
                if (isDetail(row) && isEarlierOrEqual(sel.asGridCells(), row, col)) {
                    parent = parent.add(selections.get(i));
                }
            } else {
                if (sel.isNormal()) {
                    // Normal selections ignore the column and apply to every cell of a row they
                    // reach.
                    if (isNormalSelCurrent(sel.asNormal(), this.row, elemNr)) {
                        parent = parent.add(selections.get(i));
                    }
                } else if (sel.isTable()) {
                    throw Err.err("grid selecion expected");
                } else if (sel.isIter()) {
                    throw Err.err("grid selecion expected");
                } else {
                    throw Err.errM(sel);
                }
            }
        }
        return parent;
    }

    /**
     * A normal selection that begins at this grid applies from its begin row onward; one that
     * begins at an earlier element applies from the first row.
     */
    private static boolean isNormalSelCurrent(RSNormalCondSel nsel, RSIterRow row, int elemNr) {
        RSSelPtr begin = nsel.getBegin();
        if (begin.getPos() == elemNr) {
            RSIterRow iter = tryGetGridRow(begin.getElemPtr());
            if (iter == null) {
                throw Err.err("expected grid row");
            }
            if (isEarlierOrEqual(iter, row)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Detail rows count; page header, header, page footer and footer rows don't; any other row
     * kind throws.
     */
    private boolean isDetail(RSIterRow row) {
        if (row.isDetail()) {
            return true;
        } else if (row.isPageHeader() || row.isHeader() || row.isPageFooter() || row.isFooter()) {
            return false;
        } else {
            throw Err.errM(row);
        }
    }

    private static boolean isErlierOrEqual(RSNormalCondSel sel, int elemNr, RSIterRow row) {
        RSSelPtr begin = sel.getBegin();
        RSSelPtr end = sel.getEnd();

        Err.ensure(begin.getPos() == elemNr || end.getPos() == elemNr);
        if (begin.getPos() == elemNr) {
            RSIterRow iter = tryGetGridRow(begin.getElemPtr());
            if (iter == null) {
                throw Err.err("expected grid row");
            }

            if (isEarlierOrEqual(iter, row)) {
                return true;
            } else {
                return false;
            }
        } else {
            RSIterRow iter = tryGetGridRow(end.getElemPtr());
            if (iter == null) {
                throw Err.err("expected grid row");
            }
            Err.ensure(isLaterOrEqual(iter, row));
            return true;
        }
    }

    /**
     * Row test plus an inclusive column range. Example: begin column 1 and end column 3 match
     * columns 1 to 3 but not 0 or 4.
     */
    private static boolean isEarlierOrEqual(RSGridCondSel sel, RSIterRow row, int col) {
        return isEarlierOrEqual(sel.getBegin().getRow(), row) &&
                sel.getBegin().getCol() <= col && sel.getEnd().getCol() >= col;
    }

    /**
     * Collects the selections that cover the entire grid. Rectangles are judged by
     * ContentSelHelper.isWholeSelected, and normal selections by isWholeSelected below.
     */
    public RSContentModifierArray getWholeElemModifiers(RSGrid grid) {
        RSContentModifierArray result = this.parentModif;
        for (int i = 0; i < this.selections.size(); i++) {
            RSCondSel sel = this.selections.get(i).getSelection();
            if (sel.isGrid()) {
                if (ContentSelHelper.isWholeSelected(grid, sel.asGrid().getBegin(), sel.asGrid().getEnd())) {
                    result = result.add(this.selections.get(i));
                }
            } else if (sel.isGridCells()) {
                if (ContentSelHelper.isWholeSelected(grid, sel.asGridCells().getBegin(), sel.asGridCells().getEnd())) {
                    result = result.add(this.selections.get(i));
                }
            } else if (sel.isNormal()) {
                RSSelPtr begin = sel.asNormal().getBegin();
                RSSelPtr end = sel.asNormal().getEnd();
                if (isWholeSelected(grid, begin, end)) {
                    result = result.add(selections.get(i));
                }
            } else if (sel.isTable() || sel.isIter()) {
                throw Err.err("grid selecion expected");
            } else {
                throw Err.errM(sel);
            }
        }
        return result;
    }

    /**
     * Each end counts as covering when it lies at another element on the outer side, or at the
     * grid's own boundary pointer. Example: elemNr 2 with begin at position 1 and end at position
     * 2 on the grid's end pointer counts as whole.
     */
    private boolean isWholeSelected(RSGrid grid, RSSelPtr beg, RSSelPtr end) {
        return (beg.getPos() < this.elemNr || ContentSelHelper.isGridBeginSel(grid, beg.getElemPtr())) &&
                (end.getPos() > this.elemNr || ContentSelHelper.isGridEndSel(grid, end.getElemPtr()));
    }

    public RSContentModifierArray getWholeRowModifiers(RSGrid grid, RSIterRow rowNr) {
        // Last column index: 4 columns give 3. With no columns it becomes -1.
        int last = grid.getColumns().size() - 1;
        RSContentModifierArray parent = this.parentModif;
        for (int i = 0; i < selections.size(); i++) {
            RSCondSel sel = selections.get(i).getSelection();
            if (sel.isGrid()) {
                RSGridCondSel condSel = sel.asGrid();
                if (isWholeRow(condSel, rowNr, last)) {
                    parent = parent.add(selections.get(i));
                }
            } else if (sel.isGridCells()) {
                RSGridCondSel condSel = sel.asGridCells();
                if (isWholeRow(condSel, rowNr, last)) {
                    parent = parent.add(selections.get(i));
                }
            } else {
                if (sel.isNormal()) {
                    if (isWholeRow(sel.asNormal(), rowNr)) {
                        parent = parent.add(selections.get(i));
                    }
                } else if (sel.isTable() || sel.isIter()) {
                    throw Err.err("grid selecion expected");
                } else {
                    throw Err.errM(sel);
                }
            }
        }
        return parent;
    }

    /**
     * If the selection begins at this grid, rowNr must lie between its begin row and its end; if
     * it begins at an earlier element, it covers the row without an end check.
     */
    private boolean isWholeRow(RSNormalCondSel sel, RSIterRow rowNr) {
        RSSelPtr begin = sel.getBegin();
        if (begin.getPos() == this.elemNr) {
            RSIterRow iter = tryGetGridRow(begin.getElemPtr());
            if (iter == null) {
                throw Err.err("expected grid row");
            }
            if (isEarlierOrEqual(iter, rowNr) && isLaterOrEqual(sel, rowNr, elemNr)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The rectangle must contain rowNr and span from column 0 to at least the last column.
     * Example: with last 3, columns 0 to 3 match, but 1 to 3 do not.
     */
    private boolean isWholeRow(RSGridCondSel condSel, RSIterRow rowNr, int last) {
        if (isEarlierOrEqual(condSel.getBegin().getRow(), rowNr)
                && isLaterOrEqual(condSel.getEnd().getRow(), rowNr)) {
            if (condSel.getBegin().getCol() == 0 && condSel.getEnd().getCol() >= last) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isWholeRow(RSCondSel sel, int last) {
        if (sel.isGrid()) {
            RSGridCondSel condSel = sel.asGrid();
            return condSel.getBegin().getCol() == 0 && condSel.getEnd().getCol() == last;
        } else if (sel.isGridCells()) {
            RSGridCondSel condSel = sel.asGridCells();
            return condSel.getBegin().getCol() == 0 && condSel.getEnd().getCol() == last;
        } else if (sel.isNormal()) {
            return true;
        } else if (sel.isTable() || sel.isIter()) {
            throw Err.err("grid selecion expected");
        } else {
            throw Err.errM(sel);
        }
    }

    /**
     * A rectangle covers the column when its rows run from the grid's first row to its last, as
     * judged by ContentSelHelper, and colNr lies in its column range. A normal selection counts
     * only if it covers the whole grid, using the same test as getWholeElemModifiers.
     */
    public RSContentModifierArray getWholeColModifiers(RSGrid grid, int colNr) {
        RSContentModifierArray result = this.parentModif;
        for (int i = 0; i < this.selections.size(); i++) {
            RSCondSel sel = this.selections.get(i).getSelection();
            if (sel.isGrid()) {
                if (ContentSelHelper.isRowBeginSel(grid, sel.asGrid().getBegin().getRow()) &&
                        ContentSelHelper.isRowEndSel(grid, sel.asGrid().getEnd().getRow()) &&
                        sel.asGrid().getBegin().getCol() <= colNr && sel.asGrid().getEnd().getCol() >= colNr) {
                    result = result.add(this.selections.get(i));
                }
            } else if (sel.isGridCells()) {
                RSGridCondSel gridCells = sel.asGridCells();
                if (ContentSelHelper.isRowBeginSel(grid, gridCells.getBegin().getRow()) &&
                        ContentSelHelper.isRowEndSel(grid, gridCells.getEnd().getRow()) &&
                        gridCells.getBegin().getCol() <= colNr && gridCells.getEnd().getCol() >= colNr) {
                    result = result.add(this.selections.get(i));
                }
            } else {
                if (sel.isNormal()) {
                    RSSelPtr begin = sel.asNormal().getBegin();
                    RSSelPtr end = sel.asNormal().getEnd();
                    if (isWholeSelected(grid, begin, end)) {
                        result = result.add(selections.get(i));
                    }
                } else if (sel.isTable() || sel.isIter()) {
                    throw Err.err("grid selecion expected");
                } else {
                    throw Err.errM(sel);
                }
            }
        }
        return result;
    }
}
