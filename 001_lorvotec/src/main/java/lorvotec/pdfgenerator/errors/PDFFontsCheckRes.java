/*
 * Reports the outcome of a font check as an immutable tagged value. Variant 0 is Ok, a shared
 * constant, and variant 1 is Wrong, which carries a non-null list of font descriptions. Predicates
 * test the variant, asWrong returns the list after checking the case, and equality and hashing
 * combine variant and payload.
 */
package lorvotec.pdfgenerator.errors;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/*
data PDFFontsCheckRes = Ok | Wrong PDFFontDescs
 */
@SuppressWarnings("unused")
public class PDFFontsCheckRes implements ImmObject {
	private int hash = 0;
	private PDFFontsCheckRes (final int variant) {
		this.variant = variant; this.value = null;
	}
	private PDFFontsCheckRes (final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant; this.value = value;
	}
	public static PDFFontsCheckRes createOk() {
		return CONST_OK;
	}
	public static PDFFontsCheckRes createWrong(final PDFFontDescs value) {
		return new PDFFontsCheckRes(1, value);
	}
	public boolean isOk() {return variant == 0;}
	public boolean isWrong() {return variant == 1;}
	/**
	 * Valid only on a Wrong value; the check runs before the cast.
	 */
	public PDFFontDescs asWrong() {
		SchemaException.ensure(isWrong());
		return (PDFFontDescs) value;
	}
	public void match() {
		if (isOk()) {return;}
		if (isWrong()) {return;}
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isOk()) {return;}
		if (isWrong()) {asWrong(); return;}
		throw Err.errM(this);
	}
	public String toString() {
		if (isOk()) {return "ok";}
		// Example: a Wrong result prints as wrong([...]), using the list's own toString.
		if (isWrong()) {return "wrong(" + asWrong() + ")";}
		throw SchemaException.err();
	}
	public boolean eq(final PDFFontsCheckRes obj) {
		if (obj == null) {return false;}
		if (this == obj) {return true;}
		return variant == obj.variant && (value==null?obj.value==null:obj.value!=null&&value.equals(obj.value));
	}
	public boolean equals(final Object obj) {
		return obj instanceof PDFFontsCheckRes && eq((PDFFontsCheckRes) obj);
	}
	private static final int TYPE_HASH = 1377590506;
	public int hashCode() {if (hash == 0) {
		// Example: Wrong gives 1 * (1 - 79) + 1601 = 1523, XORed with the list hash; Ok XORs 1601
		// with TYPE_HASH.
		int h = variant * (variant - 79) + 1601;
		if (value != null) {
			h = h ^ value.hashCode();
		} else {
			h =h ^ TYPE_HASH;
		}
		hash = (h == 0) ? TYPE_HASH : h;
	} return hash;}
	private final int variant; private final Object value;
	private static final PDFFontsCheckRes CONST_OK = new PDFFontsCheckRes(0);
}
