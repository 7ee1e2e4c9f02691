/*
 * Turns a laid-out page into render commands collected in a DrawingAccumulator. A page here is a
 * header, a footer and a main content region tree. There are three passes: cell and token
 * backgrounds first, then tokens, then paragraph, table, grid, iteration and chart lines with
 * their signs. Each pass walks the header and footer first and the main content last. Before each
 * part it resets the shared drawInactive flag of DrawUtils and the working params from the display
 * mode, so the part not being edited is greyed and loses special signs and fake borders. Fills and
 * styled lines are queued and handed to DrawUtils when the pass ends. Border geometry works in
 * half-thicknesses, so lines meeting at a cell corner are lengthened or shortened by the crossing
 * lines.
 */
package lorvotec.geom.draw;

import lorvotec.geom.chart.draw.VChartDraw;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.WeightTextHelper;
import lorvotec.geom.draw_utils.DrawUtils;
import lorvotec.geom.draw_utils.DrawingAccumulator;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.geom_doc.GridColSign;
import lorvotec.geom.geom_doc.GridColSigns;
import lorvotec.geom.geom_doc.IterElemRgn;
import lorvotec.geom.geom_doc.LText;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.geom_doc.TokenHTabPtr;
import lorvotec.geom.geom_doc.TokenImagePtr;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.WeightText;
import lorvotec.geom.impltypes.DisplayMode;
import lorvotec.geom.impltypes.DrawParams;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.renderschema.DrawBgRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.LineStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

import ocean.common.Err;

public class RegionDraw {
    private static final boolean DEBUG_REGIONS = false;

    /**
     * Colour that color() returns while utils is in inactive mode, so lines routed through color()
     * turn grey in the part of the page not being edited.
     */
    private static final String INACTIVE_FG_COLOR = "#AAAAAA";
    private static final String LINE_COLOR = "#c0c0c0";

    /**
     * One point converted to logical pixels. It is the width of the thin helper lines; half of it
     * is the downward shift in moveElem and the half-thickness used for borders whose style is
     * none.
     */
    private static final long LINE_THICKNESS = LengthHelper.calcLogPx(LengthHelper.createPt(1.0));
    private static final LineStyle LINE_STYLE = LineStyle.createSolid();

    /**
     * Dashed black frame drawn around header and footer in header/footer mode, as wide as the thin
     * helper lines.
     */
    private static final LineStyle HEADRES_SURROUNDER_LINE = LineStyle.createDashed();
    private static final long HEADRES_SURROUNDER_THICKNESS = LINE_THICKNESS;
    private static final Color HEADRES_SURROUNDER_COLOR = Color.createColor("#000000");


    /**
     * Receives the commands and holds the drawInactive flag. drawRegion, drawLines and drawToken
     * save this flag, set it for hidden parts and restore it afterwards.
     */
    private DrawUtils utils;
    /**
     * Commands queued by acumulateDrawCmd during a pass: background fills, styled border lines and
     * grid column signs. addAcumulate forwards them to utils and then empties the queue.
     */
    private DrawCmds accDrawCmds;
    /**
     * Params exactly as the caller passed them. updateShowSpecialSigns always starts from these,
     * so switching signs off for the header and footer never carries into the main content.
     */
    private final DrawParams initParams;
    /**
     * Working params for the part currently being walked; reassigned before each part of each
     * pass.
     */
    private DrawParams params;

    /**
     * Runs the three passes on one instance and one accumulator, so the commands arrive as
     * backgrounds, then content, then borders. Each pass ends with its own queued commands. The
     * accumulator's dispose result is the returned command list.
     */
    public static DrawCmds drawPage(LDOM.LPageObj pageObj, DrawParams params) {
        DrawingAccumulator acc =  new DrawingAccumulator();
        RegionDraw d = new RegionDraw(params, acc);
        d.doDrawBackgrounds(pageObj);
        d.doDrawPageNoBg(pageObj);
        d.doDrawPageBorders(pageObj);
        return acc.dispose();
    }

    /**
     * Background pass alone, into an accumulator the caller owns. Params are built here from the
     * mode only, with both boolean arguments of DrawParams.create set to false, instead of being
     * supplied by the caller.
     */
    public static void drawBackgrounds(LDOM.LPageObj pageObj, DisplayMode mode, DrawingAccumulator acc) {
        DrawParams params = DrawParams.create(false, false, mode);
        RegionDraw d = new RegionDraw(params, acc);
        d.doDrawBackgrounds(pageObj);
    }

    /**
     * Content pass alone; the caller owns the accumulator and decides where this pass falls
     * relative to the other two.
     */
    public static void drawPageNoBg(LDOM.LPageObj pageObj, DrawParams params, DrawingAccumulator acc) {
        RegionDraw d = new RegionDraw(params, acc);
        d.doDrawPageNoBg(pageObj);

    }

    /**
     * Border pass alone, writing into the caller's accumulator.
     */
    public static void drawPageBorders(LDOM.LPageObj pageObj, DrawParams params, DrawingAccumulator acc) {
        RegionDraw d = new RegionDraw(params, acc);
        d.doDrawPageBorders(pageObj);
    }

    /**
     * DrawUtils receives the initial show-special-signs flag once. Later reassignments of params
     * by updateShowSpecialSigns are read by this class only and are not passed on to utils.
     */
    private RegionDraw(DrawParams initParams, DrawingAccumulator acc) {
        this.params = initParams;
        this.initParams = initParams;

        utils = new DrawUtils(acc, this.params.getShowSpecialSigns());
        accDrawCmds = DrawCmds.EMPTY;
    }

    /**
     * Frames header and footer only in header/footer mode. Main-content and document modes return
     * at once; any other mode raises an error. The header frame runs from the header top down to
     * the top of the main content, not by the header's own height. For example, a header at y 50
     * with content at y 200 gets a frame 150 high, enclosing any gap between them.
     */
    private void drawHeadersSurrounder(LDOM.LPageObj pageObj) {

        DisplayMode dm = params.getMode();
        if (!dm.isHeaderFooter()) {
            if (dm.isMainContent()) {
                return;
            } else if (dm.isDocument()){
                return;
            } else {
                throw Err.errM(dm);
            }
        }

        ContentRgn main = pageObj.getContent().getRgn();

        LDOM.ContentRegion header = pageObj.tryGetHeader();
        if (header != null) {
            ContentRgn rgn = header.getRgn();
            drawSurrounder(rgn.getX(), rgn.getY(), rgn.getW(), main.getY() - rgn.getY());
        }

        LDOM.ContentRegion footer = pageObj.tryGetFooter();
        if (footer != null) {
            ContentRgn rgn = footer.getRgn();
            drawSurrounder(rgn.getX(), rgn.getY(), rgn.getW(), rgn.getH());
        }
    }

    /**
     * Header and footer fills are queued under header/footer settings. The surrounder is drawn
     * while those settings still hold, then the main content fills are queued, and the queue is
     * flushed. Because the surrounder goes straight to utils, it reaches utils before any queued
     * fill of this pass.
     */
    private void doDrawBackgrounds(LDOM.LPageObj pageObj) {

        utils.setDrawInactive(shouldDrawInactive(true));
        params = updateShowSpecialSigns(true);
        drawBackgrounds(pageObj.tryGetHeader());
        drawBackgrounds(pageObj.tryGetFooter());
        drawHeadersSurrounder(pageObj);
        utils.setDrawInactive(shouldDrawInactive(false));
        params = updateShowSpecialSigns(false);
        drawBackgrounds(pageObj.getContent());

        addAcumulate();
    }

    /**
     * Takes an origin and a size, not two corners. The rectangle is drawn immediately through
     * utils.drawRect rather than queued.
     */
    private void drawSurrounder(long x1, long y1, long w, long h) {
        utils.drawRect(
                conv(
                        Rect.create(x1, y1, w, h)),
                        HEADRES_SURROUNDER_LINE,
                        HEADRES_SURROUNDER_THICKNESS,
                        HEADRES_SURROUNDER_COLOR);
    }

