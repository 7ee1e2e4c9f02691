/*
 * Helpers for chart manipulations: finding a chart in a content element list, reading a caret's
 * position, building a caret placed just after a chart, testing whether a selection pointer
 * targets a chart, and building a default paragraph from chart configuration. Element and pointer
 * kinds are checked in a fixed order. A known kind other than chart is rejected as wrong data
 * (wrongData), while a kind none of the checks recognize is reported as an inconsistent schema.
 */
package lorvotec.manip.impl.chart;

import lorvotec.manip.impl.common.ChartConfig;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ChartManipUtils {

	/**
	 * Returns the element at pos only if it is a chart; a paragraph, table, grid, iteration or
	 * page break at that index fails with wrongData.
	 */
	public static RSChart getChart(RSContent content, int pos){
		RSContentElem elem = content.getElems().get(pos);
		if(elem.isChart()) return elem.asChart();
		if(elem.isPar() 
			|| elem.isTable() 
			|| elem.isGrid() 
			|| elem.isIter() 
			|| elem.isPageBr()) throw ManipErrors.wrongData();
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Only a caret whose suffix points inside a content list yields a position; an empty-content
	 * suffix has no element index to return.
	 */
	public static int getChartPos(RSCaret caret){
		RSCaretPtr suff = caret.getSufix();
		if(suff.isEmptyContent()) throw ManipErrors.wrongData();
		if(suff.isInside()) return suff.asInside().getPos();
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * The caret keeps the chart's container as its prefix and sits after the element at the
	 * chart's own index.
	 */
	public static RSCaret buildCaret(RSChartElemPlace chartPlace){
		RSReportContPtr prefix = chartPlace.getChartPtr().getContent();
		int pos = chartPlace.getChartPtr().getPos();
		RSCaretPtr sufix = RSCaretPtr.mkInside(pos, RSCaretElemPtr.createAfterElem());
		return RSCaret.create(prefix, sufix);
	}
	
	public static boolean isChart(RSSelElemPtr elemPtr){
		if(elemPtr.isPar()) return false;
		if(elemPtr.isTableRow()) return false;
		if(elemPtr.isGridRow()) return false;
		if(elemPtr.isIter()) return false;
		if(elemPtr.isPageBr()) return false;
		if(elemPtr.isChart()) return true;
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Null or zero-length text gives a paragraph with no elements; otherwise it holds one text run
	 * in the given font, so "Sales" yields exactly one element.
	 */
	public static RSPar getDefaultPar(String textOrNull, RSFont font) {
		RSMargin margin = ChartConfig.DEFAULT_MARGIN;
		RSParBorder border = ChartConfig.DEFAULT_BORDER;
		RSTextAlign align = ChartConfig.DEFAULT_ALIGN;
		RSDirection direction = RSDirection.createLeftToRight();
		RSParElems elems = RSParElems.EMPTY;
		if(textOrNull != null && textOrNull.length() > 0){
			elems = elems.add(RSParElem.create(font, RSParElemKind.createText(textOrNull)));
		}
		return RSPar.create(
				font, 
				new RSHTabPosArray(), 
				margin, 
				border, 
				align, 
				direction,
				ChartConfig.DEFAULT_LINE_SPACING, 
				ChartConfig.DEFAULT_TEXT_INDENT, 
				elems, 
				false);
	}

}
