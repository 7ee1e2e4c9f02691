/*
 * Builds the render output for one laid-out page: a caret or selection marker, background and
 * foreground selection rectangles, the report content, borders and drag feedback, all gathered as
 * draw commands. The static entry points create a Drawing that holds the page layout, text metrics
 * and display flags. drawOnePage then adds commands to a DrawingAccumulator in a fixed sequence:
 * region backgrounds, variable highlights, visible-selection fills, page content, borders and
 * finally drag visuals. The nested PageDrawing resolves selections and drop places to regions of
 * the same page. Static helpers turn table and grid cells into lines, crosses and rectangles.
 */
package lorvotec.geom.draw;

import lorvotec.geom.caret.locator.CaretCoordLocator;
import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.caret.sel.CaretSelection;
import lorvotec.geom.chart.draw.SelectionDrawer;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.draw_utils.DrawingAccumulator;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.impltypes.DisplayMode;
import lorvotec.geom.impltypes.DrawParams;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.CaretPosArray;
import lorvotec.geom.intf.types.DragGridColMoveVis;
import lorvotec.geom.intf.types.DragVis;
import lorvotec.geom.intf.types.ObjectSize;
import lorvotec.geom.intf.types.VisibleSelections;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.renderschema.CaretCoord;
import lorvotec.renderschema.CaretType;
import lorvotec.renderschema.DrawBgRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.LineStyle;
import lorvotec.renderschema.RenderCaret;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.renderschema.RenderPageMargin;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSChartPlace;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

import ocean.common.Err;

/**
 * Holds per-request state. The constructor is private, so instances come only from drawPage and
 * drawDoc, and each one serves a single draw call.
 */
public class Drawing {

  private static final boolean DEBUG_CARETPOS = false;

  private final TextMetrics tm;
  private final LDOM.LPageObj layt;
  /**
   * These two flags reach the renderer only through mkDrawParams and are not read anywhere else
   * here.
   */
  private final boolean showSpecialSigns;
  private final boolean showTableLines;
  /**
   * When true, tryDrawVarSelection highlights every variable on the page, not only the one at a
   * caret.
   */
  private final boolean showAllVariables;
  /**
   * Chooses the DisplayMode shared by the background pass and the content pass.
   */
  private final boolean editHeaderFooter;

  private Drawing(final LDOM.LPageObj layt, final TextMetrics tm, final boolean showSpecialSigns,
                  final boolean showTableLines, final boolean showAllVariables, final boolean editHeaderFooter) {
    this.layt = layt;
    this.showSpecialSigns = showSpecialSigns;
    this.showTableLines = showTableLines;
    this.showAllVariables = showAllVariables;
    this.editHeaderFooter = editHeaderFooter;
    this.tm = tm;
  }

  /**
   * chartElemPtr must be a chart-element place or none; any other kind makes drawChartSelection
   * throw.
   */
  public static RenderDocPage drawPage(
      final LDOM.LPageObj layt, final CaretPos caret, final VisibleSelections vSel, final DragVis drag, final TextMetrics tm,
      final boolean showSpecialSigns, final boolean showTableLines, final boolean showAllVariables,
      final boolean editHeaderFooter, final int pageNr, RSChartElemPtr chartElemPtr) {

    return new Drawing(layt, tm, showSpecialSigns, showTableLines, showAllVariables, editHeaderFooter)
           .doDrawPage(caret, vSel, drag, pageNr, chartElemPtr);
  }

  /**
   * Draws a single page and wraps it in a RenderDoc. pagesCount and pageNr are passed through so
   * the document carries the totals even though it holds only this page.
   */
  public static RenderDoc drawDoc(
      final LDOM.LPageObj layt, final CaretPos caret, final VisibleSelections vSel, final DragVis drag, final TextMetrics tm,
      final boolean showSpecialSigns, final boolean showTableLines, final boolean showAllVariables,
      final boolean editHeaderFooter, final int pageNr, final int pagesCount, RSChartElemPtr chartElemPtr) {

    return new Drawing(layt, tm, showSpecialSigns, showTableLines, showAllVariables, editHeaderFooter)
           .doDrawDoc(caret, vSel, drag, pageNr, pagesCount, chartElemPtr);
  }

