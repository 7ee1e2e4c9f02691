/*
 * Applies a border modifier to whatever part of a report schema a selection covers, and returns
 * the rebuilt report with the original selection. applyBorderStyle dispatches on the selection
 * kind. A caret inside a table becomes a one-cell table selection, and any other caret styles a
 * whole element. Grid selections style a span of grid sections over chosen columns, table
 * selections rewrite the table's vertical and horizontal border arrays, and normal selections
 * style every element between two pointers. Each level reassigns the value returned by put or set
 * and writes the changed content back through ReportManip.changeRSContent; iteration elements and
 * charts come back unchanged.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class BorderStyleManipImpl {
    /**
     * Decides whether a caret sits directly in a table cell by looking only at the last edge of
     * its content pointer. An empty pointer means top-level content, so the answer is false. A
     * grid or iteration edge also gives false. Any other edge kind is treated as a broken schema.
     */
    static private boolean selInTable(RSCaret sel)
    {
        RSReportContPtr prefix = sel.getPrefix();
        RSContentPtr ptr = prefix.getPtr();
        if (ptr.size() != 0) {
            RSContentEdge edge = ptr.get(ptr.size()-1);
            RSContentElemEdge elemEdge = edge.getElemEdge();
            if (elemEdge.isTable())
                return true;
            else if (elemEdge.isGrid())
                return false;
            else if (elemEdge.isIter())
                return false;
            else
                throw ManipErrors.inconsistentSchema();
        }
        else
            return false;
    }

    /**
     * Builds a table selection that covers exactly the cell holding the caret, with begin and end
     * both at that cell's row and column. The table is then addressed from its parent content: the
     * last edge is dropped, the pointer kind is kept and the edge's position is used. The caller
     * must have checked selInTable first, because the pointer has to be non-empty and end in a
     * table edge.
     */
    static private RSTableSel cellSel(RSCaret car)
    {
        RSReportContPtr prefix = car.getPrefix();
        RSContentPtr ptr = prefix.getPtr();
        RSContentEdge edge = ptr.get(ptr.size()-1);
        RSContentElemEdge elemEdge = edge.getElemEdge();
        if (elemEdge.isTable()) {
            RSTableEdge table = elemEdge.asTable();
            ReportElemPtr kind = prefix.getKind();
            int row = table.getRow();
            int col = table.getCol();
            // remove returns the shortened pointer, so the result is reassigned to make elemPtr
            // point at the content that holds the table, not inside it.
            ptr = ptr.remove(ptr.size()-1);
            RSContentElemPtr elemPtr = RSContentElemPtr.create(RSReportContPtr.create(kind, ptr), edge.getPos());
            return RSTableSel.create(elemPtr, RSTableSelPtr.create(row, col), RSTableSelPtr.create(row, col));
        }
        else if (elemEdge.isGrid())
            throw ManipErrors.inconsistentSchema();
        else if (elemEdge.isIter())
            throw ManipErrors.inconsistentSchema();
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Entry point, which picks one strategy per selection kind. For example, a caret in cell (2,3)
     * is styled like a table selection from (2,3) to (2,3), so only that cell's four edges change.
     * An iteration selection leaves the report as it is.
     */
    public static NewManipResult applyBorderStyle(BorderModifier modifier, ReportSchema report, RSSel sel)
    {
        if (sel.isCaret()) {
            if (selInTable(sel.asCaret()))
                report = applyBorderStyleFromTable(modifier, report, cellSel(sel.asCaret()));
            else
                report = applyBorderStyleFromCaret(modifier, report, sel.asCaret());
        }
        else if (sel.isGrid())
            report = applyBorderStyleFromGrid(modifier, report, sel.asGrid());
        else if (sel.isNormal())
            report = applyBorderStyleFromNormal(modifier, report, sel.asNormal());
        else if (sel.isTable())
            report = applyBorderStyleFromTable(modifier, report, sel.asTable());
        else if (sel.isIter()) {
            ;
        }
        else
            throw ManipErrors.inconsistentSchema();

        // The incoming selection is returned as is, because only border values change and no
        // element positions move.
        return ResultHelper.createWithSel(report, ManipShape.EMPTY, sel);
    }

    /**
     * Finds the content that holds the selected table and checks that the addressed element really
     * is a table. It then styles the rectangle of rows and columns given by the selection, puts
     * the new table back at the same position and writes that content into the report.
     */
    static private ReportSchema applyBorderStyleFromTable(BorderModifier modifier, ReportSchema report, RSTableSel sel)
    {
        RSContent content = ReportManip.getContent(report, sel.getTablePtr().getContent());
        ManipErrors.checkData(content.getElems().get(sel.getTablePtr().getPos()).isTable());
        RSTable table = content.getElems().get(sel.getTablePtr().getPos()).asTable();
        int ixCB = sel.getBegin().getCol();
        int ixCE = sel.getEnd().getCol();
        int ixRB = sel.getBegin().getRow();
        int ixRE = sel.getEnd().getRow();
        table = applyBorderStyleFromPartOfTable(modifier, table, ixCB, ixCE, ixRB, ixRE);

        content = content.setElems(content.getElems().put(sel.getTablePtr().getPos(), RSContentElem.createTable(table)));

        return ReportManip.changeRSContent(report, sel.getTablePtr().getContent(), content);
    }

    /**
     * Border lines are indexed by boundary, not by cell. Vertical lines use [row][column
     * boundary], where column ixCB is the left edge and ixCE+1 is the right edge. Horizontal lines
     * use [row boundary][column], where ixRB is the top edge and ixRE+1 is the bottom edge.
     * Example, rows 1..2 and cols 0..1: left goes to vb[1][0] and vb[2][0], right to vb[1][2] and
     * vb[2][2], top to hb[1][0] and hb[1][1], bottom to hb[3][0] and hb[3][1]. The inner lines are
     * hb[2][0], hb[2][1], vb[1][1] and vb[2][1].
     */
    static private RSTable applyBorderStyleFromPartOfTable(BorderModifier modifier, RSTable table, int ixCB, int ixCE, int ixRB, int ixRE)
    {
        RSBorderLinesArray vb = table.getVertBorders();
        for (int i = ixRB; i <= ixRE; ++i) {
            // left border
            vb = modifyBorderLinesArray(modifier.getBorder().tryGetLeft(), modifier.getLine(), i, ixCB, vb);
            // right border
            vb = modifyBorderLinesArray(modifier.getBorder().tryGetRight(), modifier.getLine(), i, ixCE+1, vb);
        }

        RSBorderLinesArray hb = table.getHorizBorders();
        for (int i = ixCB; i <= ixCE; ++i) {
            // top border
            hb = modifyBorderLinesArray(modifier.getBorder().tryGetTop(), modifier.getLine(), ixRB, i, hb);
            // bottom border
            hb = modifyBorderLinesArray(modifier.getBorder().tryGetBottom(), modifier.getLine(), ixRE+1, i, hb);
        }

        // Inner horizontal lines are the row boundaries strictly inside the range, ixRB+1..ixRE,
        // so they never overlap the top or bottom edges. For a single row this loop does nothing.
        for (int i = ixCB; i <= ixCE; ++i) {
            for (int j = ixRB+1; j <= ixRE; ++j) {
                hb = modifyBorderLinesArray(modifier.getBorder().tryGetHorizontal(), modifier.getLine(), j, i, hb);
            }
        }

        // Inner vertical lines are the column boundaries ixCB+1..ixCE, kept apart from the left
        // and right edges. For a single column this loop does nothing.
        for (int i = ixRB; i <= ixRE; ++i) {
            for (int j = ixCB+1; j <= ixCE; ++j) {
                vb = modifyBorderLinesArray(modifier.getBorder().tryGetVertical(), modifier.getLine(), i, j, vb);
            }
        }

        return table.setHorizBorders(hb).setVertBorders(vb);
    }

    /**
     * Serves both border arrays: it reads the line list at the given row, lets the helper change
     * the entry at col using the modifier's side flag and line, and stores the list back. The
     * parameter name vb is used here for horizontal arrays as well.
     */
    static private RSBorderLinesArray modifyBorderLinesArray(Boolean border, RSBorderLine bLine, int row, int col, RSBorderLinesArray vb) {
        RSBorderLines lines = vb.get(row);
        lines = ApplyBorderStyleHelper.modifyBorderLines(border, bLine, col, lines);
        vb = vb.put(row, lines);
        return vb;
    }

    /**
     * Elements strictly between begin and end are styled whole. The two end elements are styled
     * only up to or from the pointer. Example: begin at 2 and end at 5 styles 3 and 4 whole,
     * element 2 from its pointer to its end, and element 5 from its start to its pointer. When
     * begin and end are the same element, the loop runs zero times and the single element is
     * styled between the two pointers.
     */
    static private ReportSchema applyBorderStyleFromNormal(BorderModifier modifier, ReportSchema report, RSNormalSel sel)
    {
        RSContent content = ReportManip.getContent(report, sel.getContext());
        int ixB = sel.getBegin().getPos();
        int ixE = sel.getEnd().getPos();
        for (int i = ixB+1; i < ixE; ++i ) {
            content = content.setElems(content.getElems().put(i, applyBorderStyleFromAllContentElem(modifier, content.getElems().get(i))));
        }
        if (ixB == ixE)
            content = content.setElems(content.getElems().put(ixB, applyBorderStyleFromPartOfContentElem(modifier, content.getElems().get(ixB), sel.getBegin(), sel.getEnd())));
        else {
            // The begin element is styled from the pointer onward and the end element up to the
            // pointer; when ixB differs from ixE these are different positions, so the second put
            // does not undo the first.
            content = content.setElems(content.getElems().put(ixB, applyBorderStyleToContentElemFromPtr(modifier, content.getElems().get(ixB), sel.getBegin())));
            content = content.setElems(content.getElems().put(ixE, applyBorderStyleFromContentElemToPtr(modifier, content.getElems().get(ixE), sel.getEnd())));
        }

        return ReportManip.changeRSContent(report, sel.getContext(), content);
    }

    /**
     * Styles an element from its start up to the given pointer, and the pointer's kind must match
     * the element's kind. A grid is styled from its first present section to the pointer's
     * section. A table is styled over rows 0 through the pointer's row across every column. A
     * paragraph is styled whole. Iterations and charts come back unchanged.
     */
    static private RSContentElem applyBorderStyleFromContentElemToPtr(BorderModifier modifier, RSContentElem elem, RSSelPtr ptr)
    {
        if (elem.isGrid()) {
            ManipErrors.checkData(ptr.getElemPtr().isGridRow());
            RSGrid grid = elem.asGrid();
            return RSContentElem.createGrid(applyBorderStyleFromPartOfGrid(modifier, grid, createPtrToBeginOfGrid(grid), ptr.getElemPtr().asGridRow()));
        }
        else if (elem.isIter()) {
            ManipErrors.checkData(ptr.getElemPtr().isIter());
            return elem;
        }
        else if (elem.isPar()) {
            ManipErrors.checkData(ptr.getElemPtr().isPar());
            return RSContentElem.createPar(applyBorderStyleFromPartOfPar(modifier, elem.asPar(), createPtrToBeginOfPar(elem.asPar()), ptr.getElemPtr().asPar()));
        }
        else if (elem.isTable()) {
            ManipErrors.checkData(ptr.getElemPtr().isTableRow());
             return RSContentElem.createTable(applyBorderStyleFromPartOfTable(modifier, elem.asTable(), 0, ptr.getElemPtr().asTableRow()));
        }
        else if (elem.isChart()) {
            return elem;
        }
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Pointer to the start of a paragraph: an empty paragraph gives the paragraph-end pointer, a
     * leading text element gives offset 0 in text element 0, and anything else gives other element
     * 0.
     */
    static private RSSelParPtr createPtrToBeginOfPar(RSPar par) {
        if (par.getElems().size() == 0)
            return RSSelParPtr.createParEnd();
        else if (par.getElems().get(0).getKind().isText())
            return RSSelParPtr.createTextElem(RSSelTextPtr.create(0, 0));
        else
            return RSSelParPtr.createOtherElem(0);
    }

    /**
     * First section of a grid: the header if present, else the page header, else the detail
     * section.
     */
    static private RSIterRow createPtrToBeginOfGrid(RSGrid grid) {
        if (grid.tryGetNormalHeader() != null)
            return RSIterRow.createHeader();
        else if (grid.tryGetPageHeader() != null)
            return RSIterRow.createPageHeader();
        else
            return RSIterRow.createDetail();
    }

    /**
     * Mirror of the to-pointer case: from the pointer to the element's end. For a table, that
     * means the pointer's row through the last row, rows().size()-1, across every column.
     */
    static private RSContentElem applyBorderStyleToContentElemFromPtr(BorderModifier modifier, RSContentElem elem, RSSelPtr ptr)
    {
        if (elem.isGrid()) {
            ManipErrors.checkData(ptr.getElemPtr().isGridRow());
            RSGrid grid = elem.asGrid();
            return RSContentElem.createGrid(applyBorderStyleFromPartOfGrid(modifier, grid, ptr.getElemPtr().asGridRow(), createPtrToEndOfGrid(grid)));
        }
        else if (elem.isIter()) {
            ManipErrors.checkData(ptr.getElemPtr().isIter());
            return elem;
        }
        else if (elem.isPar()) {
            ManipErrors.checkData(ptr.getElemPtr().isPar());
            return RSContentElem.createPar(applyBorderStyleFromPartOfPar(modifier, elem.asPar(), ptr.getElemPtr().asPar(), createPtrToEndOfPar(elem.asPar())));
        }
        else if (elem.isTable()) {
            ManipErrors.checkData(ptr.getElemPtr().isTableRow());
            return RSContentElem.createTable(applyBorderStyleFromPartOfTable(modifier, elem.asTable(), ptr.getElemPtr().asTableRow(), elem.asTable().getRows().size()-1));
        }
        else if (elem.isChart()) {
            return elem;
        }
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * The end of a paragraph is always the paragraph-end pointer, whatever the paragraph contains.
     */
    static private RSSelParPtr createPtrToEndOfPar(RSPar par) {
        return RSSelParPtr.createParEnd();
    }

    /**
     * Last section of a grid: the footer if present, else the page footer, else the detail
     * section.
     */
    static private RSIterRow createPtrToEndOfGrid(RSGrid grid) {
        if (grid.tryGetNormalFooter() != null)
            return RSIterRow.createFooter();
        else if (grid.tryGetPageFooter() != null)
            return RSIterRow.createPageFooter();
        else
            return RSIterRow.createDetail();
    }

    /**
     * Both pointers must lie in the same element and have that element's kind. For a table, the
     * rows from begin to end are styled across the full width. For a grid, the sections from begin
     * to end are styled across every column.
     */
    static private RSContentElem applyBorderStyleFromPartOfContentElem(BorderModifier modifier, RSContentElem elem, RSSelPtr begin, RSSelPtr end)
    {
        ManipErrors.checkData(begin.getPos() == end.getPos());
        if (elem.isGrid()) {
            ManipErrors.checkData(begin.getElemPtr().isGridRow());
            ManipErrors.checkData(end.getElemPtr().isGridRow());
            return RSContentElem.createGrid(applyBorderStyleFromPartOfGrid(modifier, elem.asGrid(), begin.getElemPtr().asGridRow(), end.getElemPtr().asGridRow()));
        }
        else if (elem.isIter()) {
            ManipErrors.checkData(begin.getElemPtr().isIter());
            ManipErrors.checkData(end.getElemPtr().isIter());
            return elem;
        }
        else if (elem.isPar()) {
            ManipErrors.checkData(begin.getElemPtr().isPar());
            ManipErrors.checkData(end.getElemPtr().isPar());
            return RSContentElem.createPar(applyBorderStyleFromPartOfPar(modifier, elem.asPar(), begin.getElemPtr().asPar(), end.getElemPtr().asPar()));
        }
        else if (elem.isTable()) {
            ManipErrors.checkData(begin.getElemPtr().isTableRow());
            ManipErrors.checkData(end.getElemPtr().isTableRow());
            return RSContentElem.createTable(applyBorderStyleFromPartOfTable(modifier, elem.asTable(), begin.getElemPtr().asTableRow(), end.getElemPtr().asTableRow()));
        }
        else if (elem.isChart()) {
            return elem;
        }
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Styles the full column width, 0 to cols-1, for the rows from begin to end inclusive.
     */
    static private RSTable applyBorderStyleFromPartOfTable(BorderModifier modifier, RSTable table, int begin, int end)
    {
        return applyBorderStyleFromPartOfTable(modifier, table, 0, table.getCols().size()-1, begin, end);
    }

    // a partial paragraph selection styles the whole paragraph
    static private RSPar applyBorderStyleFromPartOfPar(BorderModifier modifier, RSPar par, RSSelParPtr begin, RSSelParPtr end)
    {
        return applyBorderStyleFromAllPar(modifier, par);
    }

    /**
     * A pointer into a grid names only a section, so every column, 0 to columns-1, is styled
     * across the section span.
     */
    static private RSGrid applyBorderStyleFromPartOfGrid(BorderModifier modifier, RSGrid grid, RSIterRow begin, RSIterRow end)
    {
        int ixCB = 0;
        int ixCE = grid.getColumns().size()-1;
        return applyBorderStyleToGridCells(modifier, grid, begin, end, ixCB, ixCE);
    }

    /**
     * Styles a whole element by dispatching on its kind. Iterations pass through
     * applyBorderStyleFromAllIter and return unchanged, and charts are returned as they are.
     */
    static private RSContentElem applyBorderStyleFromAllContentElem(BorderModifier modifier, RSContentElem elem)
    {
        if (elem.isGrid())
            return RSContentElem.createGrid(applyBorderStyleFromAllGrid(modifier, elem.asGrid()));
        else if (elem.isIter())
            return RSContentElem.createIter(applyBorderStyleFromAllIter(modifier, elem.asIter()));
        else if (elem.isPar())
            return RSContentElem.createPar(applyBorderStyleFromAllPar(modifier, elem.asPar()));
        else if (elem.isTable())
            return RSContentElem.createTable(applyBorderStyleFromAllTable(modifier, elem.asTable()));
        else if (elem.isChart())
            return elem;
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Whole table: every row and every column, which covers all outer edges and every inner line.
     */
    static private RSTable applyBorderStyleFromAllTable(BorderModifier modifier, RSTable table)
    {
        return applyBorderStyleFromPartOfTable(modifier, table, 0, table.getCols().size()-1, 0, table.getRows().size()-1);
    }

    /**
     * A paragraph border has only four outer sides, so the modifier's inner horizontal and
     * vertical flags are not read here. Each side is updated on its own from the matching side
     * flag and the modifier's line.
     */
    static private RSPar applyBorderStyleFromAllPar(BorderModifier modifier, RSPar par)
    {
        RSParBorder border = par.getBorder();
        border = border.setBottom(ApplyBorderStyleHelper.modifyBorderLine(modifier.getBorder().tryGetBottom(), border.getBottom(), modifier.getLine()));
        border = border.setTop(ApplyBorderStyleHelper.modifyBorderLine(modifier.getBorder().tryGetTop(), border.getTop(), modifier.getLine()));
        border = border.setLeft(ApplyBorderStyleHelper.modifyBorderLine(modifier.getBorder().tryGetLeft(), border.getLeft(), modifier.getLine()));
        border = border.setRight(ApplyBorderStyleHelper.modifyBorderLine(modifier.getBorder().tryGetRight(), border.getRight(), modifier.getLine()));
        par = par.setBorder(border);
        return par;
    }

    /**
     * Whole iteration: returned unchanged.
     */
    static private RSIter applyBorderStyleFromAllIter(BorderModifier modifier, RSIter iter)
    {
        return iter;
    }

    /**
     * A whole grid is treated as the span from header to footer across all columns. This is the
     * same helper applyBorderStyleToGridCells picks for a header-to-footer range.
     */
    static private RSGrid applyBorderStyleFromAllGrid(BorderModifier modifier, RSGrid grid)
    {
        int ixB = 0;
        int ixE = grid.getColumns().size() - 1;

        return ApplyBorderStyleHelper.applyHeaderFooter(modifier, grid, ixB, ixE);
    }


    /**
     * Grid selections carry a section for their row and a column index, so the styled region is
     * the begin-to-end section span limited to columns ixCB..ixCE. The grid is then put back at
     * its position in the content.
     */
    static private ReportSchema applyBorderStyleFromGrid(BorderModifier modifier, ReportSchema report, RSGridSel sel){
        RSContent content = ReportManip.getContent(report, sel.getGridPtr().getContent());
        ManipErrors.checkData(content.getElems().get(sel.getGridPtr().getPos()).isGrid());
        RSGrid grid = content.getElems().get(sel.getGridPtr().getPos()).asGrid();
        RSGridSelPtr begin = sel.getBegin();
        int ixCB = begin.getCol();
        RSGridSelPtr end = sel.getEnd();
        int ixCE = end.getCol();
        grid = applyBorderStyleToGridCells(modifier, grid, begin.getRow(), end.getRow(), ixCB, ixCE);
        
        content = content.setElems(content.getElems().put(sel.getGridPtr().getPos(), RSContentElem.createGrid(grid)));

        return ReportManip.changeRSContent(report, sel.getGridPtr().getContent() ,content);
    }

    /**
     * Caret outside a table. When the caret's content is empty, the element that owns that content
     * is styled whole. When the caret is inside an element, the element at the caret's position is
     * styled whole. Any other suffix kind counts as a broken schema.
     */
    static private ReportSchema applyBorderStyleFromCaret(BorderModifier modifier, ReportSchema report, RSCaret caret) {
        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        RSCaretPtr ptr = caret.getSufix();
        if (ptr.isEmptyContent())
             return applyBorderStyleFromContent(modifier, report, caret.getPrefix());

        else if (ptr.isInside()){
            RSContentElem elem = content.getElems().get(ptr.asInside().getPos());
            content = content.setElems(content.getElems().put(ptr.asInside().getPos(), applyBorderStyleFromAllContentElem(modifier, elem)));
            return ReportManip.changeRSContent(report, caret.getPrefix(), content);
        }
        else
            throw ManipErrors.inconsistentSchema();      
    }

    /**
     * Styles the element that owns the addressed content. For example, a pointer with three edges
     * styles the element at the third edge's position, inside the content reached by the first two
     * edges. An empty pointer addresses top-level content, which no element owns, so the report is
     * returned unchanged.
     */
    static private ReportSchema applyBorderStyleFromContent(BorderModifier modifier, ReportSchema report, RSReportContPtr repPtr) {
        int size = repPtr.getPtr().size();
        if (size == 0)
            return report;
        RSContentEdge edge = repPtr.getPtr().get(size-1);
        RSReportContPtr parentPtr = ContextHelper.rmEdge(repPtr, size-1);
        RSContent content = ReportManip.getContent(report, parentPtr);
        RSContentElem elem = content.getElems().get(edge.getPos());
        content = content.setElems(content.getElems().put(edge.getPos(), applyBorderStyleFromAllContentElem(modifier, elem)));
        return ReportManip.changeRSContent(report, parentPtr, content);
    }
    
    /**
     * Grid sections run in the order header, page header, detail, page footer, footer. A helper is
     * picked only for a pair whose end is at or after its begin in that order. ixCB..ixCE limits
     * the columns inside every section touched.
     */
    static private RSGrid applyBorderStyleToGridCells(BorderModifier modifier, RSGrid grid, RSIterRow begin, RSIterRow end, int ixCB, int ixCE)
    {
        if (begin.isHeader()) {
            if (end.isHeader())
                grid = ApplyBorderStyleHelper.applyHeader(modifier, grid, ixCB, ixCE);
            else if (end.isPageHeader())
                grid = ApplyBorderStyleHelper.applyHeaderPHeader(modifier, grid, ixCB, ixCE);
            else if (end.isDetail())
                grid = ApplyBorderStyleHelper.applyHeaderDetail(modifier, grid, ixCB, ixCE);
            else if (end.isPageFooter())
                grid = ApplyBorderStyleHelper.applyHeaderPFooter(modifier, grid, ixCB, ixCE);
            else if (end.isFooter())
                grid = ApplyBorderStyleHelper.applyHeaderFooter(modifier, grid, ixCB, ixCE);
            else
                ManipErrors.inconsistentSchema();
        }
        else if (begin.isPageHeader()) {
            if (end.isPageHeader())
                grid = ApplyBorderStyleHelper.applyPHeader(modifier, grid, ixCB, ixCE);
            else if (end.isDetail())
                grid = ApplyBorderStyleHelper.applyPHeaderDetail(modifier, grid, ixCB, ixCE);
            else if (end.isPageFooter())
                grid = ApplyBorderStyleHelper.applyPHeaderPFooter(modifier, grid, ixCB, ixCE);
            else if (end.isFooter())
                grid = ApplyBorderStyleHelper.applyPHeaderFooter(modifier, grid, ixCB, ixCE);
            else
                ManipErrors.inconsistentSchema();
        }
        else if (begin.isDetail()) {
            if (end.isDetail())
                grid = ApplyBorderStyleHelper.applyDetail(modifier, grid, ixCB, ixCE);
            else if (end.isPageFooter())
                grid = ApplyBorderStyleHelper.applyDetailPFooter(modifier, grid, ixCB, ixCE);
            else if (end.isFooter())
                grid = ApplyBorderStyleHelper.applyDetailFooter(modifier, grid, ixCB, ixCE);
            else
                ManipErrors.inconsistentSchema();
        }
        else if (begin.isPageFooter()) {
            if (end.isPageFooter())
                grid = ApplyBorderStyleHelper.applyPFooter(modifier, grid, ixCB, ixCE);
            else if (end.isFooter())
                grid = ApplyBorderStyleHelper.applyPFooterFooter(modifier, grid, ixCB, ixCE);
            else
                ManipErrors.inconsistentSchema();
        }
        else if (begin.isFooter()) {
            // A span that starts at the footer can only end at the footer, because no section
            // follows it.
            ManipErrors.checkData(end.isFooter());
            grid = ApplyBorderStyleHelper.applyFooter(modifier, grid, ixCB, ixCE);
        }
        else
            ManipErrors.inconsistentSchema();
        return grid;
    }

}
