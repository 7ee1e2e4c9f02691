package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

/**
 * Chart operations on a report schema. The editing ones take the line pointers and dual carets and
 * return a ManipResult.
 */
public interface ChartManip {

	// create a new chart where caret points
	// if new chart is not empty, parts of newChartDesc may disappear from status area (those that do not fit in
	// FastReport-like model)
	public abstract ManipResult createChart(ReportSchema schema, RSCaret caret, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, ERSchema erSchema, UFNames ufNames, ChartDesc newChartDesc);

	// check whether sel is inside a chart
	public abstract boolean isInsideChart(RSSel sel, ReportSchema schema);

	/**
	 * Takes the same parameters as createChart, with caretSel in place of caret.
	 */
	public abstract ManipResult editChart(ReportSchema schema, RSCaret caretSel, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, ERSchema erSchema, UFNames ufNames, ChartDesc newChartDesc);

	public abstract ManipResult changeChartElemStyle(ReportSchema schema, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, RSChartElemPlace elemPlace, ChartStyleModify style);

	public abstract ManipResult deleteChartElem(ReportSchema schema, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, RSChartElemPtr elemPtr);

	// if simpleChartEntity is in sel and points to a grid, try make simpleChart; return null if something
	// did not go right
	public abstract ChartDesc tryChartDesc(RSSel sel, ReportSchema schema, ERSchema erSchema, UFNames ufNames);

	/**
	 * Takes a caret, while changeGridIntoChart in the other direction takes a selection and a
	 * ChartDesc.
	 */
	public abstract ManipResult changeChartIntoGrid(ReportSchema schema, RSCaret emptyChartItem,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets, NewElemStyle elemStyle);

	/**
	 * Needs only sel and schema, with no ER schema or function names, unlike the two methods after
	 * it.
	 */
	public abstract boolean canChangeIntoChart(RSSel sel, ReportSchema schema);

	/**
	 * Takes the same inputs as tryChartDesc and yields the ChartDesc type that changeGridIntoChart
	 * accepts.
	 */
	public abstract ChartDesc createChartDescFromGrid(RSSel sel, ReportSchema schema, ERSchema erSchema,
			UFNames ufNames);

	public abstract ManipResult changeGridIntoChart(ReportSchema schema, RSSel gridSel,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets, ERSchema erSchema, ChartDesc chartDesc,
			UFNames ufNames);
	
	
	// Return true if we are pointing to same chart that is at place
	public abstract boolean isPointingSameChart(RSSel sel, RSChartElemPlace place);

	/**
	 * Shares the locating pair oldRLinePos and rCont with setChartIndent.
	 */
	public abstract ManipResult resizeChart(ReportSchema schema, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, Size newSize, int oldRLinePos, RSReportContPtr rCont);

	public abstract ManipResult setChartIndent(ReportSchema schema, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, Length newIndent, int oldRLinePos, RSReportContPtr rCont);

	/**
	 * Takes a chart element pointer besides sel, so the answer is per element.
	 */
	public abstract boolean isFontAvailable(RSSel sel, RSChartElemPtr elemPtr, ReportSchema schema);
	
	/**
	 * baseRef is a plain string, and the environment is computed for it within sel.
	 */
	public abstract ExtendedEnv getExprEnvForBaseRef(ReportSchema schema, RSSel sel, ERSchema erSchema, UFNames ufNames, String baseRef);
}
