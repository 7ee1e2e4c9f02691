/*
 * Updates page-break pointers after colCount columns are inserted to the right of column ixCB in
 * the table at pos. tryMap routes each pointer through MappingWalker.map to mapToplevel, which
 * passes table lines to addCols; addCols inserts one None entry per new column. Carets are
 * returned as they are.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperTableColsAdd implements AllMapper
{
    public MapperTableColsAdd(RSReportContPtr context, int pos, int ixCB, int colCount)
    {
        this.context = context;
        this.pos = pos;
        this.ixCB = ixCB;
        this.colCount = colCount;
    }
    private final RSReportContPtr context;
    private final int pos;
    private final int ixCB;
    private final int colCount;
    public RSCaret map(RSCaret caret)
    {
        return caret;
    }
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
    private RSLinePtr mapToplevel(RSLinePtr pBr)
    {
        // Pointers at another position and before-element pointers are not affected; grid,
        // iteration and paragraph lines are errors here.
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
            mapped = addCols(line.asTableLine(), ixCB, colCount);
            pBr = pBr.setLine(LineType.createTableLine(mapped));
            return pBr;
        }
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Every inside-row pointer is changed, whatever its row, because a new column spans all rows;
     * before-row pointers stay.
     */
    private RowLinePtr addCols(RowLinePtr ptr, int fstCol, int newColCount)
    {
        RowLinePtr mapped;
        RSLinePtrOptions cols;
        if (ptr.isInsideRow())
        {
            InsideRowPtr inside = ptr.asInsideRow();
            cols = inside.getCols();
            RSLinePtrOptions newOpts = RSLinePtrOptions.EMPTY;
            // The None entries go right after fstCol. For example, with columns a, b, c, fstCol
            // 1 and one new column, the result is a, b, None, c.
            newOpts = cols;
            // Each pass inserts at the same index, and all entries are None, so their order does
            // not matter. Example: colCount 2 after column 1 turns a, b, c into a, b, None, None,
            // c. colCount 0 leaves the list unchanged.
            for (int i = 0; i < newColCount; i++)
                newOpts = newOpts.insert(fstCol+1, RSLinePtrOption.createNone());
            inside = inside.setCols(newOpts);
            mapped = RowLinePtr.createInsideRow(inside);
            return mapped;
        }
        else if (ptr.isBeforeRow())
            return ptr;
        else throw ManipErrors.inconsistentSchema();
    }
}
