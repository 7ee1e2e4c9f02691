/*
 * Immutable command pairing a ReposedReportPath with a label String, both required non-null by
 * create and by each setter. Each setter copies the untouched field into a new instance. The path
 * is compared with its eq and the label with String.equals, so labels match only on exact,
 * case-sensitive text. hashCode caches a mix of both field hashes.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelLabelCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = -1022327808;
  private final ReposedReportPath path;
  /**
   * May be empty; only null is refused.
   */
  private final String label;

  private SelLabelCmd(final ReposedReportPath path, final String label) {
    this.path = path;
    this.label = label;
  }

  public static SelLabelCmd create(final ReposedReportPath path, final String label) {
    SchemaException.ensure(path != null);
    SchemaException.ensure(label != null);
    return new SelLabelCmd(path, label);
  }

  public ReposedReportPath getPath() {
    return path;
  }

  public String getLabel() {
    return label;
  }

  public SelLabelCmd setPath(final ReposedReportPath path) {
    SchemaException.ensure(path != null);
    return new SelLabelCmd(path, label);
  }

  /**
   * Returns a new command with the same path; this one keeps its old label.
   */
  public SelLabelCmd setLabel(final String label) {
    SchemaException.ensure(label != null);
    return new SelLabelCmd(path, label);
  }

  public boolean equals(Object obj) {
    return obj instanceof SelLabelCmd && eq((SelLabelCmd) obj);
  }

  public boolean eq(final SelLabelCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The label is compared only if the paths match.
    return eqPath(this, obj)
            && eqLabel(this, obj);
  }

  private static boolean eqPath(final SelLabelCmd o1, final SelLabelCmd o2) {
    final ReposedReportPath f1 = o1.getPath();
    final ReposedReportPath f2 = o2.getPath();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqLabel(final SelLabelCmd o1, final SelLabelCmd o2) {
    final String f1 = o1.getLabel();
    final String f2 = o2.getLabel();

    return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path");
    out.append("=");
    out.append(getPath());
    out.append(", ");
    out.append("label");
    out.append("=");
    out.append(getLabel());
    out.append("}");
    return out.toString();
  }

  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= path.hashCode() + -605765259;
      // String.hashCode of an empty label is 0, so an empty label contributes just its offset
      // -1602565212.
      h ^= label.hashCode() + -1602565212;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
