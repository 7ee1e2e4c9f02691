/*
 * Renders a fixed table row by row, writes each row's cells tab-separated, and ends each row with
 * a newline. For every row the table accessor is narrowed to that row index, and each cell gets
 * the content accessor for its column position. Border lines and margin are looked up for each
 * cell and passed with the row and column numbers to the cell method, which walks only the cell
 * content.
 */
package lorvotec.geom.clipboard.txt.walker;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.TableRowSelAccessor;
import lorvotec.geom.data.formating.TableSelAccessor;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;

public class RSTableWalker {
	private final TableSelAccessor accessor;
	/**
	 * The table never switches data context, so all its cells are evaluated against the context it
	 * was created with.
	 */
	private final DataContext data; 
	private final TextMetrics tm;
	private final StringBuffer txt;
	
	public RSTableWalker(StringBuffer txt, DataContext data, TextMetrics tm, TableSelAccessor contSelAccess) {
		this.data = data;
		this.tm = tm;
		this.accessor = contSelAccess;
		this.txt = txt;
	}

	public void walk(RSTable table){
		walk(table.getRows(), table.getHorizBorders(), table.getVertBorders(), table.getCols(), table.getMargin());
	}

	private void walk(RSTableRows rows, RSBorderLinesArray horizs, RSBorderLinesArray verts, RSTableCols cols, RSMargin margin) {
        int size = rows.size();
        for (int i=0; i<size; i++){
        	// Row i takes horizontal sets i and i+1 as its top and bottom and vertical set i, so n
        	// rows need n+1 horizontal sets.
        	TableRowSelAccessor rowSelAccess = accessor.trimToRow(i).getCurrentRowAccessor();
            walk(rows.get(i), horizs.get(i), horizs.get(i+1), verts.get(i), cols, margin, rowSelAccess, i);
            txt.append('\n');
        }		
	}

	private void walk(RSTableRow row, RSBorderLines topLines, RSBorderLines bottomLines, RSBorderLines leftLines, RSTableCols cols, RSMargin margin, TableRowSelAccessor rowSelAccess, int rowNo) {
        int size = row.getCells().size();
        for (int i=0; i<size; i++){
            walk(row.getCells().get(i).getCell(), topLines.get(i), leftLines.get(i+1), bottomLines.get(i), leftLines.get(i), margin, rowSelAccess.getContentSelAccessor(i), rowNo, i);
            if (i!=(size-1))
            	txt.append('\t');
        } 
	}

	private void walk(RSCell cell,	RSBorderLine top, RSBorderLine right, RSBorderLine bottom, RSBorderLine left,
			RSMargin margin, ContentSelAccessor contSelAccess, int rowNo, int colNo){
		new RSCellWalker(txt, data, tm, contSelAccess).walk(cell);
	}

}
