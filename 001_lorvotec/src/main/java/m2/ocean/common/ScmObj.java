/*
 * Base for values that can print themselves for debugging; toString is built from writeDbg, and
 * each asX conversion is meant to be overridden by the subclasses that support it.
 */
package m2.ocean.common;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ScmObj {
	public abstract void writeDbg(Writer out) throws IOException;

	// Conversions that a value does not support throw ClassCastException with its text.
	public m2.ocean.datatypes.ImmPair asPair() { throw new ClassCastException("" + this); }
	public int asInt() { throw new ClassCastException("" + this); }
	public long asLong() { throw new ClassCastException("" + this); }
	public String asID() { throw new ClassCastException("" + this); }
	public String asString() { throw new ClassCastException("" + this); }
	public double asDouble() { throw new ClassCastException("" + this); }
	public m2.ocean.geom.Pnt asPnt() { throw new ClassCastException("" + this); }
	public boolean asBoolean() { throw new ClassCastException("" + this); }
	
	public String toString() {
		StringWriter out = new StringWriter();
		try {
			writeDbg(out);
		} catch (IOException e) {
			// StringWriter itself does not fail, but writeDbg may still throw; the failure becomes
			// an OceanException, so this never returns a partial text.
			OceanException.err(e);
		}
		return out.toString();
	}
}
