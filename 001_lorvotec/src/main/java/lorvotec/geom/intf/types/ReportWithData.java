/*
 * Bundles a report schema with a DataMode into one immutable, non-null pair. create and the two
 * setters check their arguments, and each setter returns a new pair with one side replaced. eq
 * compares report and then data through their own eq, and hashCode XORs both offset hashes into
 * TYPE_HASH and caches the result.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.document.ReportSchema;

public class ReportWithData implements schema.runtime.datatypes.ImmObject {
    private ReportWithData(ReportSchema report, DataMode data) {
        this.report = report;this.data = data;
    }
    public static ReportWithData create(ReportSchema report, DataMode data) {
        schema.runtime.err.SchemaException.ensure(report != null);
        schema.runtime.err.SchemaException.ensure(data != null);
        return new ReportWithData(report, data);
    }
    private final ReportSchema report;
    private final DataMode data;
    public ReportSchema getReport() { return report; }
    public DataMode getData() { return data; }
    
    /**
     * Returns a new pair; the receiver keeps its old report, so the result must be used.
     */
    public ReportWithData setReport(ReportSchema report2) {
        schema.runtime.err.SchemaException.ensure(report2 != null);
        return new ReportWithData(report2, data);
    }
    public ReportWithData setData(DataMode data2) {
        schema.runtime.err.SchemaException.ensure(data2 != null);
        return new ReportWithData(report, data2);
    }

    /**
     * instanceof rejects null and foreign types before the cast.
     */
    public boolean equals(final Object obj) {return obj instanceof ReportWithData && eq((ReportWithData)obj);}
    public boolean eq(final ReportWithData obj) {
        if (obj == null) return false; if (this == obj) return true; 
        return eqReport(this, obj) && eqData(this, obj); 
    }
    private static boolean eqReport(final ReportWithData o1, final ReportWithData o2) {
        ReportSchema f1 = o1.getReport();
        ReportSchema f2 = o2.getReport();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqData(final ReportWithData o1, final ReportWithData o2) {
        DataMode f1 = o1.getData();
        DataMode f2 = o2.getData();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("report=");
        out.append(getReport());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append("}");
        return out.toString();
    }
    private int hash = 0;
    private static final int TYPE_HASH = 588600068;
    /**
     * Zero means not yet computed; report and data are dereferenced directly, which holds because
     * construction rejects nulls, and a mixed 0 is stored as TYPE_HASH so the cache is not left
     * empty.
     */
    public int hashCode() { 
        if (hash == 0) {
            int h = TYPE_HASH;
            // report
            h ^= (report.hashCode() + 2035981956);
            // data
            h ^= (data.hashCode() - 606122758);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
