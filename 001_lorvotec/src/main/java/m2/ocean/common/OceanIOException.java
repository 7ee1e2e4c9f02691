/*
 * OceanException for input and output failures, optionally carrying the original IOException as
 * its cause.
 */
package m2.ocean.common;

import java.io.IOException;

public class OceanIOException extends OceanException {

	public OceanIOException(String s) {
		super(s);
	}
	
	public OceanIOException(IOException e) {
		super(e);
	}
	
	public OceanIOException(String s, IOException e) {
		super(s, e);
	}

}
