/*
 * Updates page-break pointers and carets after a paste into the table at pos covering columns ixCB
 * to ixCE and rows ixRB to ixRE. tryMap routes each pointer through MappingWalker.map to
 * mapToplevel, which cuts every inside-row pointer of this table back to a before-row pointer on
 * the same row. For carets, map finds the edge into this table and branches on cross.
 * mapCaretCross moves a caret inside the rectangle to the start of its cell's content, read from
 * table. mapCaretLine shifts edges at or right of ixCB by the width of the pasted columns.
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
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class MapperTablePaste implements AllMapper
{
    /**
     * Unlike the cell-cut mapper, the arguments give the column bounds before the row bounds; all
     * bounds are inclusive.
     */
    public MapperTablePaste(RSReportContPtr context, int pos, int ixCB, int ixCE, int ixRB, int ixRE, boolean cross, RSTable table)
    {
        this.pos = pos;
        this.ixCB = ixCB;
        this.ixCE = ixCE;
        this.context = context;
        this.ixRB = ixRB;
        this.ixRE = ixRE;
        this.cross = cross;
        this.table = table;
    }
    private final int pos;
    private final int ixCB;
    private final int ixCE;
    private final int ixRB;
    private final int ixRE;
    private final boolean cross;
    private final RSReportContPtr context;
    private final RSTable table;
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
            mapped = map(line.asTableLine());
            pBr = pBr.setLine(LineType.createTableLine(mapped));
            return pBr;
        }
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Column positions inside a row are dropped for every row, not only rows in the pasted range;
     * the row index is kept, so inside row 4 becomes before row 4.
     */
    private RowLinePtr map(RowLinePtr ptr)
    {
        if (ptr.isInsideRow())
        {
            InsideRowPtr inside = ptr.asInsideRow();
            return RowLinePtr.createBeforeRow(inside.getRow());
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
        // With no edge into this element the caret is not in this table and is returned unchanged.
        if (ce==null) return caret;
        if (cross)
            caret = mapCaretCross(caret, ce);
        else caret = mapCaretLine(caret, ce);
        return caret;
    }
    private RSCaret mapCaretLine(RSCaret caret, RSContentEdge ce)
    {
        RSTableEdge te;
        if (ce.getElemEdge().isTable())
        {
            te = ce.getElemEdge().asTable();
            int edgeCol = te.getCol();
            // Rows are not checked on this path. Example: pasting columns 2 to 4 moves an edge at
            // column 2 to 5 and one at column 6 to 9, while column 1 stays.
            if (edgeCol>=ixCB)
            {
                te = te.setCol(edgeCol+ixCE-ixCB+1);
                // The edge is rebuilt with pos and replaces only this edge in the prefix, so the
                // caret keeps its suffix.
                ce = RSContentEdge.create(pos, RSContentElemEdge.createTable(te));
                RSReportContPtr caretContext = caret.getPrefix();
                caretContext = ContextHelper.setElemEdge(caretContext, context, ce);
                caret = caret.setPrefix(caretContext);
            }
            return caret;
        }
        else if (ce.getElemEdge().isIter() || ce.getElemEdge().isGrid())
            throw ManipErrors.internalError(); // can not have an edge to a cell on a grid/iter
        else throw ManipErrors.inconsistentSchema();
    }
    private RSCaret mapCaretCross(RSCaret caret, RSContentEdge ce)
    {
        RSTableEdge te;
        if (ce.getElemEdge().isTable())
        {
            te = ce.getElemEdge().asTable();
            int edgeRow = te.getRow();
            int edgeCol = te.getCol();
            // Only cells inside both ranges are re-pointed, and others keep their prefix and
            // suffix. The new prefix is context plus the old edge, and the suffix is placed at the
            // start of the cell content.
            if (edgeRow>=ixRB && edgeRow<=ixRE)
            {
                if (edgeCol>=ixCB && edgeCol<=ixCE)
                {
                    RSContent cont = getEdgeContent(te);
                    caret = caret.setSufix(CaretHelper.createSuffixAtBeginOfContent(cont));
                    caret = caret.setPrefix(ContextHelper.addEdge(context, ce));
                }
            }
            return caret;
        }
        else if (ce.getElemEdge().isIter() || ce.getElemEdge().isGrid())
            throw ManipErrors.internalError(); // can not have an edge to a cell on a grid/iter
        else throw ManipErrors.inconsistentSchema();
    }
    /**
     * Indexes table directly by the edge's row and column, with no bounds check here.
     */
    private RSContent getEdgeContent(RSTableEdge te)
    {
        return table.getRows().get(te.getRow()).getCells().get(te.getCol()).getCell().getContent();
    }
}
