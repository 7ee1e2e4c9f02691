/*
 * Holds fixed layout constants. Scroll spacings and minimum viewport margins are pixel counts
 * converted with px2logpx at one shared factor. The page is portrait, 21 by 29.7 cm, with 1 cm
 * margins.
 */
package lorvotec.logic.appliers.helpers;

import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSPageOrient;

public class Config {
    public static final long
            SCROLL_HORIZONTAL_SPACE = LengthHelper.px2logpx(50, 65536.0),
            SCROLL_VERTICAL_SPACE = LengthHelper.px2logpx(20, 65536.0),
            MIN_VIEWPORT_MARGIN_X = LengthHelper.px2logpx(20, 65536.0),
            MIN_VIEWPORT_MARGIN_Y = LengthHelper.px2logpx(20, 65536.0);

    public static final double
            PAGE_CM_WIDTH = 21,
            PAGE_CM_HEIGHT = 29.7,
            PAGE_CM_MARGIN = 1,
            HTAB_SIZE_CM = 1.25,
            HEADER_SPACE_CM = 1.5,
            FOOTER_SPACE_CM = 1.5;

    public static final RSPageOrient
            PAGE_ORIENT = RSPageOrient.createPortrait();

    public static final int MAX_HISTORY_SIZE = 10;
    public static final int MAX_SERV_HISTORY_SIZE = 100;
}
