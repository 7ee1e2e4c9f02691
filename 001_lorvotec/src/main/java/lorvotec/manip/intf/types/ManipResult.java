/*
 * Groups a ReportSchema, an optional RSLinePtrs kept as pageBreaks, a CaretResult and an
 * RSDualCaretArray into one value. The report, caret and caretArray fields are required and
 * checked in create and in their set methods. Each set method returns a new instance, so a holder
 * of one ManipResult never sees it change. eq compares all four fields via their own eq methods,
 * and hashCode caches a mix of their hashes.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipResult implements ImmObject {

	private static final int TYPE_HASH = 1607293790;
	private int hash = 0;
	
	private final ReportSchema report;
	/**
	 * pageBreaks is the only field allowed to be null.
	 */
	private final /*nullable*/ RSLinePtrs pageBreaks;
	private final CaretResult caret;
	private final RSDualCaretArray caretArray;
	
	private ManipResult(
		ReportSchema report,
		/*nullable*/ RSLinePtrs pageBreaks,
		CaretResult caret,
		RSDualCaretArray caretArray)
	{
		this.report = report;
		this.pageBreaks = pageBreaks;
		this.caret = caret;
		this.caretArray = caretArray;
	}

	public static ManipResult create(
		ReportSchema report,
		/*nullable*/ RSLinePtrs pageBreaks,
		CaretResult caret,
		RSDualCaretArray caretArray)
	{
		// A null report, caret or caretArray throws through SchemaException.ensure before any
		// object is built.
		SchemaException.ensure(report != null);
		SchemaException.ensure(caret != null);
		SchemaException.ensure(caretArray != null);
		return new ManipResult(report, pageBreaks, caret, caretArray);
	}

	public ReportSchema getReport() { return report; }

	public /*nullable*/ RSLinePtrs tryGetPageBreaks() { return pageBreaks; }

	public CaretResult getCaret() { return caret; }

	public RSDualCaretArray getCaretArray() { return caretArray; }
	public ManipResult setReport(ReportSchema report) {
		SchemaException.ensure(report != null);
		return new ManipResult(report, pageBreaks, caret, caretArray);
	}
	/**
	 * Unlike the other three setters, this one accepts null, so it can clear pageBreaks on the
	 * copy.
	 */
	public ManipResult setPageBreaks(/*nullable*/ RSLinePtrs pageBreaks) {
		return new ManipResult(report, pageBreaks, caret, caretArray);
	}
	public ManipResult setCaret(CaretResult caret) {
		SchemaException.ensure(caret != null);
		return new ManipResult(report, pageBreaks, caret, caretArray);
	}
	public ManipResult setCaretArray(RSDualCaretArray caretArray) {
		SchemaException.ensure(caretArray != null);
		return new ManipResult(report, pageBreaks, caret, caretArray);
	}

	public boolean equals(Object obj) {
		return obj instanceof ManipResult && eq((ManipResult)obj);
	}

	public boolean eq(ManipResult obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// If obj is the same instance, the method returns true without comparing fields; otherwise
		// all four must match for a true result.
		return eqReport(this, obj)
			&& eqPageBreaks(this, obj)
			&& eqCaret(this, obj)
			&& eqCaretArray(this, obj);
	}

	private static boolean eqReport(ManipResult o1, ManipResult o2) {
		ReportSchema f1 = o1.getReport(), f2 = o2.getReport();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqPageBreaks(ManipResult o1, ManipResult o2) {
		RSLinePtrs f1 = o1.tryGetPageBreaks(), f2 = o2.tryGetPageBreaks();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqCaret(ManipResult o1, ManipResult o2) {
		CaretResult f1 = o1.getCaret(), f2 = o2.getCaret();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqCaretArray(ManipResult o1, ManipResult o2) {
		RSDualCaretArray f1 = o1.getCaretArray(), f2 = o2.getCaretArray();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("report=");
		out.append(getReport());
		out.append(", ");
		out.append("pageBreaks=");
		out.append(tryGetPageBreaks());
		out.append(", ");
		out.append("caret=");
		out.append(getCaret());
		out.append(", ");
		out.append("caretArray=");
		out.append(getCaretArray());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= 2035981956 + report.hashCode();
			// pageBreaks needs the only null branch here; report, caret and caretArray are always
			// present and are hashed directly.
			h ^= pageBreaks == null? -1296248813: 0 - 1296248813 + pageBreaks.hashCode();
			h ^= 0 - 1610861517 + caret.hashCode();
			h ^= 341112294 + caretArray.hashCode();
			// A result of 0 is stored as TYPE_HASH, because 0 means no cached value.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
   }

}
