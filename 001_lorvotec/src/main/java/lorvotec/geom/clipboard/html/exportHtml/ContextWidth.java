/*
 * Computes the width available at a selection. It starts from page width minus the left and right
 * margins, then follows the selection's pointer path from the report root through tables, grids
 * and iterators. At each table or grid cell on the path, the running width is narrowed to that
 * column's width. Table and grid selections then replace it with the sum of the selected columns'
 * widths. The instance holds this running width in a mutable field that every step overwrites, so
 * one instance serves one computation. A pointer whose kind does not match the element it reaches
 * raises GeomErr.
 */
package lorvotec.geom.clipboard.html.exportHtml;

import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTableHelper;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

/** compute context width (defined as follows:
 * (if full page => page width - left margin - right margin,
 * if regular container => parent width,
 * if table or grid row => corresponding column width)
 */
public class ContextWidth 
{
	/**
	 * Example: a 21 cm page with 1 cm margins starts the walk at 19 cm, which each enclosing table
	 * or grid column then narrows.
	 */
	public static Length getContextWidth(ReportSchema report, RSSel sel) {
		Length contextWidth = getContextWidth(report);
		return new ContextWidth(contextWidth).getWidth(report, sel);
	}
	
	/**
	 * Example: a 21 cm page width with 2 cm left and right margins gives 17 cm.
	 */
	public static Length getContextWidth(ReportSchema report) {
		return LengthHelper.aSubBSubC(report.getPageSize().getWidth(), report.getMargin().getLeft(), report.getMargin().getRight());
	}

	/**
	 * The running width, overwritten by each walk step and returned by getWidth.
	 */
	private Length contextWidth;
	
	private ContextWidth(Length l)
	{
		this.contextWidth = l;
	}
	
	/**
	 * Caret, normal and iterator selections only narrow through the cells that contain them. Grid
	 * and table selections also sum their selected columns. Any other selection kind raises
	 * GeomErr.
	 */
	private Length getWidth(ReportSchema report, RSSel sel)
	{
		if (sel.isCaret()) {
			walkToReport(report, sel.asCaret().getPrefix());
		} else if (sel.isGrid()) {
			walkToReport(report, sel.asGrid());	//takes columns widths
		} else if (sel.isNormal()) {
			walkToReport(report, sel.asNormal().getContext());
		} else if (sel.isTable()) {
			walkToReport(report, sel.asTable());	//takes cols column widths
		} else if (sel.isIter()) {
			walkToReport(report, sel.asIter().getIterPtr().getContent());
		} else throw GeomErr.errM(sel);
		
		return contextWidth;
	}
	
	/**
	 * The element at the grid pointer's position must be a grid; any other element kind raises
	 * GeomErr.
	 */
	private void walkToReport(ReportSchema report, RSGridSel sel)
	{
		RSContent content = walkToReport(report, sel.getGridPtr().getContent());
		RSContentElem elem = content.getElems().get(sel.getGridPtr().getPos());
		
		if (elem.isPar() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()) {
			throw GeomErr.errM(elem);
		} else if (elem.isGrid()) {
			walkToGridColumns(sel, elem.asGrid());
		} else throw GeomErr.errM(elem);
	}
	
	private void walkToReport(ReportSchema report, RSTableSel sel)
	{
		RSContent content = walkToReport(report, sel.getTablePtr().getContent());
		RSContentElem elem = content.getElems().get(sel.getTablePtr().getPos());
		
		if (elem.isPar() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) {
			throw GeomErr.errM(elem);
		} else if (elem.isTable()) {
			walkToTableColumns(sel, elem.asTable());
		} else throw GeomErr.errM(elem);
	}

	/**
	 * Each column width is computed against the enclosing container's width, because contextWidth
	 * is only replaced after the loop. The range is inclusive, and if begin is after end the loop
	 * does not run and the width becomes zero.
	 */
	private void walkToGridColumns(RSGridSel sel, RSGrid grid) {
		int colStart = sel.getBegin().getCol();
		int colEnd = sel.getEnd().getCol();
		
		Length res = LengthHelper.createZero();
		for (int i = colStart; i <= colEnd; ++i) {
			Length colWidth = HTMLTableHelper.getColWidth(contextWidth, grid.getColumns().size(), grid.getColumns().get(i).tryGetWidth());
			res = LengthHelper.add(res, colWidth);
		}
		contextWidth = res;
	}

	/**
	 * Same summing as for grid columns, using the table's columns and column count.
	 */
	private void walkToTableColumns(RSTableSel sel, RSTable table) {
		int colStart = sel.getBegin().getCol();
		int colEnd = sel.getEnd().getCol();

		Length res = LengthHelper.createZero();
		for (int i = colStart; i <= colEnd; ++i) {
			Length colWidth = HTMLTableHelper.getColWidth(contextWidth, table.getCols().size(), table.getCols().get(i).tryGetWidth());
			res = LengthHelper.add(res, colWidth);
		}
		contextWidth = res;
	}
	
