/*
 * Contract for one subset of a font. tryAddChar places a character, isFull reports that no more
 * fit, and write returns the single reference for this subset's object.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.TextFileWriter;

/**
 * One PDF font object of a font: a subset of limited size that gets its own object number.
 */
public interface FontCharset {
    /**
     * Null when the subset is full or the font has no glyph for the code point.
     */
    FontItem tryAddChar(int uCode);

    boolean isFull();

    FontReference write(TextFileWriter writer, Encryptor encrOrNull);
}
