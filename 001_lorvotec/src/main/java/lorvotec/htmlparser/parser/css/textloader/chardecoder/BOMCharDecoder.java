/*
 * Detects a byte-order mark at the start of a byte array, picks the matching charset name, strips
 * the mark and decodes the remaining bytes into a String. tryCreatingString calls getCharset and
 * then removeBOM, which run the same ordered sequence of prefix checks, so both agree on which
 * mark was found. With no recognised mark, the bytes are decoded unchanged as ISO-8859-1.
 */
package lorvotec.htmlparser.parser.css.textloader.chardecoder;

import java.io.UnsupportedEncodingException;

public class BOMCharDecoder {

    /**
     * Tries creating a String from the byte array using the char decoding procedure.
     *
     * @param bytes Byte array representing text
     * @return String representing the same text but in Unicode
     */
    public static String tryCreatingString(byte[] bytes) {
        // The charset has to be found before removeBOM runs, because the mark it is detected from
        // is no longer there afterwards. A null array fails here with NullPointerException, since
        // every check reads bytes.length.
        String charSet = getCharset(bytes);
        // Rebinds the local to a trimmed copy, so the caller's array is left untouched.
        bytes = removeBOM(bytes);
        try {
            return new String(bytes, charSet);
        } catch (UnsupportedEncodingException e) {
            // UTF-32 charset names are not among the charsets every Java platform must support, so
            // such input can yield null rather than a String.
            return null;
        }
    }

    private static final byte UTF_32BE[] = {0x00, 0x00, (byte) 0xFE, (byte) 0xFF};
    /**
     * These four bytes begin with the two UTF_16LE bytes, so FF FE 00 00 matches both marks.
     */
    private static final byte UTF_32LE[] = {(byte) 0xFF, (byte) 0xFE, 0x00, 0x00};
    private static final byte UTF_16BE[] = {(byte) 0xFE, (byte) 0xFF};
    private static final byte UTF_16LE[] = {(byte) 0xFF, (byte) 0xFE};
    private static final byte UTF_8[] = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    private static final String defaultCharset = "ISO-8859-1";

    private static String getCharset(byte[] bytes) {
        // UTF-32 is tested before UTF-16 so that FF FE 00 00 is read as UTF-32LE and not as
        // UTF-16LE followed by a NUL character.
        if (isUTF32BECharset(bytes))
            return "UTF-32BE";
        if (isUTF32LECharset(bytes))
            return "UTF-32LE";
        if (isUTF16BECharset(bytes))
            return "UTF-16BE";
        if (isUTF16LECharset(bytes))
            return "UTF-16LE";
        if (isUTF8Charset(bytes))
            return "UTF-8";
        return defaultCharset;
    }

    /**
     * Must keep exactly the same order as getCharset, otherwise the length removed would not match
     * the charset chosen.
     */
    private static byte[] removeBOM(byte[] bytes) {
        if (isUTF32BECharset(bytes))
            return removeBytes(bytes, UTF_32BE.length);
        if (isUTF32LECharset(bytes))
            return removeBytes(bytes, UTF_32LE.length);
        if (isUTF16BECharset(bytes))
            return removeBytes(bytes, UTF_16BE.length);
        if (isUTF16LECharset(bytes))
            return removeBytes(bytes, UTF_16LE.length);
        if (isUTF8Charset(bytes))
            return removeBytes(bytes, UTF_8.length);
        return bytes;
    }

    /**
     * Drops the first count bytes: for EF BB BF 41 and count 3 the result is {41}. The callers
     * pass count only after a prefix of that length matched, so count never exceeds bytes.length.
     */
    private static byte[] removeBytes(byte[] bytes, int count) {
        byte[] trimmedBytes = new byte[bytes.length - count];
        for (int i = 0; i < trimmedBytes.length; i++)
            trimmedBytes[i] = bytes[i + count];
        return trimmedBytes;
    }

    /**
     * Compares the mark byte by byte and returns true only when its last byte matched. An input
     * shorter than the mark, such as {00, 00, FE}, returns false without looping. The four checks
     * below follow the same pattern.
     */
    private static boolean isUTF32BECharset(byte[] bytes) {
        if (UTF_32BE.length <= bytes.length) {
            for (int i = 0; i < UTF_32BE.length; i++) {
                if (UTF_32BE[i] == bytes[i]) {
                    if (i == UTF_32BE.length - 1)
                        return true;
                } else
                    break;
            }
        }
        return false;
    }

    private static boolean isUTF32LECharset(byte[] bytes) {
        if (UTF_32LE.length <= bytes.length) {
            for (int i = 0; i < UTF_32LE.length; i++) {
                if (UTF_32LE[i] == bytes[i]) {
                    if (i == UTF_32LE.length - 1)
                        return true;
                } else
                    break;
            }
        }
        return false;
    }

    private static boolean isUTF16BECharset(byte[] bytes) {
        if (UTF_16BE.length <= bytes.length) {
            for (int i = 0; i < UTF_16BE.length; i++) {
                if (UTF_16BE[i] == bytes[i]) {
                    if (i == UTF_16BE.length - 1)
                        return true;
                } else
                    break;
            }
        }
        return false;
    }

    private static boolean isUTF16LECharset(byte[] bytes) {
        if (UTF_16LE.length <= bytes.length) {
            for (int i = 0; i < UTF_16LE.length; i++) {
                if (UTF_16LE[i] == bytes[i]) {
                    if (i == UTF_16LE.length - 1)
                        return true;
                } else
                    break;
            }
        }
        return false;
    }

    private static boolean isUTF8Charset(byte[] bytes) {
        if (UTF_8.length <= bytes.length) {
            for (int i = 0; i < UTF_8.length; i++) {
                if (UTF_8[i] == bytes[i]) {
                    if (i == UTF_8.length - 1)
                        return true;
                } else
                    break;
            }
        }
        return false;
    }

}
