/*
 * Adds, removes and toggles header and footer rows on a grid selected in a report. Each public
 * method resolves the selection's enclosing content and position through SelHelper and wraps that
 * content in a ContentManip. It edits the grid through a GridManip, writes the grid back with
 * updateGrid, and then writes the content back into the report; edited results carry no selection.
 * New rows are blank: one empty cell per grid column, styled after that column's detail cell, with
 * invisible border lines.
 */
package lorvotec.manip.impl.simple.headers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.GridManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridHeadersManip {
	/**
	 * Looks up the element the selection points to, calling SelHelper with its flag set to true.
	 * It returns that element as a grid, or null for any other known element kind, which callers
	 * treat as nothing to do.
	 */
	private static RSGrid tryGetGrid(ReportSchema report, RSSel sel) {
		RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel, true);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetGridSuperPos(sel, true);
		if(pos == null) {
			// A context without a position is reported as an internal error here, whereas the
			// public methods raise wrongData for the same case.
			throw ManipErrors.internalError();
		}
		RSContentElem ce = content.getElems().get(pos);
		
		if(ce.isGrid()) {
			return ce.asGrid();
		} else if(ce.isIter()) {
			return null;
		} else if(ce.isPageBr()) {
			return null;
		} else if(ce.isPar()) {
			return null;
		} else if(ce.isTable()) {
			return null;
		} else if(ce.isChart()) {
			return null;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Inserts an empty header, footer, page header or page footer into the grid; the detail row
	 * can't be inserted and fails with wrongData.
	 */
	public static NewManipResult showHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		RSGrid gr = tryGetGrid(report, sel);
		RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel, false);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetGridSuperPos(sel, false);
		if(pos == null) {
			throw ManipErrors.wrongData();
		}

		ContentManip cm = new ContentManip(content, context);
		GridManip gm = cm.getGridManip(pos);		
		
		// When the selected element isn't a grid, the report is returned unchanged in an empty
		// result.
		if(gr == null) {
			return ResultHelper.createEmpty(report);
		} else {
			if(row.isHeader()) {
				gm.insertNormalHeader(createEmpty(gr));
			} else if(row.isFooter()) {
				gm.insertNormalFooter(createEmpty(gr));
			} else if(row.isPageHeader()) {
				gm.insertPageHeader(RSGridPageHeader.create(false, createEmpty(gr)));
			} else if(row.isPageFooter()) {
				gm.insertPageFooter(RSGridPageHeader.create(false, createEmpty(gr)));
			} else if(row.isDetail()) {
				throw ManipErrors.wrongData();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
			// The order matters: the grid must be written into the ContentManip before getResult,
			// and that content into the report, or the insertion is lost.
			cm.updateGrid(gm);
			content = cm.getResult();
			report = ReportManip.changeRSContent(report, context, content);
			return apply(report, gm.getShape());
		}
	}
	
	private static RSContent getEmpty() {
		return ContentHelper.createEmpty();
	}
	
	/**
	 * For a grid of n columns this builds n cells, a border list of n lines and a second list of
	 * n+1 lines. For 3 columns that gives 3 cells, 3 lines and 4 lines.
	 */
	private static RSGridHeader createEmpty(RSGrid gr) {
		return RSGridHeader.create(createCells(gr), createBorders(gr.getColumns().size()), createBorders(gr.getColumns().size()+1));
	}
	
	private static RSBorderLines createBorders(int size) {
		RSBorderLines bls = RSBorderLines.EMPTY;
		for(int i=0; i<size; i++) {
			// Each line is invisible: it has no line style, zero thickness in points and a
			// transparent colour.
			bls = bls.add(RSBorderLine.create(
					LineStyle.createNone(), 
					Length.create(0.0, "pt"), 
					Color.createTransparent()
				));
		}
		return bls;
	}
	
	private static RSCells createCells(RSGrid gr) {
		int size = gr.getColumns().size();
		RSCells cells = RSCells.EMPTY;
		for(int i=0; i<size; i++) {
			// The new cell copies the detail cell's vertical alignment and background but gets
			// empty content.
			RSCell tmpCell = gr.getColumns().get(i).getDetail(); 
			cells = cells.add(RSCell.create(tmpCell.getVAlign(), tmpCell.getBgColor(), getEmpty()));
		}
		return cells;
	}
	
	/**
	 * Cuts the chosen header or footer row from the grid; a detail row fails with wrongData, and a
	 * non-grid selection returns the report unchanged.
	 */
	public static NewManipResult removeHeader(ReportSchema report, RSSel sel, RSIterEdge row) {
		RSGrid gr = tryGetGrid(report, sel);
		RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel, false);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetGridSuperPos(sel, false);
		if(pos == null) {
			throw ManipErrors.wrongData();
		}

		ContentManip cm = new ContentManip(content, context);
		GridManip gm = cm.getGridManip(pos);		
		
		if(gr == null) {
			return ResultHelper.createEmpty(report);
		} else {
			if(row.isHeader()) {
				gm.cutNormalHeader();
			} else if(row.isFooter()) {
				gm.cutNormalFooter();
			} else if(row.isPageHeader()) {
				gm.cutPageHeader();
			} else if(row.isPageFooter()) {
				gm.cutPageFooter();
			} else if(row.isDetail()) {
				throw ManipErrors.wrongData();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
			cm.updateGrid(gm);
			content = cm.getResult();
			report = ReportManip.changeRSContent(report, context, content);
			return apply(report, cm.getShape());
		}

	}
	
	/**
	 * Grid results carry no selection, so the caller's selection is not passed on.
	 */
	private static NewManipResult apply(ReportSchema report, ManipShape shape) {
		return ResultHelper.createWithoutSel(report, shape);
	}

	public static NewManipResult showHideFirstPageHeader(ReportSchema report, RSSel sel) {
		return showHide(report, sel, true);
	}
	
	public static NewManipResult showHideLastPageFooter(ReportSchema report, RSSel sel) {
		return showHide(report, sel, false);
	}

	/**
	 * Toggles whether the first page header or the last page footer shows, with first choosing
	 * which, acting directly on the grid manipulator at the selected position.
	 */
	private static NewManipResult showHide(ReportSchema report, RSSel sel, boolean first) {
		RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel, false);
		if(context == null) {
			throw ManipErrors.wrongData();
		}
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetGridSuperPos(sel, false);
		if(pos == null) {
			throw ManipErrors.wrongData();
		}

		ContentManip cm = new ContentManip(content, context);
		GridManip gm = cm.getGridManip(pos);		

		if(first) {
			gm.showHideFirstPageHeader();
		} else {
			gm.showHideLastPageFooter();
		}
		
		cm.updateGrid(gm);
		content = cm.getResult();
		report = ReportManip.changeRSContent(report, context, content);
		return apply(report, cm.getShape());
	}

}
