/*
 * Renders a grid as tab-separated lines. It writes the optional normal header, then the optional
 * page header, one line per row of the data array the grid is based on, the optional page footer,
 * and last the optional normal footer. Before each section the grid accessor is narrowed to the
 * matching row kind, and each cell goes to the cell walker with its column's content accessor.
 * While detail rows are walked, the data field is switched to each row's context and restored
 * afterwards, so header and footer cells read the outer context.
 */
package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class RSGridWalker {
	/**
	 * Replaced by every trimToRow, so the row kind in effect is the one set for the section being
	 * written.
	 */
	private GridSelAccessor accessor;
	/**
	 * Holds the grid's own context, except inside detailWalk, where it points at the current row.
	 */
	private DataContext data;
	private final TextMetrics tm;
	private final StringBuffer txt;
	
	private void walk(RSCell cell,	RSBorderLine top, RSBorderLine right, RSBorderLine bottom, RSBorderLine left,
			RSMargin margin, ContentSelAccessor accessor, RSIterEdge iterEdge, int colNo){
		new RSCellWalker(txt, data, tm, accessor).walk(cell);
	}

    public RSGridWalker(StringBuffer txt, DataContext data, TextMetrics tm, GridSelAccessor accessor) {
		this.data = data;
		this.tm = tm;
		this.accessor = accessor;
		this.txt = txt;
	}

    public void walk(RSGrid grid){
    	RSGridHeader normalHeader = grid.tryGetNormalHeader();
    	RSMargin margin = grid.getMargin();
    	RSGridPageHeader pageHeader = grid.tryGetPageHeader();
    	if (normalHeader!=null)
    		walkHeader(grid, normalHeader, margin, false);
    	if (pageHeader!=null)
    		walkHeader(grid, pageHeader.getHeader(), margin, true);
    	// Set after the headers, which left the accessor at a header row kind.
    	accessor = accessor.trimToRow(RSIterRow.createDetail());
        // The row count returned here lets the footers build their edge from the last detail
        // index.
        int size = detailWalk(grid.getBaseRef(), grid.getColumns(), grid.getBorder(), margin);
    	RSGridHeader normalFooter = grid.tryGetNormalFooter();
    	RSGridPageHeader pageFooter = grid.tryGetPageFooter();
    	// Footers run in the reverse order of the headers: the page footer comes before the normal
    	// footer.
    	if (pageFooter!=null)
    		walkFooter(grid, margin, size, pageFooter.getHeader(), true);
    	if (normalFooter!=null)
    		walkFooter(grid, margin, size, normalFooter, false);
    }

	private void walkFooter(RSGrid grid, RSMargin margin, int size, RSGridHeader normalFooter, boolean isPage) {
		accessor = accessor.trimToRow(isPage?RSIterRow.createPageFooter():RSIterRow.createFooter());
		// In footers the grid's bottom border is the cell's top line and the footer's own
		// horizontal lines are its bottom line. With 5 detail rows the edge is createFooter(4),
		// and with none it is createFooter(-1).
		headerWalk(normalFooter, grid.getColumns(), grid.getBorder().getBottom(), false, margin, RSIterEdge.createFooter(size-1));
	}

	private void walkHeader(RSGrid grid, RSGridHeader normalHeader, RSMargin margin, boolean isPage) {
		accessor = accessor.trimToRow(isPage?RSIterRow.createPageHeader():RSIterRow.createHeader());
		// In headers the header's horizontal lines are above each cell and the grid's top border
		// is below. The edge index is always 0.
		headerWalk(normalHeader, grid.getColumns(), grid.getBorder().getTop(), true, margin, RSIterEdge.createHeader(0));		
	}

	private void rowsWalk(RSGridColumns columns, RSBorderLines vertical, RSBorderLines top, RSBorderLines bottom, RSMargin margin, RSIterEdge iterEdge) {
        int size = columns.size();
        for (int i=0; i<size; i++){
        	RSGridColumn cell = columns.get(i);
            walk(cell.getDetail(), top.get(i), vertical.get(i+1), bottom.get(i), vertical.get(i), margin, accessor.getCellContent(i), iterEdge, i);
            // Tabs go only between cells. The newline that ends the row is written by detailWalk.
            if (i!=(size-1))
            	txt.append('\t');
        }
	}

	private void headerWalk(RSGridHeader header, RSGridColumns columns, RSBorderLines innerLines, boolean isHeader, RSMargin margin, RSIterEdge iterEdge) {
        // The cell count comes from the header's own cells, not from the grid columns, and cell i
        // reads the content accessor of column i.
        int size = header.getCells().size();
        for (int i=0; i<size; i++){
        	RSCell cell = header.getCells().get(i);
        	if (isHeader)
        		walk(cell, header.getHorizBorders().get(i), header.getVertBorders().get(i+1), innerLines.get(i), header.getVertBorders().get(i), margin, accessor.getCellContent(i), iterEdge, i);
        	else
        		walk(cell, innerLines.get(i), header.getVertBorders().get(i+1), header.getHorizBorders().get(i), header.getVertBorders().get(i), margin, accessor.getCellContent(i), iterEdge, i);
            if (i!=(size-1))
            	txt.append('\t');
        }
        // Unlike detail rows, each header or footer line writes its own newline here.
        txt.append('\n');
	}

	private int detailWalk(IterRef ref, RSGridColumns columns, RSGridBorder border, RSMargin margin) {
		DataContext globalData = data;
		// The array is looked up in the outer context by the base reference ident. An empty array
		// writes no lines and returns 0.
		DataContextArray dataStream = globalData.getArray(ref.getIdent());
		int size = dataStream.size();
		for (int i=0; i<size; i++) {
			// Cells of this row are evaluated against the row's context.
			data = dataStream.get(i);
			RSIterEdge edge = RSIterEdge.createDetail(i);
			rowsWalk(columns, border.getVertical(), getTopLine(i, border.getTop(), border.getMiddle()), getBottomLine(i, size, border.getMiddle(), border.getBottom()), margin, edge);
			txt.append('\n');
		}
		// Restored so that the footers and any later walking use the grid's context again.
		data = globalData;
		return size;
	}

	/**
	 * The first row gets the grid's top border and the later rows get the middle lines; e.g. with
	 * 3 rows the lines above rows 0, 1 and 2 are top, middle and middle.
	 */
	private RSBorderLines getTopLine(int i, RSBorderLines top, RSBorderLines middle) {
		return (i==0) ? top : middle;
	}

	/**
	 * Only the last row gets the bottom border, so a single row gets both top and bottom, and with
	 * 3 rows the lines below are middle, middle and bottom.
	 */
	private RSBorderLines getBottomLine(int i, int size, RSBorderLines middle, RSBorderLines bottom) {
		return (i==size-1) ? bottom : middle;
	}
	
}
