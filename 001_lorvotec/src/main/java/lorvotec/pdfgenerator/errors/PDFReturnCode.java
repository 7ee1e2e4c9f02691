/*
 * Carries the result of a PDF operation as an immutable tagged value. Variant 0 is Ok, always the
 * shared CONST_OK, and variant 1 is Error, which holds a non-null PDFError. Callers test isOk or
 * isError and read the error through asError, which checks the case first.
 */
package lorvotec.pdfgenerator.errors;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/*
data PDFReturnCode = Ok | Error PDFError
 */
@SuppressWarnings("unused")
public class PDFReturnCode implements ImmObject {
	private int hash = 0;
	private PDFReturnCode (final int variant) {
		this.variant = variant; this.value = null;
	}
	private PDFReturnCode (final int variant, final Object value) {
		// A null error is rejected here, so an Error value always has a payload for asError and
		// toString.
		SchemaException.ensure(value != null);
		this.variant = variant; this.value = value;
	}
	public static PDFReturnCode createOk() {
		return CONST_OK;
	}
	public static PDFReturnCode createError(final PDFError value) {
		return new PDFReturnCode(1, value);
	}
	public boolean isOk() {return variant == 0;}
	public boolean isError() {return variant == 1;}
	public PDFError asError() {
		SchemaException.ensure(isError());
		return (PDFError) value;
	}
	public void match() {
		if (isOk()) {return;}
		if (isError()) {return;}
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isOk()) {return;}
		if (isError()) {asError(); return;}
		throw Err.errM(this);
	}
	public String toString() {
		if (isOk()) {return "ok";}
		// Example: an Error wrapping a writing error prints error(fileWritingError(msg)), nesting
		// PDFError's toString.
		if (isError()) {return "error(" + asError() + ")";}
		throw SchemaException.err();
	}
	public boolean eq(final PDFReturnCode obj) {
		if (obj == null) {return false;}
		if (this == obj) {return true;}
		return variant == obj.variant && (value==null?obj.value==null:obj.value!=null&&value.equals(obj.value));
	}
	public boolean equals(final Object obj) {
		return obj instanceof PDFReturnCode && eq((PDFReturnCode) obj);
	}
	private static final int TYPE_HASH = 287898031;
	public int hashCode() {if (hash == 0) {
		// Error gives 1523 XOR the PDFError hash, and Ok gives 1601 XOR TYPE_HASH. A zero result
		// is stored as TYPE_HASH because 0 means not yet cached.
		int h = variant * (variant - 79) + 1601;
		if (value != null) {
			h = h ^ value.hashCode();
		} else {
			h =h ^ TYPE_HASH;
		}
		hash = (h == 0) ? TYPE_HASH : h;
	} return hash;}
	private final int variant; private final Object value;
	private static final PDFReturnCode CONST_OK = new PDFReturnCode(0);
}
