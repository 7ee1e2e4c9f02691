/*
 * Holds either a pos variant wrapping a non-null ParLinePtr or the value-less last variant kept in
 * one shared constant. The variant number decides which accessors apply: asPos fails unless the
 * variant is pos. Equality checks the variant, then the wrapped value's equals, and the hash is
 * computed once and cached.
 */
package lorvotec.geom.layout.types;

import lorvotec.reportschema.ParLinePtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LParLinePtr implements ImmObject {

	public static LParLinePtr createPos(ParLinePtr value) {
		return new LParLinePtr(0, value);
	}

	public static LParLinePtr createLast() {
		return CONST_LAST;
	}

	public boolean isPos() {return variant == 0;}

	public ParLinePtr asPos() {
		SchemaException.ensure(isPos());
		return (ParLinePtr)value;
	}

	public boolean isLast() {return variant == 1;}

	public void match() {
		if (isPos() ||
		    isLast()) return;
		throw Err.errM(this);
	}

	public void matchUnpack() {
		// Unpacks the pos value only to run the variant check in asPos; nothing is returned.
		if (isPos()) asPos();
		else if (isLast()) {}
		else throw Err.errM(this);
	}

	private LParLinePtr(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private LParLinePtr(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public String toString() {
		if (isPos()) return "pos(" + asPos() + ")";
		else if (isLast()) return "last";
		else throw SchemaException.err();
	}

	public boolean eq(LParLinePtr obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		if (variant != obj.variant) return false;
		return (value == null) ?
			obj.value == null :
			(obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof LParLinePtr &&
			eq((LParLinePtr)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Seed per variant: 1601 for pos and 1523 for last; the value-less last then XORs in
			// TYPE_HASH.
			int h = variant*(variant - 79) + 1601;
			h = h ^ ((value != null) ?
				value.hashCode() :
				TYPE_HASH);
			// Zero marks the cache as unset, so a computed zero is replaced by TYPE_HASH.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	private final int variant;
	private final Object value;

	private static final LParLinePtr CONST_LAST = new LParLinePtr(1);

	private int hash = 0;
	private static final int TYPE_HASH = 1758471141;
}
