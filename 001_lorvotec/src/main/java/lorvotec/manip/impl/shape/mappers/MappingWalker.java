/*
 * Carries a page-break pointer down the chain of edges in a context path and applies a
 * PBreakToplevelMapper when the path runs out. Only main-content contexts are walked; header and
 * footer contexts raise an internal error. At each level the break descends only if it points at
 * the same element as the path edge. It then descends into the matching grid, table or iteration
 * line, and the mapped inner break replaces the old one. A mapper instance holds only the
 * top-level mapper, and each map call creates a new walker.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.IterLinePtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class MappingWalker {
    private final PBreakToplevelMapper topMapper;

    public static final RSLinePtr map(RSLinePtr pBrOrNull, RSReportContPtr context, PBreakToplevelMapper topMapper) {
        // A null break yields null, so callers can pass an absent break straight through.
        if ( pBrOrNull == null ) return null;
        RSContentPtr ptr = context.getPtr();
        ReportElemPtr kind = context.getKind();
        if ( kind.isMainContent() ) return new MappingWalker(topMapper).tryMapBreak(pBrOrNull, ptr);
        else if ( kind.isFooter() || kind.isHeader() ) throw ManipErrors.internalError();
        else throw ManipErrors.inconsistentSchema();
    }

    private MappingWalker(PBreakToplevelMapper topMapper){
        this.topMapper = topMapper;
    }

    private RSLinePtr tryMapBreak(RSLinePtr pbreak, RSContentPtr ptr){
        // An empty path means the break is at the context level itself, which is the only level
        // where the top-level mapper runs.
        if ( ptr.size() == 0 ) return topMapper.tryMap(pbreak);
        RSContentEdge edge = ptr.get(0);
        // A break pointing at a different element does not enter the context, so it is not
        // changed.
        if ( pbreak.getPos() != edge.getPos() ) return pbreak;
        LineType line = pbreak.getLine();
        // The rest of the path, tail, is used for the break nested inside this element.
        RSContentPtr tail = ptr.remove(0);
        RSContentElemEdge elemEdge = edge.getElemEdge();
        if ( line.isGridLine() ) {
            LineType mappedLine = mapGrid(line.asGridLine(), elemEdge, tail);
            return pbreak.setLine(mappedLine);
        }
        else if ( line.isTableLine() ) {
            LineType mappedLine = mapTable(line.asTableLine(), elemEdge, tail);
            return pbreak.setLine(mappedLine);
        }
        else if ( line.isIterLine() ) {
            LineType mappedLine = mapIter(line.asIterLine(), elemEdge, tail);
            return pbreak.setLine(mappedLine);
        }
        else if ( line.isPar() ) throw ManipErrors.internalError();
        else if ( line.isBeforeElem() ) return pbreak;
        else throw ManipErrors.inconsistentSchema();
    }

    private LineType mapGrid(RowLinePtr ptr, RSContentElemEdge elemEdge, RSContentPtr tail) {
        // The line kind and the edge kind must agree: a grid line needs a grid edge.
        ManipErrors.checkData(elemEdge.isGrid());
        RSGridEdge edge = elemEdge.asGrid();
        RSIterEdge row = edge.getRow();
        RowLinePtr ptr1;
        // Only detail rows descend into a cell. Header, footer and page rows keep their break. A
        // null row index lets the inner break of any row be mapped.
        if ( row.isDetail() ) {
            int colIx = edge.getCol();
            ptr1 = map(ptr, null, colIx, tail);
        }
        else if ( row.isHeader() || row.isFooter() || row.isPageHeader() || row.isPageFooter() ) {
            ptr1 = ptr;
        }
        else throw ManipErrors.inconsistentSchema();
        return LineType.createGridLine(ptr1);
    }

    private LineType mapTable(RowLinePtr ptr, RSContentElemEdge elemEdge, RSContentPtr tail) {
        ManipErrors.checkData(elemEdge.isTable());
        RSTableEdge tableEdge = elemEdge.asTable();
        int rowIx = tableEdge.getRow();
        int colIx = tableEdge.getCol();
        // The edge's row is passed so that only a break inside that same row descends.
        return LineType.createTableLine(map(ptr, new Integer(rowIx), colIx, tail));
    }

    private RowLinePtr map(RowLinePtr linePtr, Integer rowIxOrNull, int colIx, RSContentPtr ptr) {
        RowLinePtr ptr1;
        if ( linePtr.isInsideRow() ) {
            InsideRowPtr inside = linePtr.asInsideRow();
            // A break inside another row is not on the path, so it is kept as is.
            if ( rowIxOrNull != null && inside.getRow() != rowIxOrNull ) ptr1 = linePtr;
            else {
                RSLinePtrOptions cols = inside.getCols();
                RSLinePtrOption linePtrOpt = cols.get(colIx);
                if ( linePtrOpt.isLine() ) {
                    RSLinePtr mappedBreak = tryMapBreak(linePtrOpt.asLine(), ptr);
                    RSLinePtrOption ptrOpt;
                    // When the inner mapping yields null, the column's option becomes None instead
                    // of holding a null line.
                    if (mappedBreak == null) {
                        ptrOpt = RSLinePtrOption.createNone();
                    } else {
                        ptrOpt = RSLinePtrOption.createLine(mappedBreak);
                    }
                    cols = cols.put(colIx, ptrOpt);
                    ptr1 = RowLinePtr.createInsideRow(inside.setCols(cols));
                }
                else if ( linePtrOpt.isNone() ) ptr1 = linePtr;
                else throw ManipErrors.inconsistentSchema();
            }
        }
        else if ( linePtr.isBeforeRow() ) ptr1 = linePtr;
        else throw ManipErrors.inconsistentSchema();
        return ptr1;
    }

    private LineType mapIter(IterLinePtr linePtr, RSContentElemEdge elemEdge, RSContentPtr ptr) {
        // The nested break of an iteration line is mapped like any other. If the result is null,
        // the original line is kept rather than cleared.
        RSLinePtr mappedBreak = tryMapBreak(linePtr.getPos(), ptr);
        if ( mappedBreak == null ) return LineType.createIterLine(linePtr);
        else return LineType.createIterLine(linePtr.setPos(mappedBreak));
    }

}
