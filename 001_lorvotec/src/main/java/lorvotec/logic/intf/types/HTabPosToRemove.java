/*
 * Two-case value: all (variant 0, one shared instance, no payload) or elems (variant 1, carrying a
 * LengthArray). Callers test the case with isAll or isElems, then read the payload with asElems
 * only in the elems case. Equality looks at the variant and the payload, and the hash is cached
 * after its first computation.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.LengthArray;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTabPosToRemove implements ImmObject {
	
	private static final int TYPE_HASH			= 1503061222;
	private int 			 hash 				=           0;

	private static final HTabPosToRemove CONST_ALL                             = new HTabPosToRemove(0);

	private final int variant;
	/**
	 * Null for the all case, and the LengthArray for elems.
	 */
	private final Object value; // implements ImmObject

	private HTabPosToRemove(final int variant) { // enum
		this.variant = variant;
		this.value = null;
	}

	private HTabPosToRemove(final int variant, Object value) { // struct
		// The payload form requires a non-null value; only elems is built through this
		// constructor.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	//------------------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS

	public static HTabPosToRemove createAll() {
		return CONST_ALL;
	}

	public static HTabPosToRemove createElems(LengthArray  value) {
		// Each call builds a new instance with variant 1; a null LengthArray is refused by the
		// constructor.
		return new HTabPosToRemove(1, value);
	}

	//------------------------------------------------------------------------------------------------------------------------
	// MATCHING

	public boolean isAll() {
		return variant == 0;
	}

	public boolean isElems() {
		return variant == 1;
	}

	//------------------------------------------------------------------------------------------------------------------------
	// TYPECASTS

	public LengthArray asElems() {
		// Valid only in the elems case; calling it on all fails the check instead of returning
		// null.
		SchemaException.ensure(isElems());
		return (LengthArray) value;
	}

	//------------------------------------------------------------------------------------------------------------------------
	// FUNCTIONS

	public void match() {
		if (isAll()) return;
		if (isElems()) return;
		throw Err.errM(this);
	}

	/**
	 * Like match, but in the elems case it also reads the payload through asElems and discards the
	 * result.
	 */
	public void matchUnpack() {
		if (isAll()) return;
		if (isElems()) {asElems(); return;}
		throw Err.errM(this);
	}

	//------------------------------------------------------------------------------------------------------------------------
	// IMMOBJECT

	public String toString() {
		if (isAll()) return "all";
		// Prints all or elems(...), with the LengthArray's own text inside the parentheses.
		if (isElems()) return "elems(" + asElems() + ")";
		throw SchemaException.err();
	}

	public boolean eq(HTabPosToRemove  obj) {
		if (obj == null) return false;
		if (this == obj) return true; // optimization
		// The variants must match; the payload is then compared with equals, and both all values
		// compare equal because both payloads are null.
		return variant == obj.variant && (value == null? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof HTabPosToRemove && eq((HTabPosToRemove) obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Variant 0 gives 1601 ^ TYPE_HASH; variant 1 gives 1523 ^ value.hashCode(), since
			// 1*(1-79) + 1601 = 1523.
			int h = variant*(variant-79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			// A result of 0 is stored as TYPE_HASH so that the cache field never holds its
			// not-computed marker.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
	}

}
