/*
 * Wraps a report-generation request as a tagged value with one variant: tag 0 holds a non-null
 * ReportParams, built either directly by createGenerateReport or from five raw fields by
 * mkGenerateReport. Callers should test isGenerateReport before calling asGenerateReport, whose
 * ensure check fails otherwise. Equality and hashing combine the tag with the payload, and the
 * hash is cached after its first computation.
 */
package ixnevan.lorvotec;

public class LorvotecPluginCommand implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -1114356441;

	private final int variant;
	private final Object value;

	/**
	 * Private, so every instance comes from a factory that fixes the tag; a null payload fails the
	 * ensure check here.
	 */
	private LorvotecPluginCommand(int variant, Object value) {
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static LorvotecPluginCommand createGenerateReport(ReportParams value) {
		return new LorvotecPluginCommand(0, value);
	}

	public static LorvotecPluginCommand mkGenerateReport(String xmlFileName, String xsdFileName, String reportFileName, String outputFileName, OutputKind outputKind) {
		return createGenerateReport(ReportParams.create(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind));
	}

	public boolean isGenerateReport() {
		return variant == 0;
	}

	public ReportParams asGenerateReport() {
		schema.runtime.err.SchemaException.ensure(isGenerateReport());
		return (ReportParams)value;
	}

	public void match() {
		if(isGenerateReport()) return;
		throw ocean.common.Err.errM(this);
	}

	public void matchUnpack() {
		if(isGenerateReport()) { asGenerateReport(); return; }
		throw ocean.common.Err.errM(this);
	}

	@Override
	public String toString() {
		if(isGenerateReport()) return new java.lang.StringBuffer("generateReport(").append(asGenerateReport()).append(")").toString();
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq(LorvotecPluginCommand obj) {
		if(obj == null) return false;
		if(this == obj) return true;
        if(this.variant != obj.variant) return false;
		if(value == null ? obj.value != null : (obj.value == null || !value.equals(obj.value))) return false;
        return true;
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof LorvotecPluginCommand && eq((LorvotecPluginCommand)obj)) return true;
		return false;
	}

    private int hash = 0;
	@Override
	public int hashCode() {
		if(hash == 0) {
			// For tag 0 the seed is 0*(0-79)+1601 = 1601, which is then XORed with the payload's
			// hash.
			int h = variant * (variant-79) + 1601;
			if(value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			// Zero marks a hash not yet computed, so a computed zero is stored as TYPE_HASH and
			// later calls are not sent back through this block.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
