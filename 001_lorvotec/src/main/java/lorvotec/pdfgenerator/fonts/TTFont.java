/*
 * Turns one TrueType font into one or more PDF Type0 subset fonts. tryCreate loads the font's
 * tables through the shared TTFontCore. It refuses a font whose OS/2 fsType is 2. Characters are
 * added one code point at a time, and each goes into the newest charset of up to 256 items. A new
 * charset opens when that one is full, and each charset is later written as its own chain of font
 * objects. The metric methods either delegate to the core or scale hhea values by units per em.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.WarningMsgType;
import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.references.TTFontReference;
import lorvotec.pdfgenerator.tttables.OS_2;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import ocean.common.FullComparator;
import ocean.common.Monitor;
import ocean.common.Sorter;

public class TTFont implements Font {
    private static final int SUBSET_PREFIX_SIZE = 6;

    /**
     * Charsets in creation order; only the last one receives new characters, and write emits them
     * in this same order.
     */
    private final LinkedList charsets = new LinkedList();
    /**
     * Maps an Integer code point to the FontItem it was first given, so a repeated character keeps
     * its charset and glyph; code points without a glyph are never stored.
     */
    private final HashMap charRefs = new HashMap();
    private final TTFontCore core;
    private final RefNumberGenerator refNumGen;
    /**
     * Serializes tryAddChar and write so charsets and charRefs are not changed while they are
     * being written.
     */
    private final Monitor lock = new Monitor();

    public static TTFont tryCreate(String fontName, RefNumberGenerator refNumGen, TTFontCore core) {
        // Tables must be loaded before getOS_2 returns anything but null, so this read comes
        // before the fsType check.
        core.checkTablesRead();

        final OS_2 os2 = core.getOS_2();
        // Only an fsType of exactly 2 is refused: a warning is logged and null returned, so
        // callers must cope with no font.
        if (os2.getFsType() == 2) {
            LorvotecLogFact.getInstance().log(WarningMsgType.createPdfGeneration(),
                    new StringBuffer().append("Font ").append(fontName)
                    .append(" cannot be embedded due to licence rights").toString());
            return null;
        }

        return new TTFont(refNumGen, core);
    }

    private TTFont(RefNumberGenerator refNumGen, TTFontCore core) {
        this.core = core;
        this.refNumGen = refNumGen;
        // After tryCreate this returns at once because the core's tables are already marked read.
        core.checkTablesRead();
    }

    public TTFontReader.FontNames getFontNames() {
        return core.getFontNames();
    }

    public boolean isBold() {
        return core.isBold();
    }

    public boolean isItalic() {
        return core.isItalic();
    }

    public int getKerning(char glIndFirst, char glIndSecond) {
        return core.getKerning(glIndFirst, glIndSecond);
    }

    /**
     * Returns the cached item for a known code point; otherwise tries the last charset and opens a
     * new one only when that one is full. Example: with 256 items in the last charset, the first
     * try gives null and isFull is true, so a second charset takes the character. A code point
     * with no glyph gives null without opening a charset, because the charset is not full.
     */
    public FontItem tryAddChar(int uCode) {
        synchronized (lock) {
            FontItem item = (FontItem) charRefs.get(new Integer(uCode));
            if (item != null) {
                return item;
            }

            // Charsets, and the object numbers they reserve, are created lazily, so a font with no
            // added characters writes nothing.
            if (charsets.size() == 0) {
                charsets.add(new TTFontCharset());
            }

            TTFontCharset charset = (TTFontCharset) charsets.getLast();
            if (charset == null) {
                return null;
            }

            item = charset.tryAddChar(uCode);
            boolean itemNull = item == null;
            if (itemNull && charset.isFull()) {
                charsets.add(new TTFontCharset());
                charset = (TTFontCharset) charsets.getLast();
                if (charset == null) {
                    return null;
                }

                item = charset.tryAddChar(uCode);
                itemNull = item == null;
            }

            if (!itemNull) {
                charRefs.put(new Integer(item.uCode), item);
            }

            return item;
        }
    }

    /**
     * Returns one reference per charset in creation order, or an empty array when no character was
     * added.
     */
    public FontReference[] write(TextFileWriter writer, Encryptor encrOrNull) {
        synchronized (lock) {
            FontReference[] charsetRefs = new FontReference[charsets.size()];

            Iterator it = charsets.iterator();
            int i = 0;
            while (it.hasNext()) {
                charsetRefs[i] = ((TTFontCharset) it.next()).write(writer, encrOrNull);
                i++;
            }

            return charsetRefs;
        }
    }

    /**
     * Up to 256 characters written as one Type0 font; its object number is reserved when the
     * charset is created, before the numbers of the objects it later points to.
     */
    private class TTFontCharset implements FontCharset {
        private static final int CHARSET_SIZE = 256;

        public final int refNumber;
        private final LinkedList fontItemsList = new LinkedList();

        public TTFontCharset() {
            this.refNumber = refNumGen.getRefNumber();
        }

        public FontItem tryAddChar(int uCode) {
            // A full charset refuses new characters; tryAddChar uses isFull to tell this apart
            // from a missing glyph.
            if (fontItemsList.size() == CHARSET_SIZE) {
                return null;
            }

            int glInd = core.getGlyphIndex(uCode);
            // -1 from the cmap lookup means the code point has no glyph; nothing is added, so the
            // slot stays free.
            if (glInd == -1) {
                return null;
            }

            int width = core.getWidth(glInd);
            // The item carries this charset's object number, tying the character to the font
            // object written for this charset.
            FontItem fi = new FontItem(uCode, false, 0, glInd, width, refNumber);
            fontItemsList.add(fi);
            return fi;
        }

        public boolean isFull() {
            return fontItemsList.size() == CHARSET_SIZE;
        }

        /**
         * Writes the top-level object under the reserved number, pointing at the descendant CID
         * font and the ToUnicode cmap, and pairs that number with the offset the writer reports.
         */
        private SimpleReference writeFont(TextFileWriter writer, String subsetName, SimpleReference descRef, SimpleReference cmapRef) {
            StringBuffer sb = new StringBuffer(512);

            sb.append(new StringBuffer().append("").append(refNumber).append(" 0 obj\n").toString());
            sb.append("<</Type /Font\n");
            sb.append("/Subtype /Type0\n");
            sb.append(new StringBuffer().append("/DescendantFonts [").append(descRef.refNumber).append(" 0 R]\n").toString());
            sb.append(new StringBuffer().append("/ToUnicode ").append(cmapRef.refNumber).append(" 0 R\n").toString());
            sb.append(new StringBuffer().append("/BaseFont /").append(subsetName).append("\n").toString());
            sb.append("/Encoding /Identity-H\n");
            sb.append(">>\n");
            sb.append("endobj\n");

            int offset = writer.write(sb.toString());
            return new SimpleReference(refNumber, offset);
        }

        /**
         * Each object needs the reference written before it: the program, then the descriptor
         * pointing at it through FontFile2, then the descendant pointing at the descriptor, then
         * the ToUnicode cmap, and last the Type0 font that ties the descendant and the cmap
         * together.
         */
        public FontReference write(TextFileWriter writer, Encryptor encrOrNull) {
            // One subset name per call, shared by the descriptor, the descendant and the Type0
            // object.
            String subsetName = getSubsetName();
            FontItem[] fontItems = (FontItem[]) fontItemsList.toArray(new FontItem[fontItemsList.size()]);
            // Sorting by glyph index lets TTFontDescendant group consecutive glyphs into width
            // runs.
            Sorter.sort(fontItems, new MyComparator());

            // The core's own reader is closed after loading, so a fresh reader on the file is
            // handed to the program writer.
            TTFontProgram prog = new TTFontProgram(core.tryGetReader(), core.getTableEntries(), core.getOS_2(),
                    core.getLoca(), core.getGlyfTableOffset());
            SimpleReference progRef = prog.write(refNumGen, writer, fontItems, encrOrNull);

            TTFontDescriptor descr = new TTFontDescriptor(core.getOS_2(), core.getHead(), core.getPost(),
                    core.getCmap());
            SimpleReference fileRef = descr.write(refNumGen, writer, subsetName, progRef);

            SimpleReference descRef = TTFontDescendant.write(refNumGen, writer, subsetName, fontItems, fileRef, encrOrNull);
            SimpleReference cmapRef = TTCmap.write(refNumGen, writer, fontItems, encrOrNull);
            SimpleReference mainRef = writeFont(writer, subsetName, descRef, cmapRef);

            return new TTFontReference(mainRef, cmapRef, descRef, fileRef, progRef);
        }

        /**
         * A random 6-character prefix, a plus sign and the font name; each call draws a new
         * prefix.
         */
        private String getSubsetName() {
            StringBuffer sb = new StringBuffer();
            sb.append(TextUtils.getRandomName(SUBSET_PREFIX_SIZE));
            sb.append("+").append(core.getFontNames().fontName);

            return sb.toString();
        }
    }

    /**
     * Orders items by ascending glyph index, returning the difference of the two indices.
     */
    private static class MyComparator implements FullComparator {
        public int compare(Object o1, Object o2) {
            if (o1 instanceof FontItem && o1 instanceof FontItem) {
                int ind1 = ((FontItem) o1).glyphIndex;
                int ind2 = ((FontItem) o2).glyphIndex;

                return ind1 - ind2;
            }
            return 0;
        }
    }

    /**
     * Multiplies a font-unit value before it is divided by units per em.
     */
    private static final double DPI = 65536;

    /**
     * The cast truncates toward zero; with 2048 units per em, one font unit becomes 65536 / 2048 =
     * 32.
     */
    private int scale(double arg) {
        return (int) (DPI * arg / (double) core.getHead().getUnitsPerEm());
    }

    /**
     * Adds half the hhea line gap before scaling. Example: ascent 1854, line gap 67 and 2048 units
     * per em give (1854 + 33.5) * 32 = 60400.
     */
    public int getAscent() {
        double ascent = (double) core.getHhea().getAscent();
        double lineGap = (double) core.getHhea().getLineGap();

        double delta = lineGap / 2.0;
        ascent += delta;

        return scale(ascent);
    }

    public int getDescent() {
        // Negated so that a negative hhea descent becomes positive. Example: -434 with line gap 67
        // gives (434 + 33.5) * 32 = 14960.
        double descent = -((double) core.getHhea().getDescent());
        double lineGap = (double) core.getHhea().getLineGap();

        double delta = lineGap / 2.0;
        descent += delta;

        return scale(descent);
    }

    /**
     * Maps the character through the cmap, then reads that glyph's point width from hmtx.
     */
    public int getWidth(char ch) {
        return core.getPtWidth(core.getGlyphIndex(ch));
    }
}
