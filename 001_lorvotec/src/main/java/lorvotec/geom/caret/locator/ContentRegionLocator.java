/*
 * Maps a point on a laid-out page to its header, footer or main content region. Header and footer
 * areas are decided by y alone, against the content's top and the footer's Y, and only when the
 * page has that header or footer.
 */
package lorvotec.geom.caret.locator;

import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.intf.types.ClickedAreaKind;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.LPage;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;

public class ContentRegionLocator {

    /**
     * In header and footer editing mode only header or footer points yield a region. Outside it,
     * those areas yield null and every other point yields the main content. A point in both areas
     * picks the header.
     */
    public static ContentRegion tryFindTopContentRegion(LPageObj obj,
            long x, long y,
            boolean editHeaderFooter) {
        boolean headerArea = isHeaderArea(obj.getLPage(), x, y);
        boolean footerArea = isFooterArea(obj.getLPage(), x, y);
        ContentRegion rgn;
        if (editHeaderFooter) {
            if (headerArea) {
                rgn = obj.tryGetHeader();
            } else if (footerArea) {
                rgn = obj.tryGetFooter();
            } else {
                rgn = null;
            }
        } else if (headerArea || footerArea) {
            rgn = null;
        } else {
            rgn = obj.getContent();
        }
        return rgn;
    }

    private static boolean isHeaderArea(LPage obj, long x, long y) {
        if (obj.tryGetHeader() != null) {
            return y < obj.getContent().getY();
        } else {
            return false;
        }
    }

    private static boolean isFooterArea(LPage obj, long x, long y) {
        ContentRgn footer = obj.tryGetFooter();
        if (footer != null) {
            // Any y greater than the footer's Y counts, with no upper limit.
            return y > footer.getY();
        } else {
            return false;
        }
    }

    /**
     * In editing mode a point that is neither in the header area nor in the upper part of the
     * content goes to the footer.
     */
    public static ContentRegion tryFindGridPlaceRegion(
            LPageObj obj, long x, long y, boolean editHeaderFooter) {
        boolean headerArea = isHeaderArea(obj.getLPage(), x, y);
        boolean upperContent = isUpperContent(obj.getLPage(), x, y);
        if (editHeaderFooter) {
            if (headerArea || upperContent) {
                return obj.tryGetHeader();
            } else {
                return obj.tryGetFooter();
            }

        } else {
            return obj.getContent();
        }
    }

    private static boolean isUpperContent(LPage obj, long x, long y) {
        ContentRgn rgn = obj.getContent();
        // Example: content Y 1000 and getW 800 give a threshold of 1400, so y 1399 counts as upper
        // and y 1400 does not.
        return y < rgn.getY() + (rgn.getW() / 2);
    }

    public static ClickedAreaKind figureClickedArea(GeomDoc geomDoc, long x, long y) {
        // The header test runs first, so it wins when both tests hold.
        if (isHeaderArea(geomDoc.getPage(), x, y)) {
            return ClickedAreaKind.createHeader();
        } else if (isFooterArea(geomDoc.getPage(), x, y)) {
            return ClickedAreaKind.createFooter();
        } else {
            return ClickedAreaKind.createMainContent();
        }
    }
}
