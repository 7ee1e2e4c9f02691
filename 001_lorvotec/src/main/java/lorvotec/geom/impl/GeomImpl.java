/*
 * Provides the geometry engine behind a report editor as a single facade over the report with its
 * data and a laid-out geometry document. It holds text metrics built from the font object, a
 * shared document cache and a caret-utility object. Most methods check the incoming report, caret
 * or pointer first, then hand the work to a static helper for layout, page breaks, drawing, hit
 * testing, word or line selection, clipboard and HTML conversion, search or printing. For hit
 * testing and drawing, each call first wraps the report-with-data and geometry in a new page
 * object via mkLayt. Results that carry a caret or pointer are checked again before they are
 * returned.
 */
package lorvotec.geom.impl;

import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.geom.caret.column.ColumnLocator;
import lorvotec.geom.caret.column.ColumnWidthUtils;
import lorvotec.geom.caret.locator.CaretCoordLocator;
import lorvotec.geom.caret.locator.CaretPtrLocator;
import lorvotec.geom.caret.locator.ContentRegionLocator;
import lorvotec.geom.caret.place.GridColTargetLocator;
import lorvotec.geom.caret.place.PlaceLocator;
import lorvotec.geom.caret.walk.LineSelector;
import lorvotec.geom.caret.walk.ParWalk;
import lorvotec.geom.caret.walk.WordWalk;
import lorvotec.geom.clipboard.ClipboardConverter;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.converter.xls.XlsContentConverter;
import lorvotec.geom.draw.ChartUtils;
import lorvotec.geom.draw.Drawing;
import lorvotec.geom.draw.RenderDocHelper;
import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.intf.CaretUtils;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.GeomDocCache;
import lorvotec.geom.intf.LinkGeneratorIntf;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ClickedAreaKind;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.intf.types.ColumnXOpt;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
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
import lorvotec.geom.intf.types.PrintLayout;
import lorvotec.geom.intf.types.PrintProgressState;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.geom.layout.Layouter;
import lorvotec.geom.ldom.impl.LPageContentImpl;
import lorvotec.geom.ldom.impl.LPageObjImpl;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.params.ParamValuesRetriever;
import lorvotec.geom.pbreaks.PBreaksGeom;
import lorvotec.geom.print.ProgressivePrint;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.search.DocumentSearcher;
import lorvotec.geom.valid.CaretValidator;
import lorvotec.geom.valid.RSValidator;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ContentModifierData;
import lorvotec.reportschema.document.ContentModifierDataArray;
import lorvotec.reportschema.document.ContentModifierDataArrays;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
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
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class GeomImpl implements Geom {

  /**
   * Passed as the second argument whenever an incoming report, caret or pointer is checked;
   * results coming back from helpers are checked with false instead.
   */
  private static final boolean VALIDATE = true;
  /**
   * Built once from the font object and passed to nearly every layout, drawing, locating,
   * converting and printing helper, so all of them measure text the same way.
   */
  private final TextMetrics tm;
  /**
   * Handed only to the PBreaksGeom calls (page layout and caret movement); full-report layout,
   * drawing and hit testing do not receive it.
   */
  private final GeomDocCache cache;
  /**
   * Caret and selection interpretation is delegated to this object rather than to a static helper.
   */
  private final CaretUtils cu;

  public GeomImpl(FontMS fm, GeomDocCache cache) {
    this.tm = new TextMetrics(fm);
    this.cache = cache;
    cu = new CaretUtilsImpl();
  }

  /**
   * Lays out the whole report through Layouter after checking it, without the page-break cache.
   */
  public PrintLayout layout(ReportWithData rd) {
    RSValidator.ensureValid(rd.getReport(), VALIDATE);
    return Layouter.layoutReport(tm, rd);
  }

  /**
   * Lays out the page needed for the caret, using the existing page breaks and the shared cache.
   */
  @Override
  public GeomDocWithBreaks layoutPageWithCaret(
      ReportWithData rd, PageBreaks pbreaks, RSCaret caret) {
    RSValidator.ensureValid(rd.getReport(), VALIDATE);
    return PBreaksGeom.layoutPageWithCaret(tm, cache, rd, pbreaks, caret);
  }

  /**
   * The firstDirty index and editHeaderFooter flag are forwarded unchanged, together with the
   * cache, to the page-break layout.
   */
  @Override
  public GeomDocWithFirstDirty layoutFirstDirtyPage(
      ReportWithData rd,
      int firstDirty,
      PageBreaks pbreaks,
      RSCaret caret,
      boolean editHeaderFooter) {
    RSValidator.ensureValid(rd.getReport(), VALIDATE);
    return PBreaksGeom.layoutFirstDirtyPage(
        tm, firstDirty, cache, rd, pbreaks, caret, editHeaderFooter);
  }

  /**
   * Same as layoutPageWithCaret but for an explicitly given page; the caret is still passed along.
   */
  @Override
  public GeomDocWithBreaks layoutPage(
      ReportWithData rd,
      PageBreaks pbreaks,
      GeomDocPage pageNr,
      RSCaret caret,
      boolean editHeaderFooter) {
    RSValidator.ensureValid(rd.getReport(), VALIDATE);
    return PBreaksGeom.layoutPage(tm, cache, rd, pbreaks, pageNr, caret, editHeaderFooter);
  }

  @Override
  public PageBreaks mkEmptyPageBreaks() {
    return PBreaksGeom.mkEmptyPageBreaks();
  }

  @Override
  public GeomDocPage tryGetPageNumberAsPage(int page, PageBreaks pbreaks) {
    return PBreaksGeom.tryGetPageNumberAsPage(page, pbreaks);
  }

  /**
   * Converts the page width and height from Length values to logical pixels, then combines them
   * with the orientation and margins, which are passed unchanged.
   */
  @Override
  public RenderDocDim getRenderDocDim(ReportSchema rs) {
    long w = toLogPx(rs.getPageSize().getWidth());
    long h = toLogPx(rs.getPageSize().getHeight());
    return RenderDocHelper.createRenderDocDim(w, h, rs.getPageSize().getOrient(), rs.getMargin());
  }

  private long toLogPx(Length length) {
    return LengthHelper.calcLogPx(length);
  }

  /**
   * Checks the caret against the report, wraps report and geometry into a page object and draws a
   * single page; every display flag is forwarded as is.
   */
  @Override
  public RenderDocPage drawPage(
      ReportWithData rd,
      GeomDoc geom,
      CaretPos caret,
      VisibleSelections vSel,
      DragVis drag,
      boolean showSpecialSigns,
      boolean showTableLines,
      boolean showAllVariables,
      boolean editHeaderFooter,
      int pageNr,
      RSChartElemPtr chartElemPtr) {
    CaretValidator.ensureValid(rd, caret, VALIDATE);
    return Drawing.drawPage(
        mkLayt(rd, geom),
        caret,
        vSel,
        drag,
        tm,
        showSpecialSigns,
        showTableLines,
        showAllVariables,
        editHeaderFooter,
        pageNr,
        chartElemPtr);
  }

  /**
   * Same path as drawPage, but also passes the total page count so the drawing covers the document
   * rather than one page.
   */
  @Override
  public RenderDoc drawDoc(
      ReportWithData rd,
      GeomDoc geom,
      CaretPos caret,
      VisibleSelections vSel,
      DragVis drag,
      boolean showSpecialSigns,
      boolean showTableLines,
      boolean showAllVariables,
      boolean editHeaderFooter,
      int pageNr,
      int pagesCount,
      RSChartElemPtr chartElemPtr) {
    CaretValidator.ensureValid(rd, caret, VALIDATE);
    return Drawing.drawDoc(
        mkLayt(rd, geom),
        caret,
        vSel,
        drag,
        tm,
        showSpecialSigns,
        showTableLines,
        showAllVariables,
        editHeaderFooter,
        pageNr,
        pagesCount,
        chartElemPtr);
  }

  /**
   * Builds the selection area for the caret on the wrapped layout, then tests whether the point
   * (x, y) lies inside it.
   */
  @Override
  public boolean isInsideSelection(ReportWithData rd, GeomDoc geom, CaretPos caret, long x, long y) {
    CaretValidator.ensureValid(rd, caret, VALIDATE);
    return AreaUtils.isInsideArea(Drawing.getSelectionArea(mkLayt(rd, geom), caret, tm), x, y);
  }

  /**
   * The input caret is checked, moved through PBreaksGeom (which gets the page breaks and cache),
   * and the resulting caret is checked again before being returned.
   */
  @Override
  public RSCaret moveCaret(ReportWithData rd, PageBreaks pbreaks, RSCaret caret, MoveCmd move) {
    CaretValidator.ensureValid(rd, caret, VALIDATE);
    RSCaret result = PBreaksGeom.moveCaret(rd, pbreaks, tm, cache, caret, move);
    CaretValidator.ensureValid(rd, result, false);
    return result;
  }

  /**
   * Builds a content view of a page, selecting the part of the page by the kind stored in the
   * content pointer.
   */
  private LDOM.LPageContent mkPageCont(LDOM.LPageObj page, RSReportContPtr reportContPtr) {
    return new LPageContentImpl(page, reportContPtr.getKind());
  }

  /**
   * Creates a fresh page object on every call; nothing is reused between calls, so callers must
   * pass the geometry that matches the report data.
   */
  private LDOM.LPageObj mkLayt(ReportWithData rd, GeomDoc geom) {
    return new LPageObjImpl(rd, geom);
  }

  /**
   * Like moveCaret, but starts from a caret position (which may span a selection) rather than a
   * single caret.
   */
  @Override
  public RSCaret moveCaretForSelection(
      ReportWithData rd, PageBreaks pbreaks, CaretPos caret, MoveCmd move) {
    CaretValidator.ensureValid(rd, caret, VALIDATE);
    RSCaret result = PBreaksGeom.moveCaretForSelection(rd, pbreaks, tm, cache, caret, move);
    CaretValidator.ensureValid(rd, result, false);
    return result;
  }

  /**
   * Hit-tests the point against the wrapped layout; possAftElem and editHeaderFooter are forwarded
   * to the locator, which also gets the text metrics.
   */
  @Override
  public RSCaret tryLocateCaret(
      ReportWithData rd, GeomDoc geom, long x, long y, boolean possAftElem, boolean editHeaderFooter) {
    return CaretPtrLocator.tryFindCaret(mkLayt(rd, geom), x, y, possAftElem, editHeaderFooter, tm);
  }

  @Override
  public CaretPos tryLocateCaretPos(
      ReportWithData rd, GeomDoc geom, long x, long y, boolean editHeaderFooter) {
    return CaretPtrLocator.tryFindCaretPos(mkLayt(rd, geom), x, y, editHeaderFooter, tm);
  }

  /**
   * The shift flag is forwarded to the coordinate locator along with the caret.
   */
  @Override
  public long getCaretX(ReportWithData rd, GeomDoc geom, RSCaret caret, boolean shift) {
    return CaretCoordLocator.findCaretX(mkLayt(rd, geom), caret, shift, tm);
  }

  /**
   * Works on the geometry alone, without the report data or text metrics.
   */
  @Override
  public ClickedAreaKind figureClickedArea(GeomDoc geomDoc, long x, long y) {
    return ContentRegionLocator.figureClickedArea(geomDoc, x, y);
  }

  @Override
  public RSCaret convertAfterParElemToParEnd(ReportWithData rd, GeomDoc geom, RSCaret caret) {
    return CaretPtrLocator.convertAfterParElemToParEnd(mkLayt(rd, geom), caret);
  }

  /**
   * The found pointer is checked only when one exists; a null result is returned unchanged.
   */
  @Override
  public ColumnPtr tryFindColumnBorder(
      ReportWithData rd, GeomDoc geom, long x, long y, boolean editHeaderFooter) {
    ColumnPtr result = ColumnLocator.tryFindColumnBorder(mkLayt(rd, geom), x, y, editHeaderFooter);
    if (result != null) {
      CaretValidator.ensureValidColumnPtr(rd, result, false);
    }
    return result;
  }

  /**
   * Checks the column pointer first, then computes new table widths for a drag to mouseX.
   */
  @Override
  public TableHDims tryCalcColumnNewWidths(
      ReportWithData rd, GeomDoc geom, ColumnPtr ptr, long mouseX) {
    CaretValidator.ensureValidColumnPtr(rd, ptr, VALIDATE);
    return ColumnWidthUtils.tryCalcColumnNewWidths(mkLayt(rd, geom), ptr, mouseX);
  }

  /**
   * Same check as tryCalcColumnNewWidths, but returns the column's new x position for mouseX
   * instead of widths.
   */
  @Override
  public ColumnXOpt getColumnNewX(ReportWithData rd, GeomDoc geom, ColumnPtr ptr, long mouseX) {
    CaretValidator.ensureValidColumnPtr(rd, ptr, VALIDATE);
    return ColumnWidthUtils.calcColumnNewX(mkLayt(rd, geom), ptr, mouseX
    );
  }

  /**
   * As with column borders, the place is checked only when found and null passes straight through.
   */
  @Override
  public RSPlace tryFindPlace(
      ReportWithData rd, GeomDoc geom, long x, long y, boolean editHeaderFooter) {
    RSPlace place = PlaceLocator.tryFindPlace(mkLayt(rd, geom), x, y, editHeaderFooter, tm);
    if (place != null) {
      CaretValidator.ensureValidPlace(rd, place, false);
    }
    return place;
  }

  /**
   * Splits the grid pointer into its content pointer and position before asking the locator which
   * column the point (x, y) targets.
   */
  public int findGridColTarget(
      ReportWithData rd, GeomDoc geom, RSContentElemPtr gridPtr, long x, long y) {
    CaretValidator.ensureValidGridPtr(rd, gridPtr, VALIDATE);
    return GridColTargetLocator.findGridColTarget(
        mkLayt(rd, geom),
        gridPtr.getContent(),
        gridPtr.getPos(),
        x,
        y);
  }

  /**
   * Grid column hit test; a found place is checked against the report, null is returned as is.
   */
  @Override
  public RSGridPlace tryFindGridColPlace(
      ReportWithData rd, GeomDoc geom, long x, long y, boolean editHeaderFooter) {
    RSGridPlace place = PlaceLocator.tryFindGridColPlace(mkLayt(rd, geom), x, y, editHeaderFooter);
    if (place != null) {
      CaretValidator.ensureValidGridCol(rd, place, false);
    }
    return place;
  }

  /**
   * The caret position computed by the caret utilities is checked before it is returned.
   */
  @Override
  public CaretPos getSelectGridColCaretPos(
      ReportWithData rd, GeomDoc geom, RSContentElemPtr gridPtr, int col) {
    CaretPos result = cu.getSelectGridColCaretPos(rd, geom, gridPtr, col);
    CaretValidator.ensureValid(rd, result, false);
    return result;
  }

  /**
   * Text and HTML clipboard conversions all receive the text metrics, along with the report,
   * selection, clipboard content and data mode.
   */
  @Override
  public String convertRSClipboardToTxt(
      ReportSchema report, RSSel sel, RSClipboard rsClip, DataMode data) {
    return ClipboardConverter.convertSelContentToTxt(report, sel, rsClip, data, tm);
  }

  @Override
  public String convertRSClipboardToHtml(
      ReportSchema report, RSSel sel, RSClipboard rsClip, DataMode data) {
    return ClipboardConverter.convertSelContentToHtml(report, sel, rsClip, data, tm);
  }

  /**
   * This overload writes images under imagesDir and can produce XHTML; the next one delegates link
   * creation to the given generator.
   */
  @Override
  public HTMLPage convertReportToHtml(
      ReportSchema report, DataMode data, String imagesDir, boolean xhtml) {
    return ClipboardConverter.convertReportToHtml(report, data, tm, imagesDir, xhtml);
  }

  @Override
  public HTMLPage convertReportToHtml(
      ReportSchema report, DataMode data, LinkGeneratorIntf linkGen) {
    return ClipboardConverter.convertReportToHtml(report, data, tm, linkGen);
  }

  /**
   * Imports HTML into the given selection context; the overload below imports it as a whole new
   * report.
   */
  @Override
  public RSClipboard tryImportHtml(ReportSchema report, RSSel sel, HtmlData htmlData) {
    return ClipboardConverter.tryImportHtml(report, sel, htmlData, tm);
  }

  @Override
  public ReportSchema tryImportHtml(HtmlData htmlData) {
    return ClipboardConverter.tryImportHtml(htmlData, tm);
  }

  /**
   * Delegates to the caret utilities, as do the caret comparison and select-all, document-begin,
   * extract and repair methods below.
   */
  @Override
  public RSSel interpretCaretAsSelection(ReportWithData report, CaretPos caret) {
    return cu.interpretCaretAsSelection(report, caret);
  }

  @Override
  public CaretPos interpretCaretAsOrderedCaret(ReportWithData report, CaretPos caret) {
    return cu.interpretCaretAsOrderedCaret(report, caret);
  }

  @Override
  public CaretCmpResult cmpCaret(RSCaret ptr1, RSCaret ptr2) {
    return cu.cmpCaret(ptr1, ptr2);
  }

  @Override
  public CaretPos getSelectAllCaretPos(ReportWithData rd, ReportElemPtr kind) {
    return cu.getSelectAllCaretPos(rd, kind);
  }

  @Override
  public RSCaret getDocBeginCaret(ReportWithData rd, ReportElemPtr kind) {
    return cu.getDocBeginCaret(rd, kind);
  }

  @Override
  public CaretPos extractCaretPosFromRSSel(ReportWithData rd, RSSel sel) {
    return cu.extractCaretPosFromRSSel(rd, sel);
  }

  @Override
  public CaretPos repairCaretPos(ReportWithData rd, CaretPos caret) {
    return cu.repairCaretPos(rd, caret);
  }

  /**
   * Line selection works from the y coordinate only; word and paragraph selection below start from
   * a caret.
   */
  @Override
  public CaretPos trySelectLine(
      ReportWithData rd, GeomDoc geomDoc, long y, boolean editHeaderFooter) {
    return LineSelector.trySelectLine(mkLayt(rd, geomDoc), y, editHeaderFooter, tm);
  }

  @Override
  public CaretPos selectWord(ReportWithData rd, GeomDoc geomDoc, RSCaret caret) {
    return WordWalk.selectWord(mkLayt(rd, geomDoc), tm, caret);
  }

  @Override
  public CaretPos selectParagraph(ReportWithData rd, GeomDoc geomDoc, RSCaret caret) {
    return ParWalk.selectParagraph(mkLayt(rd, geomDoc), tm, caret);
  }

  /**
   * Tests only the x coordinate against the wrapped layout.
   */
  @Override
  public boolean isInLeftMargin(ReportWithData rd, GeomDoc geomDoc, long x) {
    return CaretPtrLocator.isInLeftMargin(mkLayt(rd, geomDoc), x);
  }

  /**
   * A new ProgressivePrint is built on every call, so this object keeps no printing state between
   * calls; any progress must travel in the GeomProgressivePrintDoc that is returned and passed
   * back.
   */
  @Override
  public GeomProgressivePrintDoc createPrinting(ReportWithData rd) {
    return new ProgressivePrint(tm).createPrinting(rd);
  }

  @Override
  public GeomProgressivePrintDoc printStep(GeomProgressivePrintDoc doc) {
    return new ProgressivePrint(tm).printStep(doc);
  }

  @Override
  public boolean isPrintFinished(GeomProgressivePrintDoc doc) {
    return new ProgressivePrint(tm).isPrintFinished(doc);
  }

  @Override
  public PrintDoc extractPrintDoc(GeomProgressivePrintDoc doc) {
    return new ProgressivePrint(tm).extractPrintDoc(doc);
  }

  @Override
  public PrintProgressState extractPrintState(GeomProgressivePrintDoc doc) {
    return new ProgressivePrint(tm).extractPrintState(doc);
  }


  /**
   * Uses only the report content and data mode; no text metrics are involved.
   */
  @Override
  public ConvertCell convertReportToConvertCell(ReportSchema reportSchema, DataMode dataMode) {
    return XlsContentConverter.convertRSContentToConvertCell(reportSchema.getContent(), dataMode);
  }

  /**
   * When searchInData is false the data is replaced by an empty tree first, so the searcher sees
   * no data values; note the searcher takes the direction before the caret position.
   */
  @Override
  public SearchResult find(
      ReportWithData rd,
      CaretPos caretPos,
      String text,
      boolean dirFwd,
      boolean caseSens,
      boolean searchInData) {
    if (!searchInData) {
      rd = cropToEmptyData(rd);
    }
    return DocumentSearcher.find(rd, dirFwd, caretPos, text, caseSens);
  }

  /**
   * Builds a normal data mode over an empty tree with empty limits and a dictionary made from two
   * empty strings, and returns whatever setData yields for the report.
   */
  private static ReportWithData cropToEmptyData(ReportWithData rd) {
    return rd.setData(
        DataMode.create(
            DataModeKind.createNormal(),
            DataModeBody.createData(
                LimitedTreeData.create(TreeData.EMPTY, TreeDataLimits.EMPTY)),
            SimpleDataDict.create("", "")));
  }

  /**
   * Delegates chart selection at the caret to the caret utilities.
   */
  @Override
  public CaretPos trySelectChart(RSCaret caret, ReportWithData rd) {
    return cu.trySelectChart(caret, rd);
  }

  /**
   * Looks up query arguments for a link from the report, raw tree data, content pointer and link
   * parameters.
   */
  @Override
  public RSQueryArgs tryGetValues(
      ReportSchema report, TreeData data, RSReportContPtr contentPtr, RSLinkParams params) {
    return ParamValuesRetriever.tryGetValues(report, data, contentPtr, params);
  }

  /**
   * The extended selection from the caret utilities is checked before it is returned.
   */
  @Override
  public CaretPos extendGridSelection(
      ReportWithData rd, CaretPos oldCaretPos, GeomDoc geomDoc, RSContentElemPtr gridPtr, int col) {
    CaretPos result = cu.extendGridSelection(rd, oldCaretPos, geomDoc, gridPtr, col);
    CaretValidator.ensureValid(rd, result, false);
    return result;
  }

  /**
   * Walks from the selection's content pointer up to the root, one path element per step,
   * producing one array of evaluated modifiers per level, innermost first. For a pointer path [a,
   * b] the levels visited are [a, b], [a] and [], so three arrays come back. oldContentNode always
   * holds the node visited one step earlier, the child of the current one, and starts equal to the
   * first node.
   */
  @Override
  public ContentModifierDataArrays getContentModifiers(ReportWithData rd, RSSel sel) {
    Report rpt = new Report(rd);
    RSReportContPtr ptr = getContentPtr(sel);

    ContentModifierDataArrays res = ContentModifierDataArrays.EMPTY;
    RDOM.ContentNode oldContentNode = rpt.getContentNode(ptr);
    boolean finish = false;
    while (!finish) {
      RDOM.ContentNode contentNode = rpt.getContentNode(ptr);
      ContentModifierDataArray arr = ContentModifierDataArray.EMPTY;
      RSContentModifierArray mods = contentNode.getRS().getContentModifiers();

      for (int i = 0; i < mods.size(); i++) {
        ContentModifierData data = getContentModifierData(mods.get(i), contentNode, oldContentNode);
        arr = arr.add(data);
      }
      res = res.add(arr);

      // Remember this level so the next, outer level can evaluate grid-cell modifiers against it.
      oldContentNode = contentNode;
      // An empty path is the root level: it has just been processed, so the loop ends; otherwise
      // drop the last element to move one level up.
      if (ptr.getPtr().size() == 0) {
        finish = true;
      } else {
        ptr = ptr.setPtr(ptr.getPtr().remove(ptr.getPtr().size() - 1));
      }
    }
    return res;
  }

  /**
   * Normal, grid, table and iteration modifiers evaluate their expression on the node that owns
   * them. Grid-cell modifiers use the node from the previous step; at the innermost level that is
   * the same node. Any other selection kind raises an error.
   */
  private ContentModifierData getContentModifierData(
      RSContentModifier modifier, RDOM.ContentNode contentNode, RDOM.ContentNode oldContentNode) {
    RSCondSel r = modifier.getSelection();
    if (r.isNormal() || r.isGrid() || r.isTable() || r.isIter()) {
      return ContentModifierData.create(
          modifier, contentNode.getConditionValue(modifier.getExpr()));
    } else if (r.isGridCells()) {
      return ContentModifierData.create(
          modifier, oldContentNode.getConditionValue(modifier.getExpr()));
    } else {
      throw Err.errM(r);
    }
  }

  /**
   * Picks the content pointer for each selection kind: the caret's prefix, a normal selection's
   * context, or the content of the grid, table or iteration pointer; any other kind raises an
   * error.
   */
  private RSReportContPtr getContentPtr(RSSel rssel) {
    if (rssel.isCaret()) {
      return rssel.asCaret().getPrefix();
    } else if (rssel.isNormal()) {
      return rssel.asNormal().getContext();
    } else if (rssel.isGrid()) {
      return rssel.asGrid().getGridPtr().getContent();
    } else if (rssel.isTable()) {
      return rssel.asTable().getTablePtr().getContent();
    } else if (rssel.isIter()) {
      return rssel.asIter().getIterPtr().getContent();
    } else {
      throw Err.errM(rssel);
    }
  }

  /**
   * Chart element hit test on the wrapped layout; unlike other place lookups, the result is not
   * checked here.
   */
  @Override
  public RSChartElemPlace tryFindChartElemPlace(
      ReportWithData rd, GeomDoc geom, long x, long y, boolean editHeaderFooter) {
    return PlaceLocator.tryFindChartElemPlace(mkLayt(rd, geom), x, y, editHeaderFooter);
  }

  /**
   * Computes the chart's new position or size from the requested change on the wrapped layout.
   */
  @Override
  public PositionOrSizeCmd tryGetNewChartPositionOrSize(
      ReportWithData reportWithData,
      GeomDoc geomDoc,
      RSChartElemPlace ptrChart,
      PositionOrSizeOpt positionOrSize) {
    return ChartUtils.tryCalcNewChartPositionOrSize(
        mkLayt(reportWithData, geomDoc), ptrChart, positionOrSize);
  }

  /**
   * Reads the chart's current position or size for the given point.
   */
  @Override
  public PositionOrSizeOpt getCurrentChartPositionOrSize(
      ReportWithData reportWithData, GeomDoc geomDoc, RSChartElemPlace ptrChart, Point point) {
    return ChartUtils.CalcCurrentChartPositionOrSize(
        mkLayt(reportWithData, geomDoc), ptrChart, point);
  }
}
