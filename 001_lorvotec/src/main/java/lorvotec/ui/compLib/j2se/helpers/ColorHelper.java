/*
 * Converts between the library's color types and java.awt.Color. A library color is either an RGB
 * color, which becomes an AWT color with full alpha, or transparent, which becomes all-zero RGBA.
 * Any other kind throws, and converting back to RGB drops alpha.
 */
package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.compLib.types.RGBColor;

import java.awt.Color;

import ocean.common.Err;

public class ColorHelper {
    public static Color toColor(final lorvotec.ui.compLib.types.Color clr) {
        if (clr.isColor()) {
            return toColor(clr.asColor());
        }
        else if (clr.isTransparent()) {
            return new Color(0, 0, 0, 0);
        }
        else {
            throw Err.err();
        }
    }
    public static Color toColor(final RGB rgb){
        return new Color(rgb.getR(), rgb.getG(), rgb.getB());
    }

    public static Color toColor(final RGBColor c,final int alpha){
        return new Color(c.getR(),c.getG(),c.getB(),alpha);
    }

    public static RGB toRGB(final Color color){
        return RGB.create(color.getRed(), color.getGreen(), color.getBlue());
    }

}