    /**
     * Tokens reach utils directly through drawString, drawImage and the anchor helpers. The
     * closing addAcumulate forwards whatever the queue holds at that point.
     */
    private void doDrawPageNoBg(LDOM.LPageObj pageObj) {
        utils.setDrawInactive(shouldDrawInactive(true));
        params = updateShowSpecialSigns(true);
        drawRegion(pageObj.tryGetHeader(), false);
        drawRegion(pageObj.tryGetFooter(), false);

        utils.setDrawInactive(shouldDrawInactive(false));
        params = updateShowSpecialSigns(false);
        drawRegion(pageObj.getContent(), false);
        addAcumulate();
    }

    /**
     * Same order as the other passes: header and footer lines under their inactive and sign
     * settings, then the main content, then the queued border lines are flushed.
     */
    private void doDrawPageBorders(LDOM.LPageObj pageObj) {
        utils.setDrawInactive(shouldDrawInactive(true));
        params = updateShowSpecialSigns(true);
        drawLines(pageObj.tryGetHeader(), false);
        drawLines(pageObj.tryGetFooter(), false);

        utils.setDrawInactive(shouldDrawInactive(false));
        params = updateShowSpecialSigns(false);
        drawLines(pageObj.getContent(), false);
        addAcumulate();
    }

    /**
     * Queued fills and styled lines are forwarded only here, so within a pass they follow every
     * command sent directly to utils. Resetting to EMPTY matters for drawPage, where one instance
     * runs three passes and would otherwise resend earlier commands.
     */
    private void addAcumulate() {

        DrawCmds drawsAcc = accDrawCmds; // flush the commands collected during this pass
        for (int i=0; i < drawsAcc.size(); ++i) {
            utils.drawCmd(drawsAcc.get(i));
        }
        accDrawCmds = DrawCmds.EMPTY;

    }

    /**
     * Decides which part is greyed. In header/footer mode the main content is inactive, and in
     * main-content mode the header and footer are. In document mode nothing is inactive, and an
     * unknown mode raises an error. For example, header/footer mode with drawingHeaderFooter false
     * returns true.
     */
    private boolean shouldDrawInactive(boolean drawingHeaderFooter) {
        DisplayMode mode = params.getMode();
        if (mode.isHeaderFooter()) {
            return !drawingHeaderFooter;
        } else if (mode.isMainContent()) {
            return drawingHeaderFooter;
        } else if (mode.isDocument()) {
            return false;
        } else {
            throw Err.errM(mode);
        }
    }

    /**
     * Starts from initParams each time. In header/footer mode, the main content loses special
     * signs and fake borders. In main-content mode, the header and footer lose them. Document mode
     * returns initParams unchanged, and any other mode raises an error.
     */
    private DrawParams updateShowSpecialSigns(boolean drawingHeaderFooter) {
        DisplayMode mode = initParams.getMode();

        DrawParams res = initParams;

        if (mode.isHeaderFooter()) {
            if (!drawingHeaderFooter) {
                res = res.setShowSpecialSigns(false);
                res = res.setShowFakeBorders(false);
            }
        } else if (mode.isMainContent()) {
            if (drawingHeaderFooter) {
                res = res.setShowSpecialSigns(false);
                res = res.setShowFakeBorders(false);
            }
        } else if (mode.isDocument()) {
            // document mode keeps the initial params
        } else {
            throw Err.errM(mode);
        }
        return res;
    }

    /**
     * Sends a command to utils at once, ahead of anything still waiting in the queue.
     */
    private void drawCmd(DrawCmd drawCmd) {
        utils.drawCmd(drawCmd);
    }

    /**
     * Defers a command until the next addAcumulate.
     */
    private void acumulateDrawCmd(DrawCmd drawCmd) {
        accDrawCmds = accDrawCmds.add(drawCmd);
    }

    /**
     * Token leaves get their own fill. Grid and table cells are filled before their children are
     * visited, so a cell fill is queued ahead of the token fills inside it. A null region, such as
     * a missing header, is ignored.
     */
    private void drawBackgrounds(Region regionOrNull) {
        if (regionOrNull == null) return;

        LDOM.RegionVariant v = regionOrNull.asVariant();
        if (v.isLToken()) {
            drawLTokenBackground(v.asLToken());
        } else {

            if (v.isGCell()) {
                LDOM.GCellRegion cell = v.asGCell();
                drawBgRect(cell.getRect(), cell.getBgColor());
            }

            if (v.isTCell()) {
                LDOM.TCellRegion cell = v.asTCell();
                drawBgRect(cell.getRect(), cell.getBgColor());
            }

            int s = regionOrNull.size();
            for (int ix = 0; ix < s; ++ix) {
                drawBackgrounds(regionOrNull.tryGetChild(ix));
            }
        }
    }

    /**
     * Looks up the report-schema cell of a table cell. The region's row and column index directly
     * into the parent table's rows and then that row's cells.
     */
    private RSCell getRSCell(LDOM.TCellRegion cell) {
        TCellRgn rgn = cell.getRgn();
        int row = rgn.getRow();
        int col = rgn.getCol();

        RSTable rsTable = cell.getParent().getNode().getRS();
        return rsTable.getRows().get(row).getCells().get(col).getCell();
    }

    /**
     * For a grid cell, the row edge chooses the source. Detail rows use the column's detail cell,
     * header and footer rows use the normal header or footer cells, and page header and footer
     * rows unwrap getHeader first. Each optional part is checked with Err.errN before use; any
     * other edge raises GeomErr.
     */
    private RSCell getRSCell(LDOM.GCellRegion cell) {
        GCellRgn rgn = cell.getRgn();
        RSIterEdge row = rgn.getRow();
        int col = rgn.getCol();

        RSGrid rsGrid = cell.getParent().getNode().getRS();
        if (row.isDetail()) {
            return rsGrid.getColumns().get(col).getDetail();
        } else if (row.isHeader()) {
            RSGridHeader header = rsGrid.tryGetNormalHeader();
            Err.errN(header);
            return header.getCells().get(col);
        } else if (row.isFooter()) {
            RSGridHeader footer = rsGrid.tryGetNormalFooter();
            Err.errN(footer);
            return footer.getCells().get(col);
        } else if (row.isPageHeader()) {
            RSGridPageHeader header = rsGrid.tryGetPageHeader();
            Err.errN(header);
            return header.getHeader().getCells().get(col);
        } else if (row.isPageFooter()) {
            RSGridPageHeader footer = rsGrid.tryGetPageFooter();
            Err.errN(footer);
            return footer.getHeader().getCells().get(col);
        } else {
            throw GeomErr.err();
        }
    }

    /**
     * Tokens without a background colour draw nothing. Text, horizontal tab and
     * paragraph-break-symbol tokens are always filled. Paragraph end, line break, anchor, page
     * break and empty-content tokens are filled only when special signs are shown. Images get no
     * fill, and an unknown kind raises an error.
     */
    private void drawLTokenBackground(LDOM.LTokenObj tt) {
        Rect rect = tt.getRect();
        LToken token = tt.getToken();

        String color = token.tryGetBgColor();
        if (color == null) {
            return;
        }

        boolean special = params.getShowSpecialSigns();
        TokenPtr ptr = token.getPtr();
        if (ptr.isParEnd()) {
            if (special) {
                drawColorBgRect(rect, color);
            }
        } else if (ptr.isBr()) {
            if (special) {
                drawColorBgRect(rect, color);
            }
        } else if (ptr.isAnchor()) {
            if (special) {
                drawColorBgRect(rect, color);
            }
        } else if (ptr.isHTab()) {

            drawColorBgRect(rect, color);
        } else if (ptr.isPagebr()) {
            if (special) {
                drawColorBgRect(rect, color);
            }
        } else if (ptr.isText()) {

            drawColorBgRect(rect, color);
        } else if (ptr.isImage()) {
            // images get no background
        } else if (ptr.isEmptyContent()) {
            if (special) {
                drawColorBgRect(rect, color);
            }
        } else if (ptr.isParBrSym()) {
            drawColorBgRect(rect, color);
        } else {
            throw Err.errM(ptr);
        }
    }

