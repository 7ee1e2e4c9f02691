/*
 * Remaps pointers after grid columns ixCB through ixCE, inclusive, are cut from the grid at
 * position pos in the given context. MappingWalker walks page-break pointers to that context, and
 * a grid-line pointer for that grid loses the entries for the cut columns. A caret in a cut column
 * moves to a neighbouring column and sits at the start of that cell's content, read from the grid
 * held by this mapper. Carets right of the cut have their column shifted left, and carets left of
 * it are kept.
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
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperGridColsCut implements AllMapper {

    private final RSReportContPtr context;
    private final int pos;
    private final int ixCB;
    private final int ixCE;
    private final int colCount;
    private final RSGrid grid;


    public MapperGridColsCut(RSReportContPtr context, int pos, RSGrid grid, int ixCB, int ixCE,
            int colCount) {
        this.context = context;
        this.pos = pos;
        this.ixCB = ixCB;
        this.ixCE = ixCE;
        this.colCount = colCount;
        this.grid = grid;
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
        if (pBr.getPos() != pos)
            return pBr;
        LineType line = pBr.getLine();
        if (line.isBeforeElem())
            return pBr;
        else if (line.isTableLine() || line.isIterLine() || line.isPar())
            throw ManipErrors.internalError();
        else if (line.isGridLine()) {
            RowLinePtr mapped = removeCols(line.asGridLine(), ixCB, ixCE);
            return pBr.setLine(LineType.createGridLine(mapped));
        } else throw ManipErrors.inconsistentSchema();
    }

    private static RowLinePtr removeCols(RowLinePtr ptr, int fstCol,
            int lastCol) {
        if (ptr.isInsideRow()) {
            InsideRowPtr inside = ptr.asInsideRow();
            RSLinePtrOptions ptrs = inside.getCols();
            // Each removal shifts the later entries left, so the same index fstCol is removed once
            // per cut column: [a,b,c,d] with columns 1 to 2 cut becomes [a,d].
            for (int i = fstCol; i <= lastCol; i++)
                ptrs = ptrs.remove(fstCol);
            return RowLinePtr.createInsideRow(inside.setCols(ptrs));
        }
        else if (ptr.isBeforeRow())
            return ptr;
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Carets inside a cut column move; the row edge is kept and the offset is reset to the
     * start of the cell. Carets in columns right of the cut shift left by the cut width.
     */
    @Override
    public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if (ce == null)
            return caret;
        
        if (ce.getElemEdge().isGrid()) {
            RSGridEdge ge = ce.getElemEdge().asGrid();
            if (ge.getCol() >= ixCB && ge.getCol() <= ixCE) {
                // move the caret to the start of the neighbouring column
                int col;
                // The left neighbour is used when there is one. With ixCB 0 the caret goes to
                // column 0, which after the cut is the first column that was right of the cut.
                if (ixCB == 0) 
                    col = 0;
                else
                    col = ixCB - 1;
                ge = ge.setCol(col);
                RSContent cont = getEdgeContent(ge.getRow());
                caret = caret.setSufix(CaretHelper.createSuffixAtBeginOfContent(cont));
                // The prefix is rebuilt from the grid's own context plus the updated edge,
                // together with a suffix at the start of the cell's content.
                caret = caret.setPrefix(ContextHelper.addEdge(context,
                        ce.setElemEdge(RSContentElemEdge.createGrid(ge))));
            } else if (ge.getCol() > ixCE) {
                // Shift by the cut width: with ixCB 1 and ixCE 2 the width is 2, so a caret in
                // column 4 moves to column 2.
                ge = ge.setCol(ge.getCol() - (ixCE - ixCB + 1));
                caret = caret.setPrefix(ContextHelper.setElemEdge(caretContext, context,
                        ce.setElemEdge(RSContentElemEdge.createGrid(ge))));
            }
            return caret;
        }
        else if (ce.getElemEdge().isIter() || ce.getElemEdge().isTable())
            throw ManipErrors.internalError();
        else throw ManipErrors.inconsistentSchema();
    }

    private RSContent getEdgeContent(RSIterEdge edge) {
        RSGridHeader gh = null;
        
        int col;
        // Picks the same neighbour as the caret mapping, but as an index into the grid from before
        // the cut: ixCB-1 normally, and ixCE+1 when the cut starts at column 0, since that column
        // becomes column 0 afterwards.
        if (ixCB == 0)
            col = ixCE + 1;
        else
            col = ixCB - 1;
        // A detail row reads its content from the column itself; the header and footer kinds read
        // it from the cell of the matching grid header.
        if (edge.isDetail())
            return this.grid.getColumns().get(col).getDetail().getContent();
        if (edge.isHeader())
            gh = this.grid.tryGetNormalHeader();
        else if (edge.isPageHeader()) {
            if (this.grid.tryGetPageHeader() == null)
                gh = null;
            else gh = this.grid.tryGetPageHeader().getHeader();
        }
        else if (edge.isPageFooter()) {
            if (this.grid.tryGetPageFooter() == null)
                gh = null;
            else gh = this.grid.tryGetPageFooter().getHeader();
        }
        else if (edge.isFooter())
            gh = this.grid.tryGetNormalFooter();
        else throw ManipErrors.inconsistentSchema();
        // A caret in a header, footer, page header or page footer that this grid does not have
        // cannot be placed, so this is reported as wrong data.
        if (gh == null)
            throw ManipErrors.wrongData();
        return gh.getCells().get(col).getContent();
    }

}
