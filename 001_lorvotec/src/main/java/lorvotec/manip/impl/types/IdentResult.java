/*
 * Immutable value holding a StringArray of identifiers together with a ReportSchema, compared
 * field by field and hashed lazily. Instances come only from create or from the setters, and each
 * setter returns a new object with one field replaced, so a reference once obtained never changes.
 * Both fields are checked non-null on every path in, which is why hashCode can call hashCode on
 * them without a guard.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class IdentResult implements ImmObject {

  /* VALUE */

  private final StringArray idents;
  private final ReportSchema report;

  /**
   * Private so that every instance passes the non-null checks in create or in a setter.
   */
  private IdentResult(StringArray idents, ReportSchema report) {
    this.idents = idents;
    this.report = report;
  }

  /* USAGE */

  public static IdentResult create(StringArray idents, ReportSchema report) {
    SchemaException.ensure(idents != null);
    SchemaException.ensure(report != null);
    return new IdentResult(idents, report);
  }
  
  public StringArray getIdents() { return idents; }
  public ReportSchema getReport() { return report; }

  /**
   * Copy-on-write: this object is left untouched and the new one carries the report over
   * unchanged.
   */
  public IdentResult setIdents(StringArray idents) {
    SchemaException.ensure(idents != null);
    return new IdentResult(idents, report);
  }

  public IdentResult setReport(ReportSchema report) {
    SchemaException.ensure(report != null);
    return new IdentResult(idents, report);
  }

  public boolean equals(Object obj) {
    return obj instanceof IdentResult && eq((IdentResult) obj);
  }

  /**
   * Returns true on the same reference without looking at fields, otherwise requires both idents
   * and report to match by their own eq.
   */
  public boolean eq(IdentResult obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqIdents(this, obj)
        && eqReport(this, obj);
    }
  }

  private static boolean eqIdents(IdentResult o1, IdentResult o2) {
    StringArray f1 = o1.getIdents(), f2 = o2.getIdents();
    // Null-tolerant comparison that delegates to StringArray.eq only when both sides are present.
    return f1 == null ? f2 == null
      : !(f2 == null) && f1.eq(f2);
  }

  private static boolean eqReport(IdentResult o1, IdentResult o2) {
    ReportSchema f1 = o1.getReport(), f2 = o2.getReport();
    return f1 == null ? f2 == null
      : !(f2 == null) && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("idents="); out.append(getIdents()); out.append(", ");
    out.append("report="); out.append(getReport());
    out.append("}");
    return out.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = -1917990387;

  /**
   * Lazily computed and cached in hash, where 0 means not yet computed. A result that happens to
   * be 0 is stored as TYPE_HASH instead, so it is not recomputed on every call. Each field is
   * offset by its own constant before being XORed in.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= 1777067475 + idents.hashCode();
      h ^= 2035981956 + report.hashCode();
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
