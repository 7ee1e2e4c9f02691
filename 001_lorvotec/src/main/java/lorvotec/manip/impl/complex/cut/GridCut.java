/*
 * Cuts a selection inside a report grid and returns the changed report together with a clipboard
 * holding what was cut. cut checks that the pointer names a grid, then picks one of three paths:
 * removing the whole grid element, removing whole header or footer bands, or removing a block of
 * cells through GridManip. Each path builds the clipboard grid (with createCutGrid, or the grid as
 * is), applies the cut to the source through ContentManip and writes the new content back into the
 * report. It then builds a content clipboard and expression dictionaries for both the report and
 * the clipboard content. The clipboard grid is always built from the grid as it was before the
 * cut, since afterwards the cut cells are gone.
 */
package lorvotec.manip.impl.complex.cut;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.complex.common.ClipboardMaker;
import lorvotec.manip.impl.complex.common.PlaceMapper;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.GridRowHelper;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.GridManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * All members are static and keep no state; each call passes the report in and hands the changed
 * one back inside the CutResult.
 */
public class GridCut {

	/**
	 * The order of the tests matters. A full-width selection spanning the detail row is taken as
	 * the whole grid before anything else. When beforePaste is set, every other selection goes to
	 * cutGridContent, so the header and footer band cases are reached only for a plain cut. The
	 * band tests need full width. A selection from the page footer row to the normal footer row
	 * removes both footers, and one from the normal header row to the page header row removes both
	 * headers.
	 */
	public static CutResult cut(ERSchema schema, ReportSchema report, RSGridSel sel, RSPlace place, boolean beforePaste) {
		
		RSContent content = ReportManip.getContent(report, sel.getGridPtr().getContent());
		
		// Fails through ManipErrors when the element at the pointed position is not a grid, before
		// asGrid is called on it.
		ManipErrors.checkData(content.getElems().get(sel.getGridPtr().getPos()).isGrid());
		
		RSGrid grid = content.getElems().get(sel.getGridPtr().getPos()).asGrid();
		
		if (isSelectedAllGrid(grid, sel.getBegin(), sel.getEnd()))
			return cutAllGrid(schema, report, sel, place);
		else if (beforePaste)
			return cutGridContent(schema, report, sel, place, true);
		else if (isSelectedAllNormalHeader(grid, sel.getBegin(), sel.getEnd()))
			return cutHeadersFooters(schema, report, sel, place, grid, true, false, false, false);
		else if (isSelectedAllPageHeader(grid, sel.getBegin(), sel.getEnd()))
			return cutHeadersFooters(schema, report, sel, place, grid, false, true, false, false);
		else if (isSelectedAllNormalFooter(grid, sel.getBegin(), sel.getEnd()))
			return cutHeadersFooters(schema, report, sel, place, grid, false, false, true, false);
		else if (isSelectedAllPageFooter(grid, sel.getBegin(), sel.getEnd()))
			return cutHeadersFooters(schema, report, sel, place, grid, false, false, false, true);
		else if (isSelectedAllFooters(grid, sel.getBegin(), sel.getEnd()))
			return cutHeadersFooters(schema, report, sel, place, grid, false, false, true, true);
		else if (isSelectedAllHeaders(grid, sel.getBegin(), sel.getEnd()))
			return cutHeadersFooters(schema, report, sel, place, grid, true, true, false, false);
		else
			return cutGridContent(schema, report, sel, place, false);		
	}

	/**
	 * Removes whole header or footer bands, chosen by the four flags, from the grid at the
	 * selection's pointer. The clipboard gets a grid over every column, 0 to size - 1, holding
	 * only the chosen bands and built from the unmodified grid handed in by cut. The caret ends at
	 * the start of the same content element, since the grid stays in place with fewer bands.
	 */
	private static CutResult cutHeadersFooters(ERSchema schema, ReportSchema report, RSGridSel sel, RSPlace place, RSGrid grid, boolean isHeader, boolean isPageHeader, boolean isFooter, boolean isPageFooter) {
		
		RSContentElemPtr ptr = sel.getGridPtr();
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSReportContPtr context = ptr.getContent();
		
		RSGrid newGrid = createCutGrid(grid, 0, grid.getColumns().size() - 1, isHeader, isPageHeader, isFooter, isPageFooter);
	
		ContentManip cm = new ContentManip(content, context);
		// Conditional content modifiers touched by the selection are collected before the grid is
		// changed, then attached to the clipboard content.
		RSContentModifierArray modArr = cm.getCutGridCondSel(sel);
		GridManip gm = cm.getGridManip(ptr.getPos());
		
		doCutHeadersFooters(gm, isHeader, isPageHeader, isFooter, isPageFooter);

		// The GridManip changes must be written back into the ContentManip before getResult, or
		// the cut would not show in the content.
		cm.updateGrid(gm);
		
		content = cm.getResult();
		
		RSContent clipCont = createWith(newGrid);
		
		clipCont = clipCont.setContentModifiers(modArr);

		report = ReportManip.changeRSContent(report, ptr.getContent(), content);

		// The data context is read from the report after its content has been replaced.
		DataContext dataContext = DataContextUtil.getDataContext(report, ptr.getContent());
		
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report, ptr.getContent());
		
