/*
 * Updates page-break pointers and carets after columns ixCB to ixCE, inclusive, are removed from
 * the table at pos. tryMap routes each pointer through MappingWalker.map to mapToplevel, where
 * removeCols drops the matching column entries of any inside-row pointer. map finds the caret's
 * edge into this table. A caret in a cut column moves to the start of a neighbouring cell in the
 * same row, read from table through getEdgeContent. A caret right of the cut has its column
 * lowered by the number of cut columns.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class MapperTableColsCut implements AllMapper
{
    /**
     * table is read with column numbers from before the cut, since getEdgeContent uses ixCE+1 for
     * the cell that ends up at column 0.
     */
    public MapperTableColsCut(RSReportContPtr context, int pos, RSTable table, int ixCB, int ixCE)
    {
        this.ixCB = ixCB;
        this.ixCE = ixCE;
        this.context = context;
        this.pos = pos;
        this.table = table;
    }
    private final RSTable table;
    private final int ixCB;
    private final int ixCE;
    private final int pos;
    private final RSReportContPtr context;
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
            mapped = removeCols(line.asTableLine(), ixCB, ixCE);
            pBr = pBr.setLine(LineType.createTableLine(mapped));
            return pBr;
        }
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Removing at fstCol each time works because every removal shifts later entries left. Example:
     * with entries a, b, c, d and columns 1 to 2 cut, the first pass removes b and the second
     * removes c, leaving a, d.
     */
    private static RowLinePtr removeCols(RowLinePtr ptr, int fstCol, int lastCol)
    {
        RowLinePtr mapped;
        RSLinePtrOptions ptrs;
        if (ptr.isInsideRow())
        {
            InsideRowPtr inside = ptr.asInsideRow();
            ptrs = inside.getCols();
            int i;
            for (i = fstCol;i<=lastCol;i++)
            {
                ptrs = ptrs.remove(fstCol);
            }
            inside = inside.setCols(ptrs);
            mapped = RowLinePtr.createInsideRow(inside);
            return mapped;
        }
        else if (ptr.isBeforeRow())
            return ptr;
        else throw ManipErrors.inconsistentSchema();
    }
    public RSCaret map(RSCaret caret)
    {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce;
        ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if (ce==null) return caret;
        if (ce.getElemEdge().isTable())
        {
            RSTableEdge te;
            te = ce.getElemEdge().asTable();
            if (ixCB<=te.getCol() && te.getCol()<=ixCE)
            {
                // move the edge to the cell left of the cut columns
                // (or to the one right of them when the first column is cut)
                int col;
                RSContent cont; 
                // Example: cutting columns 2 to 3 moves a caret in column 3 to column 1. Cutting
                // columns 0 to 1 sets column 0, which is the old column 2 that getEdgeContent
                // reads as ixCE+1.
                if (ixCB==0)
                    col = 0;
                else col = ixCB-1;
                te = te.setCol(col);
                cont = getEdgeContent(te.getRow());
                // The suffix is reset to the start of that cell's content, and the prefix is
                // rebuilt from context plus the new edge rather than from the caret's old prefix.
                caret = caret.setSufix(CaretHelper.createSuffixAtBeginOfContent(cont));
                caret = caret.setPrefix(ContextHelper.addEdge(context, ce.setElemEdge(RSContentElemEdge.createTable(te))));
            }
            else if (te.getCol()>ixCE)
            {
                // Example: cutting columns 2 to 3 moves column 5 to 5-(3-2+1)=3. The suffix is
                // kept, and only the edge into this table is replaced.
                te = te.setCol(te.getCol()-(ixCE-ixCB+1));
                caret = caret.setPrefix(ContextHelper.setElemEdge(caretContext, context, ce.setElemEdge(RSContentElemEdge.createTable(te))));
            }
            return caret;
        }
        else if (ce.getElemEdge().isIter() || ce.getElemEdge().isGrid())
            throw ManipErrors.internalError(); // can not have an edge to a cell on a grid/iter
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Must pick the same cell as map, but in pre-cut numbering: ixCB-1 is unaffected by the cut,
     * while ixCE+1 is the first surviving column to its right.
     */
    private RSContent getEdgeContent(int row)
    {
        int col;
        if (ixCB==0)
            col = ixCE+1;
        else col = ixCB-1;
        return table.getRows().get(row).getCells().get(col).getCell().getContent();
    }
}
