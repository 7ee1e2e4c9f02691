package lorvotec.pdfgenerator.utils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ocean.common.Err;
import ocean.common.Monitor;

/**
 * This is simple class for writing strings and byte arrays into file.
 */
public class TextFileWriter {
    // buffer of 128 kB
    public static final int BUF_SIZE = 2*64*1024;

    public final BufferedOutputStream output;

    /**
     * Count of bytes handed to output since creation; each write returns the value it had before
     * the write as the start of that content.
     */
    private int offset;

    /**
     * Guards output and offset together, so concurrent writers get contiguous content and matching
     * start offsets.
     */
    private final Monitor lock = new Monitor();

    /**
     * Returns null when the file cannot be opened; the exception is passed to Err.info.
     */
    public static TextFileWriter tryCreate(String fileName) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            BufferedOutputStream output = new BufferedOutputStream(fos, BUF_SIZE);

            return new TextFileWriter(output);
        } catch (Exception e) {
            Err.info(e);
        }
        return null;
    }

    public TextFileWriter(BufferedOutputStream output) {
        this.output = output;
        offset = 0;
    }

    /**
     * Forces content of buffered stream to be flushed.
     */
    public void flush() {
        synchronized (lock) {
            try {
                output.flush();
            } catch (IOException e) {
                Err.info(e);
            }
        }
    }

    /**
     * Closes the writer.
     * @throws IOException if flushing or closing the stream fails
     */
    public void close() throws IOException {
        synchronized (lock) {
           output.flush();
           output.close(); 
        }
    }

    /**
     * Write string content into the file.
     * @param str content should be written
     * @return offset in the file at which the content begins
     */
    public int write(String str) {
        int begOffset;
        synchronized (lock) {
            begOffset = offset;
            try {
                for (int i=0 ; i < str.length() ; ++i) {
                    // OutputStream.write(int) keeps only the low eight bits of each char, so every
                    // char takes one byte and offset grows by one per char.
                    output.write(str.charAt(i));
                    ++offset;
                }
            } catch (IOException e) {
                // offset counts only the chars accepted before the failure.
                Err.info(e);
            }
        }

        return begOffset;
    }

    /**
     * Write byte array into the file.
     * @param bb content should be written
     * @return offset in the file at which the content begins
     */
    public int write(byte bb[]) {
        int begOffset;
        synchronized (lock) {
            begOffset = offset;
            try {
                output.write(bb);
                // Added only after the write returns, so a failed write leaves offset unchanged.
                offset += bb.length;
            } catch (IOException e) {
                Err.info(e);
            }
        }

        return begOffset;
    }

    /**
     * Write array container into the file.
     * @param ba content should be written
     * @return offset in the file at which the content begins
     */
    public int write(ByteArrayContainer ba) {
        int begOffset;
        synchronized (lock) {
            begOffset = offset;
            try {
                output.write(ba.content, ba.off, ba.count);
                offset += ba.count;
            } catch (IOException e) {
                Err.info(e);
            }
        }

        return begOffset;
    }
}
