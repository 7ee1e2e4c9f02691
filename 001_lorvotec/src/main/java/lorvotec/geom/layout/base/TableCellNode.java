/*
 * Reads the schema and content data of one table cell, identified by a table node plus row and
 * column index: margin, spans, content, upper and lower horizontal border lines, and background
 * colour. The horizontal border list is indexed by line between rows, so row r's top border is
 * entry r and its bottom border is entry r+1. The background colour from the selection-dependent
 * content takes priority over the schema cell colour.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.data.formating.TableRowSelAccessor;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTableCell;

class TableCellNode {
	private final int rowIx;
	private final int colIx;
	private final RDOM.TableNode node;
	
	public TableCellNode(RDOM.TableNode node, int rowIx, int colIx) {
		this.node = node;
		this.rowIx = rowIx;
		this.colIx = colIx;
	}

	public RSMargin getMargin() {
		return node.getRS().getMargin();
	}

	public int getRow() {
		return rowIx;
	}

	public int getCol() {
		return colIx;
	}

	public RDOM.ContentNode getContent() {
		// The table node's getCell takes the column first, unlike this class's constructor.
		return node.getCell(colIx, rowIx);
	}

	public int getRowspan() {
		return getRSTableCell().getRowspan();
	}

	public int getColspan() {
		return getRSTableCell().getColspan();
	}
	
	public RSBorderLines getUpperBorders() {
		return node.getRS().getHorizBorders().get(rowIx);
	}

	public RSBorderLines getBottomBorders() {
		// For the last row this reads entry numRows, so the border list needs one more entry than
		// there are rows.
		return node.getRS().getHorizBorders().get(rowIx + 1);
	}
	
	private RSTableCell getRSTableCell() {
		return node.getRS().getRows().get(rowIx).getCells().get(colIx);
	}

	public Color getCellBgColor(TableRowSelAccessor sel) {
		// A non-null colour from the content's selection modifiers overrides the schema colour
		// below.
		Color modifiedColor = node.getCell(colIx, rowIx).tryGetBgColor(sel.getContentSelAccessor(colIx));
		if (modifiedColor != null) {
			return modifiedColor;
		}
		else {
			return node.getRS().getRows().get(rowIx).getCells().get(colIx).getCell().getBgColor();
		}
	}
}
