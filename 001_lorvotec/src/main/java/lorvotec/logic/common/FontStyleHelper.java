/*
 * Copies the font part of an ELStyle into a ManipFontStyle, field by field in the same order. Each
 * value is read with a tryGet accessor and passed on as returned, with no defaults substituted
 * here.
 */
package lorvotec.logic.common;

import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.manip.intf.types.ManipFontStyle;

public class FontStyleHelper {


    public static ManipFontStyle convert(ELStyle style) {
        FontOption f = style.getFont();
        return ManipFontStyle.create(
            f.tryGetFontName(),
            f.tryGetFontSize(),
            f.tryGetDensity(),
            f.tryGetColor(),
            f.tryGetBgColor(),
            f.tryGetBold(),
            f.tryGetItalic(),
            f.tryGetStrike(),
            f.tryGetSubSup(),
            f.tryGetUnderline(),
            f.tryGetShade());
    }

}
