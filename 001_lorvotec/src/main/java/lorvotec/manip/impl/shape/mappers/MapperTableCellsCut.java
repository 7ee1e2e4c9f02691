/*
 * Updates page-break pointers and carets after the cells in an inclusive rectangle of the table at
 * pos are emptied; the table keeps its shape. tryMap passes each pointer through MappingWalker.map
 * to mapToplevel, which sends table lines to updateCols. For rows ixRB to ixRE, clearCols replaces
 * column entries ixCB to ixCE with None options. map finds the caret's edge into this table, and
 * when that cell lies in the rectangle it re-points the caret at the cell's empty content.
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
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

/**
 * For a given rectangle, clear all cells content
 *
 */
public class MapperTableCellsCut implements AllMapper
{
    /**
     * Bounds are inclusive at both ends, as the <= checks in clearCols and map show. The argument
     * order is column begin, row begin, column end, row end.
     */
    public MapperTableCellsCut(RSReportContPtr context, int pos, int ixCB, int ixRB, int ixCE, int ixRE)
    {
        this.ixCB = ixCB;
        this.ixRB = ixRB;
        this.ixCE = ixCE;
        this.ixRE = ixRE;
        this.context = context;
        this.pos = pos;
    }
    private final int ixCB;
    private final int ixRB;
    private final int ixCE;
    private final int ixRE;
    private final RSReportContPtr context;
    private final int pos;
    public RSLinePtr tryMap(RSLinePtr pBrOrNull)
    {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper()
            {
                public RSLinePtr tryMap(RSLinePtr pbreak)
                {
                    return mapToplevel(pbreak);
                }
            });
    }
    /**
     * Pointers to other elements and before-element pointers are returned as they are; only a
     * table line can reach into cells, so grid, iteration and paragraph lines are errors.
     */
    private RSLinePtr mapToplevel(RSLinePtr pBr)
    {
        if (pBr.getPos()!=pos)
            return pBr;
        LineType line = pBr.getLine();
        if (line.isBeforeElem())
            return pBr;
        RowLinePtr mapped;
        if (line.isGridLine() || line.isIterLine() || line.isPar())
            throw ManipErrors.internalError(); // can't have a line to cells on grid/iter/par
        else if (line.isTableLine())
        {
            mapped = updateCols(line.asTableLine());
            pBr = pBr.setLine(LineType.createTableLine(mapped));
            return pBr;
        }
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Rows outside ixRB..ixRE and before-row pointers keep their column entries. Example: with
     * columns 1 to 2 and rows 0 to 3, a pointer in row 2 gets entries 1 and 2 set to None, while
     * one in row 5 stays.
     */
    private RowLinePtr updateCols(RowLinePtr ptr)
    {
        RowLinePtr mapped;
        RSLinePtrOptions cols;
        if (ptr.isInsideRow())
        {
            InsideRowPtr inside = ptr.asInsideRow();
            int rowIx = inside.getRow();
            if (rowIx<ixRB || rowIx>ixRE)
                return ptr;
            cols = clearCols(inside.getCols(), ixCB, ixCE);
            inside = inside.setCols(cols);
            mapped = RowLinePtr.createInsideRow(inside);
            return mapped;
        }
        else if (ptr.isBeforeRow())
            return ptr;
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Writes None at each index from fstCol to lastCol with put. If fstCol is greater than lastCol
     * the loop does not run and cols comes back unchanged.
     */
    private static RSLinePtrOptions clearCols(RSLinePtrOptions cols, int fstCol, int lastCol)
    {
        int i;
        for (i = fstCol;i<=lastCol;i++)
        {
            cols = cols.put(i, RSLinePtrOption.createNone());
        }
        return cols;
    }
    public RSCaret map(RSCaret caret)
    {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce;
        // A null edge means the caret path does not pass through a cell of this element, so
        // nothing changes.
        ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if (ce==null) return caret;
        if (ce.getElemEdge().isTable())
        {
            RSTableEdge te;
            te = ce.getElemEdge().asTable();
            // A caret whose cell lies outside the rectangle in either direction keeps its prefix
            // and suffix.
            if (ixCB<=te.getCol() && te.getCol()<=ixCE)
            {
                if (ixRB<=te.getRow() && te.getRow()<=ixRE)
                {
                    // edge is inside the cleared rect => keep the caret in the same cell,
                    // now pointing at its empty content
                    caretContext = context;
                    caretContext = ContextHelper.addEdge(caretContext, ce);
                    caret = caret.setSufix(RSCaretPtr.createEmptyContent(true));
                    caret = caret.setPrefix(caretContext);
                }
            }
            return caret;
        }
        else if (ce.getElemEdge().isGrid() || ce.getElemEdge().isIter())
            throw ManipErrors.internalError(); // can not have an edge to a cell on a grid/iter
        else throw ManipErrors.inconsistentSchema();
    }
}
