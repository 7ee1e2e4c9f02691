/*
 * Returns the blank gap placed left of and above the page, depending on the zoom variant.
 * Page-width zoom uses the fixed minimum X margin, and all-page zoom uses the fixed minimum Y
 * margin. The other cases compute a normal gap. Any unknown variant raises an error.
 */
package lorvotec.logic.appliers.helpers;

import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ZoomVariant;

import ocean.common.Err;

public class MarginHelper {
	public static long getXGap(Viewport view) {
		ZoomVariant r = view.getZoomVariant();
		if (r.isNormal() || r.isAllPage())
			return getNormalXGap(view);
		else if (r.isPageWidth())
			return Config.MIN_VIEWPORT_MARGIN_X;
		else
			throw Err.errM(r);
	}

	public static long getYGap(Viewport view) {
		ZoomVariant r = view.getZoomVariant();
		if (r.isNormal() || r.isPageWidth())
			return getNormalYGap(view);
		else if (r.isAllPage())
			return Config.MIN_VIEWPORT_MARGIN_Y;
		else
			throw Err.errM(r);
	}

	private static long getNormalXGap(Viewport view) {
		long w, pageW = view.getRenderView().getDim().getPageWidth(), vieww = view.getLogW();
		// Example with pageW 100: a view of 150 gives (150-100)/2=25, which centres one page, and
		// a view of 250 gives (300-250)/2=25. Views wider than three pages, or no wider than one
		// page, give 0. Every result is raised to at least MIN_VIEWPORT_MARGIN_X.
		if (vieww > pageW * 3) {
			w = 0;
		}
		else if (vieww > pageW * 2) {
			w = (3 * pageW - vieww) / 2;
		}
		else if (vieww > pageW) {
			w = (vieww - pageW) / 2;
		}
		else {
			w = 0;
		}

		if (w < Config.MIN_VIEWPORT_MARGIN_X)
			w = Config.MIN_VIEWPORT_MARGIN_X;

		return w;
	}

	private static long getNormalYGap(Viewport view) {
		return Config.MIN_VIEWPORT_MARGIN_Y;
	}
}
