/*
 * Holds an immutable record of an id, a ReposedReport and a label, each checked for null by create
 * and by every setter. Setters return a new record with one field replaced. Equality compares the
 * strings with equals and the report through its eq. The hash mixes all three fields and is cached
 * after first use.
 */
package lorvotec.reportschema.repository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RRepDataNode implements ImmObject
  {
    private static final int TYPE_HASH = -712180521;
    /**
     * Cached hash; 0 means not computed, so hashCode replaces a computed 0 with TYPE_HASH.
     */
    private int hash = 0;
    private final String id;
    private final ReposedReport report;
    private final String label;
    private RRepDataNode(String id, ReposedReport report, String label)
      {
        this.id = id;
        this.report = report;
        this.label = label;
      }
    public static RRepDataNode create(String id, ReposedReport report, String label) { SchemaException.ensure(id != null); SchemaException.ensure(report != null); SchemaException.ensure(label != null); return new RRepDataNode(id, report, label); }
    public String getId() { return id; }
    public ReposedReport getReport() { return report; }
    public String getLabel() { return label; }
    public RRepDataNode setId(String id) { SchemaException.ensure(id != null); return new RRepDataNode(id, this.report, this.label); }
    public RRepDataNode setReport(ReposedReport report) { SchemaException.ensure(report != null); return new RRepDataNode(this.id, report, this.label); }
    public RRepDataNode setLabel(String label) { SchemaException.ensure(label != null); return new RRepDataNode(this.id, this.report, label); }
    public boolean equals(Object obj) { return obj instanceof RRepDataNode && eq((RRepDataNode) obj); }
    /**
     * The same instance is equal without comparing fields; otherwise id, report and label are
     * checked in that order, stopping at the first mismatch.
     */
    public boolean eq(RRepDataNode obj) { if (obj == null) return false; if (this == obj) return true; return eqId(this, obj) && eqReport(this, obj) && eqLabel(this, obj); }
    private static boolean eqId(RRepDataNode o1, RRepDataNode o2)
      {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
      }
    private static boolean eqReport(RRepDataNode o1, RRepDataNode o2)
      {
        ReposedReport f1 = o1.getReport();
        ReposedReport f2 = o2.getReport();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
      }
    private static boolean eqLabel(RRepDataNode o1, RRepDataNode o2)
      {
        String f1 = o1.getLabel();
        String f2 = o2.getLabel();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
      }
    public String toString()
      {
        StringBuffer out = new StringBuffer();
        out.append("{id=");
        out.append(this.getId()) ;
        out.append(", report=");
        out.append(this.getReport()) ;
        out.append(", label=");
        out.append(this.getLabel()) ;
        out.append("}");
        return out.toString();
      }
    public int hashCode()
      {
        // Each field's hash is shifted by its own constant before the XOR. Because report is
        // compared with eq but hashed with hashCode, equal nodes hash alike only as far as
        // ReposedReport keeps those two consistent.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.id.hashCode() - 1345880469;
            h ^= this.report.hashCode() + 2035981956;
            h ^= this.label.hashCode() - 1602565212;
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
      }
  }
