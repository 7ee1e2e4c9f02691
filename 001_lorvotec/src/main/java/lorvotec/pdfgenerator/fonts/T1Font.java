/*
 * Maps code points of one standard Type 1 font to single-byte codes and writes the font
 * dictionaries that give those codes their glyphs. tryAddChar remembers every item it hands out in
 * charRefs and adds only to the last T1FontCharset. It opens a new one when that charset is full,
 * and each charset reserves its object number as soon as it is created. write emits every charset
 * in creation order and returns the references in that order. Both methods hold lock, while the
 * metric getters read only the AFM mapper.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.references.T1FontReference;
import lorvotec.pdfgenerator.utils.AFMMapper;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.UnicodeMapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import ocean.common.Monitor;

/**
 * One of the standard Type 1 fonts, which PDF readers supply themselves, so nothing is embedded.
 * Metrics come from the font's AFM file. Characters are shown as single byte codes. Symbol and
 * ZapfDingbats keep their built-in encoding; the other fonts get one font object per 256 used
 * glyphs, each with its own /Differences encoding, so any glyph of the AFM can be shown.
 */
public class T1Font implements Font {
    /**
     * Only the last charset ever takes new characters. For Symbol and ZapfDingbats isFull is never
     * true, so this list holds at most one charset.
     */
    private final LinkedList charsets = new LinkedList();
    /**
     * Maps an Integer code point to its FontItem. Failed lookups are not stored, so a character
     * without a glyph is looked up again on every call.
     */
    private final HashMap charRefs = new HashMap();
    private final AFMMapper mapper;
    private final RefNumberGenerator refNumGen;
    /**
     * Guards charsets, charRefs and the arrays inside each charset, so adding characters and
     * writing never interleave.
     */
    private final Monitor lock = new Monitor();

    public T1Font(RefNumberGenerator refNumGen, AFMMapper mapper) {
        this.refNumGen = refNumGen;
        this.mapper = mapper;
    }

    /**
     * A repeated code point returns its existing item, and a new font object is opened once the
     * last one is full. Null means the AFM has no glyph for the character.
     */
    public FontItem tryAddChar(int uCode) {
        synchronized (lock) {
            FontItem item = (FontItem) charRefs.get(new Integer(uCode));
            if (item != null) {
                return item;
            }

            // The first charset is created lazily, so a font that is never used reserves no object
            // number and writes nothing.
            if (charsets.size() == 0) {
                charsets.add(new T1FontCharset());
            }

            FontCharset charset = (FontCharset) charsets.getLast();
            item = charset.tryAddChar(uCode);
            // A new charset is tried only when the last one is full. A null from a charset with
            // room means the AFM lacks the glyph, and a fresh charset would fail the same way.
            if (item == null && charset.isFull()) {
                charset = new T1FontCharset();
                charsets.add(charset);
                item = charset.tryAddChar(uCode);
            }

            if (item != null) {
                charRefs.put(new Integer(uCode), item);
            }

            return item;
        }
    }

    /**
     * The items' glyph indices are their code points, which the AFM kerning pairs are keyed by.
     */
    public int getKerning(char glIndFirst, char glIndSecond) {
        return mapper.getKerning(glIndFirst, glIndSecond);
    }

    public FontReference[] write(TextFileWriter writer, Encryptor encrOrNull) {
        synchronized (lock) {
            // Has one entry per charset, in creation order; a font with no characters returns an
            // empty array.
            FontReference[] refs = new FontReference[charsets.size()];

            Iterator it = charsets.iterator();
            int i = 0;
            while (it.hasNext()) {
                refs[i] = ((FontCharset) it.next()).write(writer, encrOrNull);
                i++;
            }

            return refs;
        }
    }

    /**
     * AFM metrics are in thousandths of an em; like TrueType fonts they are returned in units of
     * 1/65536 em, so 718 gives 47054.
     */
    private static final double DPI = 65536;

    /**
     * The product is truncated toward zero, so a descender of 207 gives 13565 rather than 13566.
     */
    private static int scale(int arg) {
        return (int) (DPI * arg / 1000.0);
    }

    public int getAscent() {
        return scale(mapper.getAscender());
    }

    public int getDescent() {
        // The AFM descender lies below the baseline, so it is negated to give a positive distance.
        return scale(-mapper.getDescender());
    }

    public int getWidth(char ch) {
        return scale(mapper.getWidth(ch));
    }

    /**
     * Holds one font dictionary. A byte code is taken exactly when its glyphNames slot is
     * non-null, and count must equal the number of taken slots for isFull to be correct.
     */
    private class T1FontCharset implements FontCharset {
        private static final int CHARSET_SIZE = 256;

        /**
         * Printable ASCII keeps its own code, so content streams stay readable. Other characters
         * take free codes from 128 on.
         */
        private static final int FIRST_ASCII = 32;
        private static final int LAST_ASCII = 126;
        private static final int FIRST_FREE_CODE = 128;

        public final int refNumber;
        private final String[] glyphNames = new String[CHARSET_SIZE];
        /**
         * Widths are kept in AFM thousandths of an em and written to /Widths unscaled, which
         * matches the text-space units a Type 1 font uses.
         */
        private final int[] widths = new int[CHARSET_SIZE];
        private int count = 0;

