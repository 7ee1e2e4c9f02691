/*
 * Walks a content pointer from a report root down through nested tables, grids and iterations. For
 * each grid or iteration step that enters a detail row, it records a DataEdge of the base
 * reference ident and that row number. Header, footer and page header or footer rows and table
 * cells add no edge but are still descended into. The result therefore lists, outermost first,
 * only the detail rows enclosing the pointed content. Selections are first reduced to the content
 * pointer they refer to, and unexpected selection, edge or element kinds raise GeomErr.
 */
package lorvotec.geom.data;

import lorvotec.geom.common.ContentHelper;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.types.DataEdge;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridContext {
	
	public static final DataRowPtr getGridContext(ReportSchema report, RSSel sel) {
		return getGridContext(report, getContext(sel));
	}; //end getGridContext
	
	/**
	 * A caret uses its prefix; grid, iter and table selections use the content of their pointer,
	 * and a normal selection uses its context.
	 */
	private static RSReportContPtr getContext(RSSel sel) {
		if (sel.isCaret()) return sel.asCaret().getPrefix();
		else if (sel.isGrid()) return sel.asGrid().getGridPtr().getContent();
		else if (sel.isIter()) return sel.asIter().getIterPtr().getContent();
		else if (sel.isNormal()) return sel.asNormal().getContext();
		else if (sel.isTable()) return sel.asTable().getTablePtr().getContent();
		else throw GeomErr.err();
	}; //end getContext
	
	/**
	 * Each pointer step names an element position in the current content and the edge taken into
	 * it. After the step, current becomes the content inside that element, so each edge kind must
	 * match the element kind or getGrid, getIter or getTable throws.
	 */
	public static DataRowPtr getGridContext(ReportSchema report, RSReportContPtr repContPtr) {
    	DataRowPtr res = DataRowPtr.EMPTY;
    	RSContent current = ContentHelper.getContent(report, repContPtr.getKind());
    	
    	RSContentPtr ptr = repContPtr.getPtr();
    	for (int i = 0; i != ptr.size(); ++i) {
    		RSContentEdge e = ptr.get(i);
    		RSContentElem elem = current.getElems().get(e.getPos());
    		RSContentElemEdge edge = e.getElemEdge();
    		if (!edge.isTable()) {
    			if (edge.isGrid()) {
    				// Grid edges carry a row edge plus a column; for iterations the edge itself is
    				// the row edge.
    				int rowNo = getDetailRow(edge.asGrid().getRow());
    				if (rowNo != -1) {
    					String exprId = getGrid(elem).getBaseRef().getIdent();
    					res = res.add(DataEdge.create(exprId, rowNo));
    				}; //else this is grid content - this row don't need a edge
    			} else if (edge.isIter()) {
    				edge.asIter();
    				int rowNo = getDetailRow(edge.asIter()); 
    				if (rowNo != -1) {
    					String exprId = getIter(elem).getBaseRef().getIdent();
    					res = res.add(DataEdge.create(exprId, rowNo));
    				}; //else this is iter row - this row don't need a edge
    			} else throw GeomErr.err();
    		}; //tables add no edge
    		current = getNextRSContent(e.getElemEdge(), elem);
    	}; //for each ptr elem
    	return res;
    }; //end getGridContext
    
    /**
     * Returns -1 for header, footer and page header or footer rows, marking rows that add no edge.
     */
    private static int getDetailRow(RSIterEdge edge) {
    	if (edge.isDetail()) return edge.asDetail();
    	else if (edge.isHeader() || edge.isFooter() || edge.isPageHeader() || edge.isPageFooter());
    	else throw GeomErr.err();
    	return -1; //tells that it's not a detail row
    }; //end getDetailRow
    
    /**
     * For a table the next content is the cell at the edge's row and column.
     */
    private static RSContent getNextRSContent(RSContentElemEdge edge, RSContentElem elem) {
    	if (edge.isGrid()) {
    		RSGrid grid = getGrid(elem);
    		return getGridContent(edge.asGrid(), grid);
    	} else if (edge.isIter()) {
    		RSIter iter = getIter(elem);
    		return iter.getContent();    		
    	} else if (edge.isTable()) {
    		RSTable table = getTable(elem);
    		int row = edge.asTable().getRow();
    		int col = edge.asTable().getCol();
    		return table.getRows().get(row).getCells().get(col).getCell().getContent();
    	}; //end if
    	
    	throw GeomErr.err();
    }; //end getNextRSContent
    
    /**
     * A detail row takes the column's detail content; other row kinds take the matching header or
     * footer and then the cell at the same column. Page header and footer objects go through
     * GeomErr.errN before their header is read.
     */
    private static RSContent getGridContent(RSGridEdge edge, RSGrid grid) {
    	
    	RSIterEdge gre = edge.getRow();
    	int colNumber = edge.getCol();
    	
    	if (gre.isDetail()) return grid.getColumns().get(colNumber).getDetail().getContent();
    	else {
    		RSGridHeader header = null;
    		if (gre.isHeader()) header = grid.tryGetNormalHeader();
    		else if (gre.isFooter())	header = grid.tryGetNormalFooter();
    		else if (gre.isPageHeader()) {
    			RSGridPageHeader ph = grid.tryGetPageHeader();
    			GeomErr.errN(ph);
    			header = ph.getHeader();
    		} else if (gre.isPageFooter()) {
    			RSGridPageHeader ph = grid.tryGetPageFooter();
    			GeomErr.errN(ph);
    			header = ph.getHeader();
    		} else throw GeomErr.err();
    		return getHFContent(header, colNumber);
    	} //for gre.isDetail
    	
    }; //end getGridContent
    
    /**
     * The header is checked with GeomErr.errN before its cell at colNumber is read.
     */
    private static RSContent getHFContent(RSGridHeader hOrNull, int colNumber) {
    	GeomErr.errN(hOrNull);
    	return hOrNull.getCells().get(colNumber).getContent();
    }; //end
    
    /**
     * Returns the element only when it is an iteration; every other kind throws.
     */
    private static RSIter getIter(RSContentElem elem) { 
    	if (elem.isPar() || elem.isTable() || elem.isGrid() || elem.isPageBr() || elem.isChart()) throw GeomErr.err();
    	else if (elem.isIter()) return elem.asIter();
    	else throw GeomErr.err();
    }; //end getIter
    
    /**
     * Returns the element only when it is a grid; every other kind throws.
     */
    private static RSGrid getGrid(RSContentElem elem) { 
    	if (elem.isPar() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()) throw GeomErr.err();
    	else if (elem.isGrid()) return elem.asGrid();
    	else throw GeomErr.err();
    }; //end getGrid
    
    /**
     * Returns the element only when it is a table; every other kind throws.
     */
    private static RSTable getTable(RSContentElem elem) { 
    	if (elem.isPar() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) throw GeomErr.err();
    	else if (elem.isTable()) return elem.asTable();
    	else throw GeomErr.err();
    }; //end getTable
	
}
