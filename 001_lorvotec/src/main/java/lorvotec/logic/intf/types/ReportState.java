/*
 * Holds the editor-side state of one report as an immutable value: the report schema together with
 * caret positions, visible selections, page breaks and header-editing state. create rejects null
 * for each of the five fields. Each setter returns a new ReportState with one field swapped and
 * the rest shared, so changing several fields means chaining setters. Equality uses each field
 * type's eq in declaration order, and the hash is computed on first use and then cached in the one
 * non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.CaretPosDict;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.VisibleSelectionsDict;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportState implements ImmObject {
	
	private static final int TYPE_HASH = 1410221981;
	
	/**
	 * Zero means not computed yet; hashCode never stores 0, so after the first call this holds the
	 * final value.
	 */
	private int hash = 0;
	
	private final CaretPosDict carets;
	
	private final VisibleSelectionsDict visibleSelection;
	
	private final ReportSchema report;
	
	private final PageBreaks pBreaks;
	
	private final HeadersEditState headersEditState;
	
	/**
	 * Private and unchecked; only create and the setters call it, after their own null checks.
	 */
	private ReportState(CaretPosDict carets, VisibleSelectionsDict visibleSelection, ReportSchema report,
			PageBreaks pBreaks, HeadersEditState headersEditState) {
		this.carets = carets;
		this.visibleSelection = visibleSelection;
		this.report = report;
		this.pBreaks = pBreaks;
		this.headersEditState = headersEditState;
	}
	
	
	/**
	 * Every argument must be non-null; the first null fails SchemaException.ensure and no instance
	 * is built.
	 */
	public static ReportState create(CaretPosDict carets, VisibleSelectionsDict visibleSelection, ReportSchema report,
			PageBreaks pBreaks, HeadersEditState headersEditState) {
		SchemaException.ensure(carets != null);
		SchemaException.ensure(visibleSelection != null);
		SchemaException.ensure(report != null);
		SchemaException.ensure(pBreaks != null);
		SchemaException.ensure(headersEditState != null);
		return new ReportState(carets, visibleSelection, report, pBreaks, headersEditState);
	}
	
	
	public CaretPosDict getCarets() {
		return this.carets;
	}
	
	public VisibleSelectionsDict getVisibleSelection() {
		return this.visibleSelection;
	}
	
	public ReportSchema getReport() {
		return this.report;
	}
	
	public PageBreaks getPBreaks() {
		return this.pBreaks;
	}
	
	public HeadersEditState getHeadersEditState() {
		return this.headersEditState;
	}
	
	
	/**
	 * Applies the same rule as create to the one replaced field; the other four references pass
	 * through unchanged.
	 */
	public ReportState setCarets(CaretPosDict carets) {
		SchemaException.ensure(carets != null);
		return new ReportState(carets, this.visibleSelection, this.report, this.pBreaks, this.headersEditState);
	}
	
	public ReportState setVisibleSelection(VisibleSelectionsDict visibleSelection) {
		SchemaException.ensure(visibleSelection != null);
		return new ReportState(this.carets, visibleSelection, this.report, this.pBreaks, this.headersEditState);
	}
	
	public ReportState setReport(ReportSchema report) {
		SchemaException.ensure(report != null);
		return new ReportState(this.carets, this.visibleSelection, report, this.pBreaks, this.headersEditState);
	}
	
	public ReportState setPBreaks(PageBreaks pBreaks) {
		SchemaException.ensure(pBreaks != null);
		return new ReportState(this.carets, this.visibleSelection, this.report, pBreaks, this.headersEditState);
	}
	
	public ReportState setHeadersEditState(HeadersEditState headersEditState) {
		SchemaException.ensure(headersEditState != null);
		return new ReportState(this.carets, this.visibleSelection, this.report, this.pBreaks, headersEditState);
	}
	
	
	public boolean equals(Object obj) {
		return (obj instanceof ReportState) && this.eq((ReportState)obj);
	}
	
	public boolean eq(ReportState obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Stops at the first field that differs, with the carets dictionary compared first.
		return eqCarets(this, obj)
			&& eqVisibleSelection(this, obj)
			&& eqReport(this, obj)
			&& eqPBreaks(this, obj)
			&& eqHeadersEditState(this, obj)
			;
	}
	private static boolean eqCarets(ReportState o1, ReportState o2) {
		CaretPosDict f1 = o1.getCarets();
		CaretPosDict f2 = o2.getCarets();
		// create and the setters keep every field non-null, so for built instances this goes
		// straight to f1.eq(f2).
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqVisibleSelection(ReportState o1, ReportState o2) {
		VisibleSelectionsDict f1 = o1.getVisibleSelection();
		VisibleSelectionsDict f2 = o2.getVisibleSelection();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqReport(ReportState o1, ReportState o2) {
		ReportSchema f1 = o1.getReport();
		ReportSchema f2 = o2.getReport();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqPBreaks(ReportState o1, ReportState o2) {
		PageBreaks f1 = o1.getPBreaks();
		PageBreaks f2 = o2.getPBreaks();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	private static boolean eqHeadersEditState(ReportState o1, ReportState o2) {
		HeadersEditState f1 = o1.getHeadersEditState();
		HeadersEditState f2 = o2.getHeadersEditState();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
	}
	
	
	/**
	 * Produces {carets=..., visibleSelection=..., report=..., pBreaks=..., headersEditState=...},
	 * with each part taken from that field's own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("carets");
		out.append("=");
		out.append(this.getCarets());
		out.append(", ");
		out.append("visibleSelection");
		out.append("=");
		out.append(this.getVisibleSelection());
		out.append(", ");
		out.append("report");
		out.append("=");
		out.append(this.getReport());
		out.append(", ");
		out.append("pBreaks");
		out.append("=");
		out.append(this.getPBreaks());
		out.append(", ");
		out.append("headersEditState");
		out.append("=");
		out.append(this.getHeadersEditState());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field hash gets its own offset before being XORed into h. With no offsets, two
			// fields with equal hashes would cancel each other out.
			h ^= this.carets.hashCode() + 1602900640;
			h ^= this.visibleSelection.hashCode() + 1228531338;
			h ^= this.report.hashCode() + 2035981956;
			h ^= this.pBreaks.hashCode() + 210403476;
			h ^= this.headersEditState.hashCode() - 393918191;
			// A computed 0 is replaced with TYPE_HASH so the cache check above does not treat it
			// as missing.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
