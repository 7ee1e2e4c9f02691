/*
 * Moves a viewport's logical scroll position while a drag nears the edge of the view. The drag
 * location is shifted into viewport coordinates by adding the gaps. Each axis is then pulled so
 * the point stays at least a margin inside the visible span, and a negative result is raised to
 * zero.
 */
package lorvotec.logic.appliers.helpers;

import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.Loc;
import lorvotec.reportschema.base.LengthHelper;

import ocean.common.Err;

public class AutoScrollHelper {
    /**
     * Screen pixels, turned into logical pixels using the render DPI and divided by zoom, so the
     * margin looks the same on screen at every zoom level.
     */
    private static int AUTO_SCROLL_MARGIN = 30;

    public static Viewport updateAutoScroll(AutoScroll autoScrool, Viewport v) {
        if (autoScrool.isNone()) {
            return v;
        } else if (autoScrool.isDragScroll()) {
            long scrl_mrg = (long) (LengthHelper.px2logpx(AUTO_SCROLL_MARGIN,
                    v.getRenderView().getDim().getLogPxDpi()) / v.getZoom());
            Loc l = autoScrool.asDragScroll();

            long x = l.getX() + v.getLogXGap();
            v = v.setLogX(countAutoScroll(x, v.getLogW(), v.getLogX(), scrl_mrg));

            long y = l.getY() + v.getLogYGap();
            long ph = v.getRenderView().getDim().getPageHeight();
            // Page index times page height turns the page-relative y into a y measured from the
            // start of the document.
            v = v.setLogY(countAutoScroll(y + l.getPageIx() * ph, v.getLogH(), v.getLogY(), scrl_mrg));

            return v;
        } else
            throw Err.errM(autoScrool);
    }

    private static long countAutoScroll(long loc, long w, long base, long scrl_mrg) {
        long ret = doCountAutoscroll(loc, w, base, scrl_mrg);
        if (ret < 0) {
            return 0;
        }
        return ret;
    }

    private static long doCountAutoscroll(long l, long w, long base, long scrll_mrg) {
        // The margin is capped at a quarter of the span. Example: w=400, margin 30, base=1000,
        // l=1010 gives d=10<30, so the result is 1000-30+10=980.
        long margin = Math.min(scrll_mrg, w / 4);
        long d = l - base;
        if (d < margin) {
            return base - margin + d;
        }

        if (d > w - margin) {
            return base + d - w + margin;
        }

        return base;
    }
}
