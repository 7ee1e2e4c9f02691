/*
 * Collects the widths written explicitly in simplified HTML for each table among a node's
 * elements. It recurses into cell contents, so nested tables get their own data laid out in the
 * same grid as the cells. extract walks the node, and extractExplicit gathers three things for
 * each table: the optional style width of the table, one optional width per column, and per-cell
 * content data built by calling extract again. Column widths come first from the col groups and
 * cols. Any column still without a width then takes the first width found in its cells, going down
 * the rows.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitDataCells;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitDataRow;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitTableContent;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitTableData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.NonReqColWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.NonReqColWidthOrPctArray;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLCol;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLColGroup;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLColGroups;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTable;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCellStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableRows;
import lorvotec.reportschema.base.Length;

import ocean.common.Err;

public class ExplicitColWidths {
  /**
   * Only table elements add an entry, so the resulting table list holds the node's tables in
   * document order, which is the order in which MinimalColWidths reads them back.
   */
  static public ExplicitContentData extract(SimplifiedHTMLNode node) {
    ExplicitTableContent tableContent = ExplicitTableContent.EMPTY;
    ExplicitTableData tableDataOrNull;
    SimplifiedHTMLElem elem;
    for (int i = 0; i<node.size(); i++) {
      elem = node.get(i);
      // The assignment inside the condition keeps a table's data only when tryExtractExplicit
      // returned one, which skips text elements.
      if ((tableDataOrNull = tryExtractExplicit(elem)) != null)
        tableContent = tableContent.add(tableDataOrNull);
    }
    return ExplicitContentData.create(tableContent);
  }

  private static ExplicitTableData tryExtractExplicit(SimplifiedHTMLElem elem) {
    if (elem.isTable())
      return extractExplicit(elem.asTable());
    if (elem.isText())
      return null;
    // Elements that are neither table nor text are not expected here and raise an error rather
    // than being ignored.
    throw Err.errM(elem);
  }

  private static ExplicitTableData extractExplicit(SimplifiedHTMLTable table) {
    NonReqColWidthOrPctArray explicitWidths = extractExplicitColWidths(table);
    ColWidthOrPct tableWidthOrNull = tryExtractTableWidth(table);
    ExplicitDataCells cells = extractExplicitDataCells(table);
    return ExplicitTableData.create(tableWidthOrNull, explicitWidths, cells);
  }

  /**
   * Builds a grid that mirrors table.getCells(), one ExplicitContentData per cell. Each cell's
   * content goes through extract, so nested tables are handled recursively.
   */
  private static ExplicitDataCells extractExplicitDataCells(SimplifiedHTMLTable table) {
    ExplicitDataCells explDataCells = ExplicitDataCells.EMPTY;
    SimplifiedHTMLNode nodeOrNull;
    ExplicitContentData explContentData;
    for (int r = 0; r<table.getCells().size(); r++) {
      //row data
      ExplicitDataRow explDataRow = ExplicitDataRow.EMPTY;
      for (int c = 0; c<table.getCells().get(r).size(); c++) {
        // A cell without content still gets an entry with no tables, so row and column positions
        // stay aligned with the cell grid.
        if ((nodeOrNull = table.getCells().get(r).get(c).tryGetContent()) != null)
          explContentData = extract(nodeOrNull);
        else
          explContentData = ExplicitContentData.create(ExplicitTableContent.EMPTY);
        explDataRow = explDataRow.add(explContentData);
      }
      //table data
      explDataCells = explDataCells.add(explDataRow);
    }
    return explDataCells;
  }

  /**
   * Returns null when the table style has no width, so callers can tell "not set" apart from any
   * actual value.
   */
  private static ColWidthOrPct tryExtractTableWidth(SimplifiedHTMLTable table) {
    ColWidthOrPct tableWidthOrNull;
    Length lenTableWidthOrNull = table.getStyle().tryGetWidth();
    if (lenTableWidthOrNull == null)
      tableWidthOrNull = null;
    else
      tableWidthOrNull = Utils.lengthToColWidthOrPct(lenTableWidthOrNull);
    return tableWidthOrNull;
  }

  /**
   * Column widths from the col groups, with still missing widths taken from the first cell
   * of the column that has an explicit width.
   */
  private static NonReqColWidthOrPctArray extractExplicitColWidths(SimplifiedHTMLTable table) {
    int rowCount = table.getCells().size();
    // With no rows there is no first row to count columns from, so the array is empty.
    if (rowCount == 0)
      return NonReqColWidthOrPctArray.EMPTY;
    else {
      // The column count comes from the first row only. Later rows are expected to have at least
      // this many cells, because extractFromCells indexes every row up to colCount.
      int colCount = table.getCells().get(0).size();
      NonReqColWidthOrPctArray widths = extractFromColGroups(table.getColGroups(), colCount);
      // The cells are checked after the col groups, so a width given in a col or colgroup always
      // wins over a cell width.
      widths = extractFromCells(table.getCells(), widths, rowCount, colCount);
      return widths;
    }
  }

  /**
   * Returns exactly colCount entries: widths are appended per spanned column, the method stops as
   * soon as colCount is reached, and any shortfall is filled with empty widths. For example, with
   * colCount 3 and one group of span 2 at 50% with no cols, the result is 50%, 50%, then one empty
   * entry.
   */
  private static NonReqColWidthOrPctArray extractFromColGroups
      (SimplifiedHTMLColGroups colGroups, int colCount) {
    // With zero columns the early return makes sure the size check against colCount can never be
    // skipped past.
    if (colCount == 0)
      return NonReqColWidthOrPctArray.EMPTY;
    Length lenGroupWidthOrNull;
    NonReqColWidthOrPctArray widths = NonReqColWidthOrPctArray.EMPTY;
    SimplifiedHTMLColGroup colGroup;
    NonReqColWidthOrPct groupWidth;
    for (int iterColGroup = 0; iterColGroup<colGroups.size(); iterColGroup++) {
      colGroup = colGroups.get(iterColGroup);
      lenGroupWidthOrNull = colGroup.getStyle().tryGetWidth();
      groupWidth = Utils.lengthToNonReqColWidthOrPct(lenGroupWidthOrNull);
      if (colGroup.getCols().size() == 0) { //apply group-width to each spanned column of group
        for (int iterSpan = 0; iterSpan<colGroup.getSpan(); iterSpan++) {
          widths = widths.add(groupWidth);
          if (widths.size() == colCount)
            return widths;
        }
      }
      else { //apply for each column its own width, group-width if it has none
        // extractFromCols appends to the running array and returns it. A size equal to colCount
        // means extra cols in later groups are dropped.
        if ((widths=extractFromCols(widths, colGroup, groupWidth, colCount)).size() == colCount)
          return widths;
      }
    }
    //fill rest by empty
    for (int iterCol = widths.size(); iterCol<colCount; iterCol++)
      widths = widths.add(NonReqColWidthOrPct.create(null));
    return widths;
  }

  /**
   * Each col repeats its own width for every column it spans. It falls back to the group's width
   * when the col has none, so a col without a width inside a 20% group yields 20%.
   */
  private static NonReqColWidthOrPctArray extractFromCols
      (NonReqColWidthOrPctArray widths, SimplifiedHTMLColGroup colGroup, NonReqColWidthOrPct groupWidth,
       int colCount) {
    Length lenColWidthOrNull;
    NonReqColWidthOrPct colWidth;
    SimplifiedHTMLCol col;
    for (int iterCol = 0; iterCol<colGroup.getCols().size(); iterCol++) {
      col = colGroup.getCols().get(iterCol);
      lenColWidthOrNull = col.getStyle().tryGetWidth();
      colWidth = Utils.lengthToNonReqColWidthOrPct(lenColWidthOrNull);
      for (int iterSpan = 0; iterSpan<col.getSpan(); iterSpan++) {
        if (colWidth.tryGetWidthOrPct() == null)
          widths = widths.add(groupWidth);
        else
          widths = widths.add(colWidth);
        // This check sits inside the span loop, so a span reaching past colCount is cut off at
        // that column.
        if (widths.size() == colCount)
          return widths;
      }
    }
    return widths;
  }

  /**
   * Fills only the columns still without a width after the col groups; existing entries are never
   * overwritten.
   */
  private static NonReqColWidthOrPctArray extractFromCells
      (SimplifiedHTMLTableRows cells, NonReqColWidthOrPctArray widths, int rowCount, int colCount) {
    Length lenOrNull;
    SimplifiedHTMLTableCellStyle styleOrNull;
    for (int c = 0; c<colCount; c++) {
      if (widths.get(c).tryGetWidthOrPct() == null) {
        // Rows are scanned from the top. The break stops the search at the first cell with a style
        // width, so lower rows are ignored for that column.
        for (int r = 0; r<rowCount; r++) {
          styleOrNull = cells.get(r).get(c).tryGetStyle();
          if (styleOrNull != null) {
            if ((lenOrNull = styleOrNull.tryGetWidth()) != null) {
              ColWidthOrPct colWidthOrPct = Utils.lengthToColWidthOrPct(lenOrNull);
              widths = widths.put(c, NonReqColWidthOrPct.create(colWidthOrPct));
              break;
            }
          }
        }
      }
    }
    return widths;
  }
}
