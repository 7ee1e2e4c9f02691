/*
 * Encodes a byte stream as Base64 text and decodes pushed Base64 characters back to bytes, using
 * the standard alphabet with '+', '/' and '=' padding. Both directions share the enc and dec
 * tables, which the static block builds once. Encoder reads input in blocks of 3*buf_size bytes
 * and turns each full block into 4*buf_size characters, written in lines of 80. It finishes the
 * short last block with zero fill and '=' padding. PushDecoder buffers 6-bit values from whatever
 * characters it is fed and decodes each full buffer into bytes for its OutputStream; close()
 * flushes the remainder and closes that stream.
 */
package m2.ocean.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

public class Base64 {
    private static int LINE_LEN = 80;
    private static int BUF_SIZE = 1000;

    private static final int EOF = -1;

    /**
     * dec maps an ASCII code to its 6-bit value, or -1 for characters outside the alphabet. It
     * only covers codes below 128, so callers must check the code before indexing.
     */
    private static char[] enc = new char[64];
    private static byte[] dec = new byte[128];
    static {
        for(int i=0; i < dec.length; ++i)
            dec[i] = -1;

        for(int i=0;  i <= 25; ++i) enc[i] = (char)('A' + i);
        for(int i=26; i <= 51; ++i) enc[i] = (char)('a' + i - 26);
        for(int i=52; i <= 61; ++i) enc[i] = (char)('0' + i - 52);
        enc[62] = '+';
        enc[63] = '/';

        for(byte i=0; i < 64; ++i)
            dec[enc[i]] = i;
        // Padding decodes to zero bits, so a padded quartet is decoded like any other; the decoder
        // then drops the surplus bytes by counting '=' signs.
        dec['='] = (byte)0;
    }

    public static class Encoder {
        public static void copyToBase64(InputStream in, Writer out) throws IOException {
            copyToBase64(in, out, BUF_SIZE);
        }

        public static void copyToBase64(InputStream in, Writer out, int buf_size) throws IOException {
            byte[] bin = new byte[3 * buf_size];
            char[] chars = new char[4 * buf_size];
            // Output always starts with a newline, even for empty input.
            out.write('\n');
            int nread;
            while(true) {
                nread = readBin(in, bin);

                // A short read means EOF was reached, so this block is the last one and is handled
                // after the loop.
                if(nread != bin.length) {
                    break;
                }

                bin_to_base64(bin, chars, nread);
                write(out, chars, chars.length);
            }

            // Example: nread = 4 gives n3 = 1 and r = 1. Bytes 4 and 5 are zeroed and 8 characters
            // are encoded; the first 4 are written, and outputBase64end adds 2 more plus "==".
            int n3 = nread / 3;
            int r  = nread % 3;

            if(r == 0) {
                bin_to_base64(bin, chars, 3*n3);
                write(out, chars, 4*n3);
            } else {
                for(int i=nread; i < 3*(n3+1); ++i) bin[i] = 0;
                bin_to_base64(bin, chars, 3*(n3+1));
                write(out, chars, 4*n3);
                // The tail is written after the newline that write() already emitted, so it
                // appears on a line of its own.
                outputBase64end(out, chars, 4*n3, r);
            }
        }

        /**
         * Writes len characters as lines of at most LINE_LEN, each followed by a newline. For
         * example, len 200 gives lines of 80, 80 and 40, while len 160 gives exactly two lines and
         * no empty line after them.
         */
        private static void write(Writer out, char[] chars, int len) throws IOException {
            int i = 0;
            int line = LINE_LEN;
            for(; i < len - line; i += line) {
                out.write(chars, i, line);
                out.write('\n');
            }
            out.write(chars, i, len - i);
            out.write('\n');
        }

        /**
         * Keeps calling read until arr is full or EOF, because one read may return fewer bytes;
         * the returned count is below arr.length only at end of stream.
         */
        private static int readBin(InputStream in, byte[] arr) throws IOException {
            int off = 0;
            int len = arr.length;

            int n;
            for(; off < len; off += n) {
                n = in.read(arr, off, len - off);
                if(n == EOF) {
                    return off;
                }
            }
            return off;
        }

