/*
 * Adds to FontMetric the two calls a page makes for each character, tryAddChar and getKerning. It
 * also adds write, whose references Fonts.getFontReferences collects for every font that was used.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.intf.FontMetric;
import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.TextFileWriter;

/**
 * A font that pages draw text with. Characters are added one by one while the pages are built, and
 * the font writes the objects for the characters it received at the end.
 */
public interface Font extends FontMetric {
    /**
     * Null means the font has no glyph for the code point.
     */
    FontItem tryAddChar(int uCode);

    /**
     * Kerning of two items' glyph indices, in thousandths of the font size.
     */
    int getKerning(char glIndFirst, char glIndSecond);

    /**
     * Returns an array, so one font may write several objects, such as the subsets that
     * FontCharset describes.
     */
    FontReference[] write(TextFileWriter writer, Encryptor encrOrNull);
}
