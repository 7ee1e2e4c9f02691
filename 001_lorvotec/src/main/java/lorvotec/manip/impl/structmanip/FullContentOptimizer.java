/*
 * Walks report content and runs the paragraph optimizer on every paragraph it reaches, rebuilding
 * tables, grids and iterators around their optimized nested content. improve starts at the
 * top-level content, limited to the range given by the optimize area. Every nested content reached
 * through a table cell, grid cell or iterator section is processed whole. Each level goes through
 * its own ContentManip under a context extended by an edge naming the element position and the
 * cell or section. Its shape is appended to the shared shape, and the caret is threaded through
 * the paragraph optimizers in visiting order.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class FullContentOptimizer {
	/**
	 * Replaced by the caret each paragraph optimizer returns, so later paragraphs see the caret as
	 * earlier ones moved it.
	 */
	private RSCaret caret;
	private RSSel optimizeArea;
	private RSContent cont;
	/**
	 * Starts empty and gets one concat per optimize call; a nested level is appended before its
	 * enclosing level because its optimize returns first, and calling improve again appends
	 * further.
	 */
	private ManipShape shape; 
	
	private final RSReportContPtr context;

	
	
	public FullContentOptimizer( RSContent cont, RSCaret caret, RSReportContPtr context, RSSel optimizeArea ) {
		this.cont = cont;
		this.caret = caret;
		this.context = context;
		this.optimizeArea = optimizeArea;
		this.shape = ManipShape.EMPTY;
	}
	
	
	public void improve() {
		cont = optimize( cont, context, optimizeArea );
	}
	
	private RSContent optimizeContent( RSContent cont, RSReportContPtr context ) {
		return optimize( cont, context, null );
	}
	
	/**
	 * Optimizes elements beg..end of cont through one ContentManip, or the whole content when the
	 * area is null. Example: a normal selection in this context from position 2 to 4 processes
	 * elements 2, 3 and 4, and a caret inside position 3 processes only element 3. For empty
	 * content end is -1 and nothing is visited.
	 */
	private RSContent optimize( RSContent cont, RSReportContPtr context, RSSel areaOrNull ) {
		RSContentElems cel = cont.getElems();
		
		int beg = 0;
		int end = cel.size() - 1;
		
		if ( areaOrNull != null ) {
			if ( areaOrNull.isNormal()
					&& areaOrNull.asNormal().getContext().equals( context ) ) {
				beg = areaOrNull.asNormal().getBegin().getPos();
				end = areaOrNull.asNormal().getEnd().getPos();
			} else if ( areaOrNull.isCaret() 
					&& areaOrNull.asCaret().getPrefix().equals( context ) ) {
				if ( areaOrNull.asCaret().getSufix().isInside() ) {
					beg = areaOrNull.asCaret().getSufix().asInside().getPos();
					end = areaOrNull.asCaret().getSufix().asInside().getPos();
				}
			} else if ( !areaOrNull.isGrid() 
					&& !areaOrNull.isIter()
					&& !areaOrNull.isTable() ) { 
				// Reached for an area that matches neither case above and is not a grid, iter or
				// table selection. Those three, and a caret in this context that is not inside an
				// element, keep the full range.
				throw ManipErrors.inconsistentSchema();
				
			}
		}
		
		ContentManip cm = new ContentManip( cont, context );
		
		// Elements are read from the original list, and replacements are handed to cm by the same
		// position.
		for ( int i = beg; i <= end; i++ ) {
			optimizeContentElem( cm, i, cel.get( i ), context );
		}
		
		shape = shape.concat( cm.getShape() );
		
		return cm.getResult();
	}
	
	/**
	 * Page breaks and charts have no nested content and stay as they are; an unrecognized kind
	 * throws. Grids and iterators start from a detail row edge and tables from row 0, column 0,
	 * and the callees then set the real row and column.
	 */
	private void optimizeContentElem( ContentManip cm, int pos, RSContentElem elem, RSReportContPtr context ) {
		if ( elem.isGrid() ) {
			RSGridEdge ge = RSGridEdge.create( 0, RSIterEdge.createDetail( 0 ) );
			optimizeGrid( cm, pos, elem.asGrid(), context, ge );
		} else if ( elem.isIter() ) {
			optimizeIter( cm, pos, elem.asIter(), context, RSIterEdge.createDetail( 0 ) );
		} else if ( elem.isPageBr() ) {
			return;
		} else if ( elem.isPar() ) {
			optimizePar( cm, pos, elem.asPar(), context );
		} else if ( elem.isTable() ) {
			optimizeTable( cm, pos, elem.asTable(), context, RSTableEdge.create( 0, 0 ) );
		} else if ( elem.isChart() ) {
			return;
		} else { 
			throw ManipErrors.inconsistentSchema();
		}
		
	}

	private void optimizeTable( ContentManip cm, int pos, RSTable table, RSReportContPtr context, RSTableEdge te ) {
		RSTableRows rows = table.getRows();
		RSTableRows newRows = RSTableRows.EMPTY;
		for ( int i = 0; i < rows.size(); i++ ) {
			// te.setRow(i) fixes the row and optimizeTableRow sets the column, so the cell at row
			// 1, column 2 gets a context edge naming position pos with table edge (1, 2).
			RSTableRow row = optimizeTableRow( cm, rows.get( i), context, te.setRow( i ), pos );
			newRows = newRows.add( row );
		}
		table = table.setRows( newRows );
		// The rebuilt table replaces the original at the same position in cm.
		cm.replaceContentElem( RSContentElem.createTable( table ), pos );
	}

	private RSTableRow optimizeTableRow( ContentManip cm, RSTableRow row, RSReportContPtr context, RSTableEdge te, int pos ) {
		RSTableCells tc = row.getCells();
		RSTableCells cells = RSTableCells.EMPTY;
		for ( int i = 0; i < tc.size(); i++ ) {
			RSTableCell cell = optimizeTableCell( tc.get( i ), context, te.setCol( i ), pos );
			cells = cells.add( cell );
		}
		row = row.setCells( cells );
		return row;
	}


	private RSContentEdge mkTableEdge( RSTableEdge edge, int pos ) {
		return RSContentEdge.create( pos, RSContentElemEdge.createTable( edge ) );
	}
	
	private RSTableCell optimizeTableCell( RSTableCell cell, RSReportContPtr context, RSTableEdge te, int pos ) {
		RSCell ce = cell.getCell();
		// The cell content is optimized whole under this cell's edge, since optimizeContent passes
		// no area.
		context = ContextHelper.addEdge( context, mkTableEdge( te, pos ) );
		ce = ce.setContent( optimizeContent( ce.getContent(), context ) );
		return cell.setCell( ce );
	}





	/**
	 * The paragraph is taken from cm rather than from par. The optimizer's caret is kept, then the
	 * optimizer is written back into the ParManip and the ParManip into cm.
	 */
	private void optimizePar( ContentManip cm, int pos, RSPar par, RSReportContPtr context ) {
		ParManip pm = cm.getParManip(  pos );
		ParOptimizer po = pm.getOptimizer( caret, null );
		po.improve();
		caret = po.getCaret();
		pm.updateOptimizer( po );
		cm.updatePar( pm );
	}




	private void optimizeIter( ContentManip cm, int pos, RSIter iter, RSReportContPtr context, RSIterEdge ie ) {
		RSContent cont = iter.getContent();
		// The body is visited under a detail edge before the headers, and this order decides the
		// order of their shapes and caret updates.
		cont = optimizeContent( cont, ContextHelper.addEdge( context, mkIterEdge( RSIterEdge.createDetail( 0 ), pos ) ) );
		iter = iter.setContent( cont );
		iter = iter.setHeaders( optimizeIterHeaders( iter.getHeaders(), context, ie, pos ) );
		cm.replaceContentElem( RSContentElem.createIter( iter ), pos );
	}


	private RSContentEdge mkIterEdge( RSIterEdge ie, int pos ) {
		return RSContentEdge.create( pos, RSContentElemEdge.createIter( ie ) );
	}

	private RSIterHeaders optimizeIterHeaders( RSIterHeaders headers, RSReportContPtr context, RSIterEdge ie, int pos ) {
		// The normal header and footer are visited before the page ones.
		headers = headers.setNormal( optimizeHeaderFooter( headers.getNormal(), context, ie, pos ) );
		headers = headers.setPage( optimizePageHeaderFooter( headers.getPage(), context, ie, pos ) );
		return headers;
	}

	private RSHeaderFooter optimizeHeaderFooter( RSHeaderFooter footer, RSReportContPtr context, RSIterEdge ie, int pos ) {
		// The footer is visited before the header, and absent parts are left as they are.
		if ( footer.tryGetFooter() != null ) {
			footer = footer.setFooter( 
					optimizeContent( footer.tryGetFooter(), ContextHelper.addEdge( context, mkIterEdge( RSIterEdge.createFooter( 0 ), pos ) ) ) ); 
		}
		if ( footer.tryGetHeader() != null ) {
			footer = footer.setHeader( 
					optimizeContent( footer.tryGetHeader(), ContextHelper.addEdge( context, mkIterEdge( RSIterEdge.createHeader( 0 ), pos ) ) ) );
		}
		return footer;
	}

	private RSPageHeaderFooter optimizePageHeaderFooter( RSPageHeaderFooter footer, RSReportContPtr context, RSIterEdge ie, int pos ) {
		// Page footer and page header are both RSPageHeader values; optimizePageHeader optimizes
		// their content under a page-footer or page-header edge.
		RSPageHeader pheader = footer.tryGetFooter();
		if ( pheader != null ) {
			footer = footer.setFooter( 
					optimizePageHeader( pheader, ContextHelper.addEdge( context, mkIterEdge( RSIterEdge.createPageFooter( 0 ), pos ) ) ) );
		}
		pheader = footer.tryGetHeader();
		if ( pheader != null ) {
			footer = footer.setHeader( 
					optimizePageHeader( pheader, ContextHelper.addEdge( context, mkIterEdge( RSIterEdge.createPageHeader( 0 ), pos ) ) ) );
		}
		return footer;
	}


	private RSPageHeader optimizePageHeader( RSPageHeader pheader, RSReportContPtr context ) {
		pheader = pheader.setHeader( optimizeContent( pheader.getHeader(), context ) );
		return pheader;
	}


	private void optimizeGrid( ContentManip cm, int pos, RSGrid grid, RSReportContPtr context, RSGridEdge ge ) {
		// Detail columns are visited first, then the header and footer rows; each column's detail
		// cell gets row detail and column i.
		ge = ge.setRow( RSIterEdge.createDetail( 0 ) );
		RSGridColumns gc = grid.getColumns();
		RSGridColumns cols = RSGridColumns.EMPTY;
		for ( int i = 0; i < gc.size(); i++ ) {
			RSGridColumn col = optimizeGridColumn( gc.get( i ), context, ge.setCol( i ), pos );
			cols = cols.add( col );
		}
		grid = grid.setColumns( cols );
		grid = optimizeGridHeaders( grid, context, ge, pos );
		cm.replaceContentElem( RSContentElem.createGrid( grid ), pos );
	}

	private RSContentEdge mkGridEdge( RSGridEdge tmpGe, int pos ) {
		return RSContentEdge.create( pos, RSContentElemEdge.createGrid( tmpGe ) );
	}

	private RSGrid optimizeGridHeaders( RSGrid grid, RSReportContPtr context, RSGridEdge ge, int pos ) {
		// Each optional row gets its own row kind in the edge. Page header and footer wrap an
		// RSGridHeader, so the inner header is optimized and set back into its wrapper.
		if ( grid.tryGetNormalHeader() != null ) {
			grid = grid.setNormalHeader( 
					optimizeGridHeader( grid.tryGetNormalHeader(), context, ge.setRow( RSIterEdge.createHeader( 0 ) ), pos ) ); 
		}
		if ( grid.tryGetNormalFooter() != null ) {
			grid = grid.setNormalFooter( 
					optimizeGridHeader( grid.tryGetNormalFooter(), context, ge.setRow( RSIterEdge.createFooter( 0 ) ), pos ) );
		}
		if ( grid.tryGetPageHeader() != null ) {
			RSGridHeader gh = optimizeGridHeader( grid.tryGetPageHeader().getHeader(), context, ge.setRow( RSIterEdge.createPageHeader( 0 ) ), pos );
			grid = grid.setPageHeader( grid.tryGetPageHeader().setHeader( gh ) );
		}
		if ( grid.tryGetPageFooter() != null ) {
			RSGridHeader gh = optimizeGridHeader( grid.tryGetPageFooter().getHeader(), context, ge.setRow( RSIterEdge.createPageFooter( 0 ) ), pos );
			grid = grid.setPageFooter( grid.tryGetPageFooter().setHeader( gh ) );
		}
		return grid;
	}



	private RSGridHeader optimizeGridHeader( RSGridHeader header, RSReportContPtr context, RSGridEdge ge, int pos ) {
		RSCells cells = header.getCells();
		RSCells newCells = RSCells.EMPTY;
		for ( int i = 0; i < cells.size(); i++ ) {
			// Column index i names the cell within the header row, so the third cell gets column
			// 2.
			RSGridEdge tmpGe = ge.setCol( i );
			RSCell cell = cells.get( i );
			cell = cell.setContent( optimizeContent( cell.getContent(), ContextHelper.addEdge( context, mkGridEdge( tmpGe, pos ) ) ) );
			newCells = newCells.add( cell );
		}
		header = header.setCells( newCells );
		return header;
	}





	private RSGridColumn optimizeGridColumn( RSGridColumn column, RSReportContPtr context, RSGridEdge ge, int pos ) {
		// Resets the row to detail, so a column edge always names the detail row whatever row the
		// caller set.
		ge = ge.setRow( RSIterEdge.createDetail( 0 ) );
		RSCell ce = column.getDetail();
		ce = optimizeCell( ce, context, ge, pos );
		column = column.setDetail( ce );
		return column;
	}

	private RSCell optimizeCell( RSCell ce, RSReportContPtr context, RSGridEdge ge, int pos ) {
		RSContent cont = ce.getContent();
		// Builds the same edge mkGridEdge would: element position pos with the grid edge.
		RSContentElemEdge cee = RSContentElemEdge.createGrid( ge );
		RSContentEdge cedg = RSContentEdge.create( pos, cee );
		cont = optimizeContent( cont, ContextHelper.addEdge( context, cedg ) );
		ce = ce.setContent( cont );
		return ce;
	}

	/**
	 * @return the cont
	 */
	public RSContent getContent() {
		// Holds the constructor's content until improve has run.
		return cont;
	}
	
	/**
	 * @return the caret
	 */
	public RSCaret getCaret() {
		return caret;
	}


	/**
	 * @return the shape
	 */
	public ManipShape getShape() {
		// Covers every ContentManip run so far, top level and nested.
		return shape;
	}



	
	
}
