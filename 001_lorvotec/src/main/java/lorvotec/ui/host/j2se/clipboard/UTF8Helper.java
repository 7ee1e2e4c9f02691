package lorvotec.ui.host.j2se.clipboard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import ocean.common.Err;

/**
 * Helper class for UTF-8 streams.
 * 
 */
public class UTF8Helper {

	/**
	 * Reads bytes from the stream up to a 0 byte or the end of the stream.
	 */
	public static byte[] getBytes(InputStream stream) {
		ByteArrayOutputStream baous = new ByteArrayOutputStream();
		try {
			// Reading stops at the first 0 byte, the terminator written by getUTF8Bytes. UTF-8
			// text contains a 0 byte only for the character U+0000, which would cut the data
			// short. On an I/O error the bytes read so far are returned.
			for (int read = stream.read(); read != 0 && read != -1; read = stream
					.read()) {
				baous.write(read);
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baous.toByteArray();
	}

	/**
	 * Returns string from byte array of UTF-8 encoded bytes.
	 */
	public static String getStringFromUTF8(byte[] bytes) {
		InputStreamReader isr;
		try {
			isr = new InputStreamReader(new ByteArrayInputStream(bytes),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw Err.err(e);
		}
		
		StringBuffer br = new StringBuffer();
		char[] buf = new char[1024];
		int l;
		try {
			while ((l = isr.read(buf)) != -1)
				br.append(buf, 0, l);
			isr.close();
		} catch (IOException e) {
			throw Err.err(e);
		}
		return br.toString();
	}

	/**
	 * Returns the byte array of UTF-8 encoded bytes (last byte is 0).
	 */
	public static byte[] getUTF8Bytes(String string)  {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		OutputStreamWriter osw;
		try {
			osw = new OutputStreamWriter(os, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw Err.err(e);
		}
		try {
			osw.write(string);
			// The writer is closed before the terminator so that all encoded bytes come first; a
			// closed ByteArrayOutputStream still accepts writes. "ab" gives 61 62 00, three bytes.
			osw.close();
			os.write(0);
		} catch (IOException e) {
			throw Err.err(e);
		}
		return os.toByteArray();
	}

}
