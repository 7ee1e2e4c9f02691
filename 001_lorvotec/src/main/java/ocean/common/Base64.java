/*
 * Converts between bytes and Base64 text using the alphabet A-Z, a-z, 0-9, '+' and '/', with '='
 * padding. Encoder pulls bytes from an InputStream in blocks of 3*buf_size and writes the symbols
 * to a Writer in lines of LINE_LEN characters. PushDecoder works the other way round: characters
 * are pushed in through write, and decoded bytes go to an OutputStream each time a buffer of
 * 4*buf_size symbols fills, with close flushing the remainder. Both use the enc and dec tables
 * built by the static initializer. tryEncode and tryDecode wrap in-memory streams and give null on
 * an IOException.
 */
package ocean.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

public class Base64 {
    
    /**
     * Symbols per output line; write puts a newline after each full line.
     */
    private static int LINE_LEN = 80;
    /**
     * Default block size: the encoder reads 3*BUF_SIZE bytes per pass and the decoder buffers
     * 4*BUF_SIZE symbols.
     */
    private static int BUF_SIZE = 1000;
    
    public static class Encoder {
    
        public static String tryEncode(byte[] binData) {
            ByteArrayInputStream in = new ByteArrayInputStream(binData);
            Writer out = new StringWriter();
            try {
                copyToBase64(in, out);
            } catch (IOException e) {
                return null;
            }
            return out.toString();
        }
      
        public static void copyToBase64(InputStream in, Writer out) throws IOException {
            copyToBase64(in, out, BUF_SIZE);
        }
        
        /**
         * Output is a leading newline, then full blocks, then the padded tail, and every chunk
         * passed to write ends with a newline. A 4-byte input therefore gives a newline, 4 symbols
         * and a newline, then 2 symbols and "==".
         */
        public static void copyToBase64(InputStream in, Writer out, int buf_size) throws IOException {
            byte[] bin = new byte[3*buf_size];
            char[] chars = new char[4*buf_size];
            out.write('\n');
            int nread;
            // readBin returns a short count only at end of stream, so the loop ends on the first
            // partial or empty block.
            while ((nread = readBin(in, bin)) == bin.length) {
                bin_to_base64(bin, chars, nread);
                write(out, chars, chars.length);
            }
            // What is left is n3 complete triples and r leftover bytes. An input whose length is
            // an exact multiple of the block size ends here with nread 0 and writes only a
            // newline.
            int n3 = nread/3;
            int r = nread%3;
            if (r == 0) {
                bin_to_base64(bin, chars, 3*n3);
                write(out, chars, 4*n3);
            } else {
                // Zeroes the unused bytes of the last triple so the final symbols encode zero
                // bits. bin.length is a multiple of 3 above nread, so the index stays in range.
                for (int i = nread; i < 3*(n3+1); ++i) {
                    bin[i] = 0;
                }
                bin_to_base64(bin, chars, 3*(n3+1));
                // Only the complete triples go through write; the tail symbols and their padding
                // follow after write's newline.
                write(out, chars, 4*n3);
                outputBase64end(out, chars, 4*n3, r);
            }
        }
    
        private static void write(Writer out, char[] chars, int len) throws IOException {
            int line = LINE_LEN;
            int i = 0;
            // Writes full lines while more than one line's worth remains, so 4000 symbols make 50
            // lines of 80, the last one written after the loop.
            for (; i < len-line; i += line) {
                out.write(chars, i, line);
                out.write('\n');
            }
            out.write(chars, i, len-i);
            out.write('\n');
        }
        
        /**
         * Keeps reading until buf is full or the stream ends, returning the number of bytes
         * filled.
         */
        private static int readBin(InputStream in, byte[] buf) throws IOException {
            int off = 0;
            int len = buf.length;
            int n;
            while (off < len) {
                n = in.read(buf, off, len-off);
                if (n == -1) return off;
                off += n;
            }
            return off;
        }
    
        /**
         * j is the index of the first tail symbol. One leftover byte needs 2 symbols and "==", and
         * two leftover bytes need 3 symbols and "=".
         */
        private static void outputBase64end(Writer out, char[] chars, int j, int r) throws IOException {
            if (r == 1) {
                out.write(chars[j]);
                out.write(chars[j+1]);
                out.write("==");
            }
            if (r == 2) {
                out.write(chars[j]);
                out.write(chars[j+1]);
                out.write(chars[j+2]);
                out.write('=');
            }
        }
        
        /**
         * count must be a multiple of 3. Each triple gives four 6-bit indexes into enc, so three
         * bytes of 0xFF give index 63 four times.
         */
        private static void bin_to_base64(byte[] bin, char[] chars, int count) {
            int i = 0;
            int j = 0;
            while (i < count) {
                int b0 = 0xFF & bin[i++];
                int b1 = 0xFF & bin[i++];
                int b2 = 0xFF & bin[i++];
                chars[j++] = enc[b0 >> 2];
                // & binds tighter than |, so the mask applies only to the shifted b0, and the high
                // bits of b1 are added afterwards.
                chars[j++] = enc[0x3F & (b0 << 4) | b1 >> 4];
                chars[j++] = enc[0x3F & (b1 << 2) | b2 >> 6];
                chars[j++] = enc[0x3F & b2];
            }
        }

    }
    
