/*
 * Runs selection-based operations on a report: clipboard copy, cut, paste, cut-and-paste, grid
 * column moves and selection expansion. It also answers queries about base references, sort and
 * filter expressions, entity stacks, grids and expression environments. Each edit follows one
 * path: validate the inputs, let a static helper build a result, convert it with ResultConverter
 * against the line breaks and carets, then validate the converted ManipResult. Most queries
 * validate the report and selection before delegating. getPasteRemappers, getContent,
 * getContentPtr, getDropExprEnv, tryGetRSGrid and the three grid and iteration checks call no
 * validator.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.complex.BaseRefManip;
import lorvotec.manip.impl.complex.ContentSel;
import lorvotec.manip.impl.complex.Cut;
import lorvotec.manip.impl.complex.CutAndPaste;
import lorvotec.manip.impl.complex.Expander;
import lorvotec.manip.impl.complex.Paste;
import lorvotec.manip.impl.complex.RemapperUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.GridColMove;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.SelManip;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.FilterExprOption;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.manip.intf.types.Selected;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class SelManipImpl implements SelManip 
{
	@Override
	public RSClipboard copy(
			ERSchema schema,
			ReportSchema report, 
			RSSel sel) 
	{
		Validator.validate(report, sel);
		
		// Copy reuses the cut routine with permanent false and beforePaste true and keeps only the
		// clipboard, discarding the rest of the result. A missing clipboard is treated as an
		// internal error, so copy never returns null.
		RSClipboard clipboard = Cut.copyAndCutSel(schema, report, sel, false, true)
				.tryGetClipboard();
		if(clipboard != null) {
			return clipboard;
		}
		throw ManipErrors.internalError();
	}

	@Override
	public ClipboardDataContext tryGetSelClipContext(
			ERSchema schema, 
			ReportSchema report, 
			RSSel sel) 
	{
		// A full copy of the selection is built just to read its data context, so this costs as
		// much as copy.
		RSClipboard clip = copy(schema, report, sel);
		return tryExtractDataContext(clip);
	}

	/**
	 * Empty, entity-part and value clipboards carry no data context and give null. A content
	 * clipboard gives its own context, and any other kind is reported as an inconsistent schema.
	 */
	private static ClipboardDataContext tryExtractDataContext(RSClipboard clip) {
		if(clip.isEmpty() || clip.isEntityPart() || clip.isValue()) {
			return null;
		}
		if(clip.isContent()) {
			return clip.asContent().getContext();
		}
		throw ManipErrors.inconsistentSchema();
	}

	@Override
	public DataRemapperArray getPasteRemappers(
			UserdefERSchema schema, 
			ReportSchema report,  
			RSPlace place, 
			RSClipboard clipboard, 
			boolean special, 
			UFNames ufn) 
	{
		return RemapperUtil.getPasteRemappers(schema, report, place, clipboard, special, ufn);
	}

	@Override
	public ManipResult cut(
			ReportSchema report, 
			ERSchema schema, 
			RSSel sel, 
			boolean permanent,
			boolean beforePaste,
			RSLinePtrs breaks,
			RSDualCaretArray carets) 
	{
		Validator.validate(report, breaks, sel);
		
		return Validator.validate(
				ResultConverter.convert(
						Cut.copyAndCutSel(schema, report, sel, permanent, beforePaste),
						breaks, carets));
	}

	@Override
	public ManipResult paste(
			ERSchema schema, 
			ReportSchema report, 
			RSPlace place, 
			RSClipboard block, 
			SelectedRemapperArray remapper, 
			NewElemStyle style,
			RSLinePtrs breaks,
			RSDualCaretArray carets)
	{
		// Only the report and breaks are validated; the paste place and clipboard are passed on
		// unchecked.
		Validator.validate(report, breaks);
		
		return Validator.validate(
				ResultConverter.convert(
						Paste.paste(schema, block, remapper, report, place, style),
						breaks, carets));
	}

	@Override
	public ManipResult moveGridCol(ReportSchema report, RSContentElemPtr gridPtr, 
			int fromCol, int toCol, 
			RSLinePtrs breaks,
			RSDualCaretArray carets) {
		
		Validator.validate(report, breaks);
		
		// GridColMove receives the breaks and carets itself, and the same arrays are then used
		// again for the conversion.
		return Validator.validate(ResultConverter.convert(GridColMove.moveGridCol(report, gridPtr, 
				fromCol, toCol, breaks, carets), breaks, carets));
	}

	@Override
	public ManipResult cutAndPaste(
			ERSchema schema, 
			ReportSchema report, 
			RSPlace place, 
			RSSel sel, 
			SelectedRemapperArray remapper, 
			NewElemStyle style,
			RSLinePtrs breaks,
			RSDualCaretArray carets)
	{
		// sel is the source being moved and place is the destination; only the source selection is
		// validated.
		Validator.validate(report, breaks, sel);
		return Validator.validate(
				ResultConverter.convert(
						CutAndPaste.cutAndPaste(schema, sel, remapper, report, place, style),
						breaks, carets));
	}

	@Override
	public ManipResult changeBaseRefSortOrder(
			ReportSchema report, 
			RSSel sel, 
			SortOrder order, 
			RSLinePtrs breaks,
			RSDualCaretArray carets, 
			ERSchema schema, 
			UFNames ufn) 
	{
		Validator.validate(report, breaks, sel);
		return Validator.validate(
				ResultConverter.convert(
						BaseRefManip.changeBaseRefSortOrder(schema, report, sel , order, ufn),
						breaks, carets));
	}

	@Override
	public ManipResult changeBaseRefFilterExpr(ReportSchema report, RSSel sel, 
			ValueExpr filter, RSLinePtrs breaks, RSDualCaretArray carets) {
		Validator.validate(report, breaks, sel);
		return Validator.validate(
				ResultConverter.convert(
						BaseRefManip.changeBaseRefFilterExpr(report, sel, filter),
						breaks, carets));
	}

	@Override
	public SortOrderOption getBaseRefOrderExpr(ReportSchema report, RSSel sel, UFNames ufn, ERSchema er) {
		Validator.validate(report, sel);
		return BaseRefManip.getBaseRefOrderExpr(report, sel, ufn, er);
	}

	@Override
	public FilterExprOption getBaseRefFilterExpr(ReportSchema report, RSSel sel, ERSchema er) {
		
		Validator.validate(report, sel);
		return BaseRefManip.getBaseRefFilterExpr(report, sel, er);
	}

	@Override
	public boolean canFilter(ReportSchema rs, RSSel sel) {
		
		Validator.validate(rs, sel);
		return BaseRefManip.canFilter(rs, sel);
	}

	@Override
	public BaseRefContentExprs tryGetBaseRefContextExprs(ReportSchema report, RSSel sel, ERSchema er) {
		
		Validator.validate(report, sel);
		return BaseRefManip.tryGetBaseRefContextExprs(report, sel, er);
	}

	@Override
	public VarRef tryGetCurrentExpr(ReportSchema report, RSSel sel, ERSchema er) {
		Validator.validate(report, sel);
		return BaseRefManip.tryGetCurrentExpr(report, sel, er);
	}

	@Override
	public EntityStack getCurrentEntityStack(ReportSchema report, RSSel sel, ERSchema schema) {
		Validator.validate(report, sel);
		return BaseRefManip.getCurrentEntityStack(schema, report, sel);
	}
	
	/**
	 * Grid or iteration gives true and none gives false. Any other Selected state is an internal
	 * error rather than false, unlike whatIsGridOrIterSelected, which returns the state as is.
	 */
	@Override
	public boolean isGridOrIterSelected(RSSel sel) {
		
		Selected s = SelHelper.whatIsSelected(sel);
		if(s.isGrid()) {
			return true;
		}
		if(s.isIter()) {
			return true;
		}
		if(s.isNone()) {
			return false;
		}
		throw ManipErrors.internalError();
	}
	
	@Override
	public Selected whatIsGridOrIterSelected(RSSel sel) {
		return SelHelper.whatIsSelected(sel);
	}
	
	@Override
	public boolean isInsideSomeIter(RSSel sel) {
		// Being inside an iteration is judged by whether a grid super context exists; false is
		// passed as the helper's second argument.
		return SelHelper.tryGetGridSuperContext(sel, false)!=null;
	}

	@Override
	public ExtendedEnv getCurrentExprEnv(ReportSchema report, RSSel sel, ERSchema schema, boolean isFolio) {
		
		Validator.validate(report, sel);
		// isFolio is passed through and the last argument is fixed to true, whereas
		// tryGetCurrentGridEnv forwards the caller's inside flag.
		return BaseRefManip.getCurrentExprEnv(schema, report, sel, isFolio, true);
	}
	
	@Override
	public ExtendedEnv tryGetCurrentGridEnv(ReportSchema report, RSSel sel, ERSchema schema, boolean inside) {
		
		Validator.validate(report, sel);
		return BaseRefManip.tryGetCurrentGridEnv(schema, report, sel, inside);
	}

	@Override
	public ExtendedEnv tryGetCurrentFilterExprEnv(ReportSchema report, RSSel sel, ERSchema schema) {
		
		Validator.validate(report, sel);
		return BaseRefManip.tryGetCurrentFilterExprEnv(schema, report, sel);
	}

	@Override
	public ManipResult expandInner(ReportSchema report, RSSel sel, 
			ERSchema schema, RSLinePtrs breaks, RSDualCaretArray carets) 
	{
		Validator.validate(report, breaks, sel);
		return Validator.validate(
					ResultConverter.convert(
							Expander.expandInner(sel, report, schema), 
							breaks, carets));
	}
	
	@Override
	public ManipResult expandOuter(ReportSchema report, RSSel sel, 
			ERSchema schema, RSLinePtrs breaks, RSDualCaretArray carets) {
		Validator.validate(report, breaks, sel);
		return Validator.validate(
					ResultConverter.convert(
							Expander.expandOuter(sel, report, schema), 
							breaks, carets));
	}

	@Override
	public  RSContent getContent(ReportSchema report, RSReportContPtr ptr) {
		return ReportManip.getContent(report, ptr); 
	}

	@Override
	public RSReportContPtr getContentPtr(RSSel sel) {
		return ContentSel.getContentPtr(sel);
	}

	@Override
	public ExtendedEnv getDropExprEnv(ReportSchema report, RSPlace place, ERSchema schema) {
		return BaseRefManip.getDropExprEnv(schema, report, place);
	}

	@Override
	public RSGrid tryGetRSGrid(ReportSchema rs, RSSel sel) {
		
		return ReportManip.tryGetGrid(rs, sel);
	}

	@Override
	public SortAvailableFields getAvailableSortFields(ReportSchema report, RSSel sel, ERSchema er) {
		
		Validator.validate(report, sel);
		return BaseRefManip.getAvailableSortFields(report, sel, er);
	}
}
