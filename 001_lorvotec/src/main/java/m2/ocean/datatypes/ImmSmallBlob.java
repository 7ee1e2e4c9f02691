/*
 * Immutable byte sequence. The public constructors copy the caller's range, and get() returns
 * clones. The internal factories getChunk, readFrom, joinAll and create pass freshly built arrays
 * to the private constructor without another copy.
 */
package m2.ocean.datatypes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import m2.ocean.common.Err;

public class ImmSmallBlob extends ImmObj {
	public static final ImmSmallBlob ZERO = new ImmSmallBlob(new byte[0],false);

	private final byte[] blobData;

	// takes ownership of the array without copying it
	private ImmSmallBlob(byte[] blobData, boolean failed) {
		// Every call in this class passes false, which goes to Err.errB.
		Err.errB(failed);
		this.blobData = blobData;
	}

	/**
	 * Copies len bytes starting at ofs; System.arraycopy throws IndexOutOfBoundsException when the
	 * range is outside data.
	 */
	public ImmSmallBlob(byte[] data, int ofs, int len) {
		blobData = new byte[len];
		System.arraycopy(data, ofs, blobData, 0, len);
	}

	public ImmSmallBlob(byte[] data) {
		this(data, 0, data.length);
	}

	public byte[] get() {
		return blobData.clone();
	}

	public byte[] get(int off, int len) {
		byte[] r = new byte[len];
		System.arraycopy(blobData, off, r, 0, len);
		return r;
	}

	public ImmSmallBlob getChunk(int off, int len) {
		return new ImmSmallBlob(get(off, len),false);
	}

	@Override
	public ImmSmallBlob asSmallBlob() {
		return this;
	}

	/**
	 * Compares lengths first, then byte by byte.
	 */
	private boolean dataEquals(byte[] data) {
		if (data.length != blobData.length)
			return false;
		for (int i = 0; i < data.length; i++)
			if (data[i] != blobData[i])
				return false;
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// A null obj fails the instanceof test, so the result is false.
		return obj == this || (obj instanceof ImmSmallBlob && dataEquals(((ImmSmallBlob) obj).blobData));
	}

	public void writeDbg(Writer out) throws IOException {
		// Shows at most the first 10 bytes as signed decimals: a 12-byte blob prints as [[12|b0,
		// ..., b9 ...]], an empty one as [[0|]].
		int l = 10;
		if (blobData.length < 10)
			l = blobData.length;
		String test = new String();
		if (l > 0)
			test = String.valueOf(blobData[0]);
		for (int i = 1; i < l; i++)
			test += ", " + String.valueOf(blobData[i]);
		if (l < blobData.length)
			test += " ...";
		out.write("[[" + blobData.length + "|" + test + "]]");
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(blobData);
	}

	public void writeTo(OutputStream out, int off, int len) throws IOException {
		out.write(blobData, off, len);
	}

	/**
	 * readFully blocks until len bytes arrive and throws EOFException if the stream ends first.
	 */
	public static ImmSmallBlob readFrom(DataInputStream in, int len) throws IOException {
		byte[] buf = new byte[len];
		in.readFully(buf);
		return new ImmSmallBlob(buf,false);
	}

	public int getLength() {
		return blobData.length;
	}

	/**
	 * Two passes: the first sums the lengths to size the result, the second copies each blob in
	 * order; an empty array gives a zero-length blob.
	 */
	public static ImmSmallBlob joinAll(ImmSmallBlob[] arr) {
		int size = 0;
		for (int i = 0; i < arr.length; i++)
			size += arr[i].getLength();
		byte[] r = new byte[size];
		int off = 0;
		for (int i = 0; i < arr.length; i++) {
			int c = arr[i].getLength();
			arr[i].read(0, r, off, c);
			off += c;
		}
		return new ImmSmallBlob(r,false);
	}

	public void read(int blobOff, byte[] data, int off, int len) {
		System.arraycopy(blobData, blobOff, data, off, len);
	}

	public static ImmSmallBlob create(ByteArrayOutputStream baos) {
		return new ImmSmallBlob(baos.toByteArray(),false);
	}

}
