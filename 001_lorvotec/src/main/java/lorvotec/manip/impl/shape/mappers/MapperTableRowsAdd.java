/*
 * Renumbers page-break pointers when rowCount rows are inserted into the table at pos in context.
 * Row indexes greater than ixCB move up by rowCount, and all other breaks pass through unchanged.
 * Carets are returned as they are.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperTableRowsAdd implements AllMapper {
    private final int pos;
    private final int ixCB;
    private final int rowCount;
    private final RSReportContPtr context;

    public MapperTableRowsAdd(RSReportContPtr context, int pos, int ixCB, int rowCount){
        this.pos = pos; this.ixCB = ixCB; this.rowCount = rowCount;
        this.context = context;
    }

    @Override public RSCaret map(RSCaret caret) {
        return caret;
    }

    @Override public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper() {
            @Override public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pBr) {
        // Only table lines of the element at pos carry row indexes. Other line kinds at pos, and
        // breaks at other positions, need no change.
        if ( pBr.getPos() != pos ) return pBr;
        else if ( pBr.getLine().isBeforeElem() ) return pBr;
        else if ( pBr.getLine().isGridLine() ) return pBr;
        else if ( pBr.getLine().isIterLine() ) return pBr;
        else if ( pBr.getLine().isPar() ) return pBr;
        else if ( pBr.getLine().isTableLine() ) {
            RowLinePtr mapped = renumRows(pBr.getLine().asTableLine(), ixCB, rowCount);
            return pBr.setLine(LineType.createTableLine(mapped));
        } else throw ManipErrors.inconsistentSchema();
    }

    private RowLinePtr renumRows(RowLinePtr ptr, int fstRow, int newRowCount) {
        if ( ptr.isBeforeRow() ) {
            // The comparison is <=, so row fstRow itself keeps its index. With fstRow=2 and
            // newRowCount=3, "before row 2" stays and "before row 4" becomes "before row 7".
            if ( ptr.asBeforeRow() <= fstRow ) return ptr;
            else return RowLinePtr.createBeforeRow(ptr.asBeforeRow() + newRowCount);
        } else if ( ptr.isInsideRow() ){
            if ( ptr.asInsideRow().getRow() <= fstRow ) return ptr;
            else {
                InsideRowPtr inside = ptr.asInsideRow();
                // The row index is shifted and the per-column break options are carried over
                // unchanged.
                return RowLinePtr.createInsideRow(InsideRowPtr.create(inside.getRow()+newRowCount, inside.getCols()));
            }
        }
        else throw ManipErrors.inconsistentSchema();
    }

}
