/*
 * Remaps pointers after colCount empty columns are inserted right after column ixCB of the grid at
 * position pos in the given context. Carets keep their column indexes. MappingWalker walks
 * page-break pointers to that context, and a grid-line pointer for that grid gets empty entries
 * for the new columns.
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

public class MapperGridColsAdd implements AllMapper {
    private final int pos;
    private final int ixCB;
    private final int colCount;
    private final RSReportContPtr context;

    public MapperGridColsAdd(RSReportContPtr context, int pos, int ixCB,
            int colCount) {
        this.context = context;
        this.pos = pos;
        this.ixCB = ixCB;
        this.colCount = colCount;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        // adding columns leaves carets unchanged
        return caret;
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
        // Only a break inside this grid changes; one placed before it or in another element is
        // returned as is.
        if (pBr.getPos() != pos)
            return pBr;
        LineType line = pBr.getLine();
        if (line.isBeforeElem())
            return pBr;
        else if (line.isTableLine() || line.isIterLine() || line.isPar())
            throw ManipErrors.internalError();
        else if (line.isGridLine()) {
            RowLinePtr mapped = addCols(line.asGridLine(), ixCB, colCount);
            return pBr.setLine(LineType.createGridLine(mapped));
        } else throw ManipErrors.inconsistentSchema();
    }

    private RowLinePtr addCols(RowLinePtr ptr, int fstCol,
            int newColCount) {
        if (ptr.isInsideRow()) {
            InsideRowPtr inside = ptr.asInsideRow();
            RSLinePtrOptions opts = inside.getCols();
            RSLinePtrOptions newOpts = opts;
            // Each insert goes at fstCol+1, so the new entries sit right after column fstCol, and
            // since all are none options their order is irrelevant. Example: [a,b,c] with fstCol 0
            // and newColCount 2 becomes [a,none,none,b,c]; newColCount 0 leaves the list as it
            // was.
            for (int i = 0; i < newColCount; i++)
                newOpts = newOpts.insert(fstCol+1, RSLinePtrOption.createNone());
            return RowLinePtr.createInsideRow(inside.setCols(newOpts));
        }
        else if (ptr.isBeforeRow())
            return ptr;
        else
            throw ManipErrors.inconsistentSchema();
    }
}
