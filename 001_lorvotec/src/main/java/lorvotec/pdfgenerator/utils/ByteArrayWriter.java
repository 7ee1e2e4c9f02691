/*
 * Gives TextFileWriter an in-memory target. Output goes through a 131072-byte buffer into a
 * ByteArrayOutputStream, and getByteArray copies what has reached that stream.
 */
package lorvotec.pdfgenerator.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

import ocean.common.Err;

public class ByteArrayWriter extends TextFileWriter {

	public static ByteArrayWriter create( ) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		BufferedOutputStream output = new BufferedOutputStream(bos, 1024 * 128);
		return new ByteArrayWriter( output, bos );
	}
	
	private ByteArrayOutputStream bos;
	
	private ByteArrayWriter( BufferedOutputStream output, ByteArrayOutputStream bos ) {
		super( output );
		this.bos = bos;
	}
	
	/**
	 * Bytes still held in the buffer are missing here until the buffered stream is flushed.
	 */
	public byte[] getByteArray() {
		byte[] res = bos.toByteArray();
		Err.errN(res);
		return res;
	}

}
