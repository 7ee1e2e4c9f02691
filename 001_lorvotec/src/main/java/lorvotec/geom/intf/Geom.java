/*
 * Declares the document-geometry operations over a report: progressive printing, page layout
 * against PageBreaks, rendering to RenderDoc pages, HTML and text conversion, caret movement,
 * search and chart positioning. It also maps x and y coordinates to carets, places and column
 * borders. It extends CaretUtils, so one implementation also supplies those caret and selection
 * operations. Most methods take a ReportWithData, the coordinate methods also take a GeomDoc, and
 * positions are passed as long values. Several results feed other calls: a ColumnPtr from
 * tryFindColumnBorder goes to the column-width methods, and an RSChartElemPlace goes to the chart
 * position methods.
 */
package lorvotec.geom.intf;

import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ClickedAreaKind;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.intf.types.ColumnXOpt;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DragVis;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.GeomDocWithFirstDirty;
import lorvotec.geom.intf.types.GeomProgressivePrintDoc;
import lorvotec.geom.intf.types.MoveCmd;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.Point;
import lorvotec.geom.intf.types.PositionOrSizeCmd;
import lorvotec.geom.intf.types.PositionOrSizeOpt;
import lorvotec.geom.intf.types.PrintProgressState;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ContentModifierDataArrays;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

// Interface of the document geometry package

public interface Geom extends CaretUtils {

  
  //** Printing **//

  GeomProgressivePrintDoc createPrinting(ReportWithData report);

  /**
   * Takes and returns a GeomProgressivePrintDoc. Its result can go to the next printStep call or
   * to isPrintFinished, extractPrintDoc and extractPrintState, which all take that same type.
   */
  GeomProgressivePrintDoc printStep(GeomProgressivePrintDoc doc);
  boolean isPrintFinished(GeomProgressivePrintDoc doc);
  
  PrintDoc extractPrintDoc(GeomProgressivePrintDoc doc);
  PrintProgressState extractPrintState(GeomProgressivePrintDoc doc);


  //** Layout **//
  GeomDocWithBreaks layoutPageWithCaret(ReportWithData report,
                                        PageBreaks breaks,
                                        RSCaret caret);

  /**
   * Takes a plain int page number, where layoutPage takes a GeomDocPage, and returns a
   * GeomDocWithFirstDirty rather than a GeomDocWithBreaks.
   */
  GeomDocWithFirstDirty layoutFirstDirtyPage(ReportWithData report,
                                             int pageNumber,
                                             PageBreaks breaks,
                                             RSCaret caretPos,
                                             boolean force);
  
  GeomDocWithBreaks layoutPage(ReportWithData report,
                               PageBreaks breaks,
                               GeomDocPage page,
                               RSCaret caretPos,
                               boolean force);

  /**
   * Returns a value of the PageBreaks type that every layout method and tryGetPageNumberAsPage
   * take.
   */
  PageBreaks mkEmptyPageBreaks();

  /**
   * Maps an int page number through PageBreaks to the GeomDocPage form that layoutPage takes.
   */
  GeomDocPage tryGetPageNumberAsPage(int pageNumber, PageBreaks breaks);

  //** drawing **//
  RenderDoc drawDoc(ReportWithData report,
                    GeomDoc doc,
                    CaretPos caretPos,
                    VisibleSelections visibleSelections,
                    DragVis dragVis,
                    boolean showBorder,
                    boolean showGrid,
                    boolean showPageBreaks,
                    boolean fillMargin,
                    int pageFrom,
                    int pageTo,
                    RSChartElemPtr chartElemPtr);

  /**
   * Takes the same flags as drawDoc, but a single pageNumber in place of the pageFrom to pageTo
   * range, and returns one RenderDocPage.
   */
  RenderDocPage drawPage(ReportWithData report,
                         GeomDoc doc,
                         CaretPos caretPos,
                         VisibleSelections visibleSelections,
                         DragVis dragVis,
                         boolean showBorder,
                         boolean showGrid,
                         boolean showPageBreaks,
                         boolean fillMargin,
                         int pageNumber,
                         RSChartElemPtr chartElemPtr);

  /**
   * Takes a ReportSchema rather than a ReportWithData, as do the import and export methods below.
   */
  RenderDocDim getRenderDocDim(ReportSchema report);

  //** Import / Export**//
  String convertRSClipboardToTxt(ReportSchema report, RSSel sel, RSClipboard clipb, DataMode dataMode);
  String convertRSClipboardToHtml(ReportSchema report, RSSel sel, RSClipboard clipb, DataMode dataMode);
  /**
   * Two overloads: this one takes a document name and a standalone flag, and the next takes a
   * LinkGeneratorIntf for building links.
   */
  HTMLPage convertReportToHtml(ReportSchema report, DataMode dataMode, String docName, boolean standalone);
  HTMLPage convertReportToHtml(ReportSchema report, DataMode dataMode, LinkGeneratorIntf linkGeneratorIntf);
  /**
   * Given a report and a selection, HTML import yields an RSClipboard; the overload without them
   * yields a whole ReportSchema.
   */
  RSClipboard tryImportHtml(ReportSchema report, RSSel sel, HtmlData htmlData);
  ReportSchema tryImportHtml(HtmlData htmlData);
  RSQueryArgs tryGetValues(ReportSchema report, TreeData data, RSReportContPtr formContPtr, RSLinkParams linkParams);

