/*
 * Writes the CIDFontType2 descendant font for one charset and returns its object number and byte
 * offset. The CIDToGIDMap is Identity, so character IDs equal glyph indices, and the /W array from
 * getWidths is keyed by glyph index.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

public class TTFontDescendant {
    public static SimpleReference write(RefNumberGenerator refNumGen, TextFileWriter writer, String subsetName, FontItem[] fontItems,
            SimpleReference fileRef, Encryptor encrOrNull) {
        // A new object number per call; the two CIDSystemInfo strings are passed to writeEncString
        // with it and generation 0, together with the optional Encryptor.
        int refNumber = refNumGen.getRefNumber();
        ByteBufferBuilder sb = new ByteBufferBuilder(1024);

        sb.append(new StringBuffer().append("").append(refNumber).append(" 0 obj\n").toString());
        sb.append("<</Type /Font\n");
        // Glyphs not listed in /W get this default width.
        sb.append("/DW 1000\n");
        sb.append("/CIDSystemInfo <</Supplement 0\n");
        sb.append("/Ordering (");
        TextUtils.writeEncString("Identity", sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append("/Registry (");
        TextUtils.writeEncString("Adobe", sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append(">>\n");
        sb.append(new StringBuffer().append("/FontDescriptor ").append(fileRef.refNumber).append(" 0 R\n").toString());
        sb.append("/CIDToGIDMap /Identity\n");
        sb.append(new StringBuffer().append("/BaseFont /").append(subsetName).append("\n").toString());
        sb.append("/Subtype /CIDFontType2\n");
        sb.append(new StringBuffer().append(getWidths(fontItems)).append("\n").toString());
        sb.append(">>\n");
        sb.append("endobj\n");

        int offset = writer.write(sb.dispose());
        return new SimpleReference(refNumber, offset);
    }

    /**
     * Groups consecutive glyph indices into runs of the form start [w1 w2 ...], so items must be
     * sorted by glyph index. Example: glyphs 3, 4, 7 with widths 500, 600, 700 give /W [3 [500
     * 600] 7 [700]]; an empty array gives /W [].
     */
    private static String getWidths(FontItem[] fontItems) {
        StringBuffer sb = new StringBuffer();
        sb.append("/W [");

        // -2 keeps the first item from extending a run even when its glyph index is 0.
        int prevInd = -2;
        boolean startedGr = false;
        for (int i = 0; i < fontItems.length; i++) {
            int ind = fontItems[i].glyphIndex;
            if (ind == prevInd + 1) {
                sb.append(" ").append(fontItems[i].width);
            } else {
                // Closes the previous run before starting the next one.
                if (startedGr) {
                    sb.append("] ");
                }
                sb.append(ind).append(" [").append(fontItems[i].width);
                startedGr = true;
            }

            prevInd = ind;
        }
        if (startedGr) {
            sb.append("]");
        }

        sb.append("]");
        return sb.toString();
    }
}
