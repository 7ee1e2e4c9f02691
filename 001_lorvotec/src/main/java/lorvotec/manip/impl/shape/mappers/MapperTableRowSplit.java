/*
 * Updates page-break line pointers and carets when the table at position pos in context becomes
 * two elements. Rows before row stay in the table at pos, and rows from row onward move to a new
 * element at pos+1 with their indexes reduced by row. tryMap uses MappingWalker to carry a break
 * down to the context level, where mapToplevel shifts or rewrites it. map(RSCaret) moves carets
 * the same way.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class MapperTableRowSplit implements AllMapper {
    private final int row;
    private final int pos;
    private final RSReportContPtr context;

    public MapperTableRowSplit(RSReportContPtr context, int pos, int row){
        this.context = context; this.pos = pos; this.row = row;
    }

    @Override public RSLinePtr tryMap(RSLinePtr pBrOrNull){
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper() {
            @Override public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pBr) {
        // Breaks before pos are unchanged. Breaks after pos move up one because an element is
        // inserted at pos+1; only a break at pos needs its line examined.
        if ( pBr.getPos() < pos ) return pBr;
        if ( pBr.getPos() > pos ) return pBr.setPos(pBr.getPos()+1);
        return map(pBr.getLine());
    }

    private RSLinePtr map(LineType line) {
        // A break at pos must be a table line or a before-element line, so grid, iteration and
        // paragraph lines are rejected as wrong data.
        if ( line.isGridLine() || line.isIterLine() || line.isPar() ) throw ManipErrors.wrongData();
        else if ( line.isTableLine() ){
            RowLinePtr tl = line.asTableLine();
            if ( tl.isInsideRow() ){
                InsideRowPtr insideRowPtr = tl.asInsideRow();
                int tRow = insideRowPtr.getRow();
                // With row=3, a break inside row 1 stays at pos. A break inside row 5 becomes row
                // 2 of the element at pos+1, and its column data is kept.
                if ( tRow < row ) return RSLinePtr.create(pos, line);
                else return RSLinePtr.create(pos+1
                    , LineType.createTableLine(
                            RowLinePtr.createInsideRow(insideRowPtr.setRow(tRow - row))
                ));
            } else if ( tl.isBeforeRow() )
            {
                // A before-row pointer at the split row itself moves: with row=3, "before row 3"
                // becomes "before row 0" at pos+1.
                int tRow = tl.asBeforeRow();
                if ( tRow < row ) return RSLinePtr.create(pos, line);
                else return RSLinePtr.create(
                    pos + 1
                    , LineType.createTableLine(
                        RowLinePtr.createBeforeRow(tRow - row)
                    )
                );
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        else if ( line.isBeforeElem() ) return RSLinePtr.create(pos, line);
        else throw ManipErrors.inconsistentSchema();
    }

    @Override public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        // ce is the caret's edge into the element at pos. It is null when the caret's path does
        // not go through that element.
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        // Carets in elements after pos move up by one, as mapToplevel does for page breaks.
        RSContentEdge le = ContextHelper.tryGetEdge(caretContext, context);
        // Handles a caret nested in a later element: its edge at the context level is moved to
        // pos+1 and the deeper path is kept.
        if ( le != null && le.getPos() > pos )
            return caret.setPrefix(ContextHelper.setElemEdge(caretContext, context, le.setPos(le.getPos()+1)));
        RSCaretPtr sufix = caret.getSufix();
        // Handles a caret sitting directly in context between elements: an inside suffix after pos
        // is shifted by one.
        if ( ContextComparator.isSame(caretContext, context) && sufix.isInside() && sufix.asInside().getPos() > pos )
            return caret.setSufix(RSCaretPtr.createInside(sufix.asInside().setPos(sufix.asInside().getPos()+1)));
        // Other carets that do not pass through the element at pos are left unchanged.
        if ( ce == null ) return caret;
        // Only table edges are remapped. With row=2, an edge in row 1 stays, and an edge in row 4
        // becomes row 2 of the element at pos+1. The prefix is then rebuilt around the changed
        // edge.
        if ( ce.getElemEdge().isTable() ){
            RSTableEdge te = ce.getElemEdge().asTable();
            if ( te.getRow() < row ) return caret;
            int tmpRow = te.getRow() - row;
            te = te.setRow(tmpRow);
            ce = ce.setElemEdge(RSContentElemEdge.createTable(te)).setPos(pos+1);
            caretContext = ContextHelper.setElemEdge(caretContext, context, ce);
            caret = caret.setPrefix(caretContext);
            return caret;
        } else if ( ce.getElemEdge().isIter() || ce.getElemEdge().isGrid() ) throw ManipErrors.internalError();
        else throw ManipErrors.inconsistentSchema();
    }

}
