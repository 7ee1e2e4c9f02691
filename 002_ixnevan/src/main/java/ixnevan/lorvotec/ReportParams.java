/*
 * Bundles the inputs of one report run as an immutable value: the XML and XSD file names, the
 * report and output file names, and the OutputKind. create checks all five for null, and each
 * setter checks only its own argument. A setter returns a new instance with that one field
 * replaced and the other four carried over. Equality compares fields in declaration order and
 * stops at the first mismatch. The hash XORs each field hash, shifted by its own offset, into
 * TYPE_HASH and caches the result.
 */
package ixnevan.lorvotec;

public class ReportParams implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = 664262650;
	private int hash = 0;

	private final String xmlFileName;
	private final String xsdFileName;
	private final String reportFileName;
	private final String outputFileName;
	private final OutputKind outputKind;


	/**
	 * No checks here; every caller has already ensured its arguments are non-null. hashCode
	 * depends on that, because it calls hashCode on each field directly.
	 */
	private ReportParams(String xmlFileName, String xsdFileName, String reportFileName, String outputFileName, OutputKind outputKind) {
		this.xmlFileName = xmlFileName;
		this.xsdFileName = xsdFileName;
		this.reportFileName = reportFileName;
		this.outputFileName = outputFileName;
		this.outputKind = outputKind;
	}

	public static ReportParams create(String xmlFileName, String xsdFileName, String reportFileName, String outputFileName, OutputKind outputKind) {
		schema.runtime.err.SchemaException.ensure(xmlFileName != null);
		schema.runtime.err.SchemaException.ensure(xsdFileName != null);
		schema.runtime.err.SchemaException.ensure(reportFileName != null);
		schema.runtime.err.SchemaException.ensure(outputFileName != null);
		schema.runtime.err.SchemaException.ensure(outputKind != null);
		return new ReportParams(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind);
	}

	public String getXmlFileName() {
		return xmlFileName;
	}

	public String getXsdFileName() {
		return xsdFileName;
	}

	public String getReportFileName() {
		return reportFileName;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public OutputKind getOutputKind() {
		return outputKind;
	}

	/**
	 * Chained setters each allocate a new object, so setXmlFileName followed by setOutputKind
	 * builds two instances and leaves the original untouched.
	 */
	public ReportParams setXmlFileName(String xmlFileName) {
		schema.runtime.err.SchemaException.ensure(xmlFileName != null);
		return new ReportParams(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind);
	}

	public ReportParams setXsdFileName(String xsdFileName) {
		schema.runtime.err.SchemaException.ensure(xsdFileName != null);
		return new ReportParams(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind);
	}

	public ReportParams setReportFileName(String reportFileName) {
		schema.runtime.err.SchemaException.ensure(reportFileName != null);
		return new ReportParams(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind);
	}

	public ReportParams setOutputFileName(String outputFileName) {
		schema.runtime.err.SchemaException.ensure(outputFileName != null);
		return new ReportParams(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind);
	}

	public ReportParams setOutputKind(OutputKind outputKind) {
		schema.runtime.err.SchemaException.ensure(outputKind != null);
		return new ReportParams(xmlFileName, xsdFileName, reportFileName, outputFileName, outputKind);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof ReportParams && eq((ReportParams)obj)) return true;
		return false;
	}

	public boolean eq(ReportParams obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// && short-circuits, so two params that differ only in outputKind still compare all four
		// strings first.
		if(!(eqXmlFileName(this, obj) && eqXsdFileName(this, obj) && eqReportFileName(this, obj) && eqOutputFileName(this, obj) && eqOutputKind(this, obj)))return false;
		return true;
	}

	/**
	 * The null branches in these helpers are not taken for instances built through create, whose
	 * fields are all non-null.
	 */
	private static boolean eqXmlFileName(ReportParams o1, ReportParams o2) {
		String f1 = o1.getXmlFileName();
		String f2 = o2.getXmlFileName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqXsdFileName(ReportParams o1, ReportParams o2) {
		String f1 = o1.getXsdFileName();
		String f2 = o2.getXsdFileName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqReportFileName(ReportParams o1, ReportParams o2) {
		String f1 = o1.getReportFileName();
		String f2 = o2.getReportFileName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqOutputFileName(ReportParams o1, ReportParams o2) {
		String f1 = o1.getOutputFileName();
		String f2 = o2.getOutputFileName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	private static boolean eqOutputKind(ReportParams o1, ReportParams o2) {
		OutputKind f1 = o1.getOutputKind();
		OutputKind f2 = o2.getOutputKind();
		// OutputKind is compared by tag through eq rather than by identity, even though its create
		// methods hand out shared constants.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	@Override
	public String toString() {
		// For example this yields {xmlFileName=a.xml, xsdFileName=a.xsd, reportFileName=r,
		// outputFileName=o, outputKind=pdf}, with the kind rendered by OutputKind.toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("xmlFileName=");
		out.append(getXmlFileName());
		out.append(", ");
		out.append("xsdFileName=");
		out.append(getXsdFileName());
		out.append(", ");
		out.append("reportFileName=");
		out.append(getReportFileName());
		out.append(", ");
		out.append("outputFileName=");
		out.append(getOutputFileName());
		out.append(", ");
		out.append("outputKind=");
		out.append(getOutputKind());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Zero marks a hash not yet computed. A computed zero becomes TYPE_HASH, so this block is
		// not re-entered on every call.
		if(hash == 0) {
			int h = TYPE_HASH;
			h ^= xmlFileName.hashCode() + 357760014;
			h ^= xsdFileName.hashCode() + 753412800;
			h ^= reportFileName.hashCode() + 119932107;
			h ^= outputFileName.hashCode() - 633033832;
			h ^= outputKind.hashCode() + 926384517;
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
