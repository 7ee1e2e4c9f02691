/*
 * Updates page-break pointers and carets after rows ixRB through ixRE, both inclusive, are removed
 * from the table at pos in context. Rows below ixRB keep their index, rows above ixRE drop by the
 * number of rows removed, and pointers into the removed rows are moved to a neighbouring row.
 * tryMap uses MappingWalker to reach the context level, where mapToplevel handles only table lines
 * at pos. map(RSCaret) puts carets from removed rows at the start of a neighbouring cell read from
 * table.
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

public class MapperTableRowsCut implements AllMapper {
    private final int ixRB;
    private final int ixRE;
    private final int rowCount;
    private final int pos;
    private final RSReportContPtr context;
    private final RSTable table;

    public MapperTableRowsCut(RSReportContPtr context, int pos, int ixRB, int ixRE, int rowCount, RSTable table){
        this.ixRB = ixRB; this.ixRE = ixRE; this.rowCount = rowCount;
        this.context = context; this.pos = pos;
        this.table = table;
    }

    @Override public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper() {
            @Override public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pBr) {
        if ( pBr.getPos() != pos ) return pBr;
        else if ( pBr.getLine().isBeforeElem() ) return pBr;
        else if ( pBr.getLine().isGridLine() ) return pBr;
        else if ( pBr.getLine().isIterLine() ) return pBr;
        else if ( pBr.getLine().isPar() ) return pBr;
        else if ( pBr.getLine().isTableLine() ) {
            return pBr.setLine(mapTable(pBr.getLine().asTableLine()));
        } else throw ManipErrors.inconsistentSchema();
    }

    private LineType mapTable(RowLinePtr ptr) {
        if ( ptr.isBeforeRow() ) return LineType.createTableLine(RowLinePtr.createBeforeRow(mapBeforeRow(ptr.asBeforeRow())));
        else if ( ptr.isInsideRow() ) return LineType.createTableLine(mapInsideRow(ptr.asInsideRow()));
        else throw ManipErrors.inconsistentSchema();
    }

    private int mapBeforeRow(int row) {
        // The cut is inclusive at both ends, so the number of rows removed is ixRE-ixRB+1.
        if ( row < ixRB ) return row;
        if ( ixRB <= row && row <= ixRE ) {
            // With ixRB=2 and ixRE=4: if rowCount=5, the cut reaches the last row, so the pointer
            // becomes before row 1. If rowCount=8, it becomes before row 2, the first row after
            // the cut. Row 6 becomes 6-3=3.
            if ( ixRE == rowCount-1 ) return ixRB - 1;
            else return ixRB;
        }
        int numRowsCut = ixRE - ixRB + 1;
        return row - numRowsCut;
    }

    private RowLinePtr mapInsideRow(InsideRowPtr ptr) {
        int row = ptr.getRow();
        if ( row < ixRB ) return RowLinePtr.createInsideRow(ptr);
        if ( ixRB <= row && row <= ixRE ) {
            // A break inside a removed row cannot keep its column data. It becomes a before-row
            // pointer, chosen by the same rule as mapBeforeRow.
            if ( ixRE == rowCount-1 ) return RowLinePtr.createBeforeRow(ixRB-1);
            else return RowLinePtr.createBeforeRow(ixRB);
        }
        int numRowsCut = ixRE - ixRB + 1;
        return RowLinePtr.createInsideRow(ptr.setRow(ptr.getRow()-numRowsCut));
    }

    @Override public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if ( ce == null ) return caret;
        if ( ce.getElemEdge().isTable() ){
            RSTableEdge te = ce.getElemEdge().asTable();
            // A caret in a removed row goes to row ixRB-1, or to row 0 when the cut starts at the
            // first row.
            if ( ixRB <= te.getRow() && te.getRow() <= ixRE ){
                int row;
                if ( ixRB == 0 ) row = 0; else row = ixRB-1;
                te = te.setRow(row);
                // The suffix is placed at the start of the cell content in the same column. The
                // prefix is rebuilt from context plus this single edge, so any deeper path the
                // caret had is dropped.
                RSContent cont = getEdgeContent(te.getCol());
                caret = caret.setSufix(CaretHelper.createSuffixAtBeginOfContent(cont));
                caret = caret.setPrefix(ContextHelper.addEdge(context, ce.setElemEdge(RSContentElemEdge.createTable(te))));
            } else if ( te.getRow() > ixRE ){
                int tmpRow = te.getRow() - (ixRE-ixRB+1);
                te = te.setRow(tmpRow);
                ce = ce.setElemEdge(RSContentElemEdge.createTable(te));
                caretContext = ContextHelper.setElemEdge(caretContext, context, ce);
                caret = caret.setPrefix(caretContext);
            }
            return caret;
        } else if ( ce.getElemEdge().isIter() || ce.getElemEdge().isGrid() ) throw ManipErrors.internalError();
        else throw ManipErrors.inconsistentSchema();
    }

    private RSContent getEdgeContent(int col) {
        int row;
        // TODO Danger (there are more possibilities than that)?
        if ( ixRB == 0 ) row = ixRE+1; else row = ixRB-1;
        return table.getRows().get(row).getCells().get(col).getCell().getContent();
    }

}
