/*
 * Describes one directory node: an id, a label, the reports it holds as RRepDataNodes, and its
 * child directories as RRepDirectories. The elements of that list are again RRepDirectory values,
 * so one root describes a whole tree. All four fields are checked for null and never change; each
 * setter copies the node with one field replaced. Equality and hashing descend into both lists,
 * and the hash is cached after first use.
 */
package lorvotec.reportschema.repository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RRepDirectory implements ImmObject
  {
    private static final int TYPE_HASH = -1186115646;
    /**
     * Cached hash where 0 means not yet computed; a computed 0 is stored as TYPE_HASH instead.
     */
    private int hash = 0;
    private final String id;
    private final RRepDataNodes reports;
    private final RRepDirectories subDirs;
    private final String label;
    private RRepDirectory(String id, RRepDataNodes reports, RRepDirectories subDirs, String label)
      {
        this.id = id;
        this.reports = reports;
        this.subDirs = subDirs;
        this.label = label;
      }
    public static RRepDirectory create(String id, RRepDataNodes reports, RRepDirectories subDirs, String label) { SchemaException.ensure(id != null); SchemaException.ensure(reports != null); SchemaException.ensure(subDirs != null); SchemaException.ensure(label != null); return new RRepDirectory(id, reports, subDirs, label); }
    public String getId() { return id; }
    public RRepDataNodes getReports() { return reports; }
    public RRepDirectories getSubDirs() { return subDirs; }
    public String getLabel() { return label; }
    public RRepDirectory setId(String id) { SchemaException.ensure(id != null); return new RRepDirectory(id, this.reports, this.subDirs, this.label); }
    public RRepDirectory setReports(RRepDataNodes reports) { SchemaException.ensure(reports != null); return new RRepDirectory(this.id, reports, this.subDirs, this.label); }
    public RRepDirectory setSubDirs(RRepDirectories subDirs) { SchemaException.ensure(subDirs != null); return new RRepDirectory(this.id, this.reports, subDirs, this.label); }
    public RRepDirectory setLabel(String label) { SchemaException.ensure(label != null); return new RRepDirectory(this.id, this.reports, this.subDirs, label); }
    public boolean equals(Object obj) { return obj instanceof RRepDirectory && eq((RRepDirectory) obj); }
    /**
     * Checks id, reports, subDirs and label in that order and stops at the first mismatch, so the
     * string id is compared before either list.
     */
    public boolean eq(RRepDirectory obj) { if (obj == null) return false; if (this == obj) return true; return eqId(this, obj) && eqReports(this, obj) && eqSubDirs(this, obj) && eqLabel(this, obj); }
    private static boolean eqId(RRepDirectory o1, RRepDirectory o2)
      {
        String f1 = o1.getId();
        String f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
      }
    private static boolean eqReports(RRepDirectory o1, RRepDirectory o2)
      {
        RRepDataNodes f1 = o1.getReports();
        RRepDataNodes f2 = o2.getReports();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
      }
    private static boolean eqSubDirs(RRepDirectory o1, RRepDirectory o2)
      {
        RRepDirectories f1 = o1.getSubDirs();
        RRepDirectories f2 = o2.getSubDirs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
      }
    private static boolean eqLabel(RRepDirectory o1, RRepDirectory o2)
      {
        String f1 = o1.getLabel();
        String f2 = o2.getLabel();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
      }
    /**
     * Nested lists print inline. For example, a directory a labelled x with one empty child b
     * labelled y prints as {id=a, reports=[], subDirs=[{id=b, reports=[], subDirs=[], label=y}],
     * label=x}.
     */
    public String toString()
      {
        StringBuffer out = new StringBuffer();
        out.append("{id=");
        out.append(this.getId()) ;
        out.append(", reports=");
        out.append(this.getReports()) ;
        out.append(", subDirs=");
        out.append(this.getSubDirs()) ;
        out.append(", label=");
        out.append(this.getLabel()) ;
        out.append("}");
        return out.toString();
      }
    public int hashCode()
      {
        // Each field's hash is offset by a constant before the XOR; id and label use the same
        // offsets as in RRepDataNode. If the result is 0, TYPE_HASH is stored so the cache check
        // stays valid.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= this.id.hashCode() - 1345880469;
            h ^= this.reports.hashCode() - 1309068689;
            h ^= this.subDirs.hashCode() + 22282390;
            h ^= this.label.hashCode() - 1602565212;
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
      }
  }
