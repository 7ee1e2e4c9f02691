/*
 * Builds the ToUnicode CMap text for a sorted array of items, compresses it and writes it as one
 * stream object. generateCmap turns the items into bfchar and bfrange entry strings.
 * appendSections splits those entries into sections, and toHex and toUnicodeHex format both sides
 * of each mapping. write then deflates the text, encrypts it when an encryptor is given, and
 * returns the object's number and file offset.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteArrayContainer;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;
import lorvotec.pdfgenerator.utils.ZipDeflater;

import java.util.ArrayList;

/**
 * Writes the /ToUnicode CMap of one subset. It maps each two-byte glyph index shown with
 * Identity-H back to the character's UTF-16 code, so text can be copied out of the PDF.
 */
public class TTCmap {
    /**
     * A CMap section may hold at most 100 entries.
     */
    private static final int MAX_SECTION_SIZE = 100;

    /**
     * The single code-space range of two-byte codes matches the two-byte glyph indices shown with
     * Identity-H.
     */
    private static final String HEADER = "/CIDInit /ProcSet findresource begin\n"
            + "12 dict begin\n"
            + "begincmap\n"
            + "/CIDSystemInfo <</Registry (Adobe) /Ordering (UCS) /Supplement 0>> def\n"
            + "/CMapName /Adobe-Identity-UCS def\n"
            + "/CMapType 2 def\n"
            + "1 begincodespacerange\n"
            + "<0000> <FFFF>\n"
            + "endcodespacerange\n";

    private static final String FOOTER = "endcmap\n"
            + "CMapName currentdict /CMapResource defineresource pop\n"
            + "end\n"
            + "end\n";

    /**
     * Items must be sorted by glyph index, as for the /W array of the descendant font.
     */
    public static SimpleReference write(RefNumberGenerator refNumGen, TextFileWriter writer, FontItem[] fontItems,
            Encryptor encrOrNull) {
        // The object number is reserved before the stream is built, because the encryption below
        // is keyed by it.
        int refNumber = refNumGen.getRefNumber();
        ByteArrayContainer cmap = generateCmap(fontItems);

        byte output[] = new byte[ZipDeflater.countBufferSize(cmap.count)];
        ZipDeflater deflater = new ZipDeflater();
        // Only the first compressedDataLength bytes of the buffer are valid. That is the count
        // /Length declares and the count that is encrypted and written.
        int compressedDataLength = deflater.deflate(cmap, output);

        ByteBufferBuilder sbb = new ByteBufferBuilder(compressedDataLength + 128);
        sbb
            .append(refNumber + " 0 obj\n")
            .append("<</Length " + compressedDataLength + "\n")
            .append("/Filter /FlateDecode\n")
            .append(">>\n")
            .append("stream\n");
        // The whole stream is encrypted under this object's number, so the strings inside the
        // CMap are not encrypted on their own.
        TextUtils.writeEncBytes(output, compressedDataLength, sbb, encrOrNull, refNumber, 0);
        sbb
            .append("\nendstream\n")
            .append("endobj\n");

        deflater.end();

        int offset = writer.write(sbb.dispose());
        return new SimpleReference(refNumber, offset);
    }

    /**
     * Runs of glyph indices whose code points also follow one another become bfrange entries,
     * e.g. glyphs 68..70 for "abc" give "<0044> <0046> <0061>"; everything else is a bfchar entry.
     * A glyph shared by several code points maps to the first of them.
     */
    private static ByteArrayContainer generateCmap(FontItem[] fontItems) {
        ArrayList chars = new ArrayList();
        ArrayList ranges = new ArrayList();

        int i = 0;
        while (i < fontItems.length) {
            FontItem first = fontItems[i];
            // A run starts with one item and grows while the glyph index and the code point both
            // step by one.
            int end = i;
            // A range may change only the last byte of the glyph index and of the code, so it
            // stops at a 256 boundary of either.
            while (end + 1 < fontItems.length
                    && fontItems[end + 1].glyphIndex == fontItems[end].glyphIndex + 1
                    && fontItems[end + 1].uCode == fontItems[end].uCode + 1
                    && (fontItems[end + 1].glyphIndex & 0xff) != 0
                    && (fontItems[end + 1].uCode & 0xff) != 0
                    && first.uCode <= 0xffff) {
                end++;
            }

            // A run of one item becomes a bfchar entry. A code point above 0xFFFF never starts a
            // range, because the loop above extends only runs that begin inside the BMP.
            if (end > i) {
                ranges.add(new StringBuffer().append(toHex(first.glyphIndex)).append(" ")
                        .append(toHex(fontItems[end].glyphIndex)).append(" ").append(toUnicodeHex(first.uCode))
                        .append("\n").toString());
            } else {
                chars.add(new StringBuffer().append(toHex(first.glyphIndex)).append(" ")
                        .append(toUnicodeHex(first.uCode)).append("\n").toString());
            }

            // The duplicate skip also follows a range, so a second code point of the range's last
            // glyph is dropped as well.
            i = end + 1;
            // Skips further code points of the same glyph.
            while (i < fontItems.length && fontItems[i].glyphIndex == fontItems[i - 1].glyphIndex) {
                i++;
            }
        }

        ByteBufferBuilder sb = new ByteBufferBuilder(1024);
        sb.append(HEADER);
        // All bfchar sections come before the bfrange sections, whatever order the glyphs had.
        appendSections(sb, chars, "bfchar");
        appendSections(sb, ranges, "bfrange");
        sb.append(FOOTER);
        return sb.dispose();
    }

    private static void appendSections(ByteBufferBuilder sb, ArrayList entries, String kind) {
        // With 250 entries this writes sections of 100, 100 and 50. An empty list writes no
        // section at all.
        for (int beg = 0; beg < entries.size(); beg += MAX_SECTION_SIZE) {
            int end = Math.min(beg + MAX_SECTION_SIZE, entries.size());
            sb.append(end - beg).append(" begin").append(kind).append("\n");
            for (int i = beg; i < end; i++) {
                sb.append((String) entries.get(i));
            }
            sb.append("end").append(kind).append("\n");
        }
    }

    /**
     * Glyph indices are padded to four hex digits, so 68 gives <0044>, which matches the two-byte
     * code space in HEADER.
     */
    private static String toHex(int code) {
        return new StringBuffer().append("<").append(TextUtils.prefaceString(Integer.toHexString(code), 4))
                .append(">").toString();
    }

    /**
     * Code points above the BMP are written as a UTF-16 surrogate pair.
     */
    private static String toUnicodeHex(int uCode) {
        // For U+1F600 this yields the pair D83D and DE00, written as <D83DDE00>. Character.toChars
        // throws IllegalArgumentException for a value that is not a valid code point.
        char[] utf16 = Character.toChars(uCode);
        StringBuffer sb = new StringBuffer().append("<");
        for (int i = 0; i < utf16.length; i++) {
            sb.append(TextUtils.prefaceString(Integer.toHexString(utf16[i]), 4));
        }
        return sb.append(">").toString();
    }
}
