/*
 * Remaps pointers after one grid column moves from index fromCol to index toCol, in the element at
 * position pos inside a given context. MappingWalker walks page-break pointers down to that
 * context, and only a grid-line pointer for that element has its per-column entries reordered.
 * Carets whose prefix passes through the same grid have their column index renumbered to match.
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

public class MapperGridColMove implements AllMapper {

    private final int fromCol;
    private final int toCol;

    private final RSReportContPtr context;
    private final int pos;

    public MapperGridColMove(RSReportContPtr context, int pos,
            int fromCol, int toCol) {
        this.context = context;
        this.pos = pos;
        this.fromCol = fromCol;
        this.toCol = toCol;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper() {
            
            @Override
            public RSLinePtr tryMap(RSLinePtr ptr) {
                return mapToplevel(ptr);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pBr) {
        // Only pointers into this element change, and a break placed before the element has no
        // column entries to move.
        if (pBr.getPos() != pos)
            return pBr;
        LineType line = pBr.getLine();
        if (line.isBeforeElem())
            return pBr;
        else if (line.isTableLine())
            throw ManipErrors.internalError();
        else if (line.isIterLine()) {
            throw ManipErrors.internalError();
        }
        else if (line.isPar())
            throw ManipErrors.internalError();
        else if (line.isGridLine()) {
            RowLinePtr mapped = moveCol(line.asGridLine(), fromCol, toCol);
            return pBr.setLine(LineType.createGridLine(mapped));
        } else throw ManipErrors.inconsistentSchema();
    }

    private static RowLinePtr moveCol(RowLinePtr ptr,
            int fromCol, int toCol) {
        if (ptr.isInsideRow()) {
            InsideRowPtr inside = ptr.asInsideRow();
            RSLinePtrOptions ptrs = inside.getCols();
            // Removing first and then inserting at toCol reproduces a move: for entries
            // [a,b,c,d,e], fromCol 1 and toCol 3 give [a,c,d,b,e].
            RSLinePtrOption col = ptrs.get(fromCol);
            ptrs = ptrs.remove(fromCol).insert(toCol, col);
            return RowLinePtr.createInsideRow(inside.setCols(ptrs));
        }
        // A break before the first row holds no column entries, so it is returned unchanged.
        if (ptr.isBeforeRow())
            return ptr;
        throw ManipErrors.inconsistentSchema();
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        // A caret that does not pass through this grid is unaffected.
        if (ce == null)
            return caret;
        if (ce.getPos() != pos)
            throw ManipErrors.internalError();
        
        if (ce.getElemEdge().isGrid()) {
            RSGridEdge ge = ce.getElemEdge().asGrid();
            // Renumbering mirrors the list move. With fromCol 1 and toCol 3, column 1 becomes 3
            // and columns 2 and 3 shift down to 1 and 2. With fromCol 3 and toCol 1, column 3
            // becomes 1 and columns 1 and 2 shift up to 2 and 3. Columns outside the span between
            // the two keep their index.
            int col = ge.getCol();
            if (col == fromCol)
                col = toCol;
            else if (col > fromCol && col <= toCol)
                col = col - 1;
            else if (col >= toCol && col < fromCol)
                col = col + 1;
            ge = ge.setCol(col);
            ce = ce.setElemEdge(RSContentElemEdge.createGrid(ge));
            caretContext = ContextHelper.setElemEdge(caretContext, elemPtr, ce);
            return caret.setPrefix(caretContext);
        }
        else if (ce.getElemEdge().isIter() || ce.getElemEdge().isTable())
            throw ManipErrors.wrongData();
        else throw ManipErrors.inconsistentSchema();
    }
}
