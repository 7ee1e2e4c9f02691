/*
 * Computes the horizontal and vertical gaps around the page in the print preview according to the
 * zoom variant. Every gap is at least a fixed minimum of 20 pixels converted to logical units.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.Previewport;
import lorvotec.logic.intf.appliers.ZoomVariant;
import lorvotec.renderschema.PrintDoc;
import lorvotec.reportschema.base.LengthHelper;

import ocean.common.Err;

public class MarginHelper {

    public static final long MIN_VIEWPORT_MARGIN_X=LengthHelper.px2logpx(20.0, 65536);
    public static final long MIN_VIEWPORT_MARGIN_Y=LengthHelper.px2logpx(20.0, 65536);

    /**
     * Page-width zoom uses the minimum gap, normal and all-page zoom centre the page, and any
     * other variant throws.
     */
    public static long getXGap(Previewport view, PrintDoc doc) {
        ZoomVariant r = view.getZoomVariant();
        if (r.isNormal() || r.isAllPage()) {
            return getNormalXGap(view, doc);
        } else if (r.isPageWidth()) {
            return MIN_VIEWPORT_MARGIN_X;
        } else throw Err.errM(r);
    }

    /**
     * Every handled variant yields the minimum gap, and any other variant throws.
     */
    public static long getYGap(Previewport view) {
        ZoomVariant r = view.getZoomVariant();
        if (r.isNormal() || r.isPageWidth()) {
            return getNormalYGap(view);
        } else if (r.isAllPage()) {
            return MIN_VIEWPORT_MARGIN_Y;
        } else throw Err.errM(r);
    }


    /**
     * With a page width of 1000, a view of 1500 gives (1500-1000)/2 = 250 and a view of 2500 gives
     * (-2500+3000)/2 = 250. A view of 3500 or 800 gives 0. Any result below the minimum is raised
     * to it.
     */
    private static long getNormalXGap(Previewport view, PrintDoc doc) {
        long w;
        long pageW = doc.getDim().getPageWidth();
        long vieww = view.getLogW();
        if (vieww > pageW*3l)
            w = 0;
        else if (vieww > pageW*2l)
            w = (-vieww +3*pageW) /2l;
        else if (vieww > pageW)
            w = (vieww-pageW)/2;
        else w = 0;
        if (w < MIN_VIEWPORT_MARGIN_X) {
            w = MIN_VIEWPORT_MARGIN_X;
        }
        return w;
    }

    private static long getNormalYGap(Previewport view) {
        return MIN_VIEWPORT_MARGIN_Y;
    }

}