  /**
   * tryDrawSelection yields null for caret and iteration selections. Substituting an empty area
   * means callers never receive null.
   */
  public static SelectionArea getSelectionArea(final LDOM.LPageObj layt, final CaretPos caret, final TextMetrics tm) {
    final RSSel sel = getSel(layt, caret);
    final SelectionArea area = new PageDrawing(layt, tm).tryDrawSelection(sel);
    if (area == null) {
      return new SelectionArea();
    }
    return area;
  }

  private RenderDoc doDrawDoc(final CaretPos caret, VisibleSelections vSel, final DragVis drag, final int pageNr, final int pagesCount,
                              RSChartElemPtr chartElemPtr) {
    final RenderDocPage page = doDrawPage(caret, vSel, drag, pageNr, chartElemPtr);
    // Builds a page list that contains exactly the page just drawn.
    return RenderDoc.create(RenderDocPages.EMPTY.add(page), getRenderDocDim(), pagesCount, pageNr);
  }

  private RenderDocPage doDrawPage(final CaretPos caret, VisibleSelections vSel, final DragVis drag, final int pageNr,
                                   RSChartElemPtr chartElemPtr) {
    RenderCaret renderCaret = null;
    final RSSel sel = getSel(layt, caret);
    CaretCoord coord = tryFindCaretCoord(sel, pageNr);
    CaretType cType;
    // A caret marker is used only when there is no drag and the selection is a plain caret.
    // Otherwise a selection-type marker is used. During a drag over a plain caret, tryFindSelCoord
    // returns null, so coord is null and no marker is rendered.
    if (isNoneDrag(drag) && tryGetCaretSel(sel) != null) {
      coord = tryFindCaretCoord(sel, pageNr);
      cType = CaretType.createCaret();
    } else {
      coord = tryFindSelCoord(caret, sel, pageNr);
      cType = CaretType.createSel();
    }
    // coord is null when the locator cannot place the position on this page; the page is then
    // built with no caret.
    if (coord != null) {
      renderCaret = RenderCaret.create(coord, cType);
    }

    return drawOnePage(sel, vSel, caret, drag, renderCaret, chartElemPtr);
  }

  private CaretCoord tryFindCaretCoord(final RSSel sel, final int pageNr) {
    final RSCaret rsc = tryGetCaretSel(sel);
    if (rsc == null) {
      return null;
    }
    // Passes false as the flag; tryFindSelCoord and addCaretArea pass true to the same locator.
    return CaretCoordLocator.tryFindCaretCoord(layt, rsc, false, tm);
  }

  private CaretCoord tryFindSelCoord(final CaretPos caret, final RSSel sel, final int pageNr) {
    final RSCaret rsc = tryGetCaretSel(sel);
    // A plain caret has no separate selection end, so only range-like selections get a coordinate
    // here.
    if (rsc != null) {
      return null;
    }
    // Locates the end position of the caret range rather than converting the RSSel.
    return CaretCoordLocator.tryFindCaretCoord(layt, caret.getEnd(), true, tm);
  }

  private RenderDocDim getRenderDocDim() {
    return RenderDocHelper.createRenderDocDim(layt.getPageWidth(), layt.getPageHeight(), layt.getPageOrient(),
                                              layt.getMargin());
  }

  /**
   * Converts each of the four margin sides separately to logical pixels through LengthHelper.
   */
  private RenderPageMargin getMargin(final RSMargin margin) {
    return RenderPageMargin.create(toLogPx(margin.getLeft()), toLogPx(margin.getRight()), toLogPx(margin.getTop()),
                                   toLogPx(margin.getBottom()));
  }

