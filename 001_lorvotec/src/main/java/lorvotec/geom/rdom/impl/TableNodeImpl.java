/*
 * Exposes a schema table as a node whose cells become content nodes addressed by column and row. A
 * cell's pointer is the containing content's pointer extended by one table edge. That edge is
 * built from the table element's position and the cell coordinates, so the pointer records the
 * full path from its section.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.EdgeBuilder;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RDOM.ContentElemNode;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.RNodeVariant;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class TableNodeImpl implements RDOM.TableNode {
    private final ContentElemNodeImpl parent;
    final private RSTable rs;
	private final DataContext data;
	
    public TableNodeImpl(ContentElemNodeImpl parent, RSTable rs,
			DataContext data) {
        this.parent = parent;
        this.rs = rs;
		this.data = data;
    }
    @Override public RSTable getRS() { return rs; }

    @Override public int getNumCols() { return rs.getCols().size(); }
    @Override public int getNumRows() { return rs.getRows().size(); }

    /**
     * For example, getCell(2, 1) appends an edge for row 1, column 2 of the element at its content
     * position. It then wraps the schema cell's content with this table as parent.
     */
    @Override public ContentNode getCell(int col, int row) {
        RSReportContPtr repPtr = getContent().getPtr(); 
        repPtr = repPtr.setPtr(repPtr.getPtr().add(mkCellEdge(col, row)));
        return new ContentNodeImpl(repPtr, this, getRSCell(col, row).getContent(), data);
    }
    private RSContentEdge mkCellEdge(int col, int row) {
        // EdgeBuilder takes row before column, the reverse of getCell's argument order.
        return EdgeBuilder.mkTableEdge(parent.getContentPos(), row, col);
    }
    private RSCell getRSCell(int col, int row) {
        // Rows are indexed first, then the cell within that row.
        return rs.getRows().get(row).getCells().get(col).getCell();
    }

    /**
     * The content holding this table's element, whose pointer prefixes every cell pointer.
     */
    private ContentNode getContent() { return parent.getParent(); }

    @Override public RNodeVariant asVariant() { return new RNodeVariantImpl(this); }
    @Override public RNode parent() { return parent; }
	@Override public ContentElemNode getParent() { return parent; }

	/**
	 * Visibility is decided by the data context from the modifiers and selection values.
	 */
	@Override public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues) {
		return data.haveHiddenEfect(modifiers, selValues);
	}
    
}
