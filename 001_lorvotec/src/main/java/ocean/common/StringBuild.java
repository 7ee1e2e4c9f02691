package ocean.common;

/**
 * Accumulates chars in a growable array; dispose returns the first size chars as a String and
 * nulls buf, making the builder single-use.
 */
public class StringBuild {

    private final static int DEF_SIZE = 32;
    private char buf[];
    private int size = 0;

    public StringBuild() {
        this(DEF_SIZE);
    }

    public StringBuild(int size) {
        Err.ensure(size > 0);
        buf = new char[size];
    }

    public void append(String s) {
        Err.errN(s);
        Err.errN(buf);
        int length = s.length();
        int newSize = size + length;
        grow(newSize);
        s.getChars(0, length, buf, size);
        size = newSize;
    }

    private void grow(int minSize) {
        // Reallocates once the new size would reach capacity, even exactly.
        if (minSize < buf.length) return;

        // Doubling, clamped on overflow, then raised to minSize: capacity 32 with minSize 70 gives
        // 70, with 40 gives 64.
        int newLen = buf.length << 1;
        if (newLen < 0) newLen = Integer.MAX_VALUE;
        if (newLen < minSize) newLen = minSize;

        char tmp[] = new char[newLen];
        System.arraycopy(buf, 0, tmp, 0, size);
        buf = tmp;
    }

    public String dispose() {
        Err.errN(buf);
        String ret = new String(buf, 0, size);
        buf = null;
        return ret;
    }

    public void append(char c) {
        Err.errN(buf);
        int newSize = size + 1;
        grow(newSize);
        buf[size] = c;
        size = newSize;
    }
}
