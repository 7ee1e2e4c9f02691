/*
 * Converts a Viewport's logical-pixel geometry into screen pixels at its current zoom, and derives
 * page indexes and offsets for drawing. Page size and margins come from the render view's
 * dimensions, while scroll position and gaps come from the viewport itself. Each such value passes
 * through logpx2Px, and the class keeps no state, so every call reads the viewport afresh.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.types.CaretOption;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.renderschema.CaretCoord;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.framework.types.RectOption;

import ocean.common.Err;

public class ViewportHelper {
    public static int getPWPx(Viewport view) {
        return logpx2Px(getDim(view).getPageWidth(), view);
    }
    /**
     * Every pixel conversion goes through here. The DPI is re-read from the render dimensions on
     * each call, so results follow changes to the dimensions or the zoom.
     */
    private static int logpx2Px(long log, Viewport view) {
        return LengthHelper.logpx2px(log, getDim(view).getLogPxDpi(), view.getZoom());
    }
    public static int getLeftMarginPx(Viewport view) {
        return logpx2Px(getDim(view).getPageMargin().getLeft(), view);
    }
    public static int getRightMarginPx(Viewport view) {
        return logpx2Px(getDim(view).getPageMargin().getRight(), view);
    }
    public static int getPHPx(Viewport view) {
        return logpx2Px(getDim(view).getPageHeight(), view);
    }
    private static RenderDocDim getDim(Viewport view) {
        return view.getRenderView().getDim();
    }
    public static int getTopMarginPx(Viewport view) {
        return logpx2Px(getDim(view).getPageMargin().getTop(), view);
    }
    public static int getBottomMarginPx(Viewport view) {
        return logpx2Px(getDim(view).getPageMargin().getBottom(), view);
    }
    public static int getPagesCount(Viewport view) {
        return view.getRenderView().getPagesCount();
    }
    public static double getDpi(Viewport view) {
        return getDim(view).getLogPxDpi();
    }
    public static int getYGapPx(Viewport view) {
        return logpx2Px(view.getLogYGap(), view);
    }
    public static int getYPx(Viewport view) {
        return logpx2Px(view.getLogY(), view);
    }
    public static int getXPx(Viewport view) {
        return logpx2Px(view.getLogX(), view);
    }
    public static int getXGapPx(Viewport view) {
        return logpx2Px(view.getLogXGap(), view);
    }
    /**
     * Gives the offset of the render view's first page in whole page heights, without the vertical
     * gap that getCPOffsetPx adds.
     */
    public static int getFPOffsetPx(Viewport view) {
        return logpx2Px(getDim(view).getPageHeight() * view.getRenderView().getFirstPage(), view);
    }
    public static int getFirstVisPage(Viewport view) {
        // Subtracting the gap first means any scroll position inside the top gap counts as page 0.
        // Example: logY 2500, gap 100 and page height 1200 give ry 2400, which is page 2.
        long ry = view.getLogY() - view.getLogYGap();
        long pageH = getDim(view).getPageHeight();
        // A zero page height returns 0 instead of dividing by zero, and a negative ry also gives
        // 0.
        return (pageH == 0 ? 0 : ( ry < 0 ? 0 : (int)( ry / pageH ) ));
    }
    public static int getFVisPOffsetPx(Viewport view) {
        return logpx2Px(getDim(view).getPageHeight() * getFirstVisPage(view), view);
    }
    public static int getCPOffsetPx(Viewport view) {
        return logpx2Px(view.getLogYGap() + (getDim(view).getPageHeight() * view.getCaretPage()), view);
    }
    public static RectOption getCaret(Viewport view) {
        CaretOption r = view.getCaret();
        if (r.isNone()) {
            return RectOption.createNone();
        } else if (r.isCaret()) {
            CaretCoord c = r.asCaret();
            // The rectangle's top is y minus height, so the caret's y marks its bottom edge. The
            // width is a fixed 2 pixels and is not scaled by zoom.
            return RectOption.mkRect(logpx2Px(c.getX(), view), logpx2Px((c.getY() - c.getHeight()), view), 2, logpx2Px(c.getHeight(), view));
        }
        // Reached only when the option is neither none nor a caret.
        throw Err.errM(r);
    }
    public static Pnt tryGetRewind(Viewport v) {
        return v.tryGetRewind();
    }
}