        public T1FontCharset() {
            // Reserved now, since PageContents names the font by this number before it is written.
            this.refNumber = refNumGen.getRefNumber();
        }

        public FontItem tryAddChar(int uCode) {
            UnicodeMapper uMapper = mapper.getUnicodeMapper();
            // A null name returns before any state changes, so a failed add leaves the charset as
            // it was.
            String name = uMapper.getName(uCode);
            if (name == null) {
                return null;
            }

            int width = mapper.getWidth(uCode);
            int byteCode;
            if (uMapper.isSymbZapf()) {
                // Symbol and ZapfDingbats are shown through their built-in encoding.
                Integer code = uMapper.getByteCode(name);
                if (code == null) {
                    return null;
                }
                byteCode = code.intValue();
                // Widths are also kept under byte codes, which also covers code points that only
                // alias the glyph.
                width = mapper.getWidth(byteCode);
            } else {
                // The AFM widths hold only glyphs the font has, so a zero width means no glyph.
                if (width == 0 || isFull()) {
                    return null;
                }
                byteCode = getFreeCode(uCode);
            }

            // In the built-in case two code points can land on one byte code; this guard keeps
            // count from growing twice for that slot. getFreeCode always returns an empty slot, so
            // the guard only matters in the built-in case.
            if (glyphNames[byteCode] == null) {
                glyphNames[byteCode] = name;
                widths[byteCode] = width;
                count++;
            }

            return new FontItem(uCode, true, byteCode, uCode, width, refNumber);
        }

        private int getFreeCode(int uCode) {
            // A printable ASCII character gets its own code only while that slot is still free.
            if (uCode >= FIRST_ASCII && uCode <= LAST_ASCII && glyphNames[uCode] == null) {
                return uCode;
            }

            // The scan starts at 128 and wraps around: 128 through 255 come first, then 0 through
            // 127, so i = 128 tries code 0. Free ASCII slots are therefore used only after the
            // upper half is gone.
            for (int i = 0; i < CHARSET_SIZE; i++) {
                int code = (FIRST_FREE_CODE + i) % CHARSET_SIZE;
                if (glyphNames[code] == null) {
                    return code;
                }
            }

            // Not reached, because tryAddChar checks isFull first.
            return -1;
        }

        /**
         * Built-in encodings never fill up, since every glyph has its fixed code.
         */
        public boolean isFull() {
            return !mapper.getUnicodeMapper().isSymbZapf() && count == CHARSET_SIZE;
        }

        /**
         * The font dictionary has no strings, so there is nothing to encrypt.
         */
        public FontReference write(TextFileWriter writer, Encryptor encrOrNull) {
            int firstChar = 0;
            // The scan stops at 255, so a charset whose only add failed gets FirstChar and
            // LastChar 255 and a single zero width.
            while (firstChar < CHARSET_SIZE - 1 && glyphNames[firstChar] == null) {
                firstChar++;
            }
            int lastChar = CHARSET_SIZE - 1;
            while (lastChar > firstChar && glyphNames[lastChar] == null) {
                lastChar--;
            }

            StringBuffer sb = new StringBuffer(1024);
            sb.append(refNumber).append(" 0 obj\n");
            sb.append("<</Type /Font\n");
            sb.append("/Subtype /Type1\n");
            sb.append("/BaseFont /").append(mapper.getFontName()).append("\n");
            // In the built-in case no /Encoding is written, so the reader uses the font's own
            // encoding.
            if (!mapper.getUnicodeMapper().isSymbZapf()) {
                sb.append("/Encoding <</Type /Encoding\n");
                sb.append(getDifferences()).append("\n");
                sb.append(">>\n");
            }
            sb.append("/FirstChar ").append(firstChar).append("\n");
            sb.append("/LastChar ").append(lastChar).append("\n");
            sb.append("/Widths [");
            // /Widths needs one entry for every code from FirstChar to LastChar, so unused codes
            // inside that span write their zero width.
            for (int i = firstChar; i <= lastChar; i++) {
                if (i > firstChar) {
                    sb.append(" ");
                }
                sb.append(widths[i]);
            }
            sb.append("]\n");
            sb.append(">>\n");
            sb.append("endobj\n");

            // The offset returned by the writer is kept with the object number in the reference.
            int offset = writer.write(sb.toString());
            return new T1FontReference(new SimpleReference(refNumber, offset));
        }

        /**
         * Consecutive codes share one starting number: codes 32, 33 and 128 give
         * "/Differences [32 /space /exclam 128 /aogonek]".
         */
        private String getDifferences() {
            StringBuffer sb = new StringBuffer();
            sb.append("/Differences [");
            boolean prevUsed = false;
            for (int i = 0; i < CHARSET_SIZE; i++) {
                if (glyphNames[i] == null) {
                    prevUsed = false;
                    continue;
                }
                // A starting number is written only when a run of used codes begins, because
                // /Differences assigns each following name to the next code.
                if (!prevUsed) {
                    sb.append(" ").append(i);
                }
                sb.append(" /").append(glyphNames[i]);
                prevUsed = true;
            }
            sb.append("]");
            return sb.toString();
        }
    }
}