	/**
	 * Chooses the root content (main content, normal footer or normal header) and then follows the
	 * rest of the pointer inside it.
	 */
	private RSContent walkToReport(ReportSchema report, RSReportContPtr prefix)
	{
		ReportElemPtr r = prefix.getKind(); 
		if (r.isMainContent()) { 
			return walkToContent(report.getContent(), prefix.getPtr()); 
		} else if (r.isFooter()) { 
			return walkToContent(report.getHeaders().getNormal().getFooter(), prefix.getPtr()); 
		} else if (r.isHeader()) { 
			return walkToContent(report.getHeaders().getNormal().getHeader(), prefix.getPtr()); 
		} else throw GeomErr.errM(r);
	}

	/**
	 * At each step, the element at the recorded position must have the same kind as the edge,
	 * otherwise GeomErr is raised. The walk then descends into that element's inner content, and
	 * table and grid steps narrow the width as they go. An empty pointer returns the root content
	 * and leaves the page width unchanged.
	 */
	private RSContent walkToContent(RSContent content, RSContentPtr ptr) {
		
		for (int i = 0; i < ptr.size(); ++i) {
			RSContentElem elem = content.getElems().get(ptr.get(i).getPos());
			RSContentElemEdge r = ptr.get(i).getElemEdge();
			
			if (r.isTable()) {
				if (elem.isPar() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) {
					throw GeomErr.errM(elem);
				} else if (elem.isTable()) {
					content = walkToTable(elem.asTable(), r.asTable());
				} else throw GeomErr.errM(elem);
			} else if (r.isGrid()) {
				if (elem.isPar() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()) {
					throw GeomErr.errM(elem);
				} else if (elem.isGrid()) {
					content = walkToGrid(elem.asGrid(), r.asGrid());
				} else throw GeomErr.errM(elem);
			} else if (r.isIter()) {
				if (elem.isPar() || elem.isTable() || elem.isGrid() || elem.isPageBr() || elem.isChart()) {
					throw GeomErr.errM(elem);
				} else if (elem.isIter()) {
					content = walkToIter(elem.asIter(), r.asIter());
				} else throw GeomErr.errM(elem);
			} else throw GeomErr.errM(r);
		}
		
		return content;
	}

	/**
	 * Narrows the width to column col, computed against the current width and the number of
	 * columns, then returns the content of the cell at row and col.
	 */
	private RSContent walkToTable(RSTable table, RSTableEdge edge) {
		int row = edge.getRow();
		int col = edge.getCol();
		contextWidth = HTMLTableHelper.getColWidth(contextWidth, table.getCols().size(), table.getCols().get(col).tryGetWidth());
		return table.getRows().get(row).getCells().get(col).getCell().getContent();
	}

	/**
	 * The width is narrowed to the column before the row band is chosen, so it applies to every
	 * band. Header and footer bands are optional and are checked with GeomErr.errN before their
	 * cells are read.
	 */
	private RSContent walkToGrid(RSGrid grid, RSGridEdge edge) {
		int col = edge.getCol();
        RSIterEdge r = edge.getRow();
		
		contextWidth = HTMLTableHelper.getColWidth(contextWidth, grid.getColumns().size(), grid.getColumns().get(col).tryGetWidth());
		
		if (r.isDetail()) {
			return grid.getColumns().get(col).getDetail().getContent();
		} else if (r.isHeader()) {
			RSGridHeader normalHeader = grid.tryGetNormalHeader();
            GeomErr.errN(normalHeader);
            return normalHeader.getCells().get(col).getContent();
		} else if (r.isFooter()) {
			RSGridHeader normalFooter = grid.tryGetNormalFooter();
            GeomErr.errN(normalFooter);
            return normalFooter.getCells().get(col).getContent();
		} else if (r.isPageHeader()) {
			RSGridPageHeader pageHeader = grid.tryGetPageHeader();
            GeomErr.errN(pageHeader);
            return pageHeader.getHeader().getCells().get(col).getContent();
		} else if (r.isPageFooter()) {
			RSGridPageHeader pageFooter = grid.tryGetPageFooter();
            GeomErr.errN(pageFooter);
            return pageFooter.getHeader().getCells().get(col).getContent();
		} else throw GeomErr.errM(r);
	}

	/**
	 * Iterator edges do not change the width; they only choose the detail content, the normal
	 * header or footer, or the page header or footer. A page footer's content is also read through
	 * getHeader.
	 */
	private RSContent walkToIter(RSIter iter, RSIterEdge edge) {
		if (edge.isDetail()) {
			return iter.getContent();
		} else if (edge.isHeader()) {
            RSContent content = iter.getHeaders().getNormal().tryGetHeader();
            GeomErr.errN(content);
            return content;
		} else if (edge.isFooter()) {
            RSContent content = iter.getHeaders().getNormal().tryGetFooter();
            GeomErr.errN(content);
            return content;
		} else if (edge.isPageHeader()) {
            RSPageHeader header = iter.getHeaders().getPage().tryGetHeader();
            GeomErr.errN(header);
            return header.getHeader();
		} else if (edge.isPageFooter()) {
            RSPageHeader header = iter.getHeaders().getPage().tryGetFooter();
            GeomErr.errN(header);
            return header.getHeader();
		} else throw GeomErr.errM(edge);
	}
}
