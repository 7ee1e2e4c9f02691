/*
 * Tagged union holding one non-null value: a Date (tag 0), a big-number string (tag 1) or a plain
 * string (tag 2). Factories set the tag and isX tests it. asX checks the tag through
 * SchemaException.ensure before casting, so reading the wrong variant fails instead of returning a
 * miscast value. Equality needs the same tag and equal values, so bigNum("5") and string("5")
 * differ.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class ValueKind implements ImmObject {
	private static final int TYPE_HASH = 1237991557;
	private int hash = 0;
	private ValueKind(int variant, Object x ) {
		SchemaException.ensure(x!=null);
		this.variant = variant;
		this.value = x;
	}

	/**
	 * The tag is fixed by the factory that built the instance: 0, 1 or 2.
	 */
	private final int    				variant;
	private final Object 		value;

	public static  ValueKind  createDate(Date x) {
		return new ValueKind(0, x);
	}
	public static  ValueKind  createBigNum(String x) {
		return new ValueKind(1, x);
	}
	public static  ValueKind  createString(String x) {
		return new ValueKind(2, x);
	}

	/**
	 * Builds the Date from its parts with Date.create, then wraps it under tag 0.
	 */
	public static  ValueKind  mkDate(int milliseconds, int seconds, int minutes, int hours, int day, int month, int year) {
		return createDate(Date.create(milliseconds, seconds, minutes, hours, day, month, year));
	}
	public boolean isDate() {
		return variant==0 ;
	}
	public Date asDate() {
		SchemaException.ensure(isDate());
		return (Date) value;
	}

	public boolean isBigNum() {
		return variant==1 ;
	}
	public String asBigNum() {
		SchemaException.ensure(isBigNum());
		return (String) value;
	}

	public boolean isString() {
		return variant==2 ;
	}
	public String asString() {
		SchemaException.ensure(isString());
		return (String) value;
	}

	public void match() {
		if (isDate()) {

		} else if ( isBigNum() ) {

		} else if ( isString() ) {

		} else {
			throw Err.errM(this);
		}
	}
	public void matchUnpack() {
		if (isDate()) {
			Date v0 = asDate();
		} else   if (isBigNum()) {
			String v0 = asBigNum();
		} else if (isString()) {
			String v0 = asString();
		} else {
			throw Err.errM(this);
		}
	}
	/**
	 * The text has the form tag(value), for example bigNum(42).
	 */
	public String toString() {
		if (isDate()) {
			return "date("+ asDate() + ")";	}
		else if (isBigNum()) {
			return "bigNum("+ asBigNum() + ")";	}
		else if (isString()) {
			return "string("+ asString() + ")";	}
		else throw SchemaException.err();
	}

	public boolean eq(ValueKind obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return variant != obj.variant ? false
					: (value==null ? obj.value==null : (obj.value!=null && value.equals(obj.value)))
			;
		}
	}
	public boolean equals(Object obj) {
		return (obj instanceof ValueKind) && eq((ValueKind)obj);
	}
	public int hashCode() {
		if (hash == 0) {
			// + binds tighter than ^, so the tag term is variant*(variant-79)+1601: 1601 for a
			// date, 1523 for a bigNum and 1447 for a string. That term is then XORed with the
			// value's hash.
			int h = variant*(variant-79)  + 1601 ^ (value != null ? value.hashCode() ^ 0 : TYPE_HASH);
			hash = ( h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}
}
