/*
 * Holds the sixteen basic HTML color keywords as report-schema colors, each built from a hex
 * string in #RRGGBB form, so that imported HTML and the converter's defaults can refer to these
 * colors by name.
 */
package lorvotec.geom.clipboard.html.importHtml.helpers;

import lorvotec.reportschema.base.Color;

public class ColorResources {
    
    /**
     * Each constant is built once, when the class loads. BLACK is the color of the default border
     * line that RSContentConverter starts every table border from.
     */
    public static final Color BLACK               = Color.createColor("#000000");
    public static final Color SILVER              = Color.createColor("#C0C0C0");
    public static final Color GRAY                = Color.createColor("#808080");
    public static final Color WHITE               = Color.createColor("#FFFFFF");
    public static final Color MAROON              = Color.createColor("#800000");
    public static final Color RED                 = Color.createColor("#FF0000");
    public static final Color PURPLE              = Color.createColor("#800080");
    public static final Color FUCHSIA             = Color.createColor("#FF00FF");
    public static final Color GREEN               = Color.createColor("#008000");
    public static final Color LIME                = Color.createColor("#00FF00");
    public static final Color OLIVE               = Color.createColor("#808000");
    public static final Color YELLOW              = Color.createColor("#FFFF00");
    public static final Color NAVY                = Color.createColor("#000080");
    public static final Color BLUE                = Color.createColor("#0000FF");
    public static final Color TEAL                = Color.createColor("#008080");
    public static final Color AQUA                = Color.createColor("#00FFFF");
}
