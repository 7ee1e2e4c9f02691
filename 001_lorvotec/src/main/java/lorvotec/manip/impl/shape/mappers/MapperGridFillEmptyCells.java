/*
 * Remaps pointers after a block of grid cells is emptied: columns ixCB through ixCE, across the
 * row kinds selected by the constructor flags, in the grid at position pos of the given context. A
 * grid-line page-break pointer for that grid has its entries for those columns replaced by none
 * options, but only when the detail row lies inside the selected row range. A caret inside the
 * emptied block gets the empty-content suffix within its cell; other carets are kept.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperGridFillEmptyCells implements AllMapper {

    private final RSReportContPtr context;
    private final int pos;
    private final int ixCB;
    private final int ixCE;
    private final int ixRB;
    private final int ixRE;

    public MapperGridFillEmptyCells(RSReportContPtr context, int pos, int ixCB, int ixCE,
            boolean isHead,
            boolean isPageHead,
            boolean isDetail,
            boolean isFoot,
            boolean isPageFoot) {
        this.context = context;
        this.pos = pos;
        this.ixCB = ixCB;
        this.ixCE = ixCE;
        // PosHelper turns the five flags into an inclusive row-position range ixRB..ixRE, on the
        // same scale that PosHelper.getIterPos and getGridPos use for rows.
        this.ixRB = PosHelper.getBegin(isHead, isPageHead, isDetail, isFoot, isPageFoot);
        this.ixRE = PosHelper.getEnd(isHead, isPageHead, isDetail, isFoot, isPageFoot);
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper() {
            
            @Override
            public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pBr) {
        if (pBr.getPos() != pos)
            return pBr;
        LineType line = pBr.getLine();
        if (line.isBeforeElem())
            return pBr;
        else if (line.isTableLine() || line.isIterLine() || line.isPar())
            throw ManipErrors.internalError();
        else if (line.isGridLine()) {
            RowLinePtr mapped = updateCols(line.asGridLine());
            return pBr.setLine(LineType.createGridLine(mapped));
        } else throw ManipErrors.inconsistentSchema();
    }

    private RowLinePtr updateCols(RowLinePtr ptr) {
        if (ptr.isInsideRow()) {
            InsideRowPtr inside = ptr.asInsideRow();
            int detailIx = PosHelper.getIterPos(RSIterRow.createDetail());
            // The column entries are cleared only when the selected range covers the detail row's
            // position; clearing only header or footer rows leaves the pointer as it was.
            if (ixRB <= detailIx && ixRE >= detailIx) {
                RSLinePtrOptions cols = clearCols(inside.getCols(), ixCB, ixCE);
                return RowLinePtr.createInsideRow(inside.setCols(cols));
            }
            else return ptr;
        }
        else if (ptr.isBeforeRow())
            return ptr;
        else
            throw ManipErrors.inconsistentSchema();
    }

    private static RSLinePtrOptions clearCols(RSLinePtrOptions cols, int fstCol, int lastCol) {
        // Each index from fstCol to lastCol, inclusive, gets a none option; the bounds are the
        // same inclusive ones the caret check uses.
        for (int i = fstCol; i <= lastCol; i++)
            cols = cols.put(i, RSLinePtrOption.createNone());
        return cols;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if (ce == null)
            return caret;
        
        if (ce.getElemEdge().isGrid()) {
            RSGridEdge ge = ce.getElemEdge().asGrid();
            int row = PosHelper.getGridPos(ge.getRow());
            // A caret counts as inside when both its column and its row position fall in the
            // inclusive block. For example, with columns 1 to 2 and only detail rows selected, a
            // caret in column 2 of a detail row is reset, while one in column 3 or in the header
            // is not.
            if (ixCB <= ge.getCol() && ge.getCol() <= ixCE &&
                    ixRB <= row && row <= ixRE) {
                // The prefix is rebuilt from the grid's context plus the caret's existing edge,
                // and the suffix marks empty content.
                caretContext = ContextHelper.addEdge(context, ce);
                caret = caret.setSufix(RSCaretPtr.createEmptyContent(true));
                caret = caret.setPrefix(caretContext);
            }
            return caret;
        }
        else if (ce.getElemEdge().isTable() || ce.getElemEdge().isIter())
            throw ManipErrors.internalError();
        else throw ManipErrors.inconsistentSchema();
    }
}
