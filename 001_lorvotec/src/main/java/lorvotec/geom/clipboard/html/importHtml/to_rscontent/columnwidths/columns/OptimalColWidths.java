/*
 * Computes preferred widths for report content: paragraphs are measured with TextMetrics, and
 * tables are measured cell by cell through recursive calls that go back into
 * getOptimalContentData. Minimum and explicit width data come in as parallel structures, and
 * tables read them by a running table index. A column's width is its widest cell, unless an
 * explicit width (raised to the column minimum) or a percentage overrides it. Percentages are then
 * capped so they total at most 100, and OptimalSum turns the column list into the table width. The
 * only mutable state is a per-table cell array, which is copied into OptDataCells before the
 * method returns.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.optimalsum.OptimalSum;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptTableContentWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptTableWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthAndPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitTableData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinTableData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptDataCells;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptDataRow;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptTableContent;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptTableData;
import lorvotec.geom.common.TextMetrics;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableRows;

import ocean.common.Err;

public class OptimalColWidths {
	/**
	 * Text measurer used only by getLongestLineLen; its results are converted to column widths
	 * through Utils.textMetricsToColWidth.
	 */
	private final TextMetrics tm;
	public OptimalColWidths(TextMetrics tm) {
		this.tm = tm;
	}
	
	/**
	 * minData and explicitData must describe this same rsContent, with their table lists in the
	 * same order as the table elements.
	 */
	public OptContentData extract(RSContent rsContent, MinContentData minData, ExplicitContentData explicitData) {
		return getOptimalContentData(rsContent, minData, explicitData);
	}
	
	private OptContentData getOptimalContentData(RSContent rContent, MinContentData minData, ExplicitContentData explData) {
		RSContentElems elems = rContent.getElems();
		ColWidth elemsMaxWidth = ColWidth.create(0);
		OptTableContent tableContent = OptTableContent.EMPTY;
		// Advanced only for table elements, so the i-th table in elems pairs with the i-th entry
		// of the min and explicit table lists.
		int iterTable = 0;
		for (int iterElem = 0; iterElem < elems.size(); iterElem++) {
			RSContentElem elem = elems.get(iterElem);
			ColWidth elemWidth = ColWidth.create(0);
			if (elem.isPar()) {
				elemWidth = getOptimalContentWidth(elem.asPar());
			} else if (elem.isTable()) {
				MinTableData minTableData = minData.getTableContent().get(iterTable);
				ExplicitTableData explTableData = explData.getTableContent().get(iterTable);
				iterTable += 1;
				OptTableData optTableData = getOptimalContentWidths(elem.asTable(), minTableData, explTableData);
				tableContent = tableContent.add(optTableData);
				// A percentage-width table has no absolute size at this point, so
				// optWidthOrPctToWidth makes it contribute its minimum width to the enclosing
				// content.
				elemWidth = optWidthOrPctToWidth(optTableData.getTableWidth(), minTableData.getTableWidth());
			} else if (elem.isGrid()) {
				// do nothing: elemWidth = 0
			} else if (elem.isIter()) {
				// do nothing: elemWidth = 0
			} else if (elem.isPageBr()) {
				// do nothing: elemWidth = 0
			} else if (elem.isChart()) {
				// do nothing: elemWidth = 0
			} else {
				// Any element kind not handled above fails here instead of silently counting as
				// zero width.
				throw Err.errM(elem);
			}
			// Elements stack vertically, so the widest one wins; elements with no measured width
			// count as 0.
			if (Utils.lesser(elemsMaxWidth, elemWidth)) {
				elemsMaxWidth = elemWidth;
			}
		}
		return OptContentData.create(elemsMaxWidth, tableContent);
	}
	
	/**
	 * Sums every element as if all sat on one line, then adds the margins; breaks add 0. For
	 * example, text 40 plus image 20 plus margins 5 and 5 gives 70.
	 */
	private ColWidth getOptimalContentWidth(RSPar par) {
		ColWidth optWidth = ColWidth.create(0);
		RSParElems rsParElems = par.getElems();
		for (int iRSPartElem = 0; iRSPartElem < rsParElems.size(); iRSPartElem ++) {
			ColWidth textWidth = getOptimalContentWidth(rsParElems.get(iRSPartElem));
			optWidth = Utils.addWidths(optWidth, textWidth);
		}
		ColWidth parMargins = getMargins(par);
		return Utils.addWidths(optWidth, parMargins);
	}
	
	private ColWidth getMargins(RSPar par) {
		ColWidth leftColWidth = Utils.lengthToColWidth(par.getMargin().getLeft());
		ColWidth rightColWidth = Utils.lengthToColWidth(par.getMargin().getRight());
		return Utils.addWidths(leftColWidth, rightColWidth);
	}
	
	private OptTableData getOptimalContentWidths(RSTable rTable, MinTableData minTableData, ExplicitTableData explTableData) {
		RSTableRows rCells = rTable.getRows();
		ColOptWidthOrPctArray optWidths = ColOptWidthOrPctArray.EMPTY;
		int rowCount = rCells.size();
		int colCount;
		// The column count is taken from the first row, and every row is then indexed with that
		// same count.
		if (rowCount == 0) {
			colCount = 0;
		} else {
			colCount = rCells.get(0).getCells().size();
		}

		// The loops fill this array column by column, so cells are stored by [r][c] and only
		// turned into rows afterwards.
		OptContentData[][] mutableOptDataCells = new OptContentData[rowCount][colCount]; 
		for (int c = 0; c < colCount; c++) {
			ColWidth colMaxWidth = ColWidth.create(0);
			for (int r = 0; r < rowCount; r++) {
				RSContent rContent = rCells.get(r).getCells().get(c).getCell().getContent();
				MinContentData minData = minTableData.getCells().get(r).get(c);
				ExplicitContentData explData = explTableData.getCells().get(r).get(c);
				OptContentData optContentData = getOptimalContentData(rContent, minData, explData);
				OptContentData[] optContentDataArray = mutableOptDataCells[r];
				Err.errN(optContentDataArray);
				optContentDataArray[c] = optContentData;
				// After the inner loop, colMaxWidth is the widest cell content in column c, or 0
				// when there are no rows.
				if (Utils.lesser(colMaxWidth, optContentData.getWidth())) {
					colMaxWidth = optContentData.getWidth();
				}
			}
			// A null result means the column has no explicit width; selectOptColWidth then falls
			// back to the content width.
			ColWidthOrPct explColWidth = explTableData.getExplicitWidths().get(c).tryGetWidthOrPct();			
			ColWidth minColWidth = minTableData.getColWidths().get(c);
			ColOptWidthOrPct optWidthOrPct = selectOptColWidth(colMaxWidth, minColWidth, explColWidth);
			optWidths = optWidths.add(optWidthOrPct);
		}
		OptDataCells optDataCells = createFromMutable(mutableOptDataCells);
		// Trimming has to come before computeOptSum, so the sum sees percentages already capped at
		// 100 in total.
		optWidths = trimColPctsTo100(optWidths);
		ColOptTableContentWidth optWidth = OptimalSum.computeOptSum(optWidths);
		ColOptTableWidthOrPct optTableWidth = selectOptTableWidth(optWidth, minTableData.getTableWidth(), explTableData.tryGetTableWidth());
		return OptTableData.create(optTableWidth, optWidths, optDataCells);
	}
	
	/**
	 * Expressions and breaks count as 0. Tabs, nbsp and anchors are measured as one character in
	 * the element's font, and images use their own width.
	 */
	private ColWidth getOptimalContentWidth(RSParElem rsParElem) {
		RSParElemKind rsParElemKind = rsParElem.getKind();
		if (rsParElemKind.isText()) {
			RSFont rsFont = rsParElem.getFont();
			return getOptimalContentWidth(rsParElemKind.asText(), rsFont);
		} else if (rsParElemKind.isExpr()) {
			return ColWidth.create(0);
		} else if (rsParElemKind.isBr()) {
			return ColWidth.create(0);
		} else if (rsParElemKind.isHTab()) {
			RSFont rsFont = rsParElem.getFont();
			return getOptimalContentWidth("\t", rsFont);
		} else if (rsParElemKind.isNbsp()) {
			RSFont rsFont = rsParElem.getFont();
			return getOptimalContentWidth(" ", rsFont);
		} else if (rsParElemKind.isImage()) {
			RSImage image = rsParElemKind.asImage();
			return Utils.imageWidthToColWidth(image.getWidth());
		} else if (rsParElemKind.isAnchor()) {
			RSFont rsFont = rsParElem.getFont();
			return getOptimalContentWidth(" ", rsFont);
		} else {
			throw Err.errM(rsParElemKind);
		}
	}
	
	private ColWidth getOptimalContentWidth(String text, RSFont rsFont) {
		// The correction is added once per text run, not once per line.
		long longestLineLen = getLongestLineLen(text, rsFont) + Utils.textMetricsCorrection();
		return Utils.textMetricsToColWidth(longestLineLen);
	}
	
	/**
	 * Splits only on '\n' and returns the widest line. For example, "ab\ncdef" measures "ab" and
	 * "cdef" and returns the larger result.
	 */
	private long getLongestLineLen(String text, RSFont rsFont) {
		long maxLen = 0;
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch != '\n') {
				buff = buff.append(ch);
			} else {
				long curLen = tm.getTextWidth(buff.toString(), rsFont);
				buff = new StringBuffer();
				if (curLen > maxLen) {
					maxLen = curLen;
				}
			}
		}
		// Measures the segment after the last newline. Text with no newline is measured as a
		// whole, and empty text measures the empty string.
		long curLen = tm.getTextWidth(buff.toString(), rsFont);
		if (curLen > maxLen) {
			maxLen = curLen;
		}
		return maxLen;
	}
	
	private ColOptTableWidthOrPct selectOptTableWidth(
			ColOptTableContentWidth contentWidth, 
			ColWidth minWidth,
			ColWidthOrPct explOrNull) {
		// With no explicit table width, the computed content width is used, and it stays marked as
		// potentially infinite when it was.
		if (explOrNull == null) {
			if (contentWidth.isContentWidth()) {
				return ColOptTableWidthOrPct.createContentWidth(contentWidth.asContentWidth());
			} else if (contentWidth.isContentWidthPotentiallyInfinite()) {
				return ColOptTableWidthOrPct.createContentWidthPotentiallyInfinite(contentWidth.asContentWidthPotentiallyInfinite());
			} else {
				throw Err.errM(contentWidth);
			}
		}
		if (explOrNull.isWidth()) {
			ColWidth expl = explOrNull.asWidth();
			// An explicit width below the minimum is raised to the minimum: explicit 50 with
			// minimum 80 gives 80.
			if (Utils.lesser(expl, minWidth)) {
				return ColOptTableWidthOrPct.createExplicitWidth(minWidth);
			} else {
				return ColOptTableWidthOrPct.createExplicitWidth(expl);
			}
		} else if (explOrNull.isPct()) {
			// Unlike explicit widths, a percentage table width is not compared with the minimum
			// here.
			return ColOptTableWidthOrPct.createExplicitPct(explOrNull.asPct());
		} else {
			throw Err.errM(explOrNull);
		}
	}
	
	private ColOptWidthOrPct selectOptColWidth(
			ColWidth contentWidth,
			ColWidth minWidth,
			ColWidthOrPct explOrNull) {
		if (explOrNull == null) {
			// A column with no explicit width takes the widest content of its cells.
			return ColOptWidthOrPct.createContentWidth(contentWidth);
		}
		if (explOrNull.isWidth()) {
			ColWidth explWidth = explOrNull.asWidth();
			if (Utils.lesser(explWidth, minWidth)) {
				return ColOptWidthOrPct.createExplicitWidth(minWidth);
			} else {
				return ColOptWidthOrPct.createExplicitWidth(explWidth);
			}
		} else if (explOrNull.isPct()) {
			ColPct colPct = explOrNull.asPct();
			// The percentage is kept together with the content width, so later steps such as
			// trimColPctsTo100 still have an absolute width alongside it.
			ColWidthAndPct colPctAndWidth = ColWidthAndPct.create(colPct, contentWidth);
			return ColOptWidthOrPct.createExplicitPct(colPctAndWidth);
		} else {
			throw Err.errM(explOrNull);
		}
	}

	/**
	 * Every row and every cell must already be filled by getOptimalContentWidths; errN is applied
	 * to each row and each cell before it is copied.
	 */
	private OptDataCells createFromMutable(OptContentData[][] mutableOptDataCells) {
		OptDataCells optDataCells = OptDataCells.EMPTY;
		for (int r = 0; r < mutableOptDataCells.length; r++) {
			OptDataRow optDataRow = OptDataRow.EMPTY;
			OptContentData[] optContentDataArray = mutableOptDataCells[r];
			Err.errN(optContentDataArray);
			for (int c = 0; c < optContentDataArray.length; c++) {
				OptContentData optContentData = optContentDataArray[c];
				Err.errN(optContentData);
				optDataRow = optDataRow.add(optContentData);
			}
			optDataCells = optDataCells.add(optDataRow);
		}
		return optDataCells;
	}
	
	private ColWidth optWidthOrPctToWidth(ColOptTableWidthOrPct colOptWidthOrPct, ColWidth minWidth) {
		if (colOptWidthOrPct.isContentWidth()) {
			return colOptWidthOrPct.asContentWidth();
		} else if (colOptWidthOrPct.isContentWidthPotentiallyInfinite()) {
			return colOptWidthOrPct.asContentWidthPotentiallyInfinite();
		} else if (colOptWidthOrPct.isExplicitWidth()) {
			return colOptWidthOrPct.asExplicitWidth();
		} else if (colOptWidthOrPct.isExplicitPct()) {
			// An explicit percentage maps to the minimum width passed in by the caller.
			return minWidth;
		} else {
			throw Err.errM(colOptWidthOrPct);
		}
	}

	/**
	 * Hands out percentages from left to right until 100 is used up, and leaves widths and
	 * non-percentage entries unchanged. Example: 60, 30, 30, 25 becomes 60, 30, 10, 0.
	 */
	private ColOptWidthOrPctArray trimColPctsTo100(ColOptWidthOrPctArray arr) {
		ColPct sum = ColPct.create(0.);
		ColOptWidthOrPctArray newArr = ColOptWidthOrPctArray.EMPTY;
		for (int i = 0; i < arr.size(); i++) {
			ColOptWidthOrPct r = arr.get(i);
			if (r.isContentWidth()) {
				newArr = newArr.add(r);
			} else if (r.isExplicitWidth()) {
				newArr = newArr.add(r);
			} else if (r.isExplicitPct()) {
				ColPct colPct;
				// Once the running sum has passed 100, every later percentage column gets 0. If
				// the sum is exactly 100, the next column still enters the else branch but is
				// clipped to 0 there.
				if (Utils.greater(sum, ColPct.create(100.))) {
					colPct = ColPct.create(0.);
				} else {
					colPct = r.asExplicitPct().getPct();
					sum = Utils.addPcts(sum, colPct);
					if (Utils.greater(sum, ColPct.create(100.))) {
						// Takes the overflow off the current column only. With a sum of 90 and a
						// next value of 30, the sum becomes 120 and the column gets 30 - 20 = 10.
						ColPct diff = Utils.substractPcts(sum, ColPct.create(100.));
						colPct = Utils.substractPcts(colPct, diff);
					}
				}
				ColWidth colWidth = r.asExplicitPct().getWidth();
				ColWidthAndPct colWidthAndPct = ColWidthAndPct.create(colPct, colWidth);
				ColOptWidthOrPct arrElem = ColOptWidthOrPct.createExplicitPct(colWidthAndPct);
				newArr = newArr.add(arrElem);
			} else {
				throw Err.errM(r);
			}
		}
		return newArr;
	}
}