    public static class PushDecoder {
     
        /**
         * The whole string is pushed in and then closed.
         */
        public static byte[] tryDecode(String base64) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          PushDecoder dec = new PushDecoder(out);
          char[] charArr = base64.toCharArray();
          try {
            dec.write(charArr, 0, charArr.length);
            dec.close();
          } catch (IOException e) {
            return null;
          }
          return out.toByteArray();
        }
        
        private final OutputStream out;
        
        private byte[] bin;
        /**
         * Holds the 6-bit symbol values looked up in dec, not the characters themselves.
         */
        private byte[] chars;
        private int nChars;
        /**
         * Count of '=' seen since the last other symbol, that is, the padding at the end of the
         * input so far.
         */
        private int r;
        private boolean closed;
        
        private void initBuf(int buf_size) {
            this.bin = new byte[3*buf_size];
            this.chars = new byte[4*buf_size];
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

        public void write(String chars) throws IOException {
            if (closed) return;
            for (int i = 0; i < chars.length(); ++i) {
                writeChar(chars.charAt(i));
            }
        }
        
        public void write(char[] chars, int start, int len) throws IOException {
            if (closed) return;
            for (int i = 0; i < len; ++i) {
                writeChar(chars[start+i]);
            }
        }
        
        /**
         * Symbols are buffered until 4*buf_size are held; only then is the whole buffer decoded
         * and written.
         */
        private void writeChar(char c) throws IOException {
            // characters outside the alphabet are skipped
            if (c >= dec.length || dec[c] == -1) return;
            chars[nChars++] = dec[c];
            r = c == '=' ? r + 1 : 0;
            if (nChars == chars.length) {
                base64_to_bin();
                // Padding symbols decode as zero bits, so the last r bytes of the buffer are
                // dropped.
                out.write(bin, 0, bin.length - r);
                nChars = 0;
                // Padding marks the end of the data: the output is closed and any later writes are
                // ignored.
                if (r > 0) {
                    out.close();
                    closed = true;
                }
            }
        }
        
        /**
         * Flushes a partial buffer; an incomplete final group is treated as if '=' filled it.
         */
        public void close() throws IOException {
            if (nChars > 0) {
                // missing padding
                if (nChars % 4 != 0) {
                    // For example, with 6 buffered symbols r grows by 2 and nChars becomes 8. The
                    // two added slots hold old values, but the bytes built from them fall among
                    // the r bytes that are cut.
                    r += 4 - nChars % 4;
                    nChars += 4 - nChars % 4;
                }
                base64_to_bin();
                // nChars/4*3 bytes were decoded and the r padding bytes at the end are left out.
                // So the values 16, 16, 0, 0 with r of 2 write the single byte 65.
                out.write(bin, 0, nChars/4*3 - r);
            }
            out.close();
            closed = true;
        }
        
        /**
         * Turns each group of four buffered symbols into three bytes; nChars must be a multiple of
         * 4.
         */
        private void base64_to_bin() {
            int i = 0;
            int j = 0;
            while (j < nChars) {
                int c0 = 0xFF & chars[j++];
                int c1 = 0xFF & chars[j++];
                int c2 = 0xFF & chars[j++];
                int c3 = 0xFF & chars[j++];
                bin[i++] = (byte)((c0 << 2) | (c1 >> 4));
                bin[i++] = (byte)((c1 << 4) | (c2 >> 2));
                bin[i++] = (byte)((c2 << 6) | c3);
            }
        }
        
    }
    
    private static final int EOF = -1;

    private static char[] enc = new char[64];
    
    private static byte[] dec = new byte[128];
    
    static {
        int i;
        // Every character outside the alphabet keeps -1 and is skipped by writeChar, including the
        // newlines the encoder writes.
        for (i = 0; i < dec.length; ++i) {
            dec[i] = -1;
        }
        for (i = 0; i <= 'Z'-'A'; ++i) {
            enc[i] = (char)('A' + i);
        }
        for (i = 'Z'-'A' + 1; i <= 51; ++i) {
            enc[i] = (char)('a' + i - ('Z'-'A' + 1));
        }
        for (i = 52; i <= 61; ++i) {
            enc[i] = (char)('0' + i - 52);
        }
        enc[62] = '+';
        enc[63] = '/';
        // Builds dec as the inverse of enc.
        for (byte b = 0; b < 64; ++b) {
            dec[enc[b]] = b;
        }
        // '=' passes the alphabet check and decodes as zero bits; writeChar counts it separately
        // in r.
        dec['='] = 0;
    }
    
}
