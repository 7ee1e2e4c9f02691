/*
 * Builds the default font setting: Arial at 12 pt, a zero length in the third position, black text
 * on a white background given as colour strings from ColorHelper, both boolean flags false, and no
 * strike, sub/superscript, underline or shade.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.types.FontOption;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.ui.compLib.types.RGB;

public class FontHelper {
    public static FontOption getDefaultFontOption () {
        String foreground = ColorHelper.toString(RGB.create(0, 0, 0));
        String background = ColorHelper.toString(RGB.create(255, 255, 255));
        return FontOption.create(
            "Arial",
            LengthHelper.createPt(12),
            LengthHelper.createZero(),
            Color.createColor(foreground),
            Color.createColor(background),
            Boolean.FALSE,
            Boolean.FALSE,
            Strike.createNone(),
            SubSup.createNone(),
            Underline.createNone(),
            Shade.createNone());
    }
}
