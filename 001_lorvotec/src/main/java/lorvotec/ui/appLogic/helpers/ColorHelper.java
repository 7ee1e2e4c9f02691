/*
 * Converts colors between the component library's UI types, the logic layer's RGB lists and the
 * report schema's string-based colors. Concrete colors travel as "#rrggbb" strings: toString
 * builds them with two lowercase hex digits per channel, and toColor and
 * convertColorToChoosedColor parse them back with Integer.parseInt in radix 16. A default
 * ChoosedColor and a transparent Color stand for the same no-color state. toReportColor resolves a
 * default choice through a caller-supplied RGBColorOption. A variant that no branch handles is
 * thrown as Err.errM. The static fields supply the default option values and two fixed colors, and
 * getBaseRGBColors builds a fixed palette.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;

import ocean.common.Err;

public class ColorHelper {
    public static final Color RED = Color.mkColor(255, 0, 0);
    public static final Color BLACK = Color.mkColor(0, 0, 0);
    /**
     * Background and border default to no color, which toReportColor turns into a transparent
     * report color when the choice is left at default.
     */
    public static final RGBColorOption DEFAULT_BG_COLOR_OPT = RGBColorOption.createNone();
    public static final RGBColorOption DEFAULT_BORDER_COLOR_OPT = RGBColorOption.createNone();
    /**
     * Foreground defaults to black, so a default foreground choice becomes "#000000" in
     * toReportColor.
     */
    public static final RGBColorOption DEFAULT_FG_COLOR_OPT = RGBColorOption.createRgb(RGBColor.create(0, 0, 0));

    /**
     * @param s must formatted as '#' + 3 pairs of base16 numbers ('0'-'9', 'A'-'F') (3 bytes total)
     */
    public static Color toColor(String s) {
        // Only a seven-character string that starts with '#' is parsed. parseInt with radix 16
        // also accepts lowercase digits, and a non-hex pair such as "#GG0000" throws
        // NumberFormatException. For example, "#1A2B3C" gives r = 26, g = 43 and b = 60.
        if (s.charAt(0) == '#' && s.length() == 7) {
            final int r = Integer.parseInt(s.substring(1, 3), 16);
            final int g = Integer.parseInt(s.substring(3, 5), 16);
            final int b = Integer.parseInt(s.substring(5, 7), 16);
            return Color.createColor(RGB.create(r, g, b));
        } else {
            // Any other string is reported through Err.err and, if that call returns, yields a
            // transparent color.
            Err.err("Invalid color " + s);
            return Color.createTransparent();
        }
    }

    /**
     * Integer.toHexString gives lowercase digits with no padding, so a one-digit channel gets a
     * leading zero. RGB(10, 255, 0) becomes "a", "ff" and "0", and then "#0aff00", which toColor
     * parses back to the same channels.
     */
    public static String toString(final RGB rgb) {
        String r = Integer.toHexString(rgb.getR());
        String g = Integer.toHexString(rgb.getG());
        String b = Integer.toHexString(rgb.getB());
        if (r.length() == 1) r = "0" + r;
        if (g.length() == 1) g = "0" + g;
        if (b.length() == 1) b = "0" + b;
        // Because r is a String, '#' + r concatenates text instead of adding char codes.
        return '#' + r + g + b;
    }

    /**
     * Copies each logic-layer color into a UI RGBColor built from its three components, keeping
     * the order. An empty input gives RGBColors.EMPTY.
     */
    public static RGBColors convertUserColor(final lorvotec
                                             .logic.intf.types.RGBColors
                                             logicUserColors) {
        RGBColors userColors = RGBColors.EMPTY;
        for (int i = 0; i < logicUserColors.size(); ++i) {
            lorvotec.logic.intf.types.RGBColor rgb
                                  = logicUserColors.get(i);
            RGBColor newRgb
                     = RGBColor.create(rgb.getR(), rgb.getG(), rgb.getB());
            userColors = userColors.add(newRgb);
        }
        return userColors;
    }

    /**
     * Reverses the other overload, rebuilding the logic-layer list one color at a time in index
     * order.
     */
    public static lorvotec.logic.intf.types.RGBColors convertUserColor(
            final RGBColors userColors) {
        lorvotec.logic.intf.types.RGBColors logicUserColors =
                lorvotec.logic.intf.types.RGBColors.EMPTY;
        for (int i = 0; i < userColors.size(); ++i) {
            final RGBColor rgb
                           = userColors.get(i);
            final lorvotec.logic.intf.types.RGBColor newRgb
                                       = lorvotec.logic.intf.types.RGBColor
                                         .create(rgb.getR(), rgb.getG(),
                                                 rgb.getB());
            logicUserColors = logicUserColors.add(newRgb);
        }
        return logicUserColors;
    }

    /**
     * A default choice takes its value from defaultColor: no color becomes transparent, and an RGB
     * option becomes its "#rrggbb" string. With DEFAULT_FG_COLOR_OPT, for example, a default
     * choice becomes "#000000". An explicit RGB choice ignores defaultColor. Any other variant of
     * either argument is thrown as Err.errM.
     */
    public static lorvotec.reportschema.base.Color toReportColor(final ChoosedColor chosenColor,
                                         final RGBColorOption defaultColor)
    throws Error {
        final lorvotec.reportschema.base.Color color;
        if (chosenColor.isDefault()) {
            if (defaultColor.isNone()) {
                color = lorvotec.reportschema.base.Color.createTransparent();
            } else if (defaultColor.isRgb()) {
                final RGBColor rgb = defaultColor.asRgb();
                final String c = ColorHelper.toString(rgb);
                color = lorvotec.reportschema.base.Color.createColor(c);
            } else {
                throw Err.errM(defaultColor);
            }
        } else if (chosenColor.isRgb()) {
            RGBColor rgb = chosenColor.asRgb();
            String c = ColorHelper.toString(rgb);
            color = lorvotec.reportschema.base.Color.createColor(c);
        } else {
            throw Err.errM(chosenColor);
        }
        return color;
    }

    /**
     * Reverses toReportColor's encoding. Transparent maps back to the default choice, and a
     * "#rrggbb" string is parsed the same way as in toColor. A default choice that toReportColor
     * resolved to "#000000" therefore comes back as an explicit RGB(0, 0, 0) choice, not as
     * default.
     */
    public static ChoosedColor convertColorToChoosedColor(lorvotec.reportschema.base.Color color) {
        if (color.isTransparent()) {
            return ChoosedColor.createDefault();
        } else if (color.isColor()) {
            final String c = color.asColor();
            if (c.charAt(0) == '#' && c.length() == 7) {
                final int r = Integer.parseInt(c.substring(1, 3), 16);
                final int g = Integer.parseInt(c.substring(3, 5), 16);
                final int b = Integer.parseInt(c.substring(5, 7), 16);
                return ChoosedColor.createRgb(RGBColor.create(r, g, b));
            } else {
                // A malformed string is reported through Err.err and, if that call returns, falls
                // back to the default choice.
                Err.err("Invalid color " + c);
                return ChoosedColor.createDefault();
            }
        } else {
            throw Err.errM(color);
        }
    }

    /**
     * An opaque UI color copies its three channels into an RGB choice, and a transparent one
     * becomes the default choice.
     */
    public static ChoosedColor convertColorToChoosedColor(Color color) {
        if (color.isColor()) {
            final RGB rgb = color.asColor();
            return ChoosedColor.createRgb(RGBColor.create(rgb.getR(),
                                                          rgb.getG(), rgb.getB()));
        } else if (color.isTransparent()) {
            return ChoosedColor.createDefault();
        } else {
            throw Err.errM(color);
        }
    }

    /**
     * Uses the same zero-padded "#rrggbb" formatting as the RGB overload, here for the component
     * library's RGBColor.
     */
    public static String toString(RGBColor rgb) {
        String r = Integer.toHexString(rgb.getR());
        String g = Integer.toHexString(rgb.getG());
        String b = Integer.toHexString(rgb.getB());
        Err.errN(r, g, b);
        if (r.length() == 1) r = "0" + r;
        if (g.length() == 1) g = "0" + g;
        if (b.length() == 1) b = "0" + b;
        return '#' + r + g + b;
    }

    /**
     * Converts color to a '#rrggbb' string, or an empty string for the default color
     */
    public static String convertColor(ChoosedColor color) {
        // The empty string marks the default choice, and an RGB choice becomes "#rrggbb" through
        // toString.
        if (color.isDefault()) {
            return "";
        } else if (color.isRgb()) {
            lorvotec.ui.compLib.types.RGBColor rgb = color.asRgb();
            return toString(rgb);
        } else {
            throw Err.errM(color);
        }
    }

    /**
     * Builds a 40-color palette in the fixed order written, starting again from RGBColors.EMPTY on
     * each call. A caller's index into the result depends on this order, so inserting or
     * reordering entries shifts every later index.
     */
    public static RGBColors getBaseRGBColors() {
        RGBColors baseColors = RGBColors.EMPTY;
        baseColors = baseColors.add(RGBColor.create(0, 0,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(153, 51,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(51, 51,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(0, 51,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(0, 51,
                                                                102));
        baseColors = baseColors.add(RGBColor.create(0, 0,
                                                                128));
        baseColors = baseColors.add(RGBColor.create(51, 51,
                                                                153));
        baseColors = baseColors.add(RGBColor.create(51, 51,
                                                                51));
        baseColors = baseColors.add(RGBColor.create(128, 0,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(255, 102,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(128,
                                                                128, 0));
        baseColors = baseColors.add(RGBColor.create(0, 128,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(0, 128,
                                                                128));
        baseColors = baseColors.add(RGBColor.create(0, 0,
                                                                255));
        baseColors = baseColors.add(RGBColor.create(102,
                                                                102,
                                                                153));
        baseColors = baseColors.add(RGBColor.create(128,
                                                                128, 128));
        baseColors = baseColors.add(RGBColor.create(255, 0,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(255,
                                                                153, 0));
        baseColors = baseColors.add(RGBColor.create(153,
                                                                204, 0));
        baseColors = baseColors.add(RGBColor.create(51,
                                                                153, 102));
        baseColors = baseColors.add(RGBColor.create(51,
                                                                204, 204));
        baseColors = baseColors.add(RGBColor.create(51,
                                                                102, 255));
        baseColors = baseColors.add(RGBColor.create(128, 0,
                                                                128));
        baseColors = baseColors.add(RGBColor.create(153,
                                                                153, 153));
        baseColors = baseColors.add(RGBColor.create(255, 0,
                                                                255));
        baseColors = baseColors.add(RGBColor.create(255,
                                                                204,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(255,
                                                                255,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(0,
                                                                255,
                                                                0));
        baseColors = baseColors.add(RGBColor.create(0,
                                                                255,
                                                                255));
        baseColors = baseColors.add(RGBColor.create(0,
                                                                204,
                                                                255));
        baseColors = baseColors.add(RGBColor.create(153,
                                                                51, 102));
        baseColors = baseColors.add(RGBColor.create(192,
                                                                192, 192));
        baseColors = baseColors.add(RGBColor.create(253,
                                                                153, 204));
        baseColors = baseColors.add(RGBColor.create(255,
                                                                204, 153));
        baseColors = baseColors.add(RGBColor.create(255,
                                                                255, 153));
        baseColors = baseColors.add(RGBColor.create(204,
                                                                255, 204));
        baseColors = baseColors.add(RGBColor.create(204,
                                                                255,
                                                                255));
        baseColors = baseColors.add(RGBColor.create(153,
                                                                204, 255));
        baseColors = baseColors.add(RGBColor.create(204,
                                                                153,
                                                                255));
        baseColors = baseColors.add(RGBColor.create(255,
                                                                255,
                                                                255));
        return baseColors;
    }
}
