/*
 * Three-valued enumeration stored as an int variant, with one shared instance per value returned
 * by the factories; the constructor is private, so no other instances exist. match throws through
 * Err.errM, and toString through SchemaException, when the variant is none of the three, which
 * those constants rule out.
 */
package lorvotec.logic.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Page header, page footer or other grid matter.
 * 
 */
public class GridCtx implements ImmObject {
	private static final int TYPE_HASH = 1951992033;
	private static final GridCtx CONST_PAGEHEADER = new GridCtx(0);
	private static final GridCtx CONST_PAGEFOOTER = new GridCtx(1);
	private static final GridCtx CONST_OTHER = new GridCtx(2);
	private final int variant;

	private GridCtx(int variant) {
		this.variant = variant;
	}

	public static GridCtx createPageHeader() {
		return CONST_PAGEHEADER;
	}

	public static GridCtx createPageFooter() {
		return CONST_PAGEFOOTER;
	}

	public static GridCtx createOther() {
		return CONST_OTHER;
	}

	public void match() {
		if (isPageHeader() || isPageFooter() || isOther())
			return;
		throw Err.errM(this);
	}

	public boolean isPageHeader() {
		return variant == 0;
	}

	public boolean isPageFooter() {
		return variant == 1;
	}

	public boolean isOther() {
		return variant == 2;
	}

	public String toString() {
		if (isPageHeader())
			return "pageHeader";
		if (isPageFooter())
			return "pageFooter";
		if (isOther())
			return "other";
		throw SchemaException.err();
	}

	public boolean eq(GridCtx obj) {
		if (obj == null)
			return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof GridCtx && eq((GridCtx) obj);
	}

	public int hashCode() {
		// Precedence makes this (variant*(variant-79)+1601) XOR TYPE_HASH; for pageFooter,
		// 1*(1-79)+1601 = 1523 before the XOR.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}
}