  private long toLogPx(final Length length) {
    return LengthHelper.calcLogPx(length);
  }

  /**
   * Maps a caret position to its schema selection against the page's rdom. It is used for the main
   * caret and for each visible selection.
   */
  private static RSSel getSel(final LDOM.LPageObj layt, final CaretPos caret) {
    return CaretSelection.getRSSel(layt.getRdom(), caret);
  }

  private RenderDocPage drawOnePage(final RSSel sel, VisibleSelections vSel, final CaretPos caret, final DragVis drag,
                                    final RenderCaret renderCaretOrNull,
                                    RSChartElemPtr chartElemPtr) {
    final PageDrawing pd = new PageDrawing(layt, tm);

    // Computed before the accumulator exists and appended to the foreground selection at the end.
    final SelectionArea chartSelectionArea = drawChartSelection(chartElemPtr);

    final DrawingAccumulator acc = new DrawingAccumulator();

    // Region backgrounds are the first commands, so every later command comes after them.
    RegionDraw.drawBackgrounds(layt, mkDrawMode(), acc);

    // background selections
    SelectionArea varSel = pd.tryDrawVarSelection(sel, showAllVariables);
    // Null when no variable area applies, for example when the selection is not a caret and
    // showAllVariables is off.
    if (varSel == null) {
      varSel = new SelectionArea();
    }
    addGrayBackground(acc, varSel);
    SelectionArea newSelection = new SelectionArea();
    // Each visible selection is converted on its own. Caret entries yield null, which becomes an
    // empty area, so they add no rectangles.
    final CaretPosArray selArray = vSel.getSel();
    for (int i = 0; i < selArray.size(); i++) {
      final RSSel visSel = getSel(layt, selArray.get(i));
      final SelectionArea tmpSelection = drawSelectionMarkings(pd, visSel, tm);
      newSelection = newSelection.concat(tmpSelection);
    }
    // All visible-selection fills are added after the variable fills and before the page content.
    addSelectionBackground(acc, newSelection);

    // report content
    RegionDraw.drawPageNoBg(layt, mkDrawParams(), acc);

    // Borders are added after the content pass, which uses the same DrawParams.
    RegionDraw.drawPageBorders(layt, mkDrawParams(), acc);

    // foreground selections
    SelectionArea selection = drawSelMarkings(pd, sel, caret, tm);

    pd.drawDragVis(drag, acc);

    selection = selection.concat(chartSelectionArea);

    // dispose() hands the accumulated commands to the page. The third argument is always a fresh
    // empty area.
    return RenderDocPage.create(acc.dispose(), selection, new SelectionArea(), renderCaretOrNull);
  }


  private DrawParams mkDrawParams() {
    return DrawParams.create(showSpecialSigns, showTableLines, mkDrawMode());
  }

  /**
   * Header/footer editing and main-content editing are the only two modes produced.
   */
  private DisplayMode mkDrawMode() {
    if (editHeaderFooter) {
      return DisplayMode.createHeaderFooter();
    } else {
      return DisplayMode.createMainContent();
    }
  }

  /**
   * Replaces a null result from tryDrawSelection with an empty area for the page's own selection.
   */
  private SelectionArea drawSelMarkings(final PageDrawing pd, final RSSel sel, final CaretPos caret, final TextMetrics tm) {
    SelectionArea selection = pd.tryDrawSelection(sel);
    if (selection == null) {
      selection = new SelectionArea();
    }
    return selection;
  }

  /**
   * Same null-to-empty handling as above, used for each entry of the visible selections.
   */
  private SelectionArea drawSelectionMarkings(final PageDrawing pd, final RSSel sel, final TextMetrics tm) {
    SelectionArea selection = pd.tryDrawSelection(sel);
    if (selection == null) {
      selection = new SelectionArea();
    }
    return selection;
  }