		RSClipboard cc = RSClipboard.createContent(contClip);			
		
		// outer comes from the changed report; inner comes from the clipboard content, evaluated
		// in the initial environment built from the source data context.
		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema, DataContextUtil.createInitialEnv(schema, dataContext));
		
		return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), 
				RSCaret.create(ptr.getContent(), CaretHelper.createSuffixAtBeginOfContentElem(content, ptr.getPos())), cc, place, inner, outer);
	}

	/**
	 * Fails through ManipErrors when any band requested by the flags is missing from the grid.
	 */
	private static void checkData(RSGrid grid, boolean isHeader, boolean isPageHeader, boolean isFooter, boolean isPageFooter) {
		
		if (isHeader) ManipErrors.checkData(grid.tryGetNormalHeader() != null);
		
		if (isPageHeader) ManipErrors.checkData(grid.tryGetPageHeader() != null);
		
		if (isFooter) ManipErrors.checkData(grid.tryGetNormalFooter() != null);
		
		if (isPageFooter) ManipErrors.checkData(grid.tryGetPageFooter() != null);
		
	}

	/**
	 * Calls the GridManip cut for each flagged band; the four calls are independent, so any
	 * combination is removed in one pass.
	 */
	private static void doCutHeadersFooters(GridManip gm, boolean isHeader, boolean isPageHeader, boolean isFooter, boolean isPageFooter) {

		
		if (isHeader) gm.cutNormalHeader();
		
		if (isPageHeader) gm.cutPageHeader();
		
		if (isFooter) gm.cutNormalFooter();
		
		if (isPageFooter) gm.cutPageFooter();

		
	}

	/**
	 * True when the selection's begin and end rows map, through PosHelper, to the grid's own begin
	 * and end positions; only rows are compared here, not column indexes.
	 */
	private static boolean isSelectedGridCols(RSGrid grid, RSGridSelPtr beginPtr, RSGridSelPtr endPtr) {
		
		final int gridBeg = PosHelper.getBegin(grid);
		
		final int gridEnd = PosHelper.getEnd(grid);
		
		final int selBeg = PosHelper.getGridPos(beginPtr.getRow());
		
		final int selEnd = PosHelper.getGridPos(endPtr.getRow());
		
		if (gridBeg == selBeg && gridEnd == selEnd)
			return true;
		else
			return false;
	}

	/**
	 * Cuts the block from column ixCB to ixCE and from the begin row to the end row. Each row-kind
	 * flag is true when that kind lies between or on the selection's begin and end rows.
	 * beforePaste is passed through to cutParts.
	 */
	private static CutResult cutGridContent(ERSchema schema, ReportSchema report, RSGridSel sel, RSPlace place, boolean beforePaste) {
		
		final RSReportContPtr context = sel.getGridPtr().getContent();
		final int pos = sel.getGridPtr().getPos();
		
		RSContent content = ReportManip.getContent(report, context);
		ContentManip cm = new ContentManip(content, context);
		RSContentModifierArray modArr = cm.getCutGridCondSel(sel);
		GridManip gm = cm.getGridManip(pos);
		
		final int ixCB = sel.getBegin().getCol();
		final int ixCE = sel.getEnd().getCol();
		
		boolean isHead = GridRowHelper.isBetweenOrEqual(RSIterRow.createHeader(), sel.getBegin().getRow(), sel.getEnd().getRow());
		boolean isPageHead = GridRowHelper.isBetweenOrEqual(RSIterRow.createPageHeader(), sel.getBegin().getRow(), sel.getEnd().getRow());
		boolean isDetail = GridRowHelper.isBetweenOrEqual(RSIterRow.createDetail(), sel.getBegin().getRow(), sel.getEnd().getRow());
		boolean isFoot = GridRowHelper.isBetweenOrEqual(RSIterRow.createFooter(), sel.getBegin().getRow(), sel.getEnd().getRow());
		boolean isPageFoot = GridRowHelper.isBetweenOrEqual(RSIterRow.createPageFooter(), sel.getBegin().getRow(), sel.getEnd().getRow());
		
		// When the selection runs from the grid's begin to its end position, place is remapped for
		// the removal of columns ixCB..ixCE; a null place is left null.
		if (isSelectedGridCols(gm.getResult(), sel.getBegin(), sel.getEnd()) && place != null)
			place = PlaceMapper.mapPlaceAfterGridColsCut(place, RSContentElemPtr.create(context, pos), ixCB, ixCE);
		
		// The clipboard grid is built from gm.getResult() before cutParts runs, so it still holds
		// the selected cells. createCutGrid takes no detail flag, so the clipboard gets the
		// columns with their header and footer cells only.
		RSGrid newGrid = createCutGrid(gm.getResult(), ixCB, ixCE, isHead, isPageHead, isFoot, isPageFoot);		
		
		gm.cutParts(ixCB, ixCE, isHead, isPageHead, isDetail, isFoot, isPageFoot, beforePaste);
		
		cm.updateGrid(gm);

		content = cm.getResult();
		
		RSContent clipCont = createWith(newGrid);
		
		clipCont = clipCont.setContentModifiers(modArr);

		report = ReportManip.changeRSContent(report, context, content);

		DataContext dataContext = DataContextUtil.getDataContext(report, context);
		
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report, context);

		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema, DataContextUtil.createInitialEnv(schema, dataContext));
		
		RSClipboard cc = RSClipboard.createContent(contClip);			
		
		// Unlike the other two paths, no caret is passed here; the RemoveSel variant of the result
		// helper is used instead.
		return ResultHelper.createWithClipbordAndPlaceRemoveSel(report, cm.getShape(), cc, place, inner, outer);
	}

	/**
	 * Removes the grid element itself and puts the grid, unchanged, into the clipboard content.
	 */
	private static CutResult cutAllGrid(ERSchema schema, ReportSchema report, RSGridSel sel, RSPlace place) {

	RSContentElemPtr ptr = sel.getGridPtr();
		
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		
		RSGrid grid = content.getElems().get(ptr.getPos()).asGrid();
		
		RSReportContPtr context = ptr.getContent();
		
		ContentManip cm = new ContentManip(content, context);
		RSContentModifierArray modArr = cm.getCutGridCondSel(sel);
		
		// Both bounds are the pointer's position, so only the grid element is targeted.
		cm.deleteElements(ptr.getPos(), ptr.getPos());

		content = cm.getResult();
		
		RSContent clipCont = createWith(grid);

		clipCont = clipCont.setContentModifiers(modArr);
		
		// s is the element count after the removal; it picks the caret placement below.
		final int s = content.getElems().size();

		// Here the data context is taken before the report is updated, while the grid is still
		// part of it.
		DataContext dataContext = DataContextUtil.getDataContext(report, ptr.getContent());

		report = ReportManip.changeRSContent(report, ptr.getContent(), content);
		
		ContentClipboardExt contClip = ClipboardMaker.createContentClipboard(schema, dataContext, clipCont, report, ptr.getContent());
		
		RSClipboard cc = RSClipboard.createContent(contClip);			
		
		NewExprDict outer = ExpressionExtractor.extract(report, schema);
		NewExprDict inner = ExpressionExtractor.extract(clipCont, schema, DataContextUtil.createInitialEnv(schema, dataContext));
		
		// place is remapped through PlaceMapper for the removed element; a null place stays null.
		if (place != null) place = PlaceMapper.tryCutPtrElem(ptr, place);
		
		// With no elements left, the caret goes into empty content. When the grid was last, pos
		// equals s and the caret goes to the end of element s - 1. Otherwise the following element
		// now sits at pos and the caret goes to its start. Example: with three elements and the
		// grid at 2, s becomes 2, so the caret lands at the end of element 1.
		if (s == 0)
			return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), 
					RSCaret.create(ptr.getContent(), RSCaretPtr.createEmptyContent(true)), cc, place, inner, outer);
		else if (ptr.getPos() == s)
			return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), 
				RSCaret.create(ptr.getContent(), CaretHelper.createSuffixAtEndOfContentElem(content, s - 1)), cc, place, inner, outer);
		else
			return ResultHelper.createWithClipbordAndPlace(report, cm.getShape(), 
				RSCaret.create(ptr.getContent(), CaretHelper.createSuffixAtBeginOfContentElem(content, ptr.getPos())), cc, place, inner, outer);
	}

	/**
	 * Full width means begin column 0 and end column equal to the last column index.
	 */
	private static boolean isWholeWidth(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return begin.getCol() == 0 && end.getCol() == grid.getColumns().size() - 1;
	}

	private static boolean isSelectedAllNormalFooter(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return isWholeWidth(grid, begin, end) && isFooter(begin.getRow()) && isFooter(end.getRow());
	}

	private static boolean isSelectedAllPageFooter(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return isWholeWidth(grid, begin, end) && isPageFooter(begin.getRow()) && isPageFooter(end.getRow());
	}

	private static boolean isSelectedAllNormalHeader(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return isWholeWidth(grid, begin, end) && isHeader(begin.getRow()) && isHeader(end.getRow());
	}

	private static boolean isSelectedAllPageHeader(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return isWholeWidth(grid, begin, end) && isPageHeader(begin.getRow()) && isPageHeader(end.getRow());
	}

	/**
	 * Both footers: the begin row must be the page footer and the end row the normal footer.
	 */
	private static boolean isSelectedAllFooters(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return isWholeWidth(grid, begin, end) && isPageFooter(begin.getRow()) && isFooter(end.getRow());
	}

	/**
	 * Both headers: the begin row must be the normal header and the end row the page header.
	 */
	private static boolean isSelectedAllHeaders(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return isWholeWidth(grid, begin, end) && isHeader(begin.getRow()) && isPageHeader(end.getRow());
	}

	/**
	 * Each of the four row tests returns true only for its own kind and false for the other four
	 * kinds; a row that is none of the five throws inconsistentSchema.
	 */
	private static boolean isHeader(RSIterRow row) {
		if (row.isPageHeader()) return false;
		if (row.isDetail()) return false;
		if (row.isPageFooter()) return false;
		if (row.isFooter()) return false;
		if (row.isHeader()) return true;
		throw ManipErrors.inconsistentSchema();
	}

	private static boolean isPageHeader(RSIterRow row) {
		if (row.isHeader()) return false;
		if (row.isDetail()) return false;
		if (row.isPageFooter()) return false;
		if (row.isFooter()) return false;
		if (row.isPageHeader()) return true;
		throw ManipErrors.inconsistentSchema();
	}

	private static boolean isFooter(RSIterRow row) {
		if (row.isHeader()) return false;
		if (row.isPageHeader()) return false;
		if (row.isDetail()) return false;
		if (row.isPageFooter()) return false;
		if (row.isFooter()) return true;
		throw ManipErrors.inconsistentSchema();
	}

	private static boolean isPageFooter(RSIterRow row) {
		if (row.isHeader()) return false;
		if (row.isPageHeader()) return false;
		if (row.isDetail()) return false;
		if (row.isFooter()) return false;
		if (row.isPageFooter()) return true;
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Builds a new grid for the clipboard with columns ixCB..ixCE. It keeps the source's base ref,
	 * alignment, indent, margin, row-break setting and border thickness. Each band flag is cleared
	 * when the source lacks that band, so an absent band is never created. Bands start empty:
	 * normal header and footer are plain RSGridHeader, while the page ones are wrapped in
	 * RSGridPageHeader created with true.
	 */
	private static RSGrid createCutGrid(RSGrid grid, int ixCB, int ixCE, boolean isHead, boolean isPageHead, boolean isFoot, boolean isPageFoot) {
		
		isHead = grid.tryGetNormalHeader() != null && isHead;
		
		isPageHead = grid.tryGetPageHeader() != null && isPageHead;

		isFoot = grid.tryGetNormalFooter() != null && isFoot;
		
		isPageFoot = grid.tryGetPageFooter() != null && isPageFoot;
		
		RSGrid newGrid = RSGrid.create(grid.getBaseRef(), grid.getHAlign(), grid.getIndent(), grid.getMargin(), 
				grid.getAvoidBreakingRows(), RSGridBorder.create(new RSBorderLines(),
						new RSBorderLines(), new RSBorderLines(), new RSBorderLines()), new RSGridColumns(), 
						isHead ? RSGridHeader.create(new RSCells(), new RSBorderLines(), new RSBorderLines()) : null, 
						isFoot ? RSGridHeader.create(new RSCells(), new RSBorderLines(), new RSBorderLines()) : null, 
						isPageHead ? RSGridPageHeader.create(true, RSGridHeader.create(new RSCells(), new RSBorderLines(), new RSBorderLines())) : null,
						isPageFoot ? RSGridPageHeader.create(true, RSGridHeader.create(new RSCells(), new RSBorderLines(), new RSBorderLines())) : null, 
						grid.getAddBorderThickness());
	
		// For each column i, this copies cell i, horizontal border i and vertical border i of
		// every kept band, then the column itself. Each set call's result is reassigned to
		// newGrid.
		for (int i = ixCB; i <= ixCE; i++) {

			if (isHead)	
				newGrid = copyGridNormalHeader(grid, newGrid, i);

			if (isFoot)	
				newGrid = copyGridNormalFooter(grid, newGrid, i);
			
			if (isPageHead) 
				newGrid = copyGridPageHeader(grid, newGrid, i);

			if (isPageFoot) 
				newGrid = copyGridPageFooter(grid, newGrid, i);

			
			newGrid = newGrid.setColumns(newGrid.getColumns().add(grid.getColumns().get(i)));
			
		}
		
		//vertical gridheader
		
		if (isHead)	
			newGrid = copyGridNormalHeaderVertical(grid, newGrid, ixCE + 1);

		// The closing vertical border ixCE + 1 is added to every kept band, as for the header just
		// above. So n copied columns get n + 1 vertical borders; columns 1..2 take borders 1, 2
		// and 3.
		if (isFoot)	
			newGrid = copyGridNormalFooterVertical(grid, newGrid, ixCE + 1);
		
		if (isPageHead) 
			newGrid = copyGridPageHeaderVertical(grid, newGrid, ixCE + 1);

		if (isPageFoot) 
			newGrid = copyGridPageFooterVertical(grid, newGrid, ixCE + 1);
		
		RSGridBorder border = grid.getBorder();
		
		RSGridBorder newBorder = newGrid.getBorder();
		
		// The grid's top, middle and bottom border lines are taken per column, one entry each for
		// ixCB..ixCE.
		for (int i = ixCB; i <= ixCE; i++) {
			
			newBorder = newBorder.setBottom(newBorder.getBottom().add(border.getBottom().get(i)));
			newBorder = newBorder.setMiddle(newBorder.getMiddle().add(border.getMiddle().get(i)));
			newBorder = newBorder.setTop(newBorder.getTop().add(border.getTop().get(i)));
			
		}

		// The grid's vertical lines run one further, ixCB..ixCE + 1, matching the band vertical
		// borders.
		for (int i = ixCB; i <= ixCE + 1; i++)	{
			newBorder = newBorder.setVertical(newBorder.getVertical().add(grid.getBorder().getVertical().get(i)));
		}
		
		// newBorder was grown from the empty border given to RSGrid.create and now replaces it.
		newGrid = newGrid.setBorder(newBorder);

		return newGrid;
	}

	/**
	 * Appends footer cell i and horizontal border i, then vertical border i through
	 * copyGridNormalFooterVertical; createCutGrid adds the trailing vertical border.
	 */
	private static RSGrid copyGridNormalFooter(RSGrid grid, RSGrid newGrid, int i) {
		newGrid = newGrid.setNormalFooter(newGrid.tryGetNormalFooter()
				.setCells(newGrid.tryGetNormalFooter().getCells().add(grid.tryGetNormalFooter().getCells().get(i)))
				.setHorizBorders(newGrid.tryGetNormalFooter().getHorizBorders().add(grid.tryGetNormalFooter().getHorizBorders().get(i))));
				
		newGrid = copyGridNormalFooterVertical(grid, newGrid, i);
		return newGrid;
	}

	/**
	 * Same as the normal footer copy, but it reaches the cells through the RSGridPageHeader
	 * wrapper and rewraps the changed header.
	 */
	private static RSGrid copyGridPageFooter(RSGrid grid, RSGrid newGrid, int i) {
		RSGridHeader pfooter = newGrid.tryGetPageFooter().getHeader();
		RSGridHeader oldPfooter = grid.tryGetPageFooter().getHeader();
		pfooter = pfooter.setCells(pfooter.getCells().add(oldPfooter.getCells().get(i)))
				.setHorizBorders(pfooter.getHorizBorders().add(oldPfooter.getHorizBorders().get(i)));
		newGrid = newGrid.setPageFooter(newGrid.tryGetPageFooter().setHeader(pfooter));
		newGrid = copyGridPageFooterVertical(grid, newGrid, i);
		return newGrid;
	}

	/**
	 * Appends only vertical border i; it is called once per column and once more for the closing
	 * border.
	 */
	private static RSGrid copyGridNormalFooterVertical(RSGrid grid, RSGrid newGrid, int i) {
		newGrid = newGrid.setNormalFooter(newGrid.tryGetNormalFooter()
				.setVertBorders(newGrid.tryGetNormalFooter().getVertBorders().add(grid.tryGetNormalFooter().getVertBorders().get(i))));
				
		return newGrid;
	}

	private static RSGrid copyGridPageFooterVertical(RSGrid grid, RSGrid newGrid, int i) {
		RSGridHeader h = newGrid.tryGetPageFooter().getHeader();
		RSGridHeader oldH = grid.tryGetPageFooter().getHeader();
		h = h.setVertBorders(h.getVertBorders().add(oldH.getVertBorders().get(i)));
		newGrid = newGrid.setPageFooter(newGrid.tryGetPageFooter().setHeader(h));
		return newGrid;
	}

	/**
	 * Appends header cell i and horizontal border i, then vertical border i; the source header
	 * must hold index i in each list.
	 */
	private static RSGrid copyGridNormalHeader(RSGrid grid, RSGrid newGrid, int i) {

		newGrid = newGrid.setNormalHeader(newGrid.tryGetNormalHeader()
					.setCells(newGrid.tryGetNormalHeader().getCells().add(grid.tryGetNormalHeader().getCells().get(i)))
					.setHorizBorders(newGrid.tryGetNormalHeader().getHorizBorders().add(grid.tryGetNormalHeader().getHorizBorders().get(i))));
			
		newGrid = copyGridNormalHeaderVertical(grid, newGrid, i);
		return newGrid;
	}

	/**
	 * Page header counterpart of copyGridNormalHeader, unwrapping and rewrapping the
	 * RSGridPageHeader.
	 */
	private static RSGrid copyGridPageHeader(RSGrid grid, RSGrid newGrid, int i) {
		RSGridHeader pheader = newGrid.tryGetPageHeader().getHeader();
		RSGridHeader oldpheader = grid.tryGetPageHeader().getHeader();
		pheader = pheader.setCells(pheader.getCells().add(oldpheader.getCells().get(i)))
				.setHorizBorders(pheader.getHorizBorders().add(oldpheader.getHorizBorders().get(i)));
		newGrid = newGrid.setPageHeader(newGrid.tryGetPageHeader().setHeader(pheader));
		newGrid = copyGridPageHeaderVertical(grid, newGrid, i);
		return newGrid;
	}

	private static RSGrid copyGridNormalHeaderVertical(RSGrid grid, RSGrid newGrid, int i) {
		newGrid = newGrid.setNormalHeader(newGrid.tryGetNormalHeader()
					.setVertBorders(newGrid.tryGetNormalHeader().getVertBorders().add(grid.tryGetNormalHeader().getVertBorders().get(i))));
		return newGrid;
	}

	private static RSGrid copyGridPageHeaderVertical(RSGrid grid, RSGrid newGrid, int i) {
		RSGridHeader h = newGrid.tryGetPageHeader().getHeader();
		RSGridHeader oldH = grid.tryGetPageHeader().getHeader();
		h = h.setVertBorders(h.getVertBorders().add(oldH.getVertBorders().get(i)));
		newGrid = newGrid.setPageHeader(newGrid.tryGetPageHeader().setHeader(h));
		return newGrid;
	}

	/**
	 * Whole grid: full width, with the row range covering the detail row, beginning at or before
	 * it and ending at or after it.
	 */
	private static boolean isSelectedAllGrid(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return begin.getCol() == 0 && end.getCol() == grid.getColumns().size() - 1
				&& GridRowHelper.isBeforeOrEqual(begin.getRow(), RSIterRow.createDetail())
				&& GridRowHelper.isAfterOrEqual(end.getRow(), RSIterRow.createDetail());
	}

	/**
	 * Wraps the grid as a single grid content element; all three paths use this for the clipboard
	 * content.
	 */
	public static RSContent createWith(RSGrid grid) {
		return ContentHelper.createWith(RSContentElem.createGrid(grid));
	}
}
