/*
 * Measures text for chart layout: it looks up per-font metrics from the FontMS held in the
 * instance, scales their raw units by the font size in logical pixels, and adds the font's density
 * as extra spacing after each character. getTextMeasure sums character widths over a whole string
 * and scales the ascent, and ascent plus descent, into baseline and height. getTextBreakIx walks
 * the same per-character widths to find where a line must wrap. The static helpers convert or
 * replace the font size without touching metrics.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.layout.impl.types.Measure;
import lorvotec.geom.fontms.FontMS;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

public class TextMetrics {

    private final FontMS fms;

    public TextMetrics(FontMS fms) {
        this.fms = fms;
    }

    public static RSFont changeFontSize(RSFont font, double fs) {
        // A size of zero or below fails the check before the font is copied with its new size.
        Err.ensure(fs > 0);
        return font.setFontSize(LengthHelper.createPt(fs));
    }

    public static long getPtFontSize(RSFont style) {
        return LengthHelper.calcPt(style.getFontSize());
    }

    public static long getLogPxFontSize(RSFont style) {
        return getFontSize(style);
    }

    private static long getFontSize(RSFont style) {
        return LengthHelper.calcLogPx(style.getFontSize());
    }

    private long getDensity(RSFont style) {
        return LengthHelper.calcLogPx(style.getDensity());
    }

    public Measure getTextMeasure(String text, RSFont style) {
        long fontSize = getFontSize(style);
        long density = getDensity(style);
        FontMS.FontM fm = getFontMetrics(style);
        int scale = fm.getScale();
        long base = fm.getAscent();
        long height = fm.getAscent() + fm.getDescent();
        long width = getWidth(fm, text, fontSize, density);
        return Measure.create(
            scale(base, fontSize, scale),
            width,
            scale(height, fontSize, scale));
    }

    private FontMS.FontM getFontMetrics(RSFont style) {
        String font = style.getFontName();
        boolean bold = style.getBold();
        boolean italic = style.getItalic();
        return fms.getFontMetrics(font, bold, italic);
    }

    private static long scale(long value, long fontSize, int scale) {
        // Integer arithmetic truncates, e.g. a raw width of 600 on a scale of 1000 at font size 12
        // gives 7200 / 1000 = 7.
        return (value * fontSize) / scale;
    }

    /**
     * Returns the index of the first character, counting from fromIx, whose width pushes the
     * running total past width; with width 10 and character widths 4, 4, 4 from fromIx 0 it
     * returns 2. If the first character alone is too wide, fromIx itself is returned, and
     * text.length() is returned when everything fits.
     */
    public int getTextBreakIx(String text, int fromIx, RSFont style, long width) {
        long fontSize = getFontSize(style);
        long density = getDensity(style);
        FontMS.FontM fm = getFontMetrics(style);
        long w = 0;
        for (int i = fromIx; i < text.length(); i++) {
            long cw = getWidth(fm, text.charAt(i), fontSize, density);
            w += cw;
            if (w > width) {
                return i;
            }
        }
        return text.length();
    }

    private static long getWidth(
        FontMS.FontM fm,
        String text,
        long fontSize,
        long density) {
        long width = 0;
        for (int i = 0, l = text.length(); i < l; i++) {
            width += getWidth(fm, text.charAt(i), fontSize, density);
        }
        return width;
    }

    private static long getWidth(
        FontMS.FontM fm,
        char ch,
        long fontSize,
        long density) {

        // Density is added once per character, so a string of n characters gains n times the
        // density in total width.
        long width = scale(fm.getWidth(ch), fontSize, fm.getScale()) + (int) density;
        // Every character must come out wider than zero, so a glyph with zero scaled width and no
        // density fails here.
        Err.ensure(width > 0);
        return width;
    }

}
