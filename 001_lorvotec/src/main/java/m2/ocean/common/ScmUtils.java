/*
 * Stream helpers for a length-prefixed binary format, where strings and byte arrays are an int
 * count followed by data, plus bounded and unbounded copies, quiet closes, wrappers that add
 * buffering or data encoding, and small compare and format helpers. waitFor blocks until a
 * Trackable reports ready.
 */
package m2.ocean.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScmUtils {

	public static final int DEF_BUF_SIZE = 65536;
	public static final int DEF_STREAM_BUF_SIZE = 4096;

	public static String readStr(DataInputStream in) throws IOException {
		int len = in.readInt();
		if (len < 0) {
			throw new IOException("Negative string length: " + len);
		}
		// The capacity is capped so a large declared length does not allocate before the chars
		// arrive.
		StringBuffer sb = new StringBuffer(Math.min(len, DEF_STREAM_BUF_SIZE));
		for (int i = 0; i < len; i++) {
			sb.append(in.readChar());
		}
		return sb.toString();
	}

	/**
	 * Writes the length, then each char as two big-endian bytes: "ab" becomes 00 00 00 02 00 61 00
	 * 62.
	 */
	public static void writeStr(DataOutputStream out, String s) throws IOException {
		out.writeInt(s.length());
		out.writeChars(s);
	}

	public static void closeSock(Socket s) {
		// The socket must not be null; close errors are ignored.
		try { s.close(); } catch(IOException ignored) { }
	}

	public static void closeStream(InputStream s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException ignored) {}
	}

	public static void closeStream(OutputStream s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException ignored) {}
	}

	public static void copy(InputStream in, OutputStream out, int bufSize, long len) throws IOException {
		copy(in, out, bufSize, len, null);
	}

	public static void copy(InputStream in, OutputStream out, int bufSize, long total, SimpleTrackable progress) throws IOException {
		byte[] buf = new byte[bufSize];
		int top = 0;
		long read = 0;
		while (read < total) {
			// Never asks for more than the free buffer space or the bytes still owed.
			int c = in.read(buf, top, (int) Math.min(buf.length - top, total - read));
			if (c == -1) {
				break;
			}
			read += c;
			top += c;
			if (top == buf.length) {
				out.write(buf);
				top = 0;
			}
			if (progress != null) {
				// Bytes still held in the buffer count half. Example: total 100, buffer 64: the
				// first 64 bytes fill and write the buffer, giving 0.64; a further 36 leave top
				// 36, giving (100 - 18) / 100 = 0.82.
				progress.setProgress((read - top / 2.) / total);
			}
		}
		if (top != 0) {
			out.write(buf, 0, top);
		}
		// A stream that ends early still has its bytes written before the EOFException.
		if (total != read) {
			throw new EOFException("Copied " + read + " out of " + total + " requested");
		}
	}

	public static void copy(InputStream in, OutputStream out, int bufSize) throws IOException {
		byte[] buf = new byte[bufSize];
		int top = 0;
		while (true) {
			int c = in.read(buf, top, buf.length - top);
			if (c == -1) {
				if (top != 0) {
					out.write(buf, 0, top);
				}
				return;
			}
			top += c;
			if (top == buf.length) {
				out.write(buf);
				top = 0;
			}
		}
	}

	public static boolean equals(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.equals(b);
	}

	public static void waitFor(final Trackable t) {
		final Sem s = new Sem();
		final Runnable r = new Runnable() {
			public void run() {
				if (t.isReady()) {
					s.release();
				}
			}
		};
		// The listener is added before the direct check so a change between the two is not missed;
		// Sem keeps a release made before waitSem.
		t.getListeners().add(ProcDispatcher.FT, r);
		r.run();
		s.waitSem();
		t.getListeners().remove(ProcDispatcher.FT, r);
	}

	public static String arrayToStr(Object[] args) {
		if (args == null) {
			// A null array gives "null"; otherwise elements are joined with commas, as [a,b].
			return String.valueOf(args);
		}
		StringBuffer sb = new StringBuffer();
		sb.append('[');
		for (int i = 0; i < args.length; i++) {
			if (i != 0) {
				sb.append(',');
			}
			sb.append(args[i]);
		}
		sb.append(']');
		return sb.toString();
	}

	public static String getCurrentDateDebug() {
		// Fourteen digits from year to second, in the default time zone.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}

	public static String getDateDebug(long time) {
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date(time));
	}

	public static int cmp(long a, long b) {
		// Compares instead of subtracting, since a - b can overflow for values far apart.
		return a < b ? -1 : a > b ? 1 : 0;
	}

	public static int cmp(int a, int b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	public static byte[] readByteArr(DataInputStream in) throws IOException {
		int len = in.readInt();
		return readExactly(in, len);
	}

	public static void writeByteArr(DataOutputStream out, byte[] buf) throws IOException {
		out.writeInt(buf.length);
		out.write(buf);
	}

	public static byte[] readExactly(InputStream in, int len) throws IOException {
		if (len < 0) {
			throw new IOException("Negative array length: " + len);
		}
		// Starts at most 64 KiB and doubles as data arrives, so a large declared length cannot
		// force one huge allocation; for 200000 the sizes go 65536, 131072, 200000. The final size
		// is always len.
		byte [] data = new byte[Math.min(len, DEF_BUF_SIZE)];
		int read;
		for (read = 0; read != len; ) {
			if (read == data.length) {
				byte[] grown = new byte[(int) Math.min((long) data.length * 2, len)];
				System.arraycopy(data, 0, grown, 0, read);
				data = grown;
			}
			int now = in.read(data, read, data.length - read);
			if (now == -1) {
				throw new EOFException();
			}
			read += now;
		}
		return data;
	}

	public static InputStream wrapBuf(InputStream in) {
		return new BufferedInputStream(in, DEF_STREAM_BUF_SIZE);
	}

	public static OutputStream wrapBuf(OutputStream out) {
		return new BufferedOutputStream(out, DEF_STREAM_BUF_SIZE);
	}

	public static DataInputStream wrapData(InputStream in) {
		return new DataInputStream(in);
	}
	
	public static DataOutputStream wrapData(OutputStream out) {
		return new DataOutputStream(out);
	}

	public static DataInputStream wrapBufData(InputStream in) {
		return wrapData(wrapBuf(in));
	}
	
	public static DataOutputStream wrapBufData(OutputStream out) {
		return wrapData(wrapBuf(out));
	}
	
	/**
	 * Bytes written here reach out only after flush, on a pool thread.
	 */
	public static DataOutputStream wrapNonbData(OutputStream out) {
		return wrapData(new NonBlockingOutputStream(out));
	}
	
	public static NonBlockingOutputStream wrapNonb(OutputStream out) {
		return new NonBlockingOutputStream(out);
	}
	
}
