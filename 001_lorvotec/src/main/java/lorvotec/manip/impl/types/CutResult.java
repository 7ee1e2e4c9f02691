/*
 * Bundles the outcome of a cut into one immutable record: report, caret, shape, an optional
 * clipboard and place, and the inner and outer expression dictionaries. create checks the required
 * fields, and each setter returns a new instance that differs from this one in a single field. eq
 * compares field by field through each field type's eq. hashCode mixes the field hashes with a
 * distinct offset per field and caches the result.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.CaretResult;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public class CutResult implements ImmObject {

    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

	private final ReportSchema report;

	private final CaretResult caret;

	private final ManipShape shape;

	private final RSClipboard clipboard;

	private final RSPlace place;

	private final NewExprDict innerExprs;

	private final NewExprDict outerExprs;

	private CutResult(ReportSchema report, CaretResult caret, ManipShape shape, RSClipboard clipboard, RSPlace place, NewExprDict innerExprs, NewExprDict outerExprs) {

		this.report = report;

		this.caret = caret;

		this.shape = shape;

		this.clipboard = clipboard;

		this.place = place;

		this.innerExprs = innerExprs;

		this.outerExprs = outerExprs;

	}

	/**
	 * Only the clipboard and place may be null. The five ensure checks below make every other
	 * field required.
	 */
	public static CutResult create(ReportSchema report, CaretResult caret, ManipShape shape, RSClipboard clipboardOrNull, RSPlace placeOrNull, NewExprDict innerExprs, NewExprDict outerExprs) {

		SchemaException.ensure(report != null);

		SchemaException.ensure(caret != null);

		SchemaException.ensure(shape != null);

		SchemaException.ensure(innerExprs != null);

		SchemaException.ensure(outerExprs != null);

		return new CutResult(report, caret, shape, clipboardOrNull, placeOrNull, innerExprs, outerExprs);

	}

		

	public ReportSchema getReport() {

		return this.report;

	}

	public CaretResult getCaret() {

		return this.caret;

	}

	public ManipShape getShape() {

		return this.shape;

	}

	public RSClipboard tryGetClipboard() {

		return this.clipboard;

	}

	public RSPlace tryGetPlace() {

		return this.place;

	}

	public NewExprDict getInnerExprs() {

		return this.innerExprs;

	}

	public NewExprDict getOuterExprs() {

		return this.outerExprs;

	}

	

	/**
	 * Each setter for a required field repeats the null check from create. Every construction path
	 * goes through create or a setter, so report, caret, shape, innerExprs and outerExprs are
	 * never null in any instance.
	 */
	public CutResult setReport(ReportSchema report) {

		SchemaException.ensure(report != null);

		return new CutResult(report, caret, shape, clipboard, place, innerExprs, outerExprs);

	}

	public CutResult setCaret(CaretResult caret) {

		SchemaException.ensure(caret != null);

		return new CutResult(report, caret, shape, clipboard, place, innerExprs, outerExprs);

	}

	public CutResult setShape(ManipShape shape) {

		SchemaException.ensure(shape != null);

		return new CutResult(report, caret, shape, clipboard, place, innerExprs, outerExprs);

	}

	/**
	 * The clipboard and place setters skip the check because those fields are optional.
	 */
	public CutResult setClipboard(RSClipboard clipboardOrNull) {

		return new CutResult(report, caret, shape, clipboardOrNull, place, innerExprs, outerExprs);

	}

	public CutResult setPlace(RSPlace placeOrNull) {

		return new CutResult(report, caret, shape, clipboard, placeOrNull, innerExprs, outerExprs);

	}

	public CutResult setInnerExprs(NewExprDict innerExprs) {

		SchemaException.ensure(innerExprs != null);

		return new CutResult(report, caret, shape, clipboard, place, innerExprs, outerExprs);

	}

	public CutResult setOuterExprs(NewExprDict outerExprs) {

		SchemaException.ensure(outerExprs != null);

		return new CutResult(report, caret, shape, clipboard, place, innerExprs, outerExprs);

	}

	

	public boolean equals(Object obj) {

		return (obj instanceof CutResult) && eq((CutResult)obj);

	}

	public boolean eq(CutResult obj) {

		if (obj == null) { return false; }

		if (this == obj) { return true; }

		// && stops at the first field that differs, testing in declaration order from report to
		// outerExprs.
		return (eqReport(this, obj)) &&

			   (eqCaret(this, obj)) &&

			   (eqShape(this, obj)) &&

			   (eqClipboard(this, obj)) &&

			   (eqPlace(this, obj)) &&

			   (eqInnerExprs(this, obj)) &&

			   (eqOuterExprs(this, obj));

	}

	

	/**
	 * The null branches in these helpers matter only for clipboard and place; the required fields
	 * are never null here.
	 */
	private static boolean eqReport(CutResult o1, CutResult o2) {

		ReportSchema f1 = o1.getReport();

		ReportSchema f2 = o2.getReport();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqCaret(CutResult o1, CutResult o2) {

		CaretResult f1 = o1.getCaret();

		CaretResult f2 = o2.getCaret();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqShape(CutResult o1, CutResult o2) {

		ManipShape f1 = o1.getShape();

		ManipShape f2 = o2.getShape();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqClipboard(CutResult o1, CutResult o2) {

		RSClipboard f1 = o1.tryGetClipboard();

		RSClipboard f2 = o2.tryGetClipboard();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqPlace(CutResult o1, CutResult o2) {

		RSPlace f1 = o1.tryGetPlace();

		RSPlace f2 = o2.tryGetPlace();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqInnerExprs(CutResult o1, CutResult o2) {

		NewExprDict f1 = o1.getInnerExprs();

		NewExprDict f2 = o2.getInnerExprs();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	private static boolean eqOuterExprs(CutResult o1, CutResult o2) {

		NewExprDict f1 = o1.getOuterExprs();

		NewExprDict f2 = o2.getOuterExprs();

		

		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));

	}

	

	/**
	 * StringBuffer.append(Object) writes "null" for an absent clipboard or place, so the output
	 * shape stays the same.
	 */
	public String toString() {

		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("report=");

		out.append(getReport());

		out.append(", ");

		out.append("caret=");

		out.append(getCaret());

		out.append(", ");

		out.append("shape=");

		out.append(getShape());

		out.append(", ");

		out.append("clipboard=");

		out.append(tryGetClipboard());

		out.append(", ");

		out.append("place=");

		out.append(tryGetPlace());

		out.append(", ");

		out.append("innerExprs=");

		out.append(getInnerExprs());

		out.append(", ");

		out.append("outerExprs=");

		out.append(getOuterExprs());

		out.append("}");

		return out.toString();

	}

		

	private static final int TYPE_HASH = -774365985;

	public int hashCode() {

		if(hash == 0) {

			int h = TYPE_HASH;

		

			// The required fields are hashed without null checks, which the invariant kept by
			// create and the setters allows.
			h ^= (report.hashCode()+2035981956);

			h ^= (caret.hashCode()-1610861517);

			h ^= (shape.hashCode()-1595892655);

			// An absent clipboard contributes only its offset, -836677050, so null and present
			// clipboards usually hash differently.
			h ^= (clipboard == null ? -836677050 : clipboard.hashCode()-836677050);

			h ^= (place == null ? -1598544457 : place.hashCode()-1598544457);

			h ^= (innerExprs.hashCode()-1294733896);

			h ^= (outerExprs.hashCode()-374166861);

		

			// A zero result is replaced so that the cache check treats it as computed.
			hash = h == 0 ? TYPE_HASH : h;

		}

		

		return hash;

	}

}
