/*
 * Replaces a selected iteration element in report content with a grid element built from the
 * iteration's body, normal header and footer, and page header and footer. changeIterToGrid goes
 * through tryChangeIterToGrid, which finds the iteration at the selection's position (tryGetIter),
 * builds the grid (tryConvert) and splices it in (apply). checkColumns decides the layout once,
 * and that flag is handed to every builder. When the body and every present header or footer give
 * the same nonzero cell count, each part is split into columns by the table, paragraph or normal
 * scenario; otherwise every part becomes one column styled from the given style.
 */
package lorvotec.manip.impl.simple.converter;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.simple.converter.common.ConverterUtils;
import lorvotec.manip.impl.simple.converter.scenarios.NormalScenario;
import lorvotec.manip.impl.simple.converter.scenarios.ParScenario;
import lorvotec.manip.impl.simple.converter.scenarios.SingleScenario;
import lorvotec.manip.impl.simple.converter.scenarios.TableScenario;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class IterToGridConverter {
	/**
	 * A null from the try path means the selected element cannot become a grid, and the caller
	 * gets wrongData. canChangeIterToGrid only inspects the selection, so this can still throw
	 * when the element at that position is not an iteration.
	 */
	public static NewManipResult changeIterToGrid(ReportSchema report, RSSel sel, NewElemStyle style){
		NewManipResult mr = tryChangeIterToGrid(report, sel, style);
		if (mr == null)
			throw ManipErrors.wrongData();
		return mr;
	}

	public static boolean canChangeIterToGrid(RSSel sel){
		return SelHelper.isAnyIterSelected(sel);
	}

	/**
	 * A missing context gives wrongData and a missing position gives internalError. Known
	 * non-iteration kinds return null so the caller can refuse quietly, while an unrecognised
	 * element kind is treated as a broken schema and throws.
	 */
	private static RSIter tryGetIter(ReportSchema report, RSSel sel) {
		RSReportContPtr context = SelHelper.tryGetIterSuperContext(sel, false);
		if (context == null)
			throw ManipErrors.wrongData();
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetIterSuperPos(sel, false);
		if (pos == null)
			throw ManipErrors.internalError();

		//sprawdzenie jaki element jest na tej pozycji
		RSContentElem ce = content.getElems().get(pos);
		if (ce.isGrid()) {
			return null;
		}
		if (ce.isIter()) {
			return ce.asIter();
		}
		if (ce.isPageBr()) {
			return null;
		}
		if (ce.isPar()) {
			return null;
		}
		if (ce.isTable()) {
			return null;
		}
		if (ce.isChart()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Each step returns null rather than throwing, so changeIterToGrid can turn any refusal into
	 * one wrongData error.
	 */
	private static NewManipResult tryChangeIterToGrid(ReportSchema report, RSSel sel, NewElemStyle style) {
		
		// sprawdzanie zaznaczenia
		if (!SelHelper.isAnyIterSelected(sel))
			return null;

		RSIter it = tryGetIter(report, sel);
		if (it == null)
			return null;

		RSGrid gr = tryConvert(it, style);
		if (gr == null)
			return null;
		return apply(report, sel, gr);
	}

	/**
	 * Context and position are taken again from the original selection, so they must still point
	 * at the iteration that tryGetIter found.
	 */
	private static NewManipResult apply(ReportSchema report, RSSel sel, RSGrid gr) {
		RSReportContPtr context = SelHelper.tryGetIterSuperContext(sel, false);
		if (context == null)
			throw ManipErrors.wrongData();
		RSContent content = ReportManip.getContent(report, context);
		Integer pos = SelHelper.tryGetIterSuperPos(sel, false);
		
		// The old element is deleted before the grid is inserted at the same index, so the grid
		// takes the iteration's place and the following elements keep their indices.
		ContentManip cm = new ContentManip(content, context);
		cm.deleteElements(pos, pos);
		cm.insertContentElem(RSContentElem.createGrid(gr), pos);
		content = cm.getResult();
		RSIterRow begin = SelHelper.createPtrToBeginOfGrid(gr);
		RSIterRow end = SelHelper.createPtrToEndOfGrid(gr);
		// The new selection covers the whole grid: from column 0 at the grid's begin pointer to
		// the last column at its end pointer, anchored at the same context and position.
		sel = RSSel.createGrid(RSGridSel.create(RSContentElemPtr.create(context, pos), RSGridSelPtr
				.create(0, begin), RSGridSelPtr.create(gr.getColumns().size() - 1, end)));
		// The edited content is written back into the report, and the result carries the shape
		// recorded by the content manipulator together with the new selection.
		report = ReportManip.changeRSContent(report, context, content);
		return ResultHelper.createWithSel(report, cm.getShape(), sel);
	}

	/**
	 * columnsOk is computed once so that the body, the borders and all headers and footers share
	 * the same column layout. Only headers and footers present on the iteration are built, and a
	 * null from any of them cancels the whole conversion. Absent ones stay null in the grid.
	 */
	private static RSGrid tryConvert(RSIter it, NewElemStyle style) {
		boolean columnsOk = checkColumns(it, style);
		
		RSGridHeader normalHeader = null;
		RSGridHeader normalFooter = null;
		RSGridPageHeader pageHeader = null;
		RSGridPageHeader pageFooter = null;
		
			
		if (tryGetNormalHeaderCont(it) != null ){
			normalHeader = getNormalHeader(it, columnsOk, style);
			if (normalHeader == null)
				return null;
		}

		if (tryGetNormalFooterCont(it) != null ){
			normalFooter = getNormalFooter(it, columnsOk, style);
			if (normalFooter == null)
				return null;
			
		}

		if (tryGetPageHeaderCont(it) != null ){
			pageHeader = getPageHeader(it, columnsOk, style);
			if (pageHeader == null)
				return null;

		}

		if (tryGetPageFooterCont(it) != null ){
			pageFooter = getPageFooter(it, columnsOk, style);
			if (pageFooter == null)
				return null;

		}
		
		RSGridBorder gb = getGridBorder(it, style, columnsOk);
		RSGridColumns gc = getGridColumns(it, style, columnsOk);
		
		// The grid keeps the iteration's base reference and takes its horizontal alignment and
		// cell margin from the style.
		return RSGrid.create(it.getBaseRef(), ConverterUtils.getHAlign(style.getTextAlign()),
				LengthHelper.createZero(), style.getCellMargin(), true, gb, gc, normalHeader,
				normalFooter,  pageHeader, pageFooter, true);
	}

	/**
	 * Column i pairs widths[i] with cells.get(i), and checkData stops a mismatch. For example,
	 * when columnsOk is false, widths is {null}, so the grid gets one column with no set width.
	 */
	private static RSGridColumns getGridColumns(RSIter it, NewElemStyle style, boolean columnsOk) {		
		RSGridColumns gcols = RSGridColumns.EMPTY;

		RSCells cells = getCells(it.getContent(), style, columnsOk);
		Length[] widths = getWidths(it.getContent(), columnsOk);
		ManipErrors.checkData(cells.size() == widths.length);
		
		for (int i = 0; i < cells.size(); i++) {
			gcols = gcols.add(RSGridColumn.create(widths[i], cells.get(i)));
		}
		return gcols;
	}

	/**
	 * A table counts as columns only when it is the sole element and has exactly one row. A
	 * multi-row table, or any sole grid, iteration, page break or chart, falls back to the normal
	 * scenario. getCells and both border builders use the same dispatch so their counts stay in
	 * step.
	 */
	private static Length[] getWidths(RSContent cont, boolean columnsOk) {
		//jesli sa niezdefiniowane kolumny to jest 1 kolumna bez szerokosci
		if (!columnsOk)
			return new Length[]{null};
		
		//jesli jest wiele elementow to sa to normalne komorki
		if (cont.getElems().size() != 1)
			return NormalScenario.getNormalWidths(cont);
		
		//to co trzeba ustalic to rodzaj elementu
		RSContentElem ce = cont.getElems().get(0);
		// Tables with more than one row are not split into columns and are handled as ordinary
		// content.
		if (ce.isTable()) {
			RSTable ta = ce.asTable();
			if (ta.getRows().size() != 1)
				return NormalScenario.getNormalWidths(cont);
			return TableScenario.getTableWidths(ta);
		}
		if (ce.isPar()) {
			return ParScenario.getParWidths(ce.asPar());
		}
		if (ce.isGrid()) {
			return NormalScenario.getNormalWidths(cont);
		}
		if (ce.isIter()) {
			return NormalScenario.getNormalWidths(cont);
		}
		if (ce.isPageBr()) {
			return NormalScenario.getNormalWidths(cont);
		}
		if (ce.isChart()) {
			return NormalScenario.getNormalWidths(cont);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The same horizontal line set is used for the first three border slots. The vertical lines
	 * come from the body content.
	 */
	private static RSGridBorder getGridBorder(RSIter it, NewElemStyle style, boolean columnsOk) {
		RSBorderLines bl = getHorizBorders(it.getContent(), style, columnsOk);
		return RSGridBorder.create( bl,
				bl,
				bl,
				getVertBorders(it.getContent(), style, columnsOk)
				);
	}

	/**
	 * The body count is the reference, and each present header or footer must match it. For
	 * example, a body of 3 cells with a page footer of 2 gives false, and every part then
	 * collapses to one column.
	 */
	private static boolean checkColumns(RSIter it, NewElemStyle style) {
		int colCount = getColCount(it.getContent(), style);
		
		// A body that yields no cells cannot define columns, so the single-column fallback is
		// used.
		if (colCount == 0)
			return false;
		
		//jesli sa naglowki to musza miec taka sama ilosc kolumn
		if (tryGetNormalHeaderCont(it) != null &&
				getColCount(tryGetNormalHeaderCont(it), style) != colCount) {
			return false;
		}
		if (tryGetNormalFooterCont(it) != null && 
				getColCount(tryGetNormalFooterCont(it), style) != colCount) {
			return false;
		}
		if (tryGetPageHeaderCont(it) != null &&
				getColCount(tryGetPageHeaderCont(it), style) != colCount) {
			return false;
	}
		if (tryGetPageFooterCont(it) != null &&
				getColCount(tryGetPageFooterCont(it), style) != colCount) {
			return false;
		}

		return true;
	}

	/**
	 * Page headers and footers wrap their content in an RSPageHeader, so the content is taken from
	 * getHeader(). Normal headers and footers below return their content directly.
	 */
	private static RSContent tryGetPageFooterCont(RSIter it) {
		if (it.getHeaders().getPage().tryGetFooter() != null)
			return it.getHeaders().getPage().tryGetFooter().getHeader();
		return null;
	}

	private static RSContent tryGetPageHeaderCont(RSIter it) {
		if (it.getHeaders().getPage().tryGetHeader() != null)
			return it.getHeaders().getPage().tryGetHeader().getHeader();
		return null;
	}

	private static RSContent tryGetNormalFooterCont(RSIter it) {
		return it.getHeaders().getNormal().tryGetFooter();
	}

	private static RSContent tryGetNormalHeaderCont(RSIter it) {
		return it.getHeaders().getNormal().tryGetHeader();
	}

	/**
	 * Called only after tryGetPageFooterCont found a footer, so the footer is taken as present.
	 * Its always flag is passed to the grid unchanged.
	 */
	private static RSGridPageHeader getPageFooter(RSIter it, boolean columnsOk, NewElemStyle style) {
		RSPageHeader  ph = it.getHeaders().getPage().tryGetFooter();
		RSContent cont = ph.getHeader();
		return RSGridPageHeader.create(ph.getAlways(), getGridHeader(cont, style, columnsOk));
	}

	/**
	 * Called only when a page header is present. Its always flag is kept.
	 */
	private static RSGridPageHeader getPageHeader(RSIter it, boolean columnsOk, NewElemStyle style) {
		RSPageHeader  ph = it.getHeaders().getPage().tryGetHeader();
		RSContent cont = ph.getHeader();
		return RSGridPageHeader.create(ph.getAlways(), getGridHeader(cont, style, columnsOk));
	}

	/**
	 * Called only when the normal footer content exists.
	 */
	private static RSGridHeader getNormalFooter(RSIter it, boolean columnsOk, NewElemStyle style) {
		RSContent cont = it.getHeaders().getNormal().tryGetFooter();
		return getGridHeader(cont, style, columnsOk);
	}

	/**
	 * Called only when the normal header content exists.
	 */
	private static RSGridHeader getNormalHeader(RSIter it, boolean columnsOk, NewElemStyle style) {
		RSContent cont = it.getHeaders().getNormal().tryGetHeader();
		return getGridHeader(cont, style, columnsOk);
	}

	/**
	 * Cells and both border sets come from the same content with the same flag, so a header's
	 * column split matches the body's.
	 */
	private static RSGridHeader getGridHeader(RSContent cont, NewElemStyle style, boolean columnsOk) {
		
		RSCells cells = getCells(cont, style, columnsOk);
		RSBorderLines hb = getHorizBorders(cont, style, columnsOk);
		RSBorderLines vb = getVertBorders(cont, style, columnsOk);
		return RSGridHeader.create(cells, hb, vb);
	}

	/**
	 * In the fallback, the vertical lines are two entries, the style's top line then its right
	 * line.
	 */
	private static RSBorderLines getVertBorders(RSContent cont, NewElemStyle style, boolean columnsOk) {
		//jesli sa niezdefiniowane kolumny to obramowania sa brane ze stylu
		if (!columnsOk) {
			RSBorderLines bl = RSBorderLines.EMPTY;
			bl = bl.add(style.getBorder().getTop());
			bl = bl.add(style.getBorder().getRight());
			return bl;
		}
		
		//jesli jest wiele elementow to sa to normalne komorki
		if (cont.getElems().size() != 1)
			return NormalScenario.getNormalVertBorders(cont, style);
		
		//to co trzeba ustalic to rodzaj elementu
		RSContentElem ce = cont.getElems().get(0);
		if (ce.isTable()) {
			RSTable ta = ce.asTable();
			if (ta.getRows().size() != 1)
				return NormalScenario.getNormalVertBorders(cont, style);
			return TableScenario.getTableVertBorders(ta);
		}
		if (ce.isPar()) {
			return ParScenario.getParVertBorders(ce.asPar(), style);
		}
		if (ce.isGrid()) {
			return NormalScenario.getNormalVertBorders(cont, style);
		}
		if (ce.isIter()) {
			return NormalScenario.getNormalVertBorders(cont, style);
		}
		if (ce.isPageBr()) {
			return NormalScenario.getNormalVertBorders(cont, style);
		}
		if (ce.isChart()) {
			return NormalScenario.getNormalVertBorders(cont, style);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * In the fallback, the horizontal lines are a single entry, the style's top line.
	 */
	private static RSBorderLines getHorizBorders(RSContent cont, NewElemStyle style, boolean columnsOk) {
		//jesli sa niezdefiniowane kolumny to obramowanie jest brane ze stylu
		if (!columnsOk){
			RSBorderLines bl = RSBorderLines.EMPTY;
			bl = bl.add(style.getBorder().getTop());
			return bl;
		}
		
		//jesli jest wiele elementow to sa to normalne komorki
		if (cont.getElems().size() != 1){
			return NormalScenario.getNormalHorizBorders(cont, style);
		}
		
		//to co trzeba ustalic to rodzaj elementu
		RSContentElem ce = cont.getElems().get(0);
		if (ce.isTable()) {
			RSTable ta = ce.asTable();
			if (ta.getRows().size() != 1)
				 return NormalScenario.getNormalHorizBorders(cont, style);
			return TableScenario.getTableHorizBorders(ta);
		}
		if (ce.isPar()) {
			return ParScenario.getParHorizBorders(ce.asPar(), style);
		}
		if (ce.isGrid()) {
			return  NormalScenario.getNormalHorizBorders(cont, style);
		}
		if (ce.isIter()) {
			return  NormalScenario.getNormalHorizBorders(cont, style);
		}
		if (ce.isPageBr()) {
			return  NormalScenario.getNormalHorizBorders(cont, style);
		}
		if (ce.isChart()) {
			return  NormalScenario.getNormalHorizBorders(cont, style);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Always counts with columnsOk set to true, so it measures the split the content would have
	 * under the detailed layout, not the single-cell fallback.
	 */
	private static int getColCount(RSContent cont, NewElemStyle style) {
		return getCells(cont, style, true) .size();

	}
	
	/**
	 * Without agreed columns, the single scenario is used, which per the note gives one cell.
	 * Otherwise the dispatch matches getWidths and the border builders.
	 */
	private static RSCells getCells(RSContent cont, NewElemStyle style, boolean columnsOk) {
		
		//jesli sa niezdefiniowane kolumny to jest 1 komorka
		if (!columnsOk)
			return SingleScenario.getSingleCells(cont, style);
		
		
		//jesli jest wiele elementow to sa to normalne komorki
		if (cont.getElems().size() != 1)
			return NormalScenario.getNormalCells(cont, style);
		
		//to co trzeba ustalic to rodzaj elementu
		RSContentElem ce = cont.getElems().get(0);
		if (ce.isTable()) {
			RSTable ta = ce.asTable();
			if (ta.getRows().size() != 1)
				 return NormalScenario.getNormalCells(cont, style);
			return TableScenario.getTableCells(ta);
		}
		if (ce.isPar()) {
			return ParScenario.getParCells(ce.asPar(), style);
		}
		if (ce.isGrid()) {
			return  NormalScenario.getNormalCells(cont, style);
		}
		if (ce.isIter()) {
			return  NormalScenario.getNormalCells(cont, style);
		}
		if (ce.isPageBr()) {
			return  NormalScenario.getNormalCells(cont, style);
		}
		if (ce.isChart()) {
			return  NormalScenario.getNormalCells(cont, style);
		}
		throw ManipErrors.inconsistentSchema();
	}

}
