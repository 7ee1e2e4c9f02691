package lorvotec.pdfgenerator.utils;

import java.util.zip.Deflater;

/**
 * Compresses data via Deflate algorithm.
 */
public class ZipDeflater {
    private Deflater compresser = new Deflater();

    /**
     * Deflates content of the given container into output.
     * @param cb source data
     * @param output buffer for compressed data
     * @return count of compressed bytes written to output
     */
    public int deflate(ByteArrayContainer cb, byte output[]) {
        return doDeflate(cb.content, cb.off, cb.count, output);
    }

    /**
     * Deflates the given source data into output.
     * @param input source data
     * @param output buffer for compressed data
     * @return count of compressed bytes written to output
     */
    public int deflate(byte input[], byte output[]) {
        return doDeflate(input, 0, input.length, output);
    }

    private int doDeflate(byte input[], int off, int count, byte output[]) {
        compresser.setInput(input, off, count);
        // After finish the deflater accepts no new input until reset, so reset is needed between
        // separate inputs.
        compresser.finish();

        // If output is too small, output.length is returned and the rest stays pending in the
        // deflater.
        return compresser.deflate(output, 0, output.length);
    }

    /**
     * Calls {@link Deflater#end()} method.
     */
    public void end() {
        // Releases the native state; the deflater cannot be used afterwards.
        compresser.end();
    }
    
    public void reset() {
    	compresser.reset();
    }

    /**
     * Copies both arrays one after another into output if it is large enough.
     * @param input1 first array
     * @param input2 second array
     * @param output target array
     */
    public static void merge(byte input1[], byte input2[], byte output[]) {
        // If output is too small, nothing is copied.
        if(input1.length+input2.length <= output.length) {
            System.arraycopy(input1, 0, output, 0, input1.length);
            System.arraycopy(input2, 0, output, input1.length, input2.length);
        }
    }
    
    /**
     * Estimates size of the buffer needed to store deflated data
     * of the given source size: the zlib compress bound, covering block overhead, header and checksum.
     * @param srcSize source size in bytes
     * @return estimated buffer size
     */
    public static int countBufferSize(int srcSize) {
        // 100000 bytes: 100000 + 24 + 6 + 0 + 13, so 100043.
        return srcSize + (srcSize >> 12) + (srcSize >> 14) + (srcSize >> 25) + 13;
    }
}
