/*
 * Models a list marker style with ten variants: eight plain styles, an image style that carries an
 * RSImage, and none. The plain and none variants are shared constants built with the one-argument
 * constructor, while createImage builds a new instance on every call and stores its image in
 * value. The is methods test the variant number and asImage reads the payload. match, matchUnpack,
 * toString, eq and hashCode all branch on the same set of variants.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import lorvotec.reportschema.base.RSImage;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ListType implements ImmObject {
	private static final int TYPE_HASH = 1410308376;
	/**
	 * Lazily cached hash; 0 marks it as not yet computed.
	 */
	private int hash=0;
	private final static ListType CONST_NUMBER = new ListType(0);
	private final static ListType CONST_LOWERALPHA = new ListType(1);
	private final static ListType CONST_UPPERALPHA = new ListType(2);
	private final static ListType CONST_LOWERROMAN = new ListType(3);
	private final static ListType CONST_UPPERROMAN = new ListType(4);
	private final static ListType CONST_CIRCLE = new ListType(5);
	private final static ListType CONST_SQUARE = new ListType(6);
	private final static ListType CONST_DISC = new ListType(7);
	/**
	 * Variant 8 has no constant because the image variant needs a payload and is only made by
	 * createImage.
	 */
	private final static ListType CONST_NONE = new ListType(9);
	private final int variant;
	/**
	 * Non-null only for the image variant; it is typed Object and cast back by asImage.
	 */
	private final Object value;
	private ListType(int variant) {
		this.variant=variant;
		this.value=null;
	}
	/**
	 * Used only by createImage; the null check keeps value non-null for every image instance.
	 */
	private ListType(int variant, Object value) {
		SchemaException.ensure(value!=null);
		this.variant=variant;
		this.value=value;
	}
	public static ListType createNumber() { return CONST_NUMBER; }
	public static ListType createLowerAlpha() { return CONST_LOWERALPHA; }
	public static ListType createUpperAlpha() { return CONST_UPPERALPHA; }
	public static ListType createLowerRoman() { return CONST_LOWERROMAN; }
	public static ListType createUpperRoman() { return CONST_UPPERROMAN; }
	public static ListType createCircle() { return CONST_CIRCLE; }
	public static ListType createSquare() { return CONST_SQUARE; }
	public static ListType createDisc() { return CONST_DISC; }
	public static ListType createImage(RSImage value) { return new ListType(8, value); }
	public static ListType createNone() { return CONST_NONE; }
	public boolean isNumber() { return variant==0; }
	public boolean isLowerAlpha() { return variant==1; }
	public boolean isUpperAlpha() { return variant==2; }
	public boolean isLowerRoman() { return variant==3; }
	public boolean isUpperRoman() { return variant==4; }
	public boolean isCircle() { return variant==5; }
	public boolean isSquare() { return variant==6; }
	public boolean isDisc() { return variant==7; }
	public boolean isImage() { return variant==8; }
	/**
	 * Checks the variant before the cast, so calling this on a non-image variant fails in ensure
	 * rather than returning null.
	 */
	public RSImage asImage() {
		SchemaException.ensure(isImage());
		return (RSImage)value;
	}
	public boolean isNone() { return variant==9; }
	public void match() {
		if (isNumber() || isLowerAlpha() || isUpperAlpha() || isLowerRoman() || isUpperRoman() || isCircle() || isSquare() || isDisc() || isImage() || isNone()) {
			return;
		} else {
			throw Err.errM(this);
		}
	}
	/**
	 * Unlike match, calls asImage for the image variant, so the payload is read and its variant
	 * check runs; the other nine variants pass without action.
	 */
	public void matchUnpack() {
		if (isNumber() || isLowerAlpha() || isUpperAlpha() || isLowerRoman() || isUpperRoman() || isCircle() || isSquare() || isDisc()) {
		} else if (isImage()) {
			asImage();
		} else if (isNone()) {
		} else {
			throw Err.errM(this);
		}
	}
	@Override public String toString() {
		if (isNumber()) {
			return "number";
		} else if (isLowerAlpha()) {
			return "lowerAlpha";
		} else if (isUpperAlpha()) {
			return "upperAlpha";
		} else if (isLowerRoman()) {
			return "lowerRoman";
		} else if (isUpperRoman()) {
			return "upperRoman";
		} else if (isCircle()) {
			return "circle";
		} else if (isSquare()) {
			return "square";
		} else if (isDisc()) {
			return "disc";
		} else if (isImage()) {
			// The image's own toString is embedded, for example image(x) when that gives x.
			return "image(" + asImage() + ")";
		} else if (isNone()) {
			return "none";
		} else {
			throw SchemaException.err();
		}
	}
	/**
	 * Two image instances are equal when their RSImage payloads are equal by equals, even though
	 * createImage makes distinct objects; the plain variants compare by number alone, since their
	 * value is null.
	 */
	public boolean eq(ListType obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return variant==obj.variant && (value==null ? obj.value==null : (obj.value!=null && (value.equals(obj.value))));
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof ListType) && eq((ListType)obj);
	}
	/**
	 * The seed for variant 0 is 1601, for variant 8 it is 8*(8-79)+1601 = 1033, and for variant 9
	 * it is 9*(9-79)+1601 = 971. An image mixes in its payload's hashCode in place of TYPE_HASH,
	 * so equal images hash alike. A zero result becomes TYPE_HASH because the cache treats 0 as
	 * empty.
	 */
	@Override public int hashCode() {
		if (hash==0) {
			int h=variant*(variant-79)+1601;
			if (value!=null) { h^=value.hashCode(); } else {
				h^=TYPE_HASH;
			}
			hash=h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
