/*
 * Computes minimal widths for report content and its tables, pairing each RSTable with the
 * explicit HTML width data gathered for the same position. A paragraph's width is its widest run
 * of elements joined by non-breaking spaces, where text counts only its longest word, plus the
 * left and right margins. A table's minimal width is the sum of each column's widest cell, raised
 * to an absolute explicit table width when that is larger. Cells recurse through
 * getMinimalContentData with their matching explicit cell data. The explicit table data is
 * consumed in document order by a counter passed through each call.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitTableData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinDataCells;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinDataRow;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinTableContent;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinTableData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinTableDataAndElemWidth;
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

public class MinimalColWidths {
  /**
   * Used only to measure the width of single words in a given font.
   */
  private final TextMetrics tm;

  public MinimalColWidths(TextMetrics tm) {
    this.tm = tm;
  }

  public MinContentData extract(RSContent rsContent, ExplicitContentData explicitData) {
    return getMinimalContentData(rsContent, explicitData);
  }

  /**
   * The overall width is the widest element, not a sum, because content elements are stacked
   * vertically.
   */
  private MinContentData getMinimalContentData(RSContent rContent, ExplicitContentData explData) {
    RSContentElems elems = rContent.getElems();
    ColWidth elemsMaxWidth = ColWidth.create(0);
    ColWidth elemWidth;
    MinTableData minTableDataOrNull;
    MinTableDataAndElemWidth ret;
    MinTableContent tableContent = MinTableContent.EMPTY;
    // Indexes the table list of explData. It starts at 0 for each content, since nested tables
    // come from the explicit data of their own cell.
    int iterTable = 0;
    RSContentElem elem;
    for (int iterElem = 0; iterElem<elems.size(); iterElem++) {
      elem = elems.get(iterElem);
      ret = getMinimalContentWidth(elem, explData, iterTable);
      if ((minTableDataOrNull=ret.tryGetMinTableData()) != null)
        tableContent = tableContent.add(minTableDataOrNull);
      // The counter is returned inside ret because the int parameter is passed by value, so the
      // increment would otherwise be lost.
      iterTable = ret.getIterTable();
      elemWidth = ret.getElemWidth();
      if (Utils.lesser(elemsMaxWidth, elemWidth))
        elemsMaxWidth = elemWidth;
    }
    return MinContentData.create(elemsMaxWidth, tableContent);
  }

  private MinTableDataAndElemWidth getMinimalContentWidth(RSContentElem elem, ExplicitContentData explData, int iterTable) {
    ExplicitTableData explTableData;
    ColWidth elemWidth = ColWidth.create(0);
    MinTableData minTableDataOrNull = null;
    if (elem.isPar())
      elemWidth = getMinimalContentWidth(elem.asPar());
    else if (elem.isTable()) {
      // Takes the next explicit table in order. This requires explData to hold its tables in the
      // same order as the RSTable elements of the content.
      explTableData = explData.getTableContent().get(iterTable++);
      minTableDataOrNull = getMinimalContentWidths(elem.asTable(), explTableData);
      elemWidth = minTableDataOrNull.getTableWidth();
    }
    else if (elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart())
        ; //elemWidth stays 0
    else
      throw Err.errM(elem);
    return MinTableDataAndElemWidth.create(elemWidth, minTableDataOrNull, iterTable);
  }

  /**
   * Each run restarts at zero at an element that is neither a non-breaking space nor directly
   * after one. For example, text 10 wide, a non-breaking space 3 wide and text 12 wide form one
   * run of 25. A following word 8 wide starts a new run, and the paragraph keeps 25.
   */
  private ColWidth getMinimalContentWidth(RSPar par) {
    ColWidth parMaxWidth = ColWidth.create(0);
    RSParElems parElems = par.getElems();
    RSParElem elem;
    ColWidth parElemMinWidth = ColWidth.create(0);
    ColWidth parElemCurWidth;
    ColWidth parMargins;
    boolean afterNbsp = false;
    for (int iParElem = 0; iParElem<parElems.size(); iParElem++) {
      elem = parElems.get(iParElem);
      //elements joined by a non-breaking space are measured together
      if (!isNbsp(elem))
        if (!afterNbsp)
          parElemMinWidth = ColWidth.create(0);
      if (isNbsp(elem))
        afterNbsp = true;
      else
        afterNbsp = false;
      // Every element adds to the current run, including the non-breaking space itself, so the
      // space's own width is counted between the joined words.
      parElemCurWidth = getMinimalContentWidth(elem);
      parElemMinWidth = Utils.addWidths(parElemMinWidth, parElemCurWidth);
      if (Utils.lesser(parMaxWidth, parElemMinWidth))
        parMaxWidth = parElemMinWidth;
    }
    // Margins are added once, to the widest run, not to each run.
    parMargins= getMargins(par);
    return Utils.addWidths(parMaxWidth, parMargins);
  }

  private ColWidth getMargins(RSPar par) {
    ColWidth leftColWidth = Utils.lengthToColWidth(par.getMargin().getLeft());
    ColWidth rightColWidth = Utils.lengthToColWidth(par.getMargin().getRight());
    return Utils.addWidths(leftColWidth, rightColWidth);
  }

  /**
   * The loop goes column by column so that each column's maximum over all rows is complete before
   * being appended to minWidths. The cells are still stored by row and column in the array.
   */
  private MinTableData getMinimalContentWidths(RSTable rTable, ExplicitTableData explTableData) {
    RSTableRows rCells = rTable.getRows();
    ColWidthArray minWidths = ColWidthArray.EMPTY;
    int rowCount = rCells.size();
    int colCount;
    if (rowCount == 0)
      colCount = 0;
    else
      colCount = rCells.get(0).getCells().size();
    MinContentData[][] mutableMinDataCells = new MinContentData[rowCount][colCount];
    MinContentData minContentData;
    ColWidth colMaxContentWidth;
    for (int c = 0; c < colCount; c++) {
      colMaxContentWidth = ColWidth.create(0);
      for (int r = 0; r < rowCount; r++) {
        //get minWidth from cell
        RSContent rContent = rCells.get(r).getCells().get(c).getCell().getContent();
        // The explicit cell grid must have the same row and column counts as the report table for
        // these lookups to succeed.
        ExplicitContentData explData = explTableData.getCells().get(r).get(c);
        minContentData = getMinimalContentData(rContent, explData);
        MinContentData[] minContentDatas = mutableMinDataCells[r];
        Err.errN(minContentDatas);
        minContentDatas[c] = minContentData;
        //keep the column's maximum
        if (Utils.lesser(colMaxContentWidth, minContentData.getWidth()))
          colMaxContentWidth = minContentData.getWidth();
      }
      minWidths = minWidths.add(colMaxContentWidth);
    }
    MinDataCells minDataCells = createFromMutable(mutableMinDataCells);
    // The minimal table width is the sum of all column maxima, before any explicit table width is
    // considered.
    ColWidth summarizedWidths = Utils.summarizeWidths(minWidths);
    ColWidth minTableWidth = selectMinWidth(summarizedWidths, explTableData.tryGetTableWidth());
    return MinTableData.create(minTableWidth, minWidths, minDataCells);
  }

  /**
   * Expressions and line breaks count as zero width. Tabs, non-breaking spaces and anchors are
   * measured as a one-character separator string. Images use their own width.
   */
  private ColWidth getMinimalContentWidth(RSParElem rsParElem) {
    RSParElemKind rsParElemKind = rsParElem.getKind();
    if (rsParElemKind.isText()) {
      RSFont rsFont = rsParElem.getFont();
      return getMinimalContentWidth(rsParElemKind.asText(), rsFont);
    }
    else if (rsParElemKind.isExpr())
      return ColWidth.create(0);
    else if (rsParElemKind.isBr())
      return ColWidth.create(0);
    else if (rsParElemKind.isHTab()) {
      RSFont rsFont = rsParElem.getFont();
      // The tab character is itself a word separator in getLongestWordLen, so only the empty words
      // on either side of it reach the text metrics.
      return getMinimalContentWidth("\t", rsFont);
    }
    else if (rsParElemKind.isNbsp()) {
      RSFont rsFont = rsParElem.getFont();
      return getMinimalContentWidth(" ", rsFont);
    }
    else if (rsParElemKind.isImage()) {
      RSImage image = rsParElemKind.asImage();
      return Utils.imageWidthToColWidth(image.getWidth());
    }
    else if (rsParElemKind.isAnchor()) {
      RSFont rsFont = rsParElem.getFont();
      return getMinimalContentWidth(" ", rsFont);
    }
    else {
      throw Err.errM(rsParElemKind);
    }
  }

  private boolean isNbsp(RSParElem rsParElem) {
    RSParElemKind rsParElemKind = rsParElem.getKind();
    if (rsParElemKind.isText()) return false;
    else if (rsParElemKind.isExpr()) return false;
    else if (rsParElemKind.isBr()) return false;
    else if (rsParElemKind.isHTab()) return false;
    else if (rsParElemKind.isNbsp()) return true;
    else if (rsParElemKind.isImage()) return false;
    else if (rsParElemKind.isAnchor()) return false;
    else {
      throw Err.errM(rsParElemKind);
    }
  }

  /**
   * The correction from Utils is added to the raw longest-word measurement before conversion into
   * a column width.
   */
  private ColWidth getMinimalContentWidth(String text, RSFont rsFont) {
    long len = getLongestWordLen(text, rsFont) + Utils.textMetricsCorrection();
    return Utils.textMetricsToColWidth(len);
  }

  /**
   * Call textWidth->on ea. word only
   */
  private long getLongestWordLen(String text, RSFont rsFont) {
    long maxLen = 0;
    StringBuffer buff = new StringBuffer();
    char ch;
    long curLen;
    // Text is split on spaces, newlines, carriage returns and tabs. Each piece is measured
    // separately, and only the largest measurement is kept, since a line may break at any
    // separator.
    for (int i = 0; i<text.length(); i++) {
      ch = text.charAt(i); //there could be \n, \t, \r
      if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
        curLen = tm.getTextWidth(buff.toString(), rsFont);
        buff = new StringBuffer();
        if (curLen>maxLen)
          maxLen = curLen;
      }
      else
        buff = buff.append(ch);
    }
    // The last word has no trailing separator, so it is measured after the loop.
    curLen = tm.getTextWidth(buff.toString(), rsFont);
    if (curLen>maxLen)
      maxLen = curLen;
    return maxLen;
  }

  /**
   * An absolute explicit width can only raise the minimum, for example content 120 with explicit
   * 200 gives 200, while explicit 80 gives 120. A percentage leaves the content width unchanged.
   */
  private ColWidth selectMinWidth(ColWidth contentWidth, ColWidthOrPct explOrNull) {
    if (explOrNull == null)
      return contentWidth;
    ColWidthOrPct expl = explOrNull;
    if (expl.isWidth())
      if (Utils.lesser(contentWidth, expl.asWidth()))
        return expl.asWidth();
      else
        return contentWidth;
    else if (expl.isPct())
      return contentWidth;
    else
      throw Err.errM(expl);
  }

  /**
   * Copies the array into MinDataCells row by row, reassigning the result of each add, so the
   * output keeps the same row and column order.
   */
  private MinDataCells createFromMutable(MinContentData[][] mutableMinDataTable) {
    MinDataCells minDataCells = MinDataCells.EMPTY;
    MinDataRow minDataRow;
    for (int r = 0; r<mutableMinDataTable.length; r++) {
      minDataRow = MinDataRow.EMPTY;
      MinContentData[] minContentDataArray = mutableMinDataTable[r];
      Err.errN(minContentDataArray);
      for (int c = 0; c<minContentDataArray.length; c++) {
        MinContentData minContentData = minContentDataArray[c];
        Err.errN(minContentData);
        minDataRow = minDataRow.add(minContentData);
      }
      minDataCells = minDataCells.add(minDataRow);
    }
    return minDataCells;
  }
}
