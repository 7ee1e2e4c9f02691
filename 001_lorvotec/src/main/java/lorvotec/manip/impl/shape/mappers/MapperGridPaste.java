/*
 * Remaps line pointers and carets after newCols columns are inserted at column col of the grid
 * element at pos in context. Line pointers go through MappingWalker, which hands mapToplevel only
 * the pointers at context's level. mapToplevel widens that grid's per-column pointer list with
 * empty entries. Carets whose path crosses the grid have their column index shifted when it is at
 * or after col.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperGridPaste implements AllMapper {

    private final int pos;
    private final int col;
    private final int newCols;
    private final RSReportContPtr context;

    public MapperGridPaste(RSReportContPtr context, int pos, int col, int newCols) {
        this.pos = pos;
        this.col = col;
        this.newCols = newCols;
        this.context = context;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        // MappingWalker descends through context and applies the anonymous mapper to pointers at
        // that level.
        return MappingWalker.map(pBrOrNull, this.context, new PBreakToplevelMapper() {
                @Override
                public RSLinePtr tryMap(RSLinePtr pbreak) {
                    return mapToplevel(pbreak);
                };
            });
    }

    private RSLinePtr mapToplevel(RSLinePtr pBr) {
        // Pointers at other positions in the same container are not affected by a column insert.
        if (pBr.getPos() != this.pos) {
            return pBr;
        }
        LineType line = pBr.getLine();
        if (line.isBeforeElem()) {
            // TODO? pasting into empty line
            return pBr;
        }
        // The element at pos must be a grid. Table, iter or paragraph lines here mean the caller
        // and the schema disagree.
        if (line.isTableLine() || line.isIterLine() || line.isPar()) {
            throw ManipErrors.internalError();
        } else if (line.isGridLine()) {
            RowLinePtr mapped = insertCols(line.asGridLine(), this.col, this.newCols);
            return pBr.setLine(LineType.createGridLine(mapped));
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Inserts howMany empty options at consecutive indices starting at whereIx, so they form one
     * contiguous block. With whereIx 2 and howMany 3 the new entries sit at 2, 3 and 4, and the
     * old entry at 2 moves to 5.
     */
    private static RowLinePtr insertCols(RowLinePtr ptr, int whereIx, int howMany) {
        if (ptr.isInsideRow()) {
            InsideRowPtr inside = ptr.asInsideRow();
            RSLinePtrOptions ptrs = inside.getCols();
            RSLinePtrOption emptyBreak = RSLinePtrOption.createNone();
            for (int i = 0; i < howMany; ++i) {
                // Each insert returns a new option list, so ptrs must be reassigned every pass.
                ptrs = ptrs.insert(whereIx + i, emptyBreak);
            }
            return RowLinePtr.createInsideRow(inside.setCols(ptrs));
        }
        if (ptr.isBeforeRow()) {
            // A pointer before the first row holds no per-column entries, so the inserted columns
            // leave it unchanged.
            return ptr; // nothing to be inserted into
        } else {
            // TODO afterRow?
            throw ManipErrors.inconsistentSchema();
        }
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(this.context, pos);
        // A null edge means the caret is outside this grid.
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if (ce == null) {
            return caret;
        }
        if (ce.getElemEdge().isGrid()) {
            RSGridEdge ge = ce.getElemEdge().asGrid();
            // Columns at or after col shift right by newCols, so with col 2 and newCols 3, column
            // 4 becomes 7. The grid edge is replaced in the prefix; the edges below it are kept.
            if (ge.getCol() >= col) {
                ge = ge.setCol(ge.getCol() + newCols);
                caret = caret.setPrefix(ContextHelper.setElemEdge(caretContext, this.context, ce.setElemEdge(RSContentElemEdge.createGrid(ge))));
            }
            return caret;
        }
        if (ce.getElemEdge().isIter() || ce.getElemEdge().isTable()) {
            // The element at pos was pasted into as a grid, so an iter or table edge here cannot
            // happen for consistent input.
            throw ManipErrors.internalError();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }
}
