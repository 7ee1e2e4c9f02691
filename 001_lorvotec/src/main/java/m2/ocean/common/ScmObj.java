package m2.ocean.common;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ScmObj {
	public abstract void writeDbg(Writer out) throws IOException;
	
	/**
	 * Renders through writeDbg. An IOException there becomes a thrown OceanException.
	 */
	public String toString() {
		StringWriter out = new StringWriter();
		try {
			writeDbg(out);
		} catch (IOException e) {
			OceanException.err(e);
		}
		return out.toString();
	}
}