        private static void outputBase64end(Writer out, char[] chars, final int j, final int r) throws IOException {
            if(r == 1) {
                out.write(chars[j+0]);
                out.write(chars[j+1]);
                out.write("==");
            }

            if(r == 2) {
                out.write(chars[j+0]);
                out.write(chars[j+1]);
                out.write(chars[j+2]);
                out.write('=');
            }
        }

        /**
         * n must be a multiple of 3. Each 3 bytes, masked to 0..255, become 4 six-bit indices; for
         * example 'M','a','n' (77, 97, 110) give 19, 22, 5, 46, which is "TWFu".
         */
        private static void bin_to_base64(byte[] bin, char[] chars, int n) {
            int i = 0;
            int j = 0;
            while(i < n) {
                final int b0 = (int)(bin[i++]) & 0xFF;
                final int b1 = (int)(bin[i++]) & 0xFF;
                final int b2 = (int)(bin[i++]) & 0xFF;

                chars[j++] = enc[ b0 >> 2 ];
                chars[j++] = enc[ (b0 << 4) & 0x3F | b1 >> 4 ];
                chars[j++] = enc[ (b1 << 2) & 0x3F | b2 >> 6 ];
                chars[j++] = enc[ b2  & 0x3F ];
            }
        }
    }

    /**
     * Accepts Base64 characters in arbitrary pieces and writes the decoded bytes to out, which it
     * owns and closes.
     */
    public static class PushDecoder {
        private final OutputStream out;
        private byte[] bin;
        private byte[] chars;
        private int buf_size;
        /**
         * nChars counts buffered 6-bit values. r counts the '=' signs at the end of the buffered
         * data, and any later alphabet character resets it.
         */
        private int nChars;
        private int r;
        private boolean closed;

        private void initBuf(int buf_size) {
            this.buf_size = buf_size;
            bin = new byte[3*buf_size];
            chars = new byte[4*buf_size];
            r = 0;
            nChars = 0;
            closed = false;
        }

        public PushDecoder(OutputStream out, int buf_size) {
            this.out = out;
            initBuf(buf_size);
        }

        public PushDecoder(OutputStream out) {
            this.out = out;
            initBuf(BUF_SIZE);
        }

        public void write(char[] ch, int start, int len) throws IOException {
            if(closed) {
                return;
            }
            for(int i = 0; i < len; ++i) {
                final char c = ch[start + i];

                // Characters outside the table, such as line breaks, are skipped, so the encoder's
                // line-broken output can be fed back directly.
                if(c < 0x80 && dec[c] != EOF) {
                    chars[nChars++] = dec[c];
                    r = (c == '=') ? r+1 : 0;

                    if(nChars == chars.length) {
                        base64_to_bin();
                        // A full buffer is a whole number of quartets. Bytes that stand for
                        // trailing padding are dropped, and padding ends the stream, so later
                        // input is ignored.
                        out.write(bin, 0, bin.length - r);
                        nChars = 0;
                        if(r > 0) {
                            out.close();
                            closed = true;
                        }
                    }
                }
            }
        }

        public void close() throws IOException {
            if(closed) {
                return;
            }
            // Unpadded input is treated as if the missing characters were '='; for example "TWE"
            // gives nChars 4 and r 1, and 2 bytes are written. The filler slots only feed bytes
            // that r drops.
            if(nChars % 4 != 0) {
                r += 4 - (nChars % 4);
                nChars += 4 - (nChars % 4);
            }
            base64_to_bin();
            out.write(bin, 0, nChars / 4 * 3 - r);
            out.close();
            closed = true;
        }

        /**
         * Decodes nChars values, a multiple of 4, into bin; the byte casts discard the bits
         * shifted above 8.
         */
        private void base64_to_bin() {
            int i = 0;
            int j = 0;
            while(j < nChars) {
                final int c0 = (int)(chars[j++]) & 0xFF;
                final int c1 = (int)(chars[j++]) & 0xFF;
                final int c2 = (int)(chars[j++]) & 0xFF;
                final int c3 = (int)(chars[j++]) & 0xFF;

                bin[i++] = (byte)( (c0 << 2) | (c1 >> 4) );
                bin[i++] = (byte)( (c1 << 4) | (c2 >> 2) );
                bin[i++] = (byte)( (c2 << 6) | (c3) );
            }
        }
    }
}
