/*
 * Holds either a pos variant carrying an IterPos or a last variant with no value, told apart by
 * the variant number. The last variant is one shared constant, while createPos and mkPos build new
 * pos instances whose value must not be null. asPos checks the variant before casting, and eq
 * compares the variant first, then the carried value with equals.
 */
package lorvotec.geom.layout.types;

import lorvotec.reportschema.RSLinePtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class IterItemPos implements ImmObject {

	public static IterItemPos createPos(IterPos value) {
		return new IterItemPos(0, value);
	}

	public static IterItemPos createLast() {
		return CONST_LAST;
	}

	/**
	 * Shortcut that builds the IterPos from an item index and a line pointer, then wraps it as a
	 * pos.
	 */
	public static IterItemPos mkPos(int item, RSLinePtr pos) {
		return IterItemPos.createPos(IterPos.create(item, pos));
	}

	public boolean isPos() {return variant == 0;}

	public IterPos asPos() {
		SchemaException.ensure(isPos());
		return (IterPos)value;
	}

	public boolean isLast() {return variant == 1;}

	public void match() {
		if (isPos() ||
		    isLast()) return;
		throw Err.errM(this);
	}

	public void matchUnpack() {
		// Calls asPos only for its variant check; the result is discarded.
		if (isPos()) asPos();
		else if (isLast()) {}
		else throw Err.errM(this);
	}

	private IterItemPos(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private IterItemPos(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public String toString() {
		if (isPos()) return "pos(" + asPos() + ")";
		else if (isLast()) return "last";
		else throw SchemaException.err();
	}

	public boolean eq(IterItemPos obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		if (variant != obj.variant) return false;
		return (value == null) ?
			obj.value == null :
			(obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof IterItemPos &&
			eq((IterItemPos)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Variant 0 seeds 1601 and variant 1 seeds 1523; then the value's hash, or a fixed
			// constant for the value-less last, is XORed in.
			int h = variant*(variant - 79) + 1601;
			h = h ^ ((value != null) ?
				value.hashCode() :
				-920708119);
			hash = (h == 0) ? -920708119 : h;
		}
		return hash;
	}

	private final int variant;
	private final Object value;

	private static final IterItemPos CONST_LAST = new IterItemPos(1);

	private int hash = 0;
	private static final int TYPE_HASH = -920708119;
}
