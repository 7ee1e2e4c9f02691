/*
 * Immutable value bundling a ReportSchema, an RSClipboard held as selBlock, and an RSCaretArray
 * held as ptrs, each required to be non-null. Instances come only from create or from a set
 * method, which returns a copy with one field replaced and leaves the receiver unchanged. eq
 * compares the three fields in declaration order. hashCode mixes their hashes into a value cached
 * on first use.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SelResult implements ImmObject {
    private static final int TYPE_HASH = -254122761;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final ReportSchema report;
    private final RSClipboard selBlock;
    private final RSCaretArray ptrs;

    private SelResult(ReportSchema report /*'ReportSchema'*/,
                      RSClipboard selBlock /*'RSClipboard'*/,
                      RSCaretArray ptrs /*'RSCaretArray'*/) {
        this.report = report;
        this.selBlock = selBlock;
        this.ptrs = ptrs;
    }

    public static SelResult create(ReportSchema report /*'ReportSchema'*/,
                                   RSClipboard selBlock /*'RSClipboard'*/,
                                   RSCaretArray ptrs /*'RSCaretArray'*/) {
        // All three inputs are checked for null, and hashCode depends on these checks because it
        // dereferences every field.
        SchemaException.ensure(report != null);
        SchemaException.ensure(selBlock != null);
        SchemaException.ensure(ptrs != null);

        return new SelResult(report, selBlock, ptrs);
    }

    public ReportSchema getReport() { return report; }
    public RSClipboard getSelBlock() { return selBlock; }
    public RSCaretArray getPtrs() { return ptrs; }

    public SelResult setReport(ReportSchema report /*'ReportSchema'*/) {
        SchemaException.ensure(report != null);

        // The copy does not inherit the cached hash; its hash field starts at 0 and is computed on
        // demand.
        return new SelResult(report, this.selBlock, this.ptrs);
    }

    public SelResult setSelBlock(RSClipboard selBlock /*'RSClipboard'*/) {
        SchemaException.ensure(selBlock != null);

        return new SelResult(this.report, selBlock, this.ptrs);
    }

    public SelResult setPtrs(RSCaretArray ptrs /*'RSCaretArray'*/) {
        SchemaException.ensure(ptrs != null);

        return new SelResult(this.report, this.selBlock, ptrs);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SelResult && eq((SelResult) obj);
    }

    public boolean eq(SelResult obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // This short-circuits: eqSelBlock and eqPtrs run only when the reports already match.
        return eqReport(this, obj) &&
               eqSelBlock(this, obj) &&
               eqPtrs(this, obj);
    }

    private static boolean eqReport(SelResult o1, SelResult o2) {
        ReportSchema f1 = o1.getReport();
        ReportSchema f2 = o2.getReport();
        // Two nulls are equal and a single null is not; otherwise ReportSchema.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSelBlock(SelResult o1, SelResult o2) {
        RSClipboard f1 = o1.getSelBlock();
        RSClipboard f2 = o2.getSelBlock();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqPtrs(SelResult o1, SelResult o2) {
        RSCaretArray f1 = o1.getPtrs();
        RSCaretArray f2 = o2.getPtrs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("report="); out.append(getReport()); out.append(", ");
        out.append("selBlock="); out.append(getSelBlock()); out.append(", ");
        out.append("ptrs="); out.append(getPtrs());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // int addition wraps silently: a report hash of 200000000 plus 2035981956 gives
            // 2235981956, which wraps to -2058985340 before the XOR.
            h ^= report.hashCode() + 2035981956;
            h ^= selBlock.hashCode() - 339872349;
            // Each field has its own offset, which keeps equal field hashes from cancelling each
            // other out in the XOR.
            h ^= ptrs.hashCode() - 605747051;

            // A zero result is replaced by TYPE_HASH so that the cache check above does not treat
            // it as unset.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