    /**
     * Transparent colours draw nothing. A value that is neither transparent nor a plain colour
     * raises an error.
     */
    private void drawBgRect(Rect rect, Color bgColor) {
        if (!bgColor.isTransparent()) {
            if (!bgColor.isColor()) throw Err.errM(bgColor);
            drawColorBgRect(rect, bgColor.asColor());
        }
    }

    /**
     * The rectangle is moved down by half a line thickness and the fill is queued. The colour is
     * used as given, without the inactive greying that color() applies to lines.
     */
    private void drawColorBgRect(Rect rect, String bgColor) {
        rect = moveElem(rect);
        acumulateDrawCmd(DrawCmd.createBgRect(DrawBgRect.create(conv(rect), bgColor)));
    }

    /**
     * Shifts only y, by LINE_THICKNESS / 2 with long division; if LINE_THICKNESS were 3, y would
     * grow by 1. Width and height stay the same.
     */
    private Rect moveElem(Rect rect) {
        return Rect.create(rect.getX(), rect.getY() + LINE_THICKNESS / 2, rect.getW(), rect.getH());
    }

    /**
     * Content pass over a region tree. isHidden passes down from hidden ancestors, and the
     * inactive flag is set while inside them.
     */
    private void drawRegion(Region regionOrNull, boolean isHidden) {
        if (regionOrNull == null) return;

        LDOM.RegionVariant v = regionOrNull.asVariant();

        isHidden = isHidden || isElemHidden(v);
        boolean oldDrawInactive = utils.getDrawInactive();
        if (isHidden) {
            utils.setDrawInactive(true);
        }

        // Token regions skip the restore below. isElemHidden is false for tokens, so the flag can
        // only already be true through a hidden ancestor, and that ancestor restores it.
        if (v.isLToken()) {
            drawLToken(v.asLToken());
        } else {

            if (v.isPar() || v.isGrid() || v.isTable() || v.isIter() || v.isPageBr() || v.isChart()) {
            }

            // Children inherit the combined hidden state; the flag is restored after them so
            // siblings are unaffected.
            int l = regionOrNull.size();
            for (int ix = 0; ix < l; ++ix) {
                drawRegion(regionOrNull.tryGetChild(ix), isHidden);
            }

            utils.setDrawInactive(oldDrawInactive);
        }
    }

    /**
     * Border pass over a region tree. Each container kind draws its own lines and signs before its
     * children, and the inactive flag is set for hidden elements as in drawRegion.
     */
    private void drawLines(Region regionOrNull, boolean isHidden) {
        if (regionOrNull == null) return;

        LDOM.RegionVariant v = regionOrNull.asVariant();

        isHidden = isHidden || isElemHidden(v);
        boolean oldDrawInactive = utils.getDrawInactive();
        if (isHidden) {
            utils.setDrawInactive(true);
        }

        if (!v.isLToken()) {

            if (v.isPar()) {
                drawParBorders(v.asPar());
            } else if (v.isGrid()) {
                LDOM.GridRegion grid = v.asGrid();
                drawGridBorders(grid);
                drawBeforeElemSign(grid);
                drawAfterElemSign(grid);
                // Grid column signs are an editing aid and appear only when fake borders are
                // enabled for the current part.
                if (params.getShowFakeBorders()) {
                    drawGridColSigns(grid);
                }
            } else if (v.isTable()) {
                LDOM.TableRegion table = v.asTable();
                drawTableBorders(table);
                drawBeforeElemSign(table);
                drawAfterElemSign(table);
            } else if (v.isIter()) {
                LDOM.IterRegion iter = v.asIter();
                drawIterLines(iter);
                drawBeforeElemSign(iter);
                drawAfterElemSign(iter);
            } else if (v.isPageBr()) {
                // Page breaks draw nothing in this pass unless special signs are shown.
                if (params.getShowSpecialSigns()) {
                    drawPageBrSign(v.asPageBr());
                    drawAfterElemSign(v.asPageBr());
                }
            } else if(v.isChart()) {
                LDOM.ChartRegion chart = v.asChart();
                if (params.getShowSpecialSigns()) {
                    drawBeforeElemSign(chart);
                    drawAfterElemSign(chart);
                }

                // The chart body is drawn whether or not signs are shown, straight into utils and
                // not through the queue.
                VChartDraw.drawVChart(v.asChart().getVChartRgn(), utils);
            }

            int l = regionOrNull.size();
            for (int ix = 0; ix < l; ++ix) {
                drawLines(regionOrNull.tryGetChild(ix), isHidden);
            }
        }

        // Unlike drawRegion, the flag is restored for every region, tokens included.
        utils.setDrawInactive(oldDrawInactive);
    }

    /**
     * Chart signs come from non-try getters, unlike the table, grid, iteration and page break
     * variants, whose signs may be null.
     */
    private void drawBeforeElemSign(LDOM.ChartRegion region) {
        drawSpecialSign(region.getRect(), region.getBeforeElemSign());
    }

    private void drawAfterElemSign(LDOM.ChartRegion region) {
        drawSpecialSign(region.getRect(), region.getAfterElemSign());
    }

    /**
     * Charts report hidden on the region itself; paragraphs, grids, tables, iterations and page
     * breaks report it on their rgn. Every other kind, tokens included, counts as visible.
     */
    private boolean isElemHidden(LDOM.RegionVariant v) {
        if (v.isPar()) {
            return v.asPar().getRgn().getIsHidden();
        } else if (v.isGrid()) {
            return v.asGrid().getRgn().getIsHidden();
        } else if (v.isTable()) {
            return v.asTable().getRgn().getIsHidden();
        } else if (v.isIter()) {
            return v.asIter().getRgn().getIsHidden();
        } else if (v.isPageBr()) {
            return v.asPageBr().getRgn().getIsHidden();
        } else if (v.isChart()) {
            return v.asChart().getIsHidden();
        } else {
            return false;
        }
    }

