/*
 * A two-valued tag, ol or ul, held as variant 0 or 1 in shared constants. The create methods
 * return those constants rather than new objects, and toString gives the matching tag name.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Kind implements ImmObject {
	private static final int TYPE_HASH = 1273437869;
	private final static Kind CONST_OL = new Kind(0);
	private final static Kind CONST_UL = new Kind(1);
	private final int variant;
	private Kind(int variant) {
		this.variant=variant;
	}
	public static Kind createOl() { return CONST_OL; }
	public static Kind createUl() { return CONST_UL; }
	/**
	 * Throws through Err.errM for any variant other than 0 or 1; the private constructor is only
	 * called for the two constants.
	 */
	public void match() {
		if (isOl() || isUl()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	public boolean isOl() { return variant==0; }
	public boolean isUl() { return variant==1; }
	@Override public String toString() {
		if (isOl()) {
			return "ol";
		} else if (isUl()) {
			return "ul";
		} else {
			throw SchemaException.err();
		}
	}
	public boolean eq(Kind obj) {
		if (obj==null) return false;
		return variant==obj.variant;
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof Kind) && eq((Kind)obj);
	}
	@Override public int hashCode() {
		// Computed on every call without caching: variant 0 gives TYPE_HASH ^ 1601 and variant 1
		// gives TYPE_HASH ^ (1*(1-79)+1601) = TYPE_HASH ^ 1523.
		return TYPE_HASH^(variant*(variant-79)+1601);
	}
}
