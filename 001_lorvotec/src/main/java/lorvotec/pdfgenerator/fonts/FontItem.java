/*
 * Returned by tryAddChar of a Font or FontCharset and read only through its public final fields.
 * Nothing is computed here.
 */
package lorvotec.pdfgenerator.fonts;

/**
 * One character placed in a font subset. TrueType subsets write the glyph index as a two-byte
 * code; Type 1 fonts write the single byte code, so isByteCode tells PageContents which to use.
 * The width is in thousandths of the font size and refNumber is the object number of the font the
 * character is shown with.
 */
public class FontItem {
    /**
     * The code point the item was requested for.
     */
    public final int uCode;
    public final boolean isByteCode;
    public final int byteCode;
    /**
     * The glyph index that, as a char, is passed to getKerning and written for TrueType subsets.
     */
    public final int glyphIndex;
    public final int width;
    public final int refNumber;

    public FontItem(int uCode, boolean isByteCode, int byteCode, int glyphIndex, int width, int refNumber) {
        this.uCode = uCode;
        this.isByteCode = isByteCode;
        this.byteCode = byteCode;
        this.glyphIndex = glyphIndex;
        this.width = width;
        this.refNumber = refNumber;
    }
}
