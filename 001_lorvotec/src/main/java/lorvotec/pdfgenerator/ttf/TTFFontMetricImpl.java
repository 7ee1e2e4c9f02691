/*
 * Adapts a TrueType font core to the FontMetric interface: ascent and descent are fixed when the
 * object is built, while each character width is looked up through the core on every call.
 */
package lorvotec.pdfgenerator.ttf;

import lorvotec.pdfgenerator.fonts.TTFontCore;
import lorvotec.pdfgenerator.intf.FontMetric;

/**
 * Implements font metric interface.
 */
public class TTFFontMetricImpl implements FontMetric
{
    private final int ascent, descent;
    private final TTFontCore fontCore;
    
    public TTFFontMetricImpl(int ascent, int descent, TTFontCore fontCore)
    {
        this.ascent = ascent;
        this.descent = descent;
        
        this.fontCore = fontCore; 
    }
    
    public int getAscent() {
        return ascent;
    }

    public int getDescent() {
        return descent;
    }

    /**
     * Two steps: the character is first mapped to a glyph index, and that index then gives the
     * width.
     */
    public int getWidth(char ch) {
        return fontCore.getPtWidth(fontCore.getGlyphIndex(ch));
    }
}