  /**
   * Binds lookups and selection drawing to one page and its metrics. It keeps no other state, so
   * new instances are created wherever they are needed.
   */
  private static final class PageDrawing {

    private final LDOM.LPageObj page;
    private final TextMetrics tm;
    /**
     * Stroke colour shared by the dashed drag square and the dashed drag line.
     */
    private static final String color = "#404040";

    public PageDrawing(final LDOM.LPageObj page, final TextMetrics tm) {
      this.page = page;
      this.tm = tm;
    }

    /**
     * Dispatches on the drag kind. An unknown kind throws GeomErr, so any new DragVis variant must
     * be added here.
     */
    public void drawDragVis(final DragVis drag, final DrawingAccumulator acc) {
      if (drag.isNone()) {
        return;
      }
      if (drag.isVLine()) {
        drawDragVLine(drag.asVLine(), acc);
      } else if (drag.isDropTarget()) {
        drawDragDropTarget(drag.asDropTarget(), acc);
      } else if (drag.isGridColMove()) {
        drawDragGridColMoveTarget(drag.asGridColMove(), acc);
      } else if (drag.isChartMoveVis()) {
        // The outline is drawn only if the chart pointer resolves to a chart region on this page.
        // Its corners come from the drag's ObjectSize, not from the region's rectangle.
        if (tryFindChartRegion(drag.asChartMoveVis().getChartPtr()) != null) {
          drawDragSquare(drag.asChartMoveVis().getObjectSize(), acc);
        }
      } else {
        throw GeomErr.err();
      }

    }

