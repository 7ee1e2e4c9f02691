package lorvotec.ui.compLib.j2se.impl.helpers;

import lorvotec.ui.compLib.j2se.helpers.StrokeHelper;
import lorvotec.ui.compLib.types.DashStyle;

import java.awt.Stroke;

/**
 * Private library class used in this package to define the interface to the
 * underlying library - like a .h for this interface.
 */
public class StrokeHelperI {
    /**
     * Forwards thickness and dash style unchanged to StrokeHelper.createStroke and returns its
     * Stroke.
     */
    public static Stroke createStroke(float thick, DashStyle style) {
        return StrokeHelper.createStroke(thick, style);
    }
}