    /**
     * The page break sign's rectangle is relative to the region rectangle and is placed by
     * drawSpecialSign.
     */
    private void drawPageBrSign(LDOM.PageBrRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().getPageBrSign());
    }

    /**
     * Each sign rectangle is relative to the grid rectangle and is shifted by the grid origin
     * before drawing.
     */
    private void drawGridColSigns(LDOM.GridRegion region) {
        Rect base = region.getRect();
        GridColSigns signs = region.getRgn().getGridColSigns();
        for(int i = 0; i < signs.size(); ++i) {
            GridColSign sign = signs.get(i);
            drawGridColSign(shiftRect(sign.getRect(), base));
        }
    }

    /**
     * Queues a green fill and then a black one-point outline. The outline's style and thickness
     * are built locally and equal LINE_STYLE and LINE_THICKNESS.
     */
    private void drawGridColSign(Rect rect) {
        LineStyle style = LineStyle.createSolid();
        long thickness = LengthHelper.calcLogPx(LengthHelper.createPt(1.0));
        acumulateDrawCmd(DrawCmd.createBgRect(DrawBgRect.create(
                conv(rect), "#00ff00")));
        drawColSignRect(conv(rect), style, thickness, "#000000");
    }

    /**
     * Queues four separate edges, top, bottom, left and right, from corner (x1,y1) to (x1+w,
     * y1+h).
     */
    private void drawColSignRect(
            lorvotec.renderschema.Rect rect, LineStyle style, long thickness, String color) {

        long x1 = rect.getX();
        long y1 = rect.getY();
        long x2 = x1 + rect.getW();
        long y2 = y1 + rect.getH();

        acumulateDrawCmd(DrawCmd.createLine(DrawLine.create(x1, y1, x2, y1, style, thickness, color)));
        acumulateDrawCmd(DrawCmd.createLine(DrawLine.create(x1, y2, x2, y2, style, thickness, color)));
        acumulateDrawCmd(DrawCmd.createLine(DrawLine.create(x1, y1, x1, y2, style, thickness, color)));
        acumulateDrawCmd(DrawCmd.createLine(DrawLine.create(x2, y1, x2, y2, style, thickness, color)));
    }

    /**
     * The try getters may return null; drawSpecialSign then draws nothing.
     */
    private void drawAfterElemSign(LDOM.TableRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetAfterElemSign());
    }

    private void drawBeforeElemSign(LDOM.TableRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetBeforeElemSign());
    }

    private void drawAfterElemSign(LDOM.GridRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetAfterElemSign());
    }

    private void drawBeforeElemSign(LDOM.GridRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetBeforeElemSign());
    }

    private void drawAfterElemSign(LDOM.IterRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetAfterElemSign());
    }

    private void drawAfterElemSign(LDOM.PageBrRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetAfterElemSign());
    }

    private void drawBeforeElemSign(LDOM.IterRegion region) {
        drawSpecialSign(region.getRect(), region.getRgn().tryGetBeforeElemSign());
    }

    /**
     * The sign's rectangle is relative to the owning region and is shifted by its origin. The
     * token is drawn with the sign's own height as line height, so its baseline comes from the
     * sign alone.
     */
    private void drawSpecialSign(Rect base, DelimitingSign signOrNull) {
        if (signOrNull != null) {
            Rect rect = shiftRect(signOrNull.getRect(), base);
            drawToken(rect, signOrNull.getToken(), rect.getH());
        }
    }

    /**
     * Draws a mark 2pt wide and 4pt tall at the rectangle's left edge, centred vertically. With
     * rect y 100, height 60 and one point equal to p, the mark's top is 100 + 30 - 2p. Fill and
     * outline go directly through utils.
     */
    private void drawAfterTableMarg(Rect rect) {
        long pt1 = LengthHelper.calcLogPx(LengthHelper.createPt(1.0));
        long h = 4 * pt1;
        long w = 2 * pt1;
        Rect markRect = Rect.create(
                rect.getX(),
                rect.getY() + rect.getH() / 2 - h / 2,
                w,
                h
        );

        LineStyle style = LineStyle.createSolid();
        long thickness = pt1;

        utils.drawBg(conv(markRect), "#00ffff");
        utils.drawRect(conv(markRect), style, thickness, Color.createColor("#604040"));
    }

    /**
     * Converts a rectangle relative to base into absolute coordinates: base (10,20) and rect
     * (5,5,30,8) give (15,25,30,8).
     */
    private static Rect shiftRect(Rect rect, Rect base) {
        return Rect.create(
                base.getX() + rect.getX(),
                base.getY() + rect.getY(),
                rect.getW(),
                rect.getH());
    }

    /**
     * Half-thicknesses of all four sides are computed first, because each line is inset by its own
     * half and the vertical lines are trimmed by the horizontal ones. Every call passes mark
     * false, so a paragraph side with style none never gets a fake border.
     */
    private void drawParBorders(LDOM.ParRegion region) {
        Rect rect = region.getRect();
        RSParBorder border = region.getNode().getRS().getBorder();

        long topM = thicknessM(border.getTop());
        long bottomM = thicknessM(border.getBottom());
        long leftM = thicknessM(border.getLeft());
        long rightM = thicknessM(border.getRight());

        drawTopLine(rect, border.getTop(), topM, leftM, rightM, false);
        // With added border thickness, the bottom line is raised by its full thickness and the
        // side lines are shortened by twice the bottom half-thickness, keeping the whole frame
        // inside the region rectangle. Otherwise the bottom line lies on the rectangle's lower
        // edge.
        if (region.getRgn().getAddBorderThickness()) {
            drawBottomParLine(rect, border.getBottom(), bottomM, leftM, rightM, false);
            drawLeftParLine(rect, border.getLeft(), leftM, topM, bottomM, 0, false);
            drawRightParLine(rect, border.getRight(), rightM, topM, bottomM, 0, false);
        } else {
            drawBottomLine(rect, border.getBottom(), bottomM, leftM, rightM, false);
            drawLeftLine(rect, border.getLeft(), leftM, topM, bottomM, 0, false);
            drawRightLine(rect, border.getRight(), rightM, topM, bottomM, 0, false);
        }

    }

    /**
     * The parent region is the line, so its height becomes the line height used for text
     * placement.
     */
    private void drawLToken(LDOM.LTokenObj tt) {
        Rect rect = tt.getRect();
        LToken token = tt.getToken();
        long lineH = tt.getParent().getRect().getH();
        drawToken(rect, token, lineH);
    }

    /**
     * The baseline is the token rectangle's top plus the token's base offset. A hidden token
     * forces inactive drawing just for itself, and the previous flag is restored at the end.
     */
    private void drawToken(Rect rect, LToken token, long lineH) {
        long base = rect.getY() + token.getBase();

        boolean tmpDrawInactive = utils.getDrawInactive();
        if (token.getIsHidden()) {
            utils.setDrawInactive(true);
        }

        boolean special = params.getShowSpecialSigns();
        TokenPtr tokenPtr = token.getPtr();
        LText text = token.tryGetDisplayText();

        // Paragraph end, line break, page break and empty-content tokens need both special signs
        // and display text, and are drawn with isText false. Plain text needs only display text
        // and is the one kind drawn with isText true.
        if (tokenPtr.isParEnd()) {
            if (special && text != null) {
                drawTextToken(
                    text,
                    base,
                    rect,
                    lineH,
                    false);
            }
        } else if (tokenPtr.isBr()) {
            if (special && text != null) {
                drawTextToken(
                    text,
                    base,
                    rect,
                    lineH,
                    false);
            }
        } else if (tokenPtr.isAnchor()) {
            if (special) {
                drawAnchor(rect);
            }
        } else if (tokenPtr.isHTab()) {
            // Tab tokens always go to drawHTabToken when they have display text; the special flag
            // there only decides whether the tab sign appears.
            if (text != null) {
                TokenHTabPtr ptr = tokenPtr.asHTab();
                drawHTabToken(
                    ptr,
                    text,
                    base,
                    rect,
                    lineH,
                    special);
            }
        } else if (tokenPtr.isPagebr()) {
            if (special && text != null) {
                drawTextToken(
                    text,
                    base,
                    rect,
                    lineH,
                    false);
            }
        } else if (tokenPtr.isText()) {
            if (text != null) {
                drawTextToken(
                    text,
                    base,
                    rect,
                    lineH,
                    true);
            }
        } else if (tokenPtr.isImage()) {
            // Images are drawn regardless of special signs or display text.
            drawImage(rect, tokenPtr.asImage());
        } else if (tokenPtr.isEmptyContent()) {
            if (special && text != null) {
                drawTextToken(
                    text,
                    base,
                    rect,
                    lineH,
                    false);
            }
        } else if (tokenPtr.isParBrSym()) {
            if (text != null) {
                drawTextToken(
                    text,
                    base,
                    rect,
                    lineH,
                    false);
            }
        } else {
            throw Err.errM(tokenPtr);
        }

        utils.setDrawInactive(tmpDrawInactive);
    }

    /**
     * Uses the same half-line downward shift as background fills, so an image lines up with any
     * fill behind it.
     */
    private void drawImage(Rect rect, TokenImagePtr tip) {
        utils.drawImage(
                conv(moveElem(rect)),
                tip.getWidth(),
                tip.getHeight(),
                tip.getData()
        );
    }

    /**
     * Converts the weighted text into its display string and hands font, baseline, rectangle and
     * line height to utils.
     */
    private void drawTextToken(LText text, long textBase, Rect rect, long lineH, boolean isText) {
        utils.drawString(
            getDisplayText(text),
            text.getFont(),
            textBase,
            conv(rect),
            lineH,
            isText);
    }

    /**
     * A transparent font colour suppresses both the tab sign and the special text. Any colour that
     * is neither transparent nor plain raises an error.
     */
    private void drawHTabToken(TokenHTabPtr ptr, LText text, long textBase, Rect rect, long lineH, boolean special) {

        Color color = text.getFont().getColor();
        if (!color.isTransparent()) {
            if (!color.isColor()) throw Err.errM(color);


            // The sign uses the tab pointer's own width and font, not the text font, and is drawn
            // in the text colour.
            if (special) {
                // draw sign
                long signWidth = ptr.getSignWidth();
                RSFont signFont = ptr.getSignFont();
                utils.drawColorHTabToken(
                        color.asColor(),
                        signWidth, signFont, getDisplayText(text), textBase, conv(rect));
            }

            // Drawn for every non-transparent tab, whether or not special signs are shown.
            utils.drawTextSpecial(conv(rect), textBase, lineH, text.getFont());
        }
    }

    /**
     * WeightTextHelper turns the token's weighted text into the string that is actually drawn.
     */
    private String getDisplayText(LText lText) {
        WeightText r = lText.getText();
        return WeightTextHelper.getDisplayText(r);
    }

    /**
     * Only elements flagged with a line get one; others are skipped.
     */
    private void drawIterLines(LDOM.IterRegion region) {

        for (int i = 0; i < region.size(); ++i) {
            LDOM.IterElemRegion itemRegion = region.getRegion(i);
            Rect rect = itemRegion.getRect();

            IterElemRgn item = itemRegion.getRgn();
            if (item.getHasLine()) {
                drawIterLine(rect, true);
            }
        }
    }

    /**
     * Draws a dashed grey one-point line along the bottom edge, from (x, y+h) to (x+w, y+h). It is
     * sent straight to utils, so the inactive greying does not apply.
     */
    private void drawIterLine(Rect rect, boolean mark) {
        LineStyle style = LineStyle.createDashed();
        
        long x = rect.getX();
        long y = rect.getY();
        long h = rect.getH();
        long w = rect.getW();
        
        drawCmd(DrawCmd.createLine(DrawLine.create(
            x, y + h, x + w, y + h, 
            style, LengthHelper.calcLogPx(LengthHelper.createPt(1.0)), "#aaaaaa")));        
    }

    /**
     * Horizontal borders are indexed [row][col], with row+1 as a cell's bottom edge. Vertical
     * borders are indexed [row][col], with col+1 as its right edge. A first loop draws all
     * horizontal lines and a second all vertical ones, so vertical lines reach the queue after
     * every horizontal line of the table.
     */
    private void drawTableBorders(LDOM.TableRegion region) {
        RDOM.TableNode node = region.getNode();

        int lastCol = region.getRgn().getLastCol();

        RSBorderLinesArray hb = node.getRS().getHorizBorders();
        RSBorderLinesArray vb = node.getRS().getVertBorders();

        int lastRow = getLastRow(region);
        int firstRow = getFirstRow(region);

        // top
        for (int i = 0; i < region.size(); ++i) {

            LDOM.TCellRegion cellRegion = region.getCell(i);
            Rect rect = cellRegion.getRect();

            TCellRgn cell = cellRegion.getRgn();
            int row = cell.getRow();
            int col = cell.getCol();

            // Half-thicknesses of the cell's four sides, read from the shared border arrays so
            // adjacent cells see the same value for a shared edge.
            long leftM = thicknessM(vb.get(row).get(col));
            long rightM = thicknessM(vb.get(row).get(col+1));
            long topM = thicknessM(hb.get(row).get(col));
            long bottomM = thicknessM(hb.get(row+1).get(col));

            drawTopLine(rect, hb.get(row).get(col), topM, leftM, rightM, true);

            // Each cell draws its own top; a bottom is drawn only for bottom cells in the last row
            // of this region, so shared edges are drawn once.
            if (row == lastRow) {
                if (cell.getIsBottom()) {
                    drawBottomLine(rect, hb.get(row + 1).get(col), bottomM, leftM, rightM, true);
                }
            }
        }

        // left right
        for (int i = 0; i < region.size(); ++i) {

            LDOM.TCellRegion cellRegion = region.getCell(i);
            Rect rect = cellRegion.getRect();

            TCellRgn cell = cellRegion.getRgn();
            int row = cell.getRow();
            int col = cell.getCol();

            long leftM = thicknessM(vb.get(row).get(col));
            long rightM = thicknessM(vb.get(row).get(col+1));
            long topM = thicknessM(hb.get(row).get(col));
            long bottomM = thicknessM(hb.get(row+1).get(col));

            // Zero when there is no neighbour: no row above at the region's first row, and no
            // column to the left at column 0.
            long prevLeftM = 0;
            long prevRightM = 0;
            long prevBottomM = 0;
            long prevTopM = 0;

            if (row != firstRow) {
                prevLeftM = thicknessM(vb.get(row-1).get(col));
                prevRightM = thicknessM(vb.get(row-1).get(col+1));
            }

            if (col > 0) {
                prevBottomM = thicknessM(hb.get(row+1).get(col-1));
                prevTopM = thicknessM(hb.get(row).get(col-1));
            }

            // The left line is trimmed or extended by the thicker of this cell's and the left
            // neighbour's horizontal lines at each corner. For example, own top half 1 and
            // neighbour top half 3 use 3. Only the last column also draws a right line.
            drawLeftLine(rect, vb.get(row).get(col), leftM, topM > prevTopM ? topM : prevTopM, bottomM > prevBottomM ? bottomM : prevBottomM, prevLeftM,true);
            if (col == lastCol) {
                drawRightLine(rect, vb.get(row).get(col+1), rightM, topM, bottomM, prevRightM,true);
            }
        }
    }

    /**
     * Row index of the region's last table row; rows 4 to 6 give 4 + 3 - 1 = 6.
     */
    private int getLastRow(LDOM.TableRegion region) {
        return region.getRgn().getRowFirst() + region.getRgn().getRowNum() - 1;
    }

    private int getFirstRow(LDOM.TableRegion region) {
        return region.getRgn().getRowFirst();
    }

    private int getLastRow(LDOM.GridRegion region) {
        return region.getRgn().getRowFirst() + region.getRgn().getRowNum() - 1;
    }

    /**
     * Column count is lastCol + 1. Optional header, footer and page header/footer parts are
     * resolved once and shared by all cells. Page header and footer are unwrapped to their inner
     * header. As for tables, the first loop draws horizontal lines and the second vertical ones.
     */
    private void drawGridBorders(LDOM.GridRegion region) {
        RDOM.GridNode node = region.getNode();

        int lastCol = region.getRgn().getLastCol();

        RSGridBorder bd = node.getRS().getBorder();
        RSGridHeader header = node.getRS().tryGetNormalHeader();
        RSGridHeader footer = node.getRS().tryGetNormalFooter();
        RSGridPageHeader pheader = node.getRS().tryGetPageHeader();
        RSGridPageHeader pfooter = node.getRS().tryGetPageFooter();

        RSGridHeader pageHeader = (pheader != null) ? pheader.getHeader() : null;
        RSGridHeader pageFooter = (pfooter != null) ? pfooter.getHeader() : null;

        int numRows = node.getNumRows();
        int firstRow = region.getRgn().getRowFirst();
        int lastRow = getLastRow(region);

        // top
        for (int i = 0; i < region.size(); ++i) {

            LDOM.GCellRegion cellRegion = region.getCell(i);
            drawGridBorderForRegion(lastCol + 1, bd, cellRegion, header, footer, pageHeader, pageFooter, firstRow, lastRow, numRows, true);
        }

        // left right
        for (int i = 0; i < region.size(); ++i) {

            LDOM.GCellRegion cellRegion = region.getCell(i);
            drawGridBorderForRegion(lastCol + 1, bd, cellRegion, header, footer, pageHeader, pageFooter, firstRow, lastRow, numRows, false);

        }
    }

    /**
     * Routes one cell to the border routine for its row kind. Header and page header rows share
     * one routine, and footer and page footer rows share another. Each optional part is checked
     * with Err.errN first, and an unknown row kind raises GeomErr.
     */
    private void drawGridBorderForRegion(
            int numCols,
            RSGridBorder bd,
            LDOM.GCellRegion cellRegion,
            RSGridHeader headerOrNull,
            RSGridHeader footerOrNull,
            RSGridHeader pageHeaderOrNull,
            RSGridHeader pageFooterOrNull,
            int firstRow,
            int lastRow,
            int numRows,
            boolean drawHoriz) {

        Rect rect = cellRegion.getRect();
        GCellRgn cell = cellRegion.getRgn();
        int col = cell.getCol();

        RSIterEdge row = cell.getRow();

        // The additional border is drawn only during the horizontal pass, so a flagged cell does
        // not draw it twice.
        boolean drawAdditional = cellRegion.getRgn().getDrawAdditionalBorder() && drawHoriz;

        if (row.isDetail()) {
            int rowIx = row.asDetail();
            // Detail rows are compared against this region's first and last rows and against the
            // grid's rows 0 and numRows - 1. A region holding rows 5 to 7 of a 10-row grid is
            // neither first nor last in the grid.
            drawDetailCellBorder(numCols, firstRow == rowIx, lastRow == rowIx, bd, rect, cell, col, headerOrNull, numRows - 1 == rowIx, rowIx == 0, pageFooterOrNull, pageHeaderOrNull, drawHoriz);
        } else if (row.isHeader()){
            Err.errN(headerOrNull);
            RSBorderLines hb = headerOrNull.getHorizBorders();
            RSBorderLines vb = headerOrNull.getVertBorders();
            drawHeaderCellBorder(numCols, rect, col, bd, hb, vb, drawHoriz);
            if (drawAdditional) {
                drawDetailLine(rect, bd, col, true);
            }
        } else if (row.isFooter()) {
            Err.errN(footerOrNull);
            RSBorderLines vb = footerOrNull.getVertBorders();
            RSBorderLines hb = footerOrNull.getHorizBorders();
            drawFooterCellBorder(numCols, rect, col, bd, vb, hb, drawHoriz);
            if (drawAdditional) {
                drawDetailLine(rect, bd, col, false);
            }
        } else if (row.isPageHeader()) {
            Err.errN(pageHeaderOrNull);
            RSBorderLines hb = pageHeaderOrNull.getHorizBorders();
            RSBorderLines vb = pageHeaderOrNull.getVertBorders();
            drawHeaderCellBorder(numCols, rect, col, bd, hb, vb, drawHoriz);
            if (drawAdditional) {
                drawDetailLine(rect, bd, col, true);
            }
        } else if (row.isPageFooter()) {
            Err.errN(pageFooterOrNull);
            RSBorderLines vb = pageFooterOrNull.getVertBorders();
            RSBorderLines hb = pageFooterOrNull.getHorizBorders();
            drawFooterCellBorder(numCols, rect, col, bd, vb, hb, drawHoriz);
            if (drawAdditional) {
                drawDetailLine(rect, bd, col, false);
            }
        } else {
            throw GeomErr.errM(row);
        }
    }

    /**
     * For header rows, draws the grid's top border under the cell. For footer rows, draws the
     * grid's bottom border above it. In both cases the column's vertical half-thicknesses are
     * used.
     */
    private void drawDetailLine(Rect rect, RSGridBorder bd, int col, boolean isHeader) {
        RSBorderLine border;
        if (isHeader) {
            border = bd.getTop().get(col);
        } else {
            border = bd.getBottom().get(col);
        }
        long borderM = thicknessM(border);
        RSBorderLines vert = bd.getVertical();
        long leftM = thicknessM(vert.get(col));
        long rightM = thicknessM(vert.get(col + 1));

        if (isHeader) {
            drawBottomLine(rect, border, borderM, leftM, rightM, true);
        } else {
            drawTopLine(rect, border, borderM, leftM, rightM, true);
        }
    }

    /**
     * The horizontal pass draws only the footer's own bottom line. Vertically, the top corner is
     * sized by the grid's bottom border, which lies between detail rows and footer. The grid's
     * vertical lines above act as the previous line that decides whether the top trim applies.
     */
    private void drawFooterCellBorder(int numCols, Rect rect, int col, RSGridBorder bd, RSBorderLines vb, RSBorderLines hb, boolean drawHoriz) {

        long bottomM = thicknessM(hb.get(col));
        long leftM = thicknessM(vb.get(col));
        long rightM = thicknessM(vb.get(col+1));
        long topM = thicknessM(bd.getBottom().get(col));

        if (drawHoriz) {
            drawBottomLine(rect, hb.get(col), bottomM, leftM, rightM, true);
        } else {

            long prevLeftM = 0;
            long prevRightM = 0;
            long prevTopM = 0;
            long prevBottomM = 0;

            // Taken for every column, including column 0, because the detail rows above always
            // exist; corner values from a left neighbour need col > 0.
            prevLeftM = thicknessM(bd.getVertical().get(col));
            prevRightM = thicknessM(bd.getVertical().get(col+1));

            if (col > 0) {
                prevBottomM = thicknessM(hb.get(col-1));
                prevTopM = thicknessM(bd.getBottom().get(col-1));
            }

            drawLeftLine(rect, vb.get(col), leftM, topM > prevTopM ? topM : prevTopM, bottomM > prevBottomM ? bottomM : prevBottomM, prevLeftM,true);
            if (col == numCols - 1) {
                drawRightLine(rect, vb.get(numCols), rightM, topM > prevTopM ? topM : prevTopM, bottomM, prevRightM,true);
            }
        }
    }

    /**
     * The horizontal pass draws only the header's own top line. Vertically, the bottom corner is
     * sized by the grid's top border, which lies between header and first detail row, together
     * with the left neighbour's.
     */
    private void drawHeaderCellBorder(int numCols, Rect rect, int col, RSGridBorder bd, RSBorderLines hb, RSBorderLines vb, boolean drawHoriz) {

        long topM = thicknessM(hb.get(col));
        long leftM = thicknessM(vb.get(col));
        long rightM = thicknessM(vb.get(col+1));

        if (drawHoriz) {
            drawTopLine(rect, hb.get(col), topM, leftM, rightM, true);
        } else {

            long bottomM = thicknessM(bd.getTop().get(col));
            long prevBottomM = 0;
            if (col > 0) {
                prevBottomM = thicknessM(bd.getTop().get(col-1));
            }

            // prevM is 0 and half-thicknesses are never negative, so drawVertLine always clears
            // topM and header verticals start at the cell top.
            drawLeftLine(rect, vb.get(col), leftM, topM, bottomM > prevBottomM ? bottomM : prevBottomM, 0,true);
            if (col == numCols - 1) {
                drawRightLine(rect, vb.get(numCols), rightM, topM, bottomM, 0,true);
            }
        }
    }

    /**
     * The two loops of drawGridBorders call this once each, with drawHoriz true and then false.
     */
    private void drawDetailCellBorder(int numCols, boolean firstRow, boolean lastRow, RSGridBorder bd, Rect rect, GCellRgn cell, int col, RSGridHeader headerOrNull, boolean lastRowInGrid, boolean firstRowInGrid, RSGridHeader pageFooterOrNull, RSGridHeader pageHeaderOrNull, boolean drawHoriz) {

        if (drawHoriz) {
            drawHorizontalDetailCellBorder(firstRow, lastRow, firstRowInGrid, lastRowInGrid, bd, col, rect, pageFooterOrNull, pageHeaderOrNull);
        } else {
            drawVerticalDetailCellBorder(firstRow, lastRow, firstRowInGrid, lastRowInGrid, bd, col, rect, headerOrNull, numCols);
        }
    }

    /**
     * Chooses which grid border sizes each corner of a detail cell's vertical lines. The grid's
     * top or bottom border applies only where the row is also the grid's first or last row; every
     * other corner uses the middle border. The left neighbour's values for the same choice are
     * taken only when col > 0.
     */
    private void drawVerticalDetailCellBorder(boolean firstRow, boolean lastRow, boolean firstRowInGrid, boolean lastRowInGrid, RSGridBorder bd, int col, Rect rect, RSGridHeader headerOrNull, int numCols) {


        RSBorderLine topLine = bd.getTop().get(col);
        RSBorderLine bottomLine = bd.getBottom().get(col);
        RSBorderLine middleLine = bd.getMiddle().get(col);

        RSBorderLine leftLine = bd.getVertical().get(col);
        RSBorderLine rightLine = bd.getVertical().get(col + 1);

        long topM = thicknessM(topLine);
        long middleM = thicknessM(middleLine);
        long bottomM = thicknessM(bottomLine);

        long leftM = thicknessM(leftLine);
        long rightM = thicknessM(rightLine);

        long prevTopM = 0;
        long prevBottomM = 0;
        long prevLeftM = 0;
        long prevRightM = 0;


        // A region of a single row: the top corner uses the top border only for grid row 0, and
        // the bottom corner uses the bottom border only for the grid's last row.
        if (firstRow && lastRow) {

            if (firstRowInGrid) {
                if (col > 0) {
                    prevTopM = thicknessM(bd.getTop().get(col-1));
                }
            } else {
                if (col > 0) {
                    prevTopM = thicknessM(bd.getMiddle().get(col-1));
                }
                topM = middleM;
            }

            if (lastRowInGrid) {
                if (col > 0) {
                    prevBottomM = thicknessM(bd.getBottom().get(col-1));
                }
            } else {
                if (col > 0) {
                    prevBottomM = thicknessM(bd.getMiddle().get(col-1));
                }
                bottomM = middleM;
            }

        } else if (firstRow && !lastRow) {
            if (firstRowInGrid) {
                if (col > 0) {
                    prevBottomM = thicknessM(bd.getMiddle().get(col-1));
                    prevTopM = thicknessM(bd.getTop().get(col-1));
                }
                bottomM = middleM;

                // At the grid's first row, the header's vertical lines above decide whether the
                // top trim applies.
                if (headerOrNull != null) {
                    RSGridHeader header = headerOrNull;
                    prevLeftM = thicknessM(header.getVertBorders().get(col));
                    prevRightM = thicknessM(header.getVertBorders().get(col+1));
                }

            } else {
                if (col > 0) {
                    prevBottomM = thicknessM(bd.getMiddle().get(col-1));
                    prevTopM = thicknessM(bd.getMiddle().get(col-1));
                }
                topM = middleM;
                bottomM = middleM;
            }

        } else if (!firstRow && lastRow) {

            if (lastRowInGrid) {
                if (col > 0) {
                    prevBottomM = thicknessM(bd.getBottom().get(col-1));
                    prevTopM = thicknessM(bd.getMiddle().get(col-1));
                }
                topM = middleM;
            } else {
                if (col > 0) {
                    prevBottomM = thicknessM(bd.getMiddle().get(col-1));
                    prevTopM = thicknessM(bd.getMiddle().get(col-1));
                }
                topM = middleM;
                bottomM = middleM;
            }

        } else if (!firstRow && !lastRow) {
            if (col > 0) {
                prevBottomM = thicknessM(bd.getMiddle().get(col-1));
                prevTopM = thicknessM(bd.getMiddle().get(col-1));
            }
            topM = middleM;
            bottomM = middleM;
        }

        drawLeftLine(rect, leftLine, leftM, topM > prevTopM ? topM : prevTopM, bottomM > prevBottomM ? bottomM : prevBottomM, prevLeftM, true);
        if (col == numCols - 1) {
            drawRightLine(rect, rightLine, rightM, topM, bottomM, prevRightM, true);
        }
    }

    /**
     * Interior rows draw only their top line, with the middle border, and the region's last row
     * also draws a bottom line. At a region edge that is not a grid edge, the middle border is
     * used unless a page header or footer exists, in which case the top or bottom border is used.
     * For example, rows 5 to 7 of a 10-row grid with no page parts all use the middle border.
     */
    private void drawHorizontalDetailCellBorder(boolean firstRow, boolean lastRow, boolean firstRowInGrid, boolean lastRowInGrid, RSGridBorder bd, int col, Rect rect, RSGridHeader pageFooterOrNull, RSGridHeader pageHeaderOrNull) {

        RSBorderLine topLine = bd.getTop().get(col);
        RSBorderLine bottomLine = bd.getBottom().get(col);
        RSBorderLine middleLine = bd.getMiddle().get(col);

        RSBorderLine leftLine = bd.getVertical().get(col);
        RSBorderLine rightLine = bd.getVertical().get(col + 1);

        long topM = thicknessM(topLine);
        long middleM = thicknessM(middleLine);
        long bottomM = thicknessM(bottomLine);

        long leftM = thicknessM(leftLine);
        long rightM = thicknessM(rightLine);

        if (firstRow && lastRow) {

            if (firstRowInGrid) {
                drawTopLine(rect, topLine, topM, leftM, rightM, true);
            } else {
                // With a page header above, a continued region's first row is closed by the grid's
                // top border instead of the middle one.
                if (pageHeaderOrNull == null) {
                    drawTopLine(rect, middleLine, middleM, leftM, rightM, true);
                } else {
                    drawTopLine(rect, topLine, topM, leftM, rightM, true);
                }
            }

            if (lastRowInGrid) {
                drawBottomLine(rect, bottomLine, bottomM, leftM, rightM, true);
            } else {
                if (pageFooterOrNull == null) {
                    drawBottomLine(rect, middleLine, middleM, leftM, rightM, true);
                } else {
                    drawBottomLine(rect, bottomLine, bottomM, leftM, rightM, true);
                }
            }

        } else if (firstRow && !lastRow) {

            if (firstRowInGrid) {
                drawTopLine(rect, topLine, topM, leftM, rightM, true);
            } else {
                if (pageHeaderOrNull == null) {
                    drawTopLine(rect, middleLine, middleM, leftM, rightM, true);
                } else {
                    drawTopLine(rect, topLine, topM, leftM, rightM, true);
                }
            }

        } else if (!firstRow && lastRow) {

            drawTopLine(rect, middleLine, middleM, leftM, rightM, true);

            if (lastRowInGrid) {
                drawBottomLine(rect, bottomLine, bottomM, leftM, rightM, true);
            } else {
                if (pageFooterOrNull == null) {
                    drawBottomLine(rect, middleLine, middleM, leftM, rightM, true);
                } else {
                    drawBottomLine(rect, bottomLine, bottomM, leftM, rightM, true);
                }
            }

        } else if (!firstRow && !lastRow) {
            drawTopLine(rect, middleLine, middleM, leftM, rightM, true);
        }
    }

    /**
     * Returns half the line thickness in logical pixels, with long division: 3 gives 1. Style none
     * gives 0 and an unknown style raises an error.
     */
    private long thicknessM(RSBorderLine line) {
        lorvotec.reportschema.base.LineStyle lineStyle = line.getLineStyle();

        if (lineStyle.isDashed() || lineStyle.isDotdash() || lineStyle.isSolid() || lineStyle.isDotted()) {
            return LengthHelper.calcLogPx(line.getThickness()) / 2;
        } else if (lineStyle.isNone()) {
            return 0;
        } else {
            throw Err.err();
        }
    }

    /**
     * The line is inset by its half-thickness on both ends and moved down by it, so it sits inside
     * the top edge. With x 10, y 20, w 100 and half 2, it runs from (12,22) to (108,22). Style
     * none uses half of LINE_THICKNESS so a fake line lands at the same spot.
     */
    private void drawHorizLine(long x, long y, long w, RSBorderLine line, long lineM, long leftM, long rightM, boolean mark) {
        lorvotec.reportschema.base.LineStyle lineStyle = line.getLineStyle();
        if (lineStyle.isNone()) {
            lineM = LINE_THICKNESS / 2;
        } else if (!(lineStyle.isDashed() || lineStyle.isDotdash() || lineStyle.isDotted() || lineStyle.isSolid())) {
            throw Err.err();
        }

        drawLine(line, mark,
                x + lineM,
                y + lineM,
                w - 2 * lineM ,
                0);
    }

    private void drawTopLine(Rect rect, RSBorderLine line, long lineM, long leftM, long rightM, boolean mark) {
        drawHorizLine(rect.getX(), rect.getY(), rect.getW(), line, lineM, leftM, rightM, mark);
    }

    /**
     * Raised by the full line thickness so the bottom line lies inside the paragraph rectangle.
     */
    private void drawBottomParLine(Rect rect, RSBorderLine line, long lineM, long leftM, long rightM, boolean mark) {
        drawHorizLine(rect.getX(), rect.getY() + rect.getH() - 2 * lineM, rect.getW(), line, lineM, leftM, rightM, mark);
    }

    /**
     * Uses the rectangle's lower edge as y; with the inset in drawHorizLine, the line then hangs
     * below the cell by its half-thickness.
     */
    private void drawBottomLine(Rect rect, RSBorderLine line, long lineM, long leftM, long rightM, boolean mark) {
        drawHorizLine(rect.getX(), rect.getY() + rect.getH(), rect.getW(), line, lineM, leftM, rightM, mark);
    }

    /**
     * Starts at y + lineM + 2*topM and ends at y + h - lineM + 2*bottomM. With y 0, h 100, lineM
     * 2, topM 3 and bottomM 3, it runs from 8 to 104. The line keeps its x, with no horizontal
     * inset.
     */
    private void drawVertLine(long x, long y, long h, RSBorderLine line, long lineM, long topM, long bottomM, long prevM, boolean mark) {
        lorvotec.reportschema.base.LineStyle lineStyle = line.getLineStyle();

        // The top trim applies only when the line above is thicker than this one. The check runs
        // before the style-none substitution, so it compares real half-thicknesses. With topM
        // cleared, the example above starts at 2 instead.
        if (lineM >= prevM) {
            topM = 0;
        }

        if (lineStyle.isNone()) {
            lineM = LINE_THICKNESS / 2;
        } else if (!(lineStyle.isDashed() || lineStyle.isDotdash() || lineStyle.isDotted() || lineStyle.isSolid())) {
            throw Err.err();
        }

        drawLine(line, mark,
                x,
                y + lineM + 2*topM,
                0,
                h - 2 * lineM - 2*topM + 2*bottomM);
    }

    private void drawLeftLine(Rect rect, RSBorderLine line, long lineM, long topM, long bottomM, long prevM, boolean mark) {
        drawVertLine(rect.getX(), rect.getY(), rect.getH(), line, lineM, topM, bottomM, prevM, mark);
    }

    private void drawRightLine(Rect rect, RSBorderLine line, long lineM, long topM, long bottomM, long prevM, boolean mark) {
        drawVertLine(rect.getX() + rect.getW(), rect.getY(), rect.getH(), line, lineM, topM, bottomM, prevM, mark);
    }

    /**
     * The side lines are shortened by twice the bottom half-thickness to stop at the raised bottom
     * line from drawBottomParLine.
     */
    private void drawLeftParLine(Rect rect, RSBorderLine line, long lineM, long topM, long bottomM, long prevM, boolean mark) {
        drawVertLine(rect.getX(), rect.getY(), rect.getH() - 2 * bottomM, line, lineM, topM, bottomM, prevM, mark);
    }

    private void drawRightParLine(Rect rect, RSBorderLine line, long lineM, long topM, long bottomM, long prevM, boolean mark) {
        drawVertLine(rect.getX() + rect.getW(), rect.getY(), rect.getH() - 2 * bottomM, line, lineM, topM, bottomM, prevM, mark);
    }


    /**
     * Copies origin and size unchanged from the layout Rect to the render-schema Rect.
     */
    private lorvotec.renderschema.Rect conv(Rect r) {
        return lorvotec.renderschema.Rect.create(r.getX(), r.getY(), r.getW(), r.getH());
    }

    /**
     * Outlines the rectangle and draws both diagonals with thin default lines, each sent directly
     * to utils.
     */
    private void drawRegionRect(Rect rect) {
        long x1 = rect.getX();
        long y1 = rect.getY();
        long x2 = x1 + rect.getW();
        long y2 = y1 + rect.getH();

        drawLine(x1, y1, x2, y1);
        drawLine(x1, y2, x2, y2);
        drawLine(x1, y1, x1, y2);
        drawLine(x2, y1, x2, y2);


        drawLine(x1, y1, x2, y2);
        drawLine(x1, y2, x2, y1);
    }

    /**
     * Style none has no render style. If the caller marked the edge and fake borders are on, a
     * thin default line is sent directly; otherwise nothing is drawn. A real colour queues the
     * line with its own thickness, greyed when inactive. A transparent colour draws nothing, and
     * any other colour raises GeomErr.
     */
    private void drawLine(RSBorderLine line, boolean mark, long x, long y, long w, long h) {

        LineStyle style = tryConvLineStyle(line.getLineStyle());
        if (style == null) {
            if (mark && params.getShowFakeBorders()) {
                drawLine(x, y, x + w, y + h);
            }
            return;
        }

        Color color = line.getColor();

        if (color.isColor()) {
            acumulateDrawCmd(DrawCmd.createLine(
                    DrawLine.create(x, y, x + w, y + h, style,
                            LengthHelper.calcLogPx(line.getThickness()), color(color.asColor()))));

        } else {
            if (!color.isTransparent()) {
                throw GeomErr.err();
            }
        }
    }

    /**
     * Maps the report line style one to one onto a render style. None gives null for the caller to
     * handle, and an unknown style raises GeomErr.
     */
    private LineStyle tryConvLineStyle(lorvotec.reportschema.base.LineStyle lineStyle) {
        LineStyle style;
        if (lineStyle.isNone()) {
            return null;
        } else if (lineStyle.isDashed()) {
            style = LineStyle.createDashed();
        } else if (lineStyle.isDotdash()) {
            style = LineStyle.createDotdash();
        } else if (lineStyle.isDotted()) {
            style = LineStyle.createDotted();
        } else if (lineStyle.isSolid()) {
            style = LineStyle.createSolid();
        } else {
            throw GeomErr.err();
        }
        return style;
    }

    /**
     * Thin solid line in the default grey, or the inactive grey, sent directly rather than queued.
     */
    private void drawLine(long x1, long y1, long x2, long y2) {
        drawCmd(DrawCmd.createLine(DrawLine.create(x1, y1, x2, y2, LINE_STYLE, LINE_THICKNESS, color(LINE_COLOR))));
    }

    /**
     * Only the drawInactive flag of utils decides; active drawing keeps the requested colour.
     */
    private String color(String color) {
        if (utils.getDrawInactive()) {
            return INACTIVE_FG_COLOR;
        } else {
            return color;
        }
    }

    /**
     * The width becomes a quarter of the height, and the shift and add-back leave the stem on the
     * rectangle's left x. The stem runs from half a height above the top to the bottom. A square
     * box of half the height sits to its left with its bottom at the top edge. With h 40, the stem
     * goes from y-20 to y+40 and the box spans (x-20, y-20) to (x, y). Fixed colours and one-pixel
     * lines are used.
     */
    private void drawAnchor(Rect rect) {
        long x = rect.getX();
        long y = rect.getY();
        long w = rect.getW();
        long h = rect.getH();

        final String lineColor = "#5555ff";
        final String bgColor = "#aaaaee";
        w = h / 4;
        x -= w / 2;
        drawCmd(DrawCmd.createLine(DrawLine.create(x + w / 2, y - h / 2, x + w / 2, y + h, LineStyle.createSolid(), 1, lineColor)));
        long size = h / 2;
        drawRect(
                x + w / 2 - size,
                y - size,
                x + w / 2,
                y ,
                lineColor,
                bgColor);
    }

    /**
     * Takes two corners, not a size. The fill is sent first and then the four one-pixel edges, all
     * directly to utils.
     */
    private void drawRect(long x0, long y0, long x1, long y1, String color, String bgColor) {

        drawCmd(DrawCmd.createBgRect(DrawBgRect.create(lorvotec.renderschema.Rect.create(x0, y0, x1 - x0, y1 - y0), bgColor)));

        drawCmd(DrawCmd.createLine(
                DrawLine.create(x0, y0, x1, y0, LineStyle.createSolid(), 1, color)));
        drawCmd(DrawCmd.createLine(
                DrawLine.create(x0, y0, x0, y1, LineStyle.createSolid(), 1, color)));
        drawCmd(DrawCmd.createLine(
                DrawLine.create(x1, y1, x1, y0, LineStyle.createSolid(), 1, color)));
        drawCmd(DrawCmd.createLine(
                DrawLine.create(x1, y1, x0, y1, LineStyle.createSolid(), 1, color)));
    }
}
