/*
 * Simple value holding a string whose numeric and boolean accessors parse the text, rethrowing
 * parse failures through OceanException.err.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.Err;
import m2.ocean.common.OceanException;

public class ImmString extends ImmSimple {
	private final String v;

	public ImmString(String v) {
		// The value is passed to Err.errN before it is stored.
		Err.errN(v);
		this.v = v;
	}

	@Override
	public String asString() {
		return v;
	}

	public String asID() {
		return v;
	}

	@Override
	public int asInt() {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException nfex) {
			throw OceanException.err(nfex);
		}
	}

	@Override
	public long asLong() {
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException nfex) {
			throw OceanException.err(nfex);
		}
	}

	@Override
	public double asDouble() {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException nfex) {
			throw OceanException.err(nfex);
		}
	}

	@Override
	public boolean asBoolean() {
		// Parses as an int first, so "0" gives false, "7" gives true, and "true" fails in parsing.
		return asInt() != 0;
	}

	@Override
	public void writeDbg(Writer out) throws IOException {
		// Quotes are added without escaping the content.
		out.write("\"");
		out.write(v);
		out.write("\"");
	}

	@Override
	public Object unbox(Class cls) {
		// Exact match on String; other targets use the base rules.
		if (cls == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
			return asString();
		} else {
			return super.unbox(cls);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Narrower than ImmSimple's rule: only another ImmString with the same text is equal.
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof ImmString && ((ImmString) obj).v.equals(v))
			return true;
		return false;
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
	static Class stringClass;
}