  //** Caret movement **//
  RSCaret moveCaret(ReportWithData report, PageBreaks pageBreaks, RSCaret caret, MoveCmd cmd);
  /**
   * Applies the same MoveCmd as moveCaret, but starts from a whole CaretPos, with a beginning and
   * an end, rather than one RSCaret.
   */
  RSCaret moveCaretForSelection(ReportWithData report, PageBreaks pageBreaks, CaretPos caretPos, MoveCmd cmd);

  //** Coordinates to RS mapping **//
  RSCaret tryLocateCaret(ReportWithData report, GeomDoc doc, long x, long y, boolean withObjUnits, boolean precise);
  /**
   * Returns a CaretPos rather than a single RSCaret and has no withObjUnits flag, unlike
   * tryLocateCaret.
   */
  CaretPos tryLocateCaretPos(ReportWithData report, GeomDoc doc, long x, long y, boolean precise);
  RSCaret convertAfterParElemToParEnd(ReportWithData report, GeomDoc doc, RSCaret caret);
  long getCaretX(ReportWithData report, GeomDoc doc, RSCaret caret, boolean flagIsFirstPointOfObjectMultiple);

  /**
   * Needs no report, only the GeomDoc and a point, and answers with one of the three
   * ClickedAreaKind values: header, footer or main content.
   */
  ClickedAreaKind figureClickedArea(GeomDoc doc, long x, long y);

  //** for dragging the borders in header or rows **//

  ColumnPtr tryFindColumnBorder(ReportWithData report, GeomDoc doc, long x, long y, boolean precise);
  /**
   * Both column methods take the ColumnPtr from tryFindColumnBorder. This one returns TableHDims
   * for a new border x, and the next returns a ColumnXOpt.
   */
  TableHDims tryCalcColumnNewWidths(ReportWithData report, GeomDoc doc, ColumnPtr columnPtr, long newPositionX);
  ColumnXOpt getColumnNewX(ReportWithData report, GeomDoc doc, ColumnPtr columnPtr, long x);

  //** Click -> place **//
  RSPlace tryFindPlace(ReportWithData report,  GeomDoc doc, long x, long y, boolean precise);
  RSChartElemPlace tryFindChartElemPlace(ReportWithData report, GeomDoc doc,
                                         long x, long y, boolean onlyFirst);

  RSGridPlace tryFindGridColPlace(ReportWithData report, GeomDoc doc, long x, long y, boolean excludeClosestColumnEnd);

  int findGridColTarget(ReportWithData report, GeomDoc doc, RSContentElemPtr elemPtr, long x, long y);

  /**
   * Declared again with the same parameter types as in CaretUtils, so one implementing method
   * serves both; the same holds for extendGridSelection below.
   */
  CaretPos getSelectGridColCaretPos(ReportWithData report, GeomDoc doc, RSContentElemPtr elemPtr, int col);

  boolean isInsideSelection(ReportWithData report, GeomDoc doc, CaretPos caretPos, long x, long y);

  /**
   * Takes only a y coordinate and no x, unlike the other coordinate lookups.
   */
  CaretPos trySelectLine(ReportWithData report, GeomDoc doc, long y, boolean isTripleClick);
  CaretPos selectWord(ReportWithData report, GeomDoc doc, RSCaret caret);
  CaretPos selectParagraph(ReportWithData report, GeomDoc doc, RSCaret caret);

  boolean isInLeftMargin(ReportWithData report, GeomDoc doc, long x);

  ConvertCell convertReportToConvertCell(ReportSchema report, DataMode dataMode);

  SearchResult find(ReportWithData report, CaretPos caretPos, String pattern, boolean forward, boolean caseInsensitive, boolean filterResults);

  CaretPos extendGridSelection(ReportWithData report, CaretPos caretPos, GeomDoc doc, RSContentElemPtr contPtr, int gridColIndex);

  ContentModifierDataArrays getContentModifiers(ReportWithData report, RSSel sel);

  /**
   * Both chart methods take the RSChartElemPlace type that tryFindChartElemPlace returns. This one
   * turns a PositionOrSizeOpt into a PositionOrSizeCmd, and the next reads the current option at a
   * Point.
   */
  PositionOrSizeCmd tryGetNewChartPositionOrSize(ReportWithData report, GeomDoc doc,
                                                 RSChartElemPlace place, PositionOrSizeOpt option);
  
  PositionOrSizeOpt getCurrentChartPositionOrSize(ReportWithData report, GeomDoc doc,
                                                  RSChartElemPlace place, Point point);
  
}
