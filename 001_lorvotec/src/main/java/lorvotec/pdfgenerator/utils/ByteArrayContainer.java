/*
 * Holds a byte array reference together with the offset and count of the bytes in use.
 */
package lorvotec.pdfgenerator.utils;

public class ByteArrayContainer {
    public final byte[] content;
    public final int off;
    public final int count;
    public ByteArrayContainer(byte[] content, int off, int count) {
        this.content = content;
        this.off = off;
        this.count = count;
    }
}
