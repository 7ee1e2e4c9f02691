/*
 * Supplies FontMS metrics for a font size, plus an array of font names.
 */
package lorvotec.ui.appLogic.fmtr;

import lorvotec.logic.intf.FontMS;

public interface FontsMetrics {
    public FontMS getFontMS(int fontSize);
    public String[] getFonts();
}