    /**
     * Draws dashed top, left, bottom and right edges from the left corner (x1,y1) to the right
     * corner (x2,y2). With (10,20) and (110,70), the lines are (10,20)-(110,20), (10,20)-(10,70),
     * (10,70)-(110,70) and (110,20)-(110,70).
     */
    private void drawDragSquare(final ObjectSize size, final DrawingAccumulator acc) {
      final LineStyle style = LineStyle.createDashed();
      final long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.0));
      acc.add(DrawCmd.createLine(DrawLine.create(size.getLeftCorner().getX(), size.getLeftCorner().getY(), size.getRightCorner().getX(),
                                 size.getLeftCorner().getY(), style, thickness, color)));
      acc.add(DrawCmd.createLine(DrawLine.create(size.getLeftCorner().getX(), size.getLeftCorner().getY(), size.getLeftCorner().getX(),
                                 size.getRightCorner().getY(), style, thickness, color)));
      acc.add(DrawCmd.createLine(DrawLine.create(size.getLeftCorner().getX(), size.getRightCorner().getY(),
                                 size.getRightCorner().getX(), size.getRightCorner().getY(), style, thickness, color)));
      acc.add(DrawCmd.createLine(DrawLine.create(size.getRightCorner().getX(), size.getLeftCorner().getY(),
                                 size.getRightCorner().getX(), size.getRightCorner().getY(), style, thickness, color)));
    }

    /**
     * Each drop-target kind draws its own marker. An unknown kind throws GeomErr.
     */
    private void drawDragDropTarget(final RSPlace place, final DrawingAccumulator acc) {
      if (place.isCaret()) {
        drawExtDropCaret(place.asCaret(), acc);
      } else if (place.isGridVLine()) {
        drawExtDropGridVLine(place.asGridVLine(), acc);
      } else if (place.isTableCross()) {
        drawExtDropTableCross(place.asTableCross(), acc);
      } else if (place.isTableVLine()) {
        drawExtDropTableVLine(place.asTableVLine(), acc);
      } else if (place.isChart()) {
        drawExtDropChartRect(place.asChart(), acc);
      } else {
        throw GeomErr.err();
      }
    }

    /**
     * Outlines the whole chart region with a solid rectangle; nothing is drawn if the chart is not
     * on this page.
     */
    private void drawExtDropChartRect(final RSChartPlace place, final DrawingAccumulator acc) {
      final LDOM.ChartRegion chart = tryFindChartRegion(place.getChartPtr());
      if (chart == null) {
        return;
      }
      final Rect rect = chart.getRect();
      mkRect(rect.getX(), rect.getY(), rect.getW(), rect.getH(), acc);
    }

    /**
     * Returns null when no region is found or when the region found is not a chart.
     */
    private LDOM.ChartRegion tryFindChartRegion(RSContentElemPtr chartPtr) {
      final LDOM.ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(page, chartPtr.getContent(), chartPtr.getPos());
      return cer != null && cer.isChart() ? cer.asChart() : null;
    }

    /**
     * Draws the insertion line at the target column and a dashed outline of the source column.
     * Each part is skipped on its own if its column is not found.
     */
    private void drawDragGridColMoveTarget(final DragGridColMoveVis target, final DrawingAccumulator acc) {
      final LDOM.GridRegion grid = tryFindGridRegion(target.getPtr(), target.getPos());
      if (grid == null) {
        return;
      }
      final VLine vline = Drawing.tryFindGridVLine(grid, target.getTarget());
      if (vline != null) {
        acc.add(Drawing.mkVLine(vline.x, vline.y, vline.h));
      }
      final Rect rect = Drawing.tryFindGridColRect(grid, target.getSrcCol());
      if (rect != null) {
        Drawing.drawGridColSrc(rect, acc);
      }
    }

    private void drawExtDropGridVLine(final RSGridPlace place, final DrawingAccumulator acc) {
      final LDOM.GridRegion grid = tryFindGridRegion(place.getGridPtr());
      if (grid == null) {
        return;
      }
      final VLine vline = Drawing.tryFindGridVLine(grid, place.getCol());
      if (vline == null) {
        return;
      }
      acc.add(Drawing.mkVLine(vline.x, vline.y, vline.h));
    }

    private void drawExtDropTableCross(final RSTablePlace place, final DrawingAccumulator acc) {
      final LDOM.TableRegion table = tryFindTableRegion(place.getTablePtr());
      if (table == null) {
        return;
      }
      final Pnt pnt = Drawing.tryFindTableCross(table, place.getCol(), place.getRow());
      if (pnt == null) {
        return;
      }
      Drawing.mkCross(pnt.x, pnt.y, acc);
    }

    private LDOM.TableRegion tryFindTableRegion(RSContentElemPtr ptr) {
      final LDOM.ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(page, ptr.getContent(), ptr.getPos());
      return cer != null && cer.isTable() ? cer.asTable() : null;
    }

    private LDOM.GridRegion tryFindGridRegion(RSContentElemPtr ptr) {
      final LDOM.ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(page, ptr.getContent(), ptr.getPos());
      return cer != null && cer.isGrid() ? cer.asGrid() : null;
    }

    /**
     * Builds a content pointer from container and position and reuses the pointer-based lookup.
     */
    private LDOM.GridRegion tryFindGridRegion(RSReportContPtr repCont, int pos) {
      return tryFindGridRegion(RSContentElemPtr.create(repCont, pos));
    }

    private void drawExtDropTableVLine(final RSTablePlace place, final DrawingAccumulator acc) {
      final LDOM.TableRegion table = tryFindTableRegion(place.getTablePtr());
      if (table == null) {
        return;
      }
      final VLine vline = Drawing.tryFindTableVLine(table, place.getCol(), place.getRow());
      if (vline == null) {
        return;
      }
      acc.add(Drawing.mkVLine(vline.x, vline.y, vline.h));
    }

    /**
     * Draws an insertion bar for a caret drop. The line runs upward from the coordinate's y by its
     * height: x=50, y=200, height=16 gives a segment from (50,184) to (50,200).
     */
    private void drawExtDropCaret(final RSCaret caret, final DrawingAccumulator acc) {
      final CaretCoord coord = CaretCoordLocator.tryFindCaretCoord(page, caret, false, tm);
      if (coord == null) {
        return;
      }
      acc.add(Drawing.mkVLine(coord.getX(), coord.getY() - coord.getHeight(), coord.getHeight()));
    }

    /**
     * Draws a dashed line at x spanning the full page from y 0 to the page height.
     */
    private void drawDragVLine(final long x, final DrawingAccumulator acc) {
      final long pageH = page.getPageHeight();
      final LineStyle style = LineStyle.createDashed();
      final long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.0));
      acc.add(DrawCmd.createLine(DrawLine.create(x, 0, x, pageH, style, thickness, color)));
    }

    /**
     * showAllVariables takes precedence. Without it, only a caret selection gets a variable
     * highlight.
     */
    public SelectionArea tryDrawVarSelection(final RSSel sel, final boolean showAllVariables) {
      if (showAllVariables) {
        return VarSelDraw.drawAllVarSel(page);
      }
      final RSCaret rsc = tryGetCaretSel(sel);
      if (rsc == null) {
        return null;
      }
      return VarSelDraw.tryDrawVarSel(page, rsc);
    }

    /**
     * Appends a thin caret rectangle to the area. The area is returned unchanged when the caret
     * cannot be located.
     */
    public SelectionArea addCaretArea(final SelectionArea selection, final RSCaret caret) {
      final CaretCoord coord = CaretCoordLocator.tryFindCaretCoord(page, caret, true, tm);
      if (coord == null) {
        return selection;
      }
      return selection.add(asRect(coord));
    }

    /**
     * The width is one fifth of the caret height, using integer division, and the rectangle is
     * centred on x. Height 20 gives width 4 at (x-2, y-20, 4, 20); a height below 5 gives width 0.
     */
    private lorvotec.renderschema.Rect asRect(final CaretCoord coord) {
      final long width = coord.getHeight() / 5;
      return lorvotec.renderschema.Rect.create(coord.getX() - width / 2, coord.getY() - coord.getHeight(),
                                             width, coord.getHeight());
    }

    /**
     * Caret and iteration selections produce null; normal, table and grid selections delegate to
     * their drawers. Any other kind throws.
     */
    public SelectionArea tryDrawSelection(final RSSel sel) {
      if (sel.isCaret()) {
        return null;
      } else if (sel.isNormal()) {
        return NormalSelDraw.tryDrawSelection(page, sel.asNormal(), tm);
      } else if (sel.isTable()) {
        return TableSelDraw.tryDrawSelection(page, sel.asTable());
      } else if (sel.isGrid()) {
        return GridSelDraw.tryDrawSelection(page, sel.asGrid());
      } else if (sel.isIter()) {
        return null;
      } else {
        throw GeomErr.err();
      }
    }
  }

  /**
   * An immutable point whose coordinates are taken from cell rectangles.
   */
  private static final class Pnt {

    public final long x;
    public final long y;

    public Pnt(final long x, final long y) {
      this.x = x;
      this.y = y;
    }
  }

  /**
   * A vertical segment starting at (x,y) with height h. mkVLine draws it from y down to y+h.
   */
  private static final class VLine {

    public final long x;
    public final long y;
    public final long h;

    public VLine(final long x, final long y, final long h) {
      this.x = x;
      this.y = y;
      this.h = h;
    }
  }

  /**
   * Adds one filled background command per rectangle, using a fixed fill colour.
   */
  private static void addGrayBackground(final DrawingAccumulator acc, final SelectionArea rects) {
    for (int i = 0; i < rects.size(); i++) {
      acc.add(DrawCmd.createBgRect(DrawBgRect.create(rects.get(i), "#b6caea")));
    }
  }

  /**
   * Same as addGrayBackground but with a different fixed fill colour, used for the visible
   * selections.
   */
  private static void addSelectionBackground(final DrawingAccumulator acc, final SelectionArea rects) {
    for (int i = 0; i < rects.size(); i++) {
      acc.add(DrawCmd.createBgRect(DrawBgRect.create(rects.get(i), "#e8dafe")));
    }
  }

  /**
   * Draws four solid 1.5pt lines in the order top, bottom, left, right.
   */
  private static void mkRect(final long x, final long y, final long w, final long h, final DrawingAccumulator acc) {
    final LineStyle style = LineStyle.createSolid();
    final long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.5));
    final String color = "#000000";
    acc.add(DrawCmd.createLine(DrawLine.create(x, y, x + w, y, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x, y + h, x + w, y + h, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x, y, x, y + h, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x + w, y, x + w, y + h, style, thickness, color)));
  }

  /**
   * Two diagonals crossing at (x,y), each reaching d (6pt in logical pixels) in every direction.
   */
  private static void mkCross(final long x, final long y, final DrawingAccumulator acc) {
    final LineStyle style = LineStyle.createSolid();
    final long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.5));
    final long d = LengthHelper.calcLogPx(LengthHelper.createPt(6.0));
    final String color = "#000000";
    acc.add(DrawCmd.createLine(DrawLine.create(x - d, y - d, x + d, y + d, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x - d, y + d, x + d, y - d, style, thickness, color)));
  }

  /**
   * Returns the command rather than adding it, so callers add it only after a successful lookup.
   */
  private static DrawCmd mkVLine(final long x, final long y, final long h) {
    final LineStyle style = LineStyle.createSolid();
    final long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.5));
    final String color = "#000000";
    return DrawCmd.createLine(DrawLine.create(x, y, x, y + h, style, thickness, color));
  }

  /**
   * Dashed outline marking the column being moved, in a colour of its own.
   */
  private static void drawGridColSrc(final Rect rect, final DrawingAccumulator acc) {
    final LineStyle style = LineStyle.createDashed();
    final long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.5));
    final String color = "#80c0ff";
    final long x = rect.getX(), y = rect.getY(), w = rect.getW(), h = rect.getH();
    acc.add(DrawCmd.createLine(DrawLine.create(x, y, x, y + h, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x, y, x + w, y, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x + w, y, x + w, y + h, style, thickness, color)));
    acc.add(DrawCmd.createLine(DrawLine.create(x, y + h, x + w, y + h, style, thickness, color)));
  }

  /**
   * Scans cells in stored order and returns the first cell corner that lies on crossing (col,row).
   * Cell (row,col) gives its top-left, (row-1,col-1) its bottom-right, (row,col-1) its top-right
   * and (row-1,col) its bottom-left. For crossing col 2, row 1, a cell at row 0, col 1 with rect
   * (100,0,50,30) matches first as bottom-right and gives (150,30).
   */
  private static Pnt tryFindTableCross(final LDOM.TableRegion table, final int col, final int row) {
    for (int i = 0; i < table.size(); i++) {
      final LDOM.TCellRegion cell = table.getCell(i);
      final int r = cell.getRgn().getRow();
      final int c = cell.getRgn().getCol();
      final Rect rect = cell.getRect();
      final long x = rect.getX(), y = rect.getY(), w = rect.getW(), h = rect.getH();
      if (r == row && c == col) {
        return new Pnt(x, y);
      }
      if (r + 1 == row && c + 1 == col) {
        return new Pnt(x + w, y + h);
      }
      if (r == row && c + 1 == col) {
        return new Pnt(x + w, y);
      }
      if (r + 1 == row && c == col) {
        return new Pnt(x, y + h);
      }
    }
    return null;
  }

  /**
   * Gives the left edge of cell (row,col), or the right edge of cell (row,col-1) so a column index
   * one past the last still resolves. The height is that one cell's height, not the table's.
   */
  private static VLine tryFindTableVLine(final LDOM.TableRegion table, final int col, final int row) {
    for (int i = 0; i < table.size(); i++) {
      final LDOM.TCellRegion cell = table.getCell(i);
      final int r = cell.getRgn().getRow();
      final int c = cell.getRgn().getCol();
      final Rect rect = cell.getRect();
      final long x = rect.getX(), y = rect.getY(), w = rect.getW(), h = rect.getH();
      if (r == row && c == col) {
        return new VLine(x, y, h);
      }
      if (r == row && c + 1 == col) {
        return new VLine(x + w, y, h);
      }
    }
    return null;
  }

  /**
   * The line spans the whole grid height. Its x is the left edge of the first cell in column col
   * or the right edge of the first cell in column col-1, whichever comes first in cell order.
   */
  private static VLine tryFindGridVLine(final LDOM.GridRegion grid, final int col) {
    final Rect rect0 = grid.getRect();
    final long y0 = rect0.getY(), h0 = rect0.getH();
    for (int i = 0; i < grid.size(); i++) {
      final LDOM.GCellRegion cell = grid.getCell(i);
      final int c = cell.getRgn().getCol();
      final Rect rect = cell.getRect();
      final long x = rect.getX(), w = rect.getW();
      if (c == col) {
        return new VLine(x, y0, h0);
      }
      if (c + 1 == col) {
        return new VLine(x + w, y0, h0);
      }
    }
    return null;
  }

  /**
   * Uses the x and width of the first cell in the column, with the grid's own top and height;
   * returns null if no cell has that column.
   */
  private static Rect tryFindGridColRect(final LDOM.GridRegion grid, final int col) {
    final Rect rect0 = grid.getRect();
    final long y0 = rect0.getY(), h0 = rect0.getH();
    for (int i = 0; i < grid.size(); i++) {
      final LDOM.GCellRegion cell = grid.getCell(i);
      final int c = cell.getRgn().getCol();
      final Rect rect = cell.getRect();
      final long x = rect.getX(), w = rect.getW();
      if (c == col) {
        return Rect.create(x, y0, w, h0);
      }
    }
    return null;
  }

  /**
   * Only a caret selection yields an RSCaret. The other four known kinds give null, and any
   * unknown kind throws Err.errM.
   */
  private static RSCaret tryGetCaretSel(final RSSel sel) {
    if (sel.isCaret()) {
      return sel.asCaret();
    } else if (sel.isNormal() || sel.isGrid() || sel.isTable() || sel.isIter()) {
      return null;
    } else {
      throw Err.errM(sel);
    }
  }

  /**
   * Only the none kind counts as no drag. The four known drag kinds return false and an unknown
   * kind throws.
   */
  private static boolean isNoneDrag(final DragVis drag) {
    if (drag.isNone()) {
      return true;
    } else if (drag.isVLine() || drag.isDropTarget() || drag.isGridColMove() || drag.isChartMoveVis()) {
      return false;
    } else {
      throw GeomErr.errM(drag);
    }
  }

  /**
   * Uses its own PageDrawing for the lookup. It returns the chart-element selection when the chart
   * is on this page and an empty area when the chart is missing or the pointer is none; any other
   * pointer kind throws.
   */
  private SelectionArea drawChartSelection(final RSChartElemPtr chartElemPtr) {
    final PageDrawing pd = new PageDrawing(layt, tm);
    if (chartElemPtr.isChartElemPlace()) {
      final RSChartElemPlace chartElemPlace = chartElemPtr.asChartElemPlace();
      final LDOM.ChartRegion chart = pd.tryFindChartRegion(chartElemPtr.asChartElemPlace().getChartPtr());
      if (chart != null) {
        return SelectionDrawer.makeSelection(chart.getVChartRgn(), chartElemPlace.getChartElemPtr());
      } else if (chart == null) {
        return SelectionArea.EMPTY;
      } else
        return SelectionArea.EMPTY;
    } else if (chartElemPtr.isNone()) {
      return SelectionArea.EMPTY;
    }
    throw Err.errM(chartElemPtr);
  }
}
