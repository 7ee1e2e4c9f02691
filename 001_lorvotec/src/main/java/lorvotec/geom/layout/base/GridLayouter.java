/*
 * Lays out the part of a grid that fits on one page, starting from a row pointer that is either
 * before a row or inside a partly laid out row. tryLayout builds a single-use GridLayouter whose
 * constructor precomputes column visibility, widths and x positions. tryDoLayout then places the
 * header and page header, adds detail rows one by one while reserving room for footers, and places
 * the page footer and footer below them. Each row is laid out at y 0 and then shifted down by the
 * running height curH as its cells are collected. The result carries the cells, the total height
 * and the next break, which is a position before or inside a row, or "last" once the grid is
 * finished.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.geom_doc.GCellRgns;
import lorvotec.geom.geom_doc.GridColSign;
import lorvotec.geom.geom_doc.GridColSigns;
import lorvotec.geom.geom_doc.GridRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.layout.types.GridRowsRgns;
import lorvotec.geom.layout.types.GridRowsRgnsWithLast;
import lorvotec.geom.layout.types.RowItemPos;
import lorvotec.geom.layout.types.SingleGCellRgn;
import lorvotec.geom.layout.types.SingleGCellRgns;
import lorvotec.geom.layout.types.SingleGridRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSIterRow;

import ocean.common.Err;

public final class GridLayouter{

    /**
     * Header and page header may take at most this fraction of the height left below curH;
     * getLayDimFract turns it into the layout dimension they get.
     */
    private static final double MAX_HEADER_FRACT=0.8;

    /**
     * Lays out the grid starting at start; returns null if it does not fit.
     * The next break of the result is either a position inside the grid or "last".
     */
    public static SingleGridRgn
    tryLayout(
        RDOM.GridNode node
        ,LayDim dim
        ,GridSelAccessor sel
        ,RowLinePtr start
        ,RowItemPos breakToFitOrNull
        ,ElemLayouter elemLayouter
        ,boolean showHidden
    ){
        // All state for one call lives in final fields set by the constructor, and tryDoLayout
        // runs once on that instance.
        return new GridLayouter(node,dim,sel,breakToFitOrNull,elemLayouter,showHidden,start).
            tryDoLayout();
    };

    private final RDOM.GridNode node;

    private final RowItemPos breakToFitOrNull;

    private final boolean showHidden;

    /**
     * Detail rows are indexed 0..numRows-1, and numRows==0 makes details count as invisible.
     */
    private final int numCol;
    private final int numRows;
    /**
     * Index of the rightmost visible column, or 0 when no column is visible; it is passed into the
     * resulting GridRgn.
     */
    private final int lastNotHiddenCol;

    /**
     * Per-column widths in logical pixels from ColumnWidths, fitted to the page width with
     * cellVisible telling it which columns count.
     */
    private final long [] colW;
    // x of left side of cells
    private final long [] colX;
    /**
     * One flag per column: all true when showHidden is set, otherwise true where the column is not
     * hidden for the current selection.
     */
    private final boolean [] cellVisible;
    /**
     * Sum of all column widths; used as the grid width and for the begin and end signs.
     */
    private final long tableW;

    /**
     * When set and no fixed break is given, a detail row that would be split is refused on this
     * page, except the first row on an empty page.
     */
    private final boolean avoidBreakingRows;

    /**
     * Computed once in the constructor; layoutFooters reads these to decide drawAdditional, while
     * tryLayoutHeaders evaluates its own local flags.
     */
    private final boolean isHeaderVisible;
    private final boolean isPageHeaderVisible;
    private final boolean isDetailVisible;


    private final ElemLayouter elemLayouter;


    private final GridSelAccessor gridSel;

    private final LayDim pageDim;

    private final RowLinePtr gridStart;

    /**
     * Index of the row that gridStart points before or into.
     */
    private final int firstRowIx;


    /**
     * When set, the thickness of border lines above rows is passed to the row layouter, and the
     * bottom line is added to the footer total.
     */
    private final boolean addBorderThickness;

    private
    GridLayouter(
        RDOM.GridNode node
        ,LayDim layDim
        ,GridSelAccessor sel
        // if breakToFitOrNull!=null, the layout stops when this break is reached
        ,RowItemPos breakToFitOrNull
        ,ElemLayouter elemLayouter
        ,boolean showHidden
        ,RowLinePtr start
    ){
        this.node = node;
        this.pageDim = layDim;
        this.gridSel = sel;
        this.elemLayouter = elemLayouter;
        this.showHidden=showHidden;
        this.gridStart=start;
        avoidBreakingRows=node.getRS().getAvoidBreakingRows();
        // firstRowIx and cellVisible are set before lastNotHiddenCol and the column widths, which
        // both depend on cellVisible.
        this.firstRowIx=getRowIx(start);
        cellVisible=calculateCellVisibility(node,sel,showHidden);
        this.lastNotHiddenCol = calculateLastNotHiddenCol(cellVisible);

        numCol=node.getNumCols();
        numRows=node.getNumRows();

        LengthArray dims =
            ColumnWidths.calcColWidths(node.getRS(),layDim.getW(),cellVisible);
        colW=ColumnWidths.asLogPx(dims);
        colX=ColumnWidths.calcX(dims);
        tableW=ColumnWidths.totalSum(dims);
        this.breakToFitOrNull=breakToFitOrNull;
        addBorderThickness = node.getRS().getAddBorderThickness();

        // The visibility flags come last because they read node, gridSel, showHidden, gridStart
        // and numRows, which are all set above.
        isHeaderVisible = isHeaderVisible();
        isPageHeaderVisible = isPageHeaderVisible();
        isDetailVisible = isDetailVisible();
    };

    /**
     * The header appears only in the slice that begins the grid, because hasHeader needs gridStart
     * before row 0, and then only if it is not hidden; showHidden overrides hiding.
     */
    private boolean isHeaderVisible() {
        return hasHeader() && (showHidden || !(node.isHidden(
                this.gridSel.getWholeRowModifiers(
                        node.getRS(),
                        RSIterRow.createHeader()
                ),
                this.gridSel.getSelValues()
        )));

    }

    /**
     * node.hasPageHeader is told whether this slice begins the grid; otherwise the same hiding
     * rule as for the header applies.
     */
    private boolean isPageHeaderVisible() {
        return hasPageHeader() && (showHidden || !(node.isHidden(
                this.gridSel.getWholeRowModifiers(
                        node.getRS(),
                        RSIterRow.createPageHeader()
                ),
                this.gridSel.getSelValues()
        )));
    }

    /**
     * Besides the hiding rule, details need at least one row to count as visible.
     */
    private boolean isDetailVisible() {
        return (showHidden || !(node.isHidden(
            this.gridSel.getWholeRowModifiers(
                    node.getRS(),
                    RSIterRow.createDetail()
            ),
            this.gridSel.getSelValues()
    ))) && numRows != 0;

    }

    /**
     * Keeps the last true index. For [true,false,true,false] it returns 2, and for all false it
     * returns 0, the same as for [true,false].
     */
    private static int calculateLastNotHiddenCol(boolean[] cellVisible) {
        int res = 0;
        for (int i = 0; i < cellVisible.length; i++)
            if (cellVisible[i])
                res = i;
        return res;
    }

    private static boolean[] calculateCellVisibility(
            RDOM.GridNode node,
            GridSelAccessor sel,
            boolean showHidden
    ) {
        boolean[] res = new boolean[node.getNumCols()];
        if(showHidden) for (int i = 0; i < res.length; i++) res[i] = true;
        else for (int i = 0; i < res.length; i++) {
            res[i] = !node.isHidden(sel.getWholeColModifiers(node.getRS(), i), sel.getSelValues());
        }
        return res;
    }

    private SingleGridRgn
    tryDoLayout()
    {
        // curH is the y, relative to the grid top, where the next part starts.
        long curH=0;
        //  tryLayoutHeaders
        GridRowsRgns headersRows = tryLayoutHeaders(curH,isDetailVisible);
        // Headers that do not fit make the whole grid fail on this page.
        if(headersRows==null) return null;
        long headersH=headersRows.getTotalH();
        curH+=headersH;

        //  layout details
        GridRowsRgnsWithLast detailsRows;
        boolean onlyDetailWanted=false;
        RowItemPos next;
        if(isDetailVisible){
            detailsRows=tryLayoutDetails(curH);
            // No detail row could be placed, so the grid does not fit here.
            if(detailsRows==null) return null;

            // If the slice starts inside a broken row and that row alone ends the slice without
            // finishing the grid, the page carries only its rest: the row is laid out again,
            // headers are dropped, curH loses their height and footers are skipped.
            onlyDetailWanted = isOnlyDetailWanted(detailsRows);
            if(onlyDetailWanted){
                detailsRows = relayoutOnlyDetail(detailsRows.getLastRow(),headersH);
                curH-=headersH;
                headersRows = GridRowsRgns.create(GCellRgns.EMPTY,0,0);
            }
            curH += detailsRows.getRows().getTotalH();
            // The next break comes from the last detail row: before the following row, inside that
            // row, or last.
            next = createTableBreak(detailsRows);
        } else {
            detailsRows =
                GridRowsRgnsWithLast.create(
                        GridRowsRgns.create(GCellRgns.EMPTY,0,0)
                        ,SingleGCellRgns.EMPTY
                        ,false
                        ,false
                );
            // With no visible detail, the grid ends in this slice.
            next = RowItemPos.createLast();
        }

        // gridEnd decides whether footers are present and whether the end sign is drawn.
        boolean gridEnd=isGridEnd(next);

        //  layout footers
        int lastRowIx=getLastRowIx(detailsRows.getRows(),firstRowIx);
        // lastRowIx is the last detail row placed, or firstRowIx when none was placed.
        GridRowsRgns footersRows=layoutFooters(lastRowIx,gridEnd,curH,onlyDetailWanted);
        curH+=footersRows.getTotalH();

        //  collect everything together
        GCellRgns allCells=headersRows.getCells();
        allCells=concat(allCells,detailsRows.getRows().getCells());
        allCells=concat(allCells,footersRows.getCells());
        return
            result(allCells,
                    next,
                    detailsRows.getRows().getRowsNum(),
                    isGridBegin(gridStart),gridEnd,curH,detailsRows.getNextFromNewPage());
    }

    /**
     * Appends each cell of b to a in order, always keeping the value returned by add.
     */
    private GCellRgns concat(GCellRgns a, GCellRgns b) {
        int s = b.size();
        for(int i = 0;i < s;i++) a = a.add(b.get(i));
        return a;
    }

    // Lays out detail rows starting from gridStart.
    // Returns null if the first row could not be laid out.
    // Stops at a fixed break, a partly laid out row, a row requesting a new page or the last row.
    // If rows should not be broken and breakToFitOrNull==null,
    // a row that does not fit whole is moved to the next page.
    private GridRowsRgnsWithLast tryLayoutDetails(long curH){
        // Footer heights are measured once at the starting curH and reused for every row's
        // reservation.
        long oldCurH=curH;

        long footerH=calcFooterH(curH);
        long pageFooterH=calcPageFooterH(curH);

        SingleGCellRgns nextRow = tryLayoutDetail(gridStart,curH,firstRowIx,footerH,pageFooterH);
        GCellRgns allCells=GCellRgns.EMPTY;
        SingleGCellRgns row=null;
        // count of added rows
        int rowsAdded=0;

        // rowIx trails the row being tried by one, so rowIx==firstRowIx-1 means no row has been
        // added yet.
        int rowIx=firstRowIx-1;
        boolean rowBreakAvoided=false;
        long rowH;

        boolean nextFromNewPage = false;
        while(nextRow != null){
            rowH=getRowH(nextRow);

            // The keep-rows-whole rule is skipped only for the first row on an empty page, so that
            // row is accepted even when split.
            if((rowIx != firstRowIx - 1 || !pageDim.isEmptyPage()) && dontBreakRow(nextRow)){
                rowBreakAvoided=true;
                // If the first tried row is refused here, row stays null and tryGetResult returns
                // null.
                break;
            }

            row=nextRow;
            rowIx++;
            // concatExtractedRow moves the row's cells from y 0 down to curH.
            allCells=concatExtractedRow(allCells,row,curH,false);
            curH+=rowH;
            rowsAdded++;

            // Stops when the break after this row equals breakToFitOrNull.
            if(fixedBreakReached(row,rowIx)){
                break;
            }

            // A partly laid out row ends the page; its remainder starts the next slice.
            if(!isWholeRowLayouted(row)){
                break;
            }

            nextFromNewPage = isNextFromNewPage(row);
            if(nextFromNewPage || rowIx==numRows-1){
                break;
            }

            // The next row starts before rowIx+1 at the new curH, with the same footer
            // reservations.
            nextRow=tryLayoutDetail(RowLinePtr.createBeforeRow(rowIx+1),curH,firstRowIx,footerH,pageFooterH);
        }
        // totalH is the height the details add; starting at curH 120 and ending at 520 gives 400.
        return tryGetResult(row,allCells,rowsAdded,rowBreakAvoided, curH-oldCurH,nextFromNewPage);
    }

    private boolean isNextFromNewPage(SingleGCellRgns row) {
        int s = row.size();
        for(int i = 0;i < s;i++) if(row.get(i).getNextFromNewPage()) return true;
        return false;
    }

    private GridRowsRgnsWithLast tryGetResult(SingleGCellRgns rowOrNull, GCellRgns allCells, int rowsAdded, boolean rowBreakAvoided, long totalH, boolean nextFromNewPage){
        // No row was accepted, which makes tryDoLayout return null.
        if(rowOrNull==null){
            return null;
        }
        GridRowsRgns rows =
            GridRowsRgns.create
                    (
                            allCells,
                            totalH,
                            rowsAdded
                    );
        return GridRowsRgnsWithLast.create(rows,rowOrNull,rowBreakAvoided,nextFromNewPage);
    }

    private boolean dontBreakRow(SingleGCellRgns row){
        // A row counts as refused only when no fixed break is given, rows are to be kept whole,
        // and some cell still has lines left.
        return breakToFitOrNull==null && avoidBreakingRows && !isWholeRowLayouted(row);
    }

    /**
     * Builds a one-row result for a page that carries only the rest of a broken row. A whole row
     * is reused through moveUp. A partial row is laid out again from gridStart at y 0 with no
     * footer space reserved, and it must succeed; if that retry finishes the grid's last row, the
     * original row is reused instead.
     */
    private GridRowsRgnsWithLast relayoutOnlyDetail(SingleGCellRgns row,long headersH){
        SingleGCellRgns wholePageRow;
        if(isWholeRowLayouted(row)){
            wholePageRow=moveUp(row,headersH);
        }else{
            wholePageRow=tryLayoutDetail(gridStart,0,getRowIx(gridStart),0,0);
            if(wholePageRow==null) GeomErr.err();
            if(isWholeRowLayouted(wholePageRow) && getRowIx(gridStart) == node.getNumRows()-1){
                wholePageRow=moveUp(row,headersH);
            }
        }
        GCellRgns rgns=concatExtractedRow(GCellRgns.EMPTY,wholePageRow,0,false);
        long rowH=getRowH(wholePageRow);
        return
                GridRowsRgnsWithLast.create(
                        GridRowsRgns.create(
                                rgns,
                                rowH,
                                1)
                        ,wholePageRow
                        ,false
                        , isNextFromNewPage(row)
                );
    }

    private static SingleGCellRgns
    moveUp(SingleGCellRgns row,long delta){
        delta=0;
        SingleGCellRgns newRow=SingleGCellRgns.EMPTY;
        for(int i = 0;i < row.size();i++){
            GCellRgn cell=row.get(i).getCell();
            cell=cell.setY(cell.getY()-delta);
            newRow=newRow.add(row.get(i).setCell(cell));
        }
        return newRow;
    }

    /**
     * Header, then page header, each get the height from getLayDimFract. A null row, or a split
     * row on a page that is not empty, makes this return null.
     */
    private GridRowsRgns tryLayoutHeaders(long curH,boolean isDetailVisible){
        long oldCurH=curH;
        int rowsNum=0;
        GCellRgns allCells=GCellRgns.EMPTY;
        boolean isHeaderVisible = hasHeader() && (showHidden || !(node.isHidden(
            this.gridSel.getWholeRowModifiers(
                    node.getRS(),
                    RSIterRow.createHeader()
            ),
            this.gridSel.getSelValues()
        )));

        boolean isPageHeaderVisible = hasPageHeader() && (showHidden || !(node.isHidden(
                this.gridSel.getWholeRowModifiers(
                        node.getRS(),
                        RSIterRow.createPageHeader()
                ),
                this.gridSel.getSelValues()
        )));

        if(isHeaderVisible){
            SingleGCellRgns headerOrNull=
                tryLayoutHeader(getLayDimFract(curH));

            if(!fitsWhole(headerOrNull)) return null;
            // The header gets drawAdditional only when nothing follows it: no page header and no
            // detail.
            allCells=concatExtractedRow(allCells,headerOrNull,curH,!isPageHeaderVisible && !isDetailVisible);
            curH+=getRowH(headerOrNull);
            rowsNum++;
        }
        if(isPageHeaderVisible){
            // The page header index moves one row on when the slice starts inside a row; inside
            // row 4 gives 5, before row 4 gives 4.
            int rowIx=getPageHeaderRowIx(gridStart);
            SingleGCellRgns pageHeaderOrNull=
                tryLayoutPageHeader(rowIx,getLayDimFract(curH));
            if(!fitsWhole(pageHeaderOrNull)) return null;
            allCells=concatExtractedRow(allCells,pageHeaderOrNull,curH,!isDetailVisible);
            curH+=getRowH(pageHeaderOrNull);
            rowsNum++;
        }
        return
            GridRowsRgns.create
            (
                allCells,
                curH-oldCurH,
                rowsNum
            );
    }

    // lays out the visible page footer and footer below curH
    private GridRowsRgns layoutFooters(int lastRowIx,boolean isGridEnd, long curH, boolean emptyFootersWanted){
        long oldCurH=curH;
        int rowsNum=0;
        GCellRgns allCells=GCellRgns.EMPTY;

        boolean isPageFooterVisible = hasPageFooter(isGridEnd) && (showHidden || !(node.isHidden(
                this.gridSel.getWholeRowModifiers(
                        node.getRS(),
                        RSIterRow.createPageFooter()
                ),
                this.gridSel.getSelValues()
        )));
        boolean isFooterVisible = hasFooter(isGridEnd) && (showHidden || !(node.isHidden(
                this.gridSel.getWholeRowModifiers(
                        node.getRS(),
                        RSIterRow.createFooter()
                ),
                this.gridSel.getSelValues()
        )));

        // When only the rest of a broken row is wanted, the result stays empty with height 0, and
        // no border thickness is added.
        if(!emptyFootersWanted){
            if(isPageFooterVisible){
                SingleGCellRgns pageFooter=layoutPageFooter(lastRowIx,isGridEnd,curH);
                // drawAdditional is true for the topmost visible part, here when nothing above the
                // page footer is visible.
                boolean drawAdditional = !isHeaderVisible && !isPageHeaderVisible && !isDetailVisible;
                allCells=concatExtractedRow(allCells,pageFooter,curH,drawAdditional);
                curH+=getRowH(pageFooter);
                rowsNum++;
            }

            if(isFooterVisible){
                SingleGCellRgns footer=layoutFooter(lastRowIx,curH,isGridEnd);
                boolean drawAdditional = !isHeaderVisible && !isPageHeaderVisible && !isDetailVisible && !isPageFooterVisible;
                allCells=concatExtractedRow(allCells,footer,curH,drawAdditional);
                curH+=getRowH(footer);
                rowsNum++;
            }

            // Adds the thickness of the line below the lowest part. It uses the footer borders if
            // a footer exists, otherwise the page footer borders if one exists, otherwise the
            // grid's bottom border; the choice uses hasFooter and hasPageFooter rather than the
            // visibility flags.
            if(addBorderThickness)
                if(hasFooter(isGridEnd)) curH+=calcLinesH(node.getFooterHBorders());
                else if(hasPageFooter(isGridEnd)) curH+=calcLinesH(node.getPageFooterHBorders());
                else curH+=calcLinesH(node.getRS().getBorder().getBottom());
        }

        return
            GridRowsRgns.create
            (
                allCells,
                curH-oldCurH,
                rowsNum
            );
    }

    private boolean hasFooter(boolean isLastRowFinished) {
        // A footer belongs only to the slice that ends the grid.
        return node.hasFooter() && isLastRowFinished;
    }

    private boolean hasPageFooter(boolean isLastRowFinished) {
        return node.hasPageFooter(isLastRowFinished);
    }

    private boolean hasPageHeader() {
        return this.node.hasPageHeader(isGridBegin(gridStart));
    }

    private boolean hasHeader() {
        return this.node.hasHeader() && isGridBegin(gridStart);
    }

    private LayDim
    getDetailLayDim(LayDim dim,boolean isFirstRow, boolean isLastRow, long footerH,long pageFooterH){
        // The last row reserves the footer plus the page footer, if a page footer appears at the
        // grid end; other rows reserve only the page footer. With footerH 50 and pageFooterH 30,
        // the last row gets decH(80) and other rows decH(30).
        dim=dim.decH(isLastRow ? footerH+(node.hasPageFooter(isLastRow)? pageFooterH : 0) : pageFooterH);
        if(isFirstRow && pageDim.isEmptyPage()) dim=setEmptyPage(dim);
        return dim;
    }

    // Lays out a single detail row starting from start, reserving space for the footers.
    // Returns null if the row cannot be laid out on this page.
    // breakToFitOrNull is checked by the caller.
    private SingleGCellRgns
    tryLayoutDetail(RowLinePtr start, long curH,int firstRowNo, long footerH, long pageFooterH){
        // trimToRow restricts the selection to the detail row.
        GridSelAccessor detailSel=gridSel.trimToRow(RSIterRow.createDetail());
        int rowIx=getRowIx(start);
        RDOM.GridCellNode[] detailRow=node.getDetailRow(rowIx);
        boolean isLastRow=(rowIx==numRows-1);
        boolean isFirstRow = rowIx==firstRowNo;
        LayDim dim=pageDim.decH(curH);
        LayDim detailDim=getDetailLayDim(dim,isFirstRow, isLastRow,footerH,pageFooterH);

        // The first row of the slice sits under the grid's top border; later rows sit under its
        // middle border.
        long upperLineH;
        if (isFirstRow) {
            upperLineH = addBorderThickness
                    ? calcLinesH(node.getRS().getBorder().getTop())
                    : 0;
        }
        else upperLineH = addBorderThickness
                ? calcLinesH(node.getRS().getBorder().getMiddle())
                : 0;
        SingleGCellRgns row= tryLayoutGridRow(start,detailRow,detailDim,detailSel,upperLineH);

        // If the last row does not finish with footer space reserved but does finish without it,
        // it is refused (null), so the earlier rows end the page. Only the first row on an empty
        // page is accepted then, laid out without footer space. If the retry still does not
        // finish, the retried partial row is returned.
        if(isLastRow && row!=null && !isWholeRowLayouted(row)){
            // retry without reserving space for the footer
            detailDim=getDetailLayDim(dim,isFirstRow, false,footerH,pageFooterH);
            row = tryLayoutGridRow(start,detailRow,detailDim,detailSel,upperLineH);
            if(row!=null && isWholeRowLayouted(row)){
                if(firstRowNo != rowIx || !pageDim.isEmptyPage()){
                    return null;
                } else {
                    return row;
                }
            }
        }
        return row;
    }

    // lays out the footer row below curH
    private SingleGCellRgns
    layoutFooter(int rowNum, long curH,boolean isGridEnd){
        // Footers are laid out below curH with the dimension marked as an empty page, and a null
        // row is an error through GeomErr.ensure.
        LayDim dim = setEmptyPage(pageDim.decH(curH));

        long upperLineH = 0;
        // The line above the footer is the page footer border when a page footer exists, otherwise
        // the grid's bottom border.
        if(addBorderThickness){
            if(hasPageFooter(isGridEnd)) upperLineH = calcLinesH(node.getPageFooterHBorders());
            else upperLineH = calcLinesH(node.getRS().getBorder().getBottom());
        }
        SingleGCellRgns row=tryLayoutGridRow(
                node.getFooterRow(rowNum),
                dim,
                gridSel.trimToRow(RSIterRow.createFooter()),
                upperLineH
        );
        GeomErr.ensure(row!=null);
        return row;
    }

    private SingleGCellRgns
    layoutPageFooter(int lastRowIx, boolean isGridEnd, long curH){
        // lastFooterAfterRow is the row before gridStart, or gridStart's own row when the slice
        // starts inside it. lastRowIx moves one row on when the grid ends in a slice that only
        // continued its starting broken row. With a start inside row 5 and both first and last
        // index 5, this gives 5 and 6.
        int lastFooterAfterRow=getRowIx(gridStart)-1;
        if(isRowBreaked(gridStart)) lastFooterAfterRow++;
        if(isGridEnd && isRowBreaked(gridStart) && firstRowIx==lastRowIx) lastRowIx++;
        RDOM.GridCellNode[] footerNodes=node.getPageFooterRow(lastRowIx,lastFooterAfterRow);
        long upperLineH = addBorderThickness ? calcLinesH(node.getRS().getBorder().getBottom()) : 0;
        LayDim dim = setEmptyPage(pageDim.decH(curH));
        SingleGCellRgns row = tryLayoutGridRow(
            footerNodes,
            dim,
            gridSel.trimToRow(RSIterRow.createPageFooter()),
            upperLineH
        );
        GeomErr.ensure(row!=null);
        return row;
    }

    private SingleGCellRgns
    tryLayoutPageHeader(int start, LayDim dim){
        // Same rule as for the page footer: before row 3 gives 2, inside row 3 gives 3.
        int lastFooterBeforeRow=getRowIx(gridStart)-1;
        if(isRowBreaked(gridStart)) lastFooterBeforeRow++;
        GridSelAccessor sel=gridSel.trimToRow(RSIterRow.createPageHeader());
        dim=setEmptyPage(dim);
        long upperLineH = addBorderThickness ? calcLinesH(node.getPageHeaderHBorders()) : 0;
        return tryLayoutGridRow(node.getPageHeaderRow(start,lastFooterBeforeRow),dim,sel,upperLineH);
    }

    private SingleGCellRgns
    tryLayoutHeader(LayDim dim){
        GridSelAccessor sel=gridSel.trimToRow(RSIterRow.createHeader());
        dim=setEmptyPage(dim);
        long upperLineH = addBorderThickness ? calcLinesH(node.getHeaderHBorders()) : 0;
        // The header always uses header row 0.
        return tryLayoutGridRow(node.getHeaderRow(0),dim,sel,upperLineH);
    }

    private SingleGCellRgns
    tryLayoutGridRow(
            RDOM.GridCellNode[] row
            ,LayDim layDim
            ,GridSelAccessor sel
            ,long upperLineH
    ){
        // Passes the shared column geometry and visibility, so every row of the grid uses the same
        // columns.
        return
            GridRowLayouter.tryLayoutRow(
                row
                ,layDim
                ,sel
                ,numCol
                ,colW
                ,colX
                ,tableW
                ,breakToFitOrNull
                ,elemLayouter
                ,showHidden
                ,upperLineH
                ,cellVisible
            );
    }

    private SingleGCellRgns
    tryLayoutGridRow(
            RowLinePtr gridPtr
            ,RDOM.GridCellNode[] row
            ,LayDim layDim
            ,GridSelAccessor sel
            ,long upperLineH
    ){
        // Inside a row, each column resumes at its own pointer from the previous slice; before a
        // row, cells start from their beginning.
        if(gridPtr.isInsideRow()){
            RSLinePtrOptions cellsStart=gridPtr.asInsideRow().getCols();
            return
                GridRowLayouter.tryLayoutRow(
                    cellsStart
                    ,row
                    ,layDim
                    ,sel
                    ,numCol
                    ,colW
                    ,colX
                    ,tableW
                    ,breakToFitOrNull
                    ,elemLayouter
                    ,showHidden
                    ,upperLineH
                    ,cellVisible
                );
        } else if(gridPtr.isBeforeRow()){
            return tryLayoutGridRow(row,layDim,sel,upperLineH);
        } else throw GeomErr.err();
    }

    private static boolean isGridBegin(RowLinePtr start){
        // Only a pointer before row 0 begins the grid; a pointer inside row 0 does not.
        if(start.isInsideRow()){return false;}
        if(start.isBeforeRow()){return start.asBeforeRow()==0;}
        throw GeomErr.err();
    }

    private static boolean isGridEnd(RowItemPos next){
        if(next.isLast() ) return true;
        if(next.isPos()) return false;
        throw GeomErr.err();
    }

    private static boolean isRowBreaked(RowLinePtr pos){
        // A pointer inside a row means that row was split.
        if(pos.isInsideRow()) return true;
        if(pos.isBeforeRow()) return false;
        throw GeomErr.err();
    }

    private static boolean isRowBreaked(RowItemPos nextBreak){
        if(nextBreak.isPos()) return isRowBreaked(nextBreak.asPos());
        // "last" is never a split row.
        if(nextBreak.isLast()) return false;
        throw GeomErr.err();
    }

    private static int getLastRowIx(GridRowsRgns rows,int firstRowIx){
        // With firstRowIx 3, four rows give 6 and no rows give 3.
        if(rows.getRowsNum()==0) return firstRowIx;
        return firstRowIx+rows.getRowsNum()-1;
    }

    private static int getRowIx(RowLinePtr ptr){
        if(ptr.isInsideRow()) return ptr.asInsideRow().getRow();
        if(ptr.isBeforeRow()) return ptr.asBeforeRow();
        throw GeomErr.err();
    }

    private static int getPageHeaderRowIx(RowLinePtr start){
        int rowIx=getRowIx(start);
        if(isRowBreaked(start)) rowIx++;
        return rowIx;
    }

    private static long getRowH(SingleGCellRgns rowOrNull){
        // The row height is taken from its first cell; a null or empty row counts as 0.
        if(rowOrNull==null || rowOrNull.size()==0) return 0;
        return rowOrNull.get(0).getCell().getH();
    }

    private static LayDim setEmptyPage(LayDim dim){
        return dim.setEmptyPage();
    }

    private static boolean isWholeRowLayouted(SingleGCellRgns row){
        // Every cell's next pointer must be none. A line pointer means content remains, and any
        // other kind is an error. An empty row counts as whole.
        for(int i = 0;i < row.size();i++){
            RSLinePtrOption next=row.get(i).getNext();
            if(next.isLine()) return false;
            if(next.isNone()) { continue; }
            throw GeomErr.err();
        }
        return true;
    }

    private LayDim getLayDimFract(long curH){
        // With page height 1000 and curH 300, decH receives (1000-300)*0.2 = 140, applied to
        // pageDim and not to the height below curH.
        return pageDim.decH((long)((pageDim.getH()-curH)*(1-MAX_HEADER_FRACT)));
    }

    private boolean fitsWhole(SingleGCellRgns rowOrNull){
        // A null row never fits; on an empty page a split row is accepted.
        return !(rowOrNull==null || (!pageDim.isEmptyPage() && !isWholeRowLayouted(rowOrNull)));
    }

    private static GCellRgns concatExtractedRow(GCellRgns allCells,SingleGCellRgns rgnsOrNull,long curH,boolean drawAdditional){
        // A null row leaves allCells unchanged.
        if(rgnsOrNull!=null){
            for(int i = 0;i < rgnsOrNull.size();i++){
                SingleGCellRgn rgn=rgnsOrNull.get(i);
                long newY=rgn.getCell().getY()+curH;
                allCells=allCells.add(rgn.getCell().setY(newY).setDrawAdditionalBorder(drawAdditional));
            }
        }
        return allCells;
    }

    private boolean isOnlyDetailWanted(GridRowsRgnsWithLast detailsRows){
        SingleGCellRgns row=detailsRows.getLastRow();
        int firstRowIx=getRowIx(gridStart);
        int lastRowIx=getLastRowIx(detailsRows.getRows(),firstRowIx);
        // True when the slice starts inside a row, ends on that same row, and either that row is
        // not the grid's last or it is still unfinished.
        return
            (
                getRowIx(gridStart) == lastRowIx
                    &&
                (
                    lastRowIx != node.getNumRows() - 1
                        ||
                    !isWholeRowLayouted(row)
                )
            && isRowBreaked(gridStart)
            )
        ;
    }

    private boolean fixedBreakReached(SingleGCellRgns row, int curRowIx){
        RowItemPos localBreak = breakToFitOrNull;
        // Without a fixed break there is nothing to reach; otherwise the break built for this row
        // is compared with eq.
        if(localBreak==null) return false;
        RowItemPos next=createTableBreak(row,curRowIx);
        return localBreak.eq(next);
    }

    private RowItemPos createTableBreak(GridRowsRgnsWithLast detailsRows){
        int rowIx=getLastRowIx(detailsRows.getRows(),firstRowIx);
        SingleGCellRgns row=detailsRows.getLastRow();
        return createTableBreak(row, rowIx);
    }

    private RowItemPos createTableBreak(SingleGCellRgns row, int rowIx){
        // With numRows 10: a whole row 9 gives last, a whole row 4 gives before row 5, and a split
        // row 4 gives inside row 4 with pointers for each column.
        if(isWholeRowLayouted(row)){
            if(rowIx==numRows-1) return RowItemPos.createLast();
            else return RowItemPos.createPos(RowLinePtr.createBeforeRow(rowIx+1));
        } else {
            RSLinePtrOptions ptrs=getColsBreaks(row);
            return RowItemPos.createPos(RowLinePtr.mkInsideRow(rowIx,ptrs));
        }

    }

    private RSLinePtrOptions getColsBreaks(SingleGCellRgns row){
        RSLinePtrOptions ptrs=RSLinePtrOptions.EMPTY;
        int colIx=0;
        // The row holds one cell per visible column, so colIx advances only on visible columns,
        // and hidden columns get none. With visibility [true,false,true], the result is [cell 0's
        // pointer, none, cell 1's pointer].
        for(int i = 0;i < cellVisible.length;i++){
            if(cellVisible[i]){
                RSLinePtrOption ptr=row.get(colIx).getNext();
                if(ptr.isLine()) ptrs=ptrs.add(RSLinePtrOption.createLine(ptr.asLine()));
                else if(ptr.isNone()) ptrs=ptrs.add(RSLinePtrOption.createNone());
                else throw GeomErr.err();
                colIx++;
            } else {
                ptrs = ptrs.add(RSLinePtrOption.createNone());
            }
        }
        return ptrs;
    }

    private SingleGridRgn
    result(GCellRgns cells, RowItemPos nextBreak, int rowsAdded, boolean isGridBegin, boolean isGridEnd, long curH, boolean nextFromNewPage){
        // The region sits at 0,0 with size tableW by curH. The begin sign is made only at the grid
        // begin and the end sign only at the grid end; isFirstBreaked and isLastBreaked tell
        // whether the slice starts or ends inside a row.
        int contentPos=node.getParent().getContentPos();
        DelimitingSign afterElemSign=null,beforeElemSign=null;
        if(isGridEnd) afterElemSign=CommonSigns.mkAfterElemSign(this.tableW,curH,pageDim);
        if(isGridBegin) beforeElemSign=CommonSigns.mkBeforeElemSign(this.tableW,curH,pageDim);
        boolean isHidden=node.isHidden(this.gridSel.getWholeElemModifiers(node.getRS()), this.gridSel.getSelValues());
        boolean isFirstBreaked=isRowBreaked(RowItemPos.createPos(gridStart));
        boolean isLastBreaked=isRowBreaked(nextBreak);

        return SingleGridRgn.create
                (
                        GridRgn.create
                                (
                                        0
                                        ,0
                                        ,this.tableW
                                        ,curH
                                        ,contentPos
                                        ,cells
                                        ,beforeElemSign
                                        ,afterElemSign
                                        ,mkGridColSigns()
                                        ,isHidden
                                        ,getRowIx(gridStart)
                                        ,rowsAdded
                                        ,lastNotHiddenCol
                                        ,isFirstBreaked
                                        ,isLastBreaked
                                )
                        ,nextBreak
                        ,nextFromNewPage
                        );
    }

    // height of the footer laid out at curH
    private long calcFooterH(long curH){
        // Measured by laying out the footer for row index numRows at curH as if the grid ends.
        if(node.hasFooter()){
            SingleGCellRgns row=layoutFooter(numRows,curH,true);
            return getRowH(row);
        }
        return 0;
    }

    // height of the page footer laid out at curH
    private long calcPageFooterH(long curH){
        // Measured by laying out the page footer as for a slice that does not end the grid.
        if(node.hasPageFooter(false)){
            SingleGCellRgns row=layoutPageFooter(0,false,curH);
            return getRowH(row);
        }
        return 0;
    }

    private GridColSigns mkGridColSigns(){
        // Places a square mark with a side of 4pt on every column, hidden ones included, centered
        // on the column's middle and on y 0. For colX 100 and colW 60, the center is 130 and x is
        // 130 minus 2pt.
        GridColSigns signs = new GridColSigns();
        long pt = LengthHelper.calcLogPx(LengthHelper.createPt(1.0));
        long w = 4*pt;
        long h = 4*pt;
        for(int i=0;i<numCol;i++){
            long x1 = colX[i] + colW[i]/2;
            long x = x1-(w/2);
            long y = - h/2;
            signs = signs.add(GridColSign.create(Rect.create(x, y, w, h)));
        }
        return signs;
    }

    private static long calcMaxThickness(RSBorderLines lines,int numCols){
        // Takes the maximum thickness over the first numCols lines. Style none counts as 0,
        // dashed, dot-dash, dotted and solid use the line's thickness in logical pixels, and any
        // other style throws.
        long res=0;
        for(int colIx = 0;colIx < numCols;colIx++){
            RSBorderLine line=lines.get(colIx);
            long l;
            LineStyle lineStyle = line.getLineStyle();
            if(lineStyle.isNone()) l=0;
            else if(
                    lineStyle.isDashed()
                   || lineStyle.isDotdash()
                           || lineStyle.isDotted()
                   || lineStyle.isSolid()
            )
                l=LengthHelper.calcLogPx(line.getThickness());
            else throw Err.err();
            res=Math.max(l,res);
        }
        return res;
    }

    private long calcLinesH(RSBorderLines lines){
        return calcMaxThickness(lines,numCol);
    }
}
