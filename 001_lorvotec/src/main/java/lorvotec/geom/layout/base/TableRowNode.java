/*
 * Pairs a table node with a row index; getCell makes a new cell handle for the given column on
 * each call.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.rdom.intf.RDOM;

class TableRowNode {
	private final int rowIx;
	private final RDOM.TableNode node;
	
	public TableRowNode(RDOM.TableNode node, int rowIx) {
		this.node = node;
		this.rowIx = rowIx;
	}

	public static TableRowNode createRow(RDOM.TableNode node, int rowIx) {
		return new TableRowNode(node, rowIx);
	}

	public TableCellNode getCell(int colIx) {
		return new TableCellNode(node, rowIx, colIx);
	}
}
