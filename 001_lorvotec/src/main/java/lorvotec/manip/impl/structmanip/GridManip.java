/*
 * Applies edits to a report grid held as an immutable value: cutting or inserting header and
 * footer parts, cutting whole columns or blanking their cells, pasting a grid or loose content
 * into columns, and moving a column. Every edit replaces the held grid with the copy returned by
 * its setter chain. Structural edits also wrap the current mapper in a MapperCombinerCond with a
 * condition mapper for that edit, and append a ManipAction to the shape. Callers make one or more
 * edit calls and then read getResult, getMapper and getShape. Within one call, later steps read
 * the grid that earlier steps already replaced.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.GridColNameHelper;
import lorvotec.manip.impl.helpers.GridExpander;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.manip.impl.structmanip.mappers.MapperCombinerCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGridColMoveCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGridColsCutCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGridHeadersCutCond;
import lorvotec.manip.impl.structmanip.mappers.MapperGridPasteCond;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.GridColMoveAction;
import lorvotec.manip.impl.types.GridColsCutAction;
import lorvotec.manip.impl.types.GridFillEmptyCellsAction;
import lorvotec.manip.impl.types.GridHeadersCutAction;
import lorvotec.manip.impl.types.GridPasteAction;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class GridManip {

    /**
     * Starts as ManipShape.EMPTY and only grows, through add for this class's own actions and
     * concat for actions produced by nested ContentManip instances.
     */
    private ManipShape shape;
    /**
     * Never reset; each structural edit wraps the previous mapper together with a new condition
     * mapper, so the result chains every edit made on this instance in call order.
     */
    private CondSelMapper mapper;
    /**
     * Passed unchanged to every condition mapper and action built here, and used as the first
     * element of the content edges that address cells inside this grid.
     */
    private final int pos;
    private RSGrid grid;
    /**
     * Passed only to the header and footer cut mapper, together with after.
     */
    private final RSContentElem before;
    private final RSContentElem after;
    private final RSReportContPtr context;

    public GridManip(CondSelMapper mapper, RSReportContPtr context, int pos, RSGrid grid, RSContentElem before, RSContentElem after) {
        this.mapper = mapper;
        this.context = context;
        this.pos = pos;
        this.grid = grid;
        this.before = before;
        this.after = after;
        this.shape = ManipShape.EMPTY;
    }

    public CondSelMapper getMapper() {
        return this.mapper;
    }

    public RSGrid getResult() {
        return this.grid;
    }

    public ManipShape getShape() {
        return this.shape;
    }

    public int getPos() {
        return this.pos;
    }

    /**
     * Corta normal footer
     */
    public void cutNormalFooter() {
        // result
        grid = grid.setNormalFooter(null);
        // mapper
        this.addMapperGridHeadersCutCond(false, false);
        // manipshape
        this.addManipShapeGridCutHeaders(false, false);
    }

    /**
     * Corta normal header
     */
    public void cutNormalHeader() {
        // result
        grid = grid.setNormalHeader(null);
        // mapper
        this.addMapperGridHeadersCutCond(true, false);
        // manipshape
        this.addManipShapeGridCutHeaders(true, false);
    }

    /**
     * Corta page footer
     */
    public void cutPageFooter() {
        // result
        grid = grid.setPageFooter(null);
        // mapper
        this.addMapperGridHeadersCutCond(false, true);
        // manipshape
        this.addManipShapeGridCutHeaders(false, true);
    }

    /**
     * Corta page header
     */
    public void cutPageHeader() {
        // result
        grid = grid.setPageHeader(null);
        // mapper
        this.addMapperGridHeadersCutCond(true, true);
        // manipshape
        this.addManipShapeGridCutHeaders(true, true);
    }

    /**
     * The two flags select one of four parts: (false,false) is the normal footer, (true,false) the
     * normal header, (false,true) the page footer and (true,true) the page header. The public cut
     * methods call this after the part is already removed, so the mapper receives the grid without
     * it.
     */
    private void addMapperGridHeadersCutCond(boolean isheader, boolean ispageheader) {
        MapperGridHeadersCutCond ghcm = new MapperGridHeadersCutCond(pos, grid, before, after, isheader, ispageheader);
        mapper = new MapperCombinerCond(this.mapper, ghcm);
    }

    /**
     * Uses the same flag pairs as the mapper, and also receives the grid after the part has been
     * removed.
     */
    private void addManipShapeGridCutHeaders(boolean isheader, boolean ispageheader) {
        shape = shape.add(ManipAction.create(context, ActionKind.createGridHeadersCut(GridHeadersCutAction.create(grid, isheader, ispageheader, pos))));
    }

    /**
     * Does nothing if a normal header already exists. Unlike the cut methods, it builds no mapper
     * and records no action in the shape.
     */
    public void insertNormalHeader(RSGridHeader header) {
        if (grid.tryGetNormalHeader() != null) { //já tem uma
            return;
        }
        grid = grid.setNormalHeader(header);
    }

    public void insertNormalFooter(RSGridHeader header) {
        if (grid.tryGetNormalFooter() != null) { //já tem uma
            return;
        }
        grid = grid.setNormalFooter(header);
    }

    public void insertPageHeader(RSGridPageHeader header) {
        if (grid.tryGetPageHeader() != null) { //já tem uma
            return;
        }
        grid = grid.setPageHeader(header);
    }

    public void insertPageFooter(RSGridPageHeader header) {
        if (grid.tryGetPageFooter() != null) { //já tem uma
            return;
        }
        grid = grid.setPageFooter(header);
    }

    /**
     * Flips the always flag of the page header; a grid without a page header is returned
     * unchanged.
     */
    public void showHideFirstPageHeader() {
        if (grid.tryGetPageHeader() == null) {
            return;
        }
        RSGridPageHeader gph = grid.tryGetPageHeader();
        gph = gph.setAlways(!gph.getAlways());
        grid = grid.setPageHeader(gph);
    }

    /**
     * Mirrors showHideFirstPageHeader for the page footer, leaving the grid untouched when there
     * is no page footer.
     */
    public void showHideLastPageFooter() {
        if (grid.tryGetPageFooter() == null) {
            return;
        }
        RSGridPageHeader gpf = grid.tryGetPageFooter();
        gpf = gpf.setAlways(!gpf.getAlways());
        grid = grid.setPageFooter(gpf);
    }

    public void toogleBreakRows() {
        grid = grid.setAvoidBreakingRows(!grid.getAvoidBreakingRows());
    }

    /**
     * ixCB and ixCE form an inclusive column range. The part flags pick which parts to cut. When
     * beforePaste is true, the method blanks cells and never removes whole columns.
     */
    public void cutParts(int ixCB, int ixCE,
            boolean isHead, boolean isPageHead,
            boolean isDetail, boolean isFoot, boolean isPageFoot,
            boolean beforePaste) {
        // Flags for parts the grid lacks are forced to false. This lets later steps call tryGet...
        // without null checks. Example: isPageHead=true on a grid with no page header becomes
        // false.
        isHead = grid.tryGetNormalHeader() != null && isHead;
        isPageHead = grid.tryGetPageHeader() != null && isPageHead;
        isFoot = grid.tryGetNormalFooter() != null && isFoot;
        isPageFoot = grid.tryGetPageFooter() != null && isPageFoot;

        // Decided on the grid before any change, since the choice depends on which parts are
        // present.
        boolean cutColumns = cutColumns(grid, isDetail, isPageHead, isHead, isFoot, isPageFoot, beforePaste);

        grid = updateGridAfterCut(grid, ixCB, ixCE, isHead, isPageHead, isDetail, isFoot, isPageFoot, cutColumns);

    }

    /**
     * Removes whole columns only when the detail is selected, the call is not a pre-paste cut, and
     * every present part is selected; a missing part counts as selected. Example: the grid has a
     * normal header and footer, and only isDetail and isHead are true. The footer is present but
     * not selected, so the result is false and the cells are blanked instead.
     */
    private boolean cutColumns(RSGrid grid, boolean isDetail, boolean isPageHead, boolean isHead, boolean isFoot, boolean isPageFoot, boolean beforePaste) {
        return !beforePaste && isDetail
                && (isHead || grid.tryGetNormalHeader() == null)
                && (isPageHead || grid.tryGetPageHeader() == null)
                && (isFoot || grid.tryGetNormalFooter() == null)
                && (isPageFoot || grid.tryGetPageFooter() == null);
    }

    private RSGrid updateGridAfterCut(RSGrid grid, int ixCB, int ixCE, boolean isHead, boolean isPageHead, boolean isDetail, boolean isFoot, boolean isPageFoot, boolean cutColumns) {
        if (cutColumns) { //excluir as colunas
            return updateGridCutColumns(grid, ixCB, ixCE);
        } else { // excluir o conteudo das células
            return updateGridFillEmptyCells(grid, ixCB, ixCE, isHead, isPageHead, isDetail, isFoot, isPageFoot);
        }
    }

    /**
     * Removes columns ixCB..ixCE from every part, from the column list and from all four border
     * line lists.
     */
    private RSGrid updateGridCutColumns(RSGrid grid, int ixCB, int ixCE) {
        //manip shape e mapper
        int colCount = grid.getColumns().size();
        // Built before the removal, so it receives the original column count.
        MapperGridColsCutCond gcc = new MapperGridColsCutCond(context, pos, ixCB, ixCE, colCount);
        mapper = new MapperCombinerCond(mapper, gcc);

        shape = shape.add(ManipAction.create(context, ActionKind.createGridColsCut(GridColsCutAction.create(pos, grid, ixCB, ixCE, colCount))));

        //result: headers
        if (grid.tryGetNormalHeader() != null) {
            // Each present part is trimmed the same way, so its cell and border lists stay aligned
            // with the column list.
            grid = grid.setNormalHeader(updateGridHeaderAfterCut(grid.tryGetNormalHeader(), ixCB, ixCE));
        }
        if (grid.tryGetNormalFooter() != null) {
            grid = grid.setNormalFooter(updateGridHeaderAfterCut(grid.tryGetNormalFooter(), ixCB, ixCE));
        }
        if (grid.tryGetPageHeader() != null) {
            RSGridHeader pheader = grid.tryGetPageHeader().getHeader();
            pheader = updateGridHeaderAfterCut(pheader, ixCB, ixCE);
            grid = grid.setPageHeader(grid.tryGetPageHeader().setHeader(pheader));
        }
        if (grid.tryGetPageFooter() != null) {
            RSGridHeader pfooter = grid.tryGetPageFooter().getHeader();
            pfooter = updateGridHeaderAfterCut(pfooter, ixCB, ixCE);
            grid = grid.setPageFooter(grid.tryGetPageFooter().setHeader(pfooter));
        }

        //border
        RSGridBorder border = grid.getBorder();
        grid = grid.setColumns(updateGridColumnsAfterCut(grid.getColumns(), ixCB, ixCE));
        border = border.setBottom(updateGridBorderLinesAfterCut(border.getBottom(), ixCB, ixCE));
        border = border.setMiddle(updateGridBorderLinesAfterCut(border.getMiddle(), ixCB, ixCE));
        border = border.setTop(updateGridBorderLinesAfterCut(border.getTop(), ixCB, ixCE));
        border = border.setVertical(updateGridBorderLinesAfterCut(border.getVertical(), ixCB, ixCE));
        grid = grid.setBorder(border);
        return grid;
    }

    /**
     * Removes index ixCB repeatedly, once per column in the range, because each removal shifts the
     * later entries left. Example: ixCB=1 and ixCE=2 on entries 0..4 removes index 1 twice,
     * leaving the original entries 0, 3 and 4.
     */
    private RSBorderLines updateGridBorderLinesAfterCut(RSBorderLines lines, int ixCB, int ixCE) {
        for (int i = ixCB; i <= ixCE; i++) {
            lines = lines.remove(ixCB);
        }
        return lines;
    }

    /**
     * Uses the same repeated removal at ixCB as the border lines. Example: ixCB=0 and ixCE=0
     * removes only the first column.
     */
    private RSGridColumns updateGridColumnsAfterCut(RSGridColumns cols, int ixCB, int ixCE) {
        for (int i = ixCB; i <= ixCE; i++) {
            cols = cols.remove(ixCB);
        }
        return cols;
    }

    /**
     * Cells, horizontal borders and vertical borders each lose the same range, using the same
     * repeated removal at ixCB.
     */
    private RSGridHeader updateGridHeaderAfterCut(RSGridHeader header, int ixCB, int ixCE) {
        RSCells cells = header.getCells();
        RSBorderLines hl = header.getHorizBorders();
        RSBorderLines vl = header.getVertBorders();
        for (int i = ixCB; i <= ixCE; i++) {
            cells = cells.remove(ixCB);
            hl = hl.remove(ixCB);
            vl = vl.remove(ixCB);
        }
        return header.setCells(cells).setHorizBorders(hl).setVertBorders(vl);
    }

    /**
     * Keeps the column structure and replaces the content of the selected cells with empty
     * content. The action records the range and the already-corrected part flags, so only parts
     * that exist are named.
     */
    private RSGrid updateGridFillEmptyCells(RSGrid grid, int ixCB, int ixCE, boolean isHead, boolean isPageHead, boolean isDetail, boolean isFoot, boolean isPageFoot) {
        //nao excluir as colunas, em vez disso excluir o conteudo das células
        //manipshape
        shape = shape.add(ManipAction.create(context, ActionKind.createGridFillEmptyCells(
                GridFillEmptyCellsAction.create(pos, ixCB, ixCE, isHead, isPageHead, isDetail, isFoot, isPageFoot))
        ));

        //result: headers and detail
        for (int i = ixCB; i <= ixCE; i++) {
            // Each selected part is blanked at column i. Parts whose flag is false keep their
            // content.
            if (isHead) {
                grid = updateEmptyHeaderCell(grid, i);
            }
            if (isFoot) {
                grid = updateEmptyFooterCell(grid, i);
            }
            if (isPageHead) {
                grid = updateEmptyPageHeaderCell(grid, i);
            }
            if (isPageFoot) {
                grid = updateEmptyPageFooterCell(grid, i);
            }
            if (isDetail) {
                grid = updateEmptyGridDetail(grid, i);
            }
        }
        return grid;
    }

    /**
     * Rebuilds column i with its detail cell holding fresh empty content. All other column
     * settings are carried over.
     */
    private RSGrid updateEmptyGridDetail(RSGrid grid, int i) {
        grid = grid.setColumns(grid.getColumns()
                .put(i,
                        grid.getColumns().get(i).setDetail(
                                grid.getColumns().get(i).getDetail().setContent(createEmptyContent())
                        )
                )
        );
        return grid;
    }

    /**
     * Called only when isHead survived the presence check in cutParts, so the normal header here
     * is non-null.
     */
    private RSGrid updateEmptyHeaderCell(RSGrid grid, int i) {
        grid = grid.setNormalHeader(
                grid.tryGetNormalHeader().setCells(
                        grid.tryGetNormalHeader().getCells().put(i,
                                grid.tryGetNormalHeader().getCells().get(i).setContent(createEmptyContent())
                        )
                )
        );
        return grid;
    }

    private RSGrid updateEmptyFooterCell(RSGrid grid, int i) {
        grid = grid.setNormalFooter(
                grid.tryGetNormalFooter().setCells(
                        grid.tryGetNormalFooter().getCells().put(i,
                                grid.tryGetNormalFooter().getCells().get(i).setContent(createEmptyContent())
                        )
                )
        );
        return grid;
    }

    /**
     * Page headers wrap an RSGridHeader. The inner header is edited and then set back into the
     * same page header, which keeps its other settings.
     */
    private RSGrid updateEmptyPageHeaderCell(RSGrid grid, int i) {
        RSGridHeader header = grid.tryGetPageHeader().getHeader();
        header = header.setCells(header.getCells().put(i,
                header.getCells().get(i).setContent(createEmptyContent())
        ));
        grid = grid.setPageHeader(grid.tryGetPageHeader().setHeader(header));
        return grid;
    }

    private RSGrid updateEmptyPageFooterCell(RSGrid grid, int i) {
        RSGridHeader header = grid.tryGetPageFooter().getHeader();
        header = header.setCells(header.getCells().put(i,
                header.getCells().get(i).setContent(createEmptyContent())
        ));
        grid = grid.setPageFooter(grid.tryGetPageFooter().setHeader(header));
        return grid;
    }

    /**
     * Each call yields its own empty content from ContentHelper for each cleared cell.
     */
    private RSContent createEmptyContent() {
        return ContentHelper.createEmpty();
    }

    /**
     * Overwrites columns col..col+n-1, where n is the pasted grid's column count, with the pasted
     * grid's columns, borders and parts. Example: col=2 with a 3-column pasted grid writes
     * positions 2, 3 and 4.
     */
    public void gridPaste(int col, RSGrid pasteGrid) {
        // Width and part presence are read from the pasted grid. They are passed to GridExpander
        // before any put at col+i.
        int newCols = pasteGrid.getColumns().size();
        boolean isHeader = pasteGrid.tryGetNormalHeader() != null;
        boolean isFooter = pasteGrid.tryGetNormalFooter() != null;
        boolean isPageHeader = pasteGrid.tryGetPageHeader() != null;
        boolean isPageFooter = pasteGrid.tryGetPageFooter() != null;

        // Expande a grade original, caso necessário
        grid = GridExpander.expandGrid(grid, newCols, col, isHeader, isFooter, isPageHeader, isPageFooter);

        // The mapper and the action record only the position, start column and width, not the
        // pasted data.
        CondSelMapper mgp = new MapperGridPasteCond(pos, col, newCols);
        mapper = new MapperCombinerCond(mapper, mgp);

        shape = shape.add(ManipAction.create(
                context,
                ActionKind.createGridPaste(
                        GridPasteAction.create(pos, col, newCols)
                )
        ));

        // Colunas
        grid = grid.setColumns(
                pasteColumns(grid.getColumns(), pasteGrid.getColumns(), col)
        );
        // Bordas
        grid = grid.setBorder(
                pasteBorder(grid.getBorder(), pasteGrid.getBorder(), col)
        );
        // Cabeçalhos
        grid = grid.setNormalHeader(
                tryPasteHeader(grid.tryGetNormalHeader(), pasteGrid.tryGetNormalHeader(), col)
        );
        // Every part is set even when the pasted grid lacks it. In that case tryPasteHeader
        // returns the target's own part, which may be null.
        grid = grid.setNormalFooter(
                tryPasteHeader(grid.tryGetNormalFooter(), pasteGrid.tryGetNormalFooter(), col)
        );
        grid = grid.setPageHeader(
                tryPastePageHeader(grid.tryGetPageHeader(), pasteGrid.tryGetPageHeader(), col)
        );
        grid = grid.setPageFooter(
                tryPastePageHeader(grid.tryGetPageFooter(), pasteGrid.tryGetPageFooter(), col)
        );
    }

    /**
     * With no pasted part, the target is returned as is. Otherwise only the inner header's cells
     * and border lines are overwritten, and the target's page-header settings are kept.
     */
    private RSGridPageHeader tryPastePageHeader(RSGridPageHeader header, RSGridPageHeader pasteHeader, int col) {
        if (pasteHeader == null) {
            return header;
        }
        header = header.setHeader(
                tryPasteHeader(
                        header.getHeader(),
                        pasteHeader.getHeader(),
                        col
                )
        );
        return header;
    }

    /**
     * Cells and both border lists are overwritten from col onward, each as long as its pasted
     * counterpart.
     */
    private RSGridHeader tryPasteHeader(RSGridHeader header, RSGridHeader pasteHeader, int col) {
        if (pasteHeader == null) {
            return header;
        }
        header = header.setCells(
                pasteCells(header.getCells(), pasteHeader.getCells(), col)
        );
        header = header.setHorizBorders(
                pasteBorderLines(header.getHorizBorders(), pasteHeader.getHorizBorders(), col)
        );
        header = header.setVertBorders(
                pasteBorderLines(header.getVertBorders(), pasteHeader.getVertBorders(), col)
        );
        return header;
    }

    /**
     * Uses put, which overwrites by index rather than inserting, so entries before col and after
     * the pasted span are unchanged.
     */
    private RSCells pasteCells(RSCells cells, RSCells pasteCells, int col) {
        int size = pasteCells.size();
        for (int i = 0; i < size; i++) {
            cells = cells.put(col + i, pasteCells.get(i));
        }
        return cells;
    }

    /**
     * All four border line lists are overwritten, including the vertical lines.
     */
    private RSGridBorder pasteBorder(RSGridBorder border, RSGridBorder pasteBorder, int col) {
        border = border.setBottom(pasteBorderLines(border.getBottom(), pasteBorder.getBottom(), col));
        border = border.setMiddle(pasteBorderLines(border.getMiddle(), pasteBorder.getMiddle(), col));
        border = border.setTop(pasteBorderLines(border.getTop(), pasteBorder.getTop(), col));
        border = border.setVertical(pasteBorderLines(border.getVertical(), pasteBorder.getVertical(), col));
        return border;
    }

    private RSBorderLines pasteBorderLines(RSBorderLines borderLines, RSBorderLines pasteBorderLines, int col) {
        int size = pasteBorderLines.size();
        for (int i = 0; i < size; i++) {
            borderLines = borderLines.put(col + i, pasteBorderLines.get(i));
        }
        return borderLines;
    }

    private RSGridColumns pasteColumns(RSGridColumns columns, RSGridColumns pasteColumns, int col) {
        int size = pasteColumns.size();
        for (int i = 0; i < size; i++) {
            columns = columns.put(col + i, pasteColumns.get(i));
        }
        return columns;
    }

    /**
     * Pastes loose content as one new column at col. The expander is given width 1 and no part
     * flags. The header cell takes either text from the content or the given title, and the detail
     * cell receives the content elements.
     */
    public void gridPaste(int col, RSContent pastecontent, String titleOrNull) {
        // Expandir a grade original, caso seja necessário
        grid = GridExpander.expandGrid(grid, 1, col, false, false, false, false);

        // Mapper
        CondSelMapper mgp = new MapperGridPasteCond(pos, col, 1);
        mapper = new MapperCombinerCond(mapper, mgp);

        shape = shape.add(ManipAction.create(context, ActionKind.createGridPaste(GridPasteAction.create(pos, col, 1))));

        // With no title, header text is derived from the pasted content. With a title, the title
        // is used and the content goes only to the detail cell.
        if (titleOrNull == null) {
            //paste depois do header
            fillHeader(col, pastecontent);
        } else {
            //sobreposicao do header
            fillHeader(col, titleOrNull);
        }

        //coloca o conteudo na celula do detail
        RSGridColumns gcols = grid.getColumns();
        // Read after fillHeader, which replaces only the normal header, so the column list here
        // already reflects the expansion.
        RSGridColumn gc = gcols.get(col);
        RSCell cell = gc.getDetail();
        // The edge points to detail row 0 of column col inside the grid at pos. Adding it to the
        // context makes the nested ContentManip record actions addressed to that cell.
        RSContentEdge ce = RSContentEdge.create(pos,
                RSContentElemEdge.createGrid(RSGridEdge.create(col, RSIterEdge.createDetail(0)))
        );
        ContentManip cm = new ContentManip(cell.getContent(), ContextHelper.addEdge(context, ce));
        int size = pastecontent.getElems().size();
        // Passes positions 0, 1, 2, … so the pasted elements keep their order ahead of the cell's
        // existing content.
        for (int i = 0; i < size; i++) {
            cm.insertContentElem(pastecontent.getElems().get(i), i);
        }
        cell = cell.setContent(cm.getResult());
        // Appended after the grid paste action, so the content insertions follow the column
        // creation in the shape.
        shape = shape.concat(cm.getShape());

        gc = gc.setDetail(cell);
        gcols = gcols.put(col, gc);
        grid = grid.setColumns(gcols);

    }

    /**
     * toCol is an index in the list after fromCol has been removed. Example: columns A,B,C,D with
     * fromCol=0 and toCol=2 become B,C,D after removal, then B,C,A,D. The same remove-then-insert
     * is applied to columns, header cells, header horizontal borders and the bottom, middle and
     * top grid border lines.
     */
    public void moveCol(int fromCol, int toCol) {
        // Mapper
        MapperGridColMoveCond gcm = new MapperGridColMoveCond(pos, fromCol, toCol);
        mapper = new MapperCombinerCond(mapper, gcm);

        // ManipShape
        shape = shape.add(ManipAction.create(context, ActionKind.createGridColMove(GridColMoveAction.create(pos, fromCol, toCol))));

        grid = grid.setColumns(moveColumns(grid.getColumns(), fromCol, toCol));
        // A missing part passes through as null, so setting it back leaves the grid without that
        // part.
        grid = grid.setNormalHeader(moveHeader(grid.tryGetNormalHeader(), fromCol, toCol));
        grid = grid.setNormalFooter(moveHeader(grid.tryGetNormalFooter(), fromCol, toCol));
        grid = grid.setPageHeader(movePageHeader(grid.tryGetPageHeader(), fromCol, toCol));
        grid = grid.setPageFooter(movePageHeader(grid.tryGetPageFooter(), fromCol, toCol));
        grid = grid.setBorder(moveBorder(grid.getBorder(), fromCol, toCol));
    }

    /**
     * Moves the bottom, middle and top line lists with moveHorizBorders; the vertical list is kept
     * as is.
     */
    private RSGridBorder moveBorder(RSGridBorder bd, int fromCol, int toCol) {
        bd = bd.setBottom(moveHorizBorders(bd.getBottom(), fromCol, toCol));
        bd = bd.setMiddle(moveHorizBorders(bd.getMiddle(), fromCol, toCol));
        bd = bd.setTop(moveHorizBorders(bd.getTop(), fromCol, toCol));
        return bd;
    }

    private RSGridColumns moveColumns(RSGridColumns cols, int fromCol, int toCol) {
        // cols.get(fromCol) reads the unmodified list, so the element inserted is the one that was
        // at fromCol before removal.
        return cols.remove(fromCol).insert(toCol, cols.get(fromCol));
    }

    /**
     * Moves the cells and horizontal borders; the header's vertical border list is kept as is.
     */
    private RSGridHeader moveHeader(RSGridHeader header, int fromCol, int toCol) {
        if (header == null) {
            return null;
        }
        header = header.setCells(
                moveCells(header.getCells(), fromCol, toCol)
        );
        header = header.setHorizBorders(
                moveHorizBorders(header.getHorizBorders(), fromCol, toCol)
        );
        return header;
    }

    /**
     * Moves the inner header only, and keeps the page header's other settings.
     */
    private RSGridPageHeader movePageHeader(RSGridPageHeader header, int fromCol, int toCol) {
        if (header == null) {
            return null;
        }
        header = header.setHeader(
                moveHeader(header.getHeader(), fromCol, toCol)
        );
        return header;
    }

    private RSCells moveCells(RSCells cells, int fromCol, int toCol) {
        return cells.remove(fromCol).insert(toCol, cells.get(fromCol));
    }

    /**
     * Same remove-then-insert as moveColumns, with toCol as an index in the shortened list.
     */
    private static RSBorderLines moveHorizBorders(RSBorderLines lines, int fromCol, int toCol) {
        return lines.remove(fromCol).insert(toCol, lines.get(fromCol));
    }

    /**
     * Does nothing when the grid has no normal header, or when GridColNameHelper yields no element
     * for this content and column. In that case the shape also gets nothing.
     */
    private void fillHeader(int col, RSContent pastecontent) {
        RSGridHeader header = grid.tryGetNormalHeader();
        if (header != null) {
            RSCells hCells = header.getCells();
            RSCell cell = hCells.get(col);
            RSContentElem elem = GridColNameHelper.tryCreateParRSContentElem(pastecontent, hCells, col);
            // The edge addresses header row 0 of column col, so the nested ContentManip's actions
            // refer to that header cell.
            if (elem != null) {//apenas texto será pasteado no header
                RSContentEdge ce = RSContentEdge.create(pos,
                        RSContentElemEdge.createGrid(RSGridEdge.create(col, RSIterEdge.createHeader(0)))
                );
                ContentManip cm = new ContentManip(cell.getContent(), ContextHelper.addEdge(context, ce));
                // Inserted at position 0, so the new element comes before any existing content of
                // the header cell.
                cm.insertContentElem(elem, 0);
                cell = cell.setContent(cm.getResult());
                hCells = hCells.put(col, cell);
                header = header.setCells(hCells);
                grid = grid.setNormalHeader(header);
                shape = shape.concat(cm.getShape());
            }
        }
    }

    /**
     * Same flow as the content overload, except that the header element is derived from the given
     * title string.
     */
    private void fillHeader(int col, String title) {
        RSGridHeader header = grid.tryGetNormalHeader();
        if (header != null) {
            RSCells hCells = header.getCells();
            RSCell cell = hCells.get(col);
            RSContentElem elem = GridColNameHelper.tryCreateParRSContentElem(title, hCells, col);
            if (elem != null) {//apenas texto será pasteado no header
                RSContentEdge ce = RSContentEdge.create(pos,
                        RSContentElemEdge.createGrid(RSGridEdge.create(col, RSIterEdge.createHeader(0)))
                );
                ContentManip cm = new ContentManip(cell.getContent(), ContextHelper.addEdge(context, ce));
                cm.insertContentElem(elem, 0);
                cell = cell.setContent(cm.getResult());
                hCells = hCells.put(col, cell);
                header = header.setCells(hCells);
                grid = grid.setNormalHeader(header);
                // The nested actions are appended after the grid paste action already recorded by
                // the caller.
                shape = shape.concat(cm.getShape());
            }
        }
    }

}
