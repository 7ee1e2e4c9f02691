/*
 * Enumerates three output formats, html, pdf and xls, as tags 0, 1 and 2. Each format is backed by
 * one shared constant, which the create methods return. Equality compares tags, and toString gives
 * the lowercase format name.
 */
package ixnevan.lorvotec;

public class OutputKind implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = 0x2ae03c55;


	private final int variant;

	/**
	 * Private, so only the three constants below exist and the tag always stays within 0..2.
	 */
	private OutputKind(int variant) {
		this.variant = variant;
	}

	private final static OutputKind CONST_HTML = new OutputKind(0);
	private final static OutputKind CONST_PDF = new OutputKind(1);
	private final static OutputKind CONST_XLS = new OutputKind(2);

	public static OutputKind createHtml() {
		return CONST_HTML;
	}

	public static OutputKind createPdf() {
		return CONST_PDF;
	}

	public static OutputKind createXls() {
		return CONST_XLS;
	}

	public void match() {
		if(isHtml() || isPdf() || isXls()) return;
		throw ocean.common.Err.errM(this);
	}

	public boolean isHtml() {
		return variant == 0;
	}

	public boolean isPdf() {
		return variant == 1;
	}

	public boolean isXls() {
		return variant == 2;
	}

	@Override
	public String toString() {
		if(isHtml()) return "html";
		if(isPdf()) return "pdf";
		if(isXls()) return "xls";
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq(OutputKind obj) {
		if(obj == null) return false;
        if(this.variant != obj.variant) return false;
        return true;
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof OutputKind && eq((OutputKind)obj)) return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Computed on each call without caching: html gives 1601 ^ TYPE_HASH, pdf gives 1523 ^
		// TYPE_HASH, and xls gives 2*(2-79)+1601 = 1447 ^ TYPE_HASH.
		return (variant * (variant-79) + 1601) ^ TYPE_HASH;
	}
}
