/*
 * Carries out chart editing on a report schema and answers questions about charts under a
 * selection. Each editing method follows the same sequence: check the incoming report and line
 * breaks, and the caret or selection when one applies, then run a chart operation from the chart
 * helper classes. The helper returns a raw result, which is converted against the same breaks and
 * dual carets, and the converted result is validated before it is returned. The query methods look
 * at the shape of the selection. A caret counts as being on a chart when it sits inside its
 * content at an element that is a chart. A normal selection counts when it begins and ends at the
 * same position on a chart element. Table, grid and iteration selections never count, and any
 * other selection kind is reported as an inconsistent schema.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.chart.ChartCreateManip;
import lorvotec.manip.impl.chart.ChartIntoGridManip;
import lorvotec.manip.impl.chart.ChartManipUtils;
import lorvotec.manip.impl.chart.DelChartElemManip;
import lorvotec.manip.impl.chart.GridIntoChartManip;
import lorvotec.manip.impl.chart.ModifyChartElemManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.ChartManip;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class ChartManipImpl implements ChartManip {

	/**
	 * The input is checked before anything is built, so the operation only runs on a report whose
	 * breaks and caret belong to it. The breaks and carets passed in are the ones used to convert
	 * the result.
	 */
	@Override
	public ManipResult createChart(ReportSchema report, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets, 
								   ERSchema schema, UFNames ufn, ChartDesc chart) 
	{
		Validator.validate(report, breaks, caret);
		return Validator.validate(ResultConverter
				.convert(ChartCreateManip.doCreateChart(report, caret, schema, ufn, chart), breaks, carets));
	}

	@Override
	public ManipResult editChart(ReportSchema report, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets, ERSchema schema, UFNames ufn, ChartDesc chart) {
		Validator.validate(report, breaks, caret);
		return Validator.validate(ResultConverter
				.convert(ChartCreateManip.doEditChart(report, caret, schema, ufn, chart), breaks, carets));
	}

	@Override
	public ManipResult changeChartElemStyle(ReportSchema report, RSLinePtrs breaks, RSDualCaretArray carets, 
			RSChartElemPlace chartElemPlace, ChartStyleModify chartModify) 
	{
		// A chart element place carries no caret, so a caret is derived from it purely to run the
		// same input check that the caret-based methods use.
		RSCaret caret = ChartManipUtils.buildCaret(chartElemPlace);
		Validator.validate(report, breaks, caret);
		return Validator.validate(ResultConverter
				.convert(ModifyChartElemManip.doChangeChartElemStyle(report, chartElemPlace, chartModify), breaks, carets));
	}

	@Override
	public ManipResult deleteChartElem(ReportSchema report, RSLinePtrs breaks, RSDualCaretArray carets, RSChartElemPtr chartElemPtr) {
		// Only a real element place can be turned into a caret to check. A pointer to no element
		// skips the caret check and is still passed to the delete operation; every other pointer
		// kind is rejected.
		if (chartElemPtr.isChartElemPlace()) {
			RSCaret caret = ChartManipUtils.buildCaret(chartElemPtr.asChartElemPlace());
			Validator.validate(report, breaks, caret);		
		} else if (!chartElemPtr.isNone()) {
			throw ManipErrors.inconsistentSchema();			
		}
		return Validator.validate(ResultConverter
				.convert(DelChartElemManip.doDeleteChartElem(report, chartElemPtr), breaks, carets));
	}

	@Override
	public ChartDesc createChartDescFromGrid(RSSel sel, ReportSchema report, ERSchema schema, UFNames ufn) {
		return GridIntoChartManip.createChartDescFromGrid(sel, report, schema, ufn);
	}
	
	@Override
	public ManipResult changeGridIntoChart(ReportSchema report, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets, 
	                                       ERSchema erschema, ChartDesc desc, UFNames ufn) 
	{
		// Here the check is against a whole selection, since the grid being converted may span
		// more than a single caret position.
		Validator.validate(report, breaks, sel);
		return Validator.validate(ResultConverter
				.convert(GridIntoChartManip.doChangeGridIntoChart(report, sel, erschema, desc, ufn), breaks, carets));
	}

	@Override
	public ManipResult changeChartIntoGrid(ReportSchema report, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets, NewElemStyle style) {
		Validator.validate(report, breaks, caret);
		return Validator.validate(ResultConverter
				.convert(ChartIntoGridManip.doChangeChartIntoGrid(report, caret, style), breaks, carets));
	}

	@Override
	public boolean isInsideChart(RSSel sel, ReportSchema report) {
		// A table, grid or iteration selection is never treated as inside a chart, even if it lies
		// in a chart's neighbourhood.
		if (sel.isCaret())
			return isChartCaret(sel.asCaret(), report);
		else if (sel.isNormal())
			return isChartSel(sel.asNormal(), report);
		else if (sel.isTable() || sel.isGrid() || sel.isIter()) 
			return false;		
		else
			throw ManipErrors.inconsistentSchema();			
	}

	private boolean isChartSel(RSNormalSel normal, ReportSchema report) {
		RSSelPtr begin = normal.getBegin();
		RSSelPtr end = normal.getEnd();
		// Decided from the selection alone, without reading the report. Begin and end must have
		// the same position, and both of their element pointers must point into a chart.
		return begin.getPos() == end.getPos() && ChartManipUtils.isChart(begin.getElemPtr())
			&& ChartManipUtils.isChart(end.getElemPtr());		
	}

	/**
	 * Requires a caret inside content. An empty content has no element and yields false. Any other
	 * suffix kind is an inconsistent schema.
	 */
	private boolean isChartCaret(RSCaret caret, ReportSchema report) {
		RSCaretPtr suff = caret.getSufix();
		
		if (suff.isEmptyContent())
			return false;
		
		if (suff.isInside()) {
			int pos = suff.asInside().getPos();
			RSContent cont = ReportManip.getContent(report, caret.getPrefix());			
			// The caret's position indexes the elements of the content found through the prefix.
			// The element kinds are checked one by one, so an unknown kind fails loudly rather
			// than being counted as not a chart.
			RSContentElem elem = cont.getElems().get(pos);
			if (elem.isChart())
				return true;
			else if (elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) 
				return false;
			else
				throw ManipErrors.inconsistentSchema();
		} else {
			throw  ManipErrors.inconsistentSchema();
		}
	}

	@Override
	public ChartDesc tryChartDesc(RSSel sel, ReportSchema report, ERSchema schema, UFNames ufn) {
		return ChartCreateManip.tryChartDesc(sel, report, schema, ufn);
	}
	
	@Override 
	public boolean canChangeIntoChart(RSSel sel, ReportSchema report) {		
		return GridIntoChartManip.canChangeIntoChart(sel, report);
	}
	
	@Override
	public ExtendedEnv getExprEnvForBaseRef(ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn, String baseRef) {
		return ChartCreateManip.getExprEnvForBaseRef(report, sel, schema, ufn, baseRef);
	}

	@Override
	public boolean isPointingSameChart(RSSel sel, RSChartElemPlace chartPlace) {
		if (sel.isCaret()) 
			return isSameChartCaret(sel.asCaret(), chartPlace);
		else if (sel.isNormal())
			return isSameChartSel(sel.asNormal(), chartPlace);
		else if (sel.isTable() || sel.isGrid() || sel.isIter())
			return false;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Same-chart means the selection covers a single position, lies in the same content as the
	 * chart, and that position equals the chart's position.
	 */
	private boolean isSameChartSel(RSNormalSel normal, RSChartElemPlace chartPlace) {
		RSSelPtr begin = normal.getBegin();
		RSSelPtr end = normal.getEnd();
		return begin.getPos() == end.getPos() && 
			normal.getContext().eq(chartPlace.getChartPtr().getContent()) && 
			chartPlace.getChartPtr().getPos() == begin.getPos();		
	}

	private boolean isSameChartCaret(RSCaret caret, RSChartElemPlace chartPlace) {
		RSCaretPtr suff = caret.getSufix();
		
		if (suff.isEmptyContent())
			return false;
		
		if (suff.isInside()) {
			int pos = suff.asInside().getPos();
			// Unlike isChartCaret, this compares pointers only and does not check that the element
			// at that position is a chart.
			return caret.getPrefix().eq(chartPlace.getChartPtr().getContent()) &&
				chartPlace.getChartPtr().getPos() == pos;
		} else {
			throw  ManipErrors.inconsistentSchema();
		}
	}

	@Override
	public ManipResult resizeChart(ReportSchema report, RSLinePtrs breaks, RSDualCaretArray carets, Size newSize, int pos, RSReportContPtr contPtr) {
		// Resizing and indent changes address the chart by position and container, so there is no
		// caret or selection to check; only the report and breaks are validated.
		Validator.validate(report, breaks);
		return Validator.validate(ResultConverter.convert(ChartCreateManip.doResizeChart(report, newSize, pos, contPtr), breaks, carets)); 
	}

	@Override	
	public ManipResult setChartIndent(ReportSchema report, RSLinePtrs breaks, RSDualCaretArray carets, Length indent, 
	                                  int pos, RSReportContPtr contPtr) 
	{
		// The indent travels through the operation that sets the chart's new size, so an indent
		// change is applied as a size change.
		Validator.validate(report, breaks);
		return Validator.validate(ResultConverter
				.convert(ChartCreateManip.doSetChartNewSize(report, indent, pos, contPtr), breaks, carets));
	}

	/**
	 * Returns false in one case only: a caret sitting on a chart while the chart element pointer
	 * names a place in that same chart. A none pointer, a caret away from any chart, or a
	 * different chart gives true, and so do normal, table, grid and iteration selections.
	 */
	@Override
	public boolean isFontAvailable(RSSel sel, RSChartElemPtr chartPtr, ReportSchema report) {
		if(sel.isCaret()) {
			if (isChartCaret(sel.asCaret(), report)) {
				if (chartPtr.isChartElemPlace()) {
					if (isPointingSameChart(sel, chartPtr.asChartElemPlace()))
						return false;						
				} else if (!chartPtr.isNone()) {
					throw ManipErrors.inconsistentSchema();
				}
			}
			return true;
		} else if (sel.isNormal()) {
			return true;
		} else if (sel.isTable() || sel.isGrid() || sel.isIter()) {
			return true;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
}
