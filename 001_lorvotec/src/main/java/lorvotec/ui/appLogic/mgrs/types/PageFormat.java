/*
 * Pairs a PageFormatKind with a display label, both required non-null. Instances are made by
 * create or by the set methods, which validate the new field and return a copy, leaving the
 * receiver unchanged. Equality checks the kind with PageFormatKind.eq and the label with
 * String.equals, and the hash is computed once and cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// ====== PageFormat: immutable struct ===================================

public class PageFormat implements ImmObject {

  /**
   * XORs the kind's and label's hashes, each minus its own offset, into TYPE_HASH. If the result
   * is 0, TYPE_HASH is stored instead, since 0 in hash means the value has not been computed yet.
   */
  @Override public int hashCode() {
    if(hash==0) {
      int h = PageFormat.TYPE_HASH;
        h ^= this.kind.hashCode() - 605906716;
        h ^= this.label.hashCode() - 1602565212;
      hash = h!=0 ? h : PageFormat.TYPE_HASH;
    }
    return hash;
  }
  private static final int TYPE_HASH = -1391150202;
  private int hash = 0;


  // ====== fields ===========================

  private final PageFormatKind kind;
  /**
   * The label takes part in equality, so two formats with the same kind but different labels are
   * unequal.
   */
  private final String label;

  // ====== private constructor ===================================

  private PageFormat(PageFormatKind kind,String label) {
    this.kind = kind;
    this.label = label;
  }

  // ====== factory methods =======================================================

  public static PageFormat create(PageFormatKind kind,String label) {
    SchemaException.ensure(kind!=null);
    SchemaException.ensure(label!=null);
    return new PageFormat(kind, label);
  }

  // ====== getters ================

  public PageFormatKind getKind() {
    return this.kind;
  }

  public String getLabel() {
    return this.label;
  }

  // ====== setters ===============================

  public PageFormat setKind(PageFormatKind kind) {
    SchemaException.ensure(kind!=null);
    return new PageFormat(kind, this.label);
  }

  public PageFormat setLabel(String label) {
    SchemaException.ensure(label!=null);
    return new PageFormat(this.kind, label);
  }

  // ====== equals ================

  public boolean equals(Object obj) {return (obj instanceof PageFormat) && this.eq((PageFormat)obj); }
  /**
   * Null is unequal and the same reference is equal; otherwise kind is compared first, and label
   * only if the kinds match.
   */
  public boolean eq(PageFormat obj) {
    if(obj==null) {
      return false;
    }
    if(this==obj) {
      return true;
    }
    return PageFormat.eqKind(this, obj) && PageFormat.eqLabel(this, obj);
  }

  private static boolean eqKind(PageFormat o1,PageFormat o2) {
    final PageFormatKind f1 = o1.getKind();
    final PageFormatKind f2 = o2.getKind();
    return (f1==null)? f2==null: f2!=null && f1.eq(f2);
  }

  private static boolean eqLabel(PageFormat o1,PageFormat o2) {
    final String f1 = o1.getLabel();
    final String f2 = o2.getLabel();
    return (f1==null)? f2==null: f2!=null && f1.equals(f2);
  }

  // ====== toString ================

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("kind=");
    out.append(this.getKind());
    out.append(", ");
    out.append("label=");
    out.append(this.getLabel());
    out.append("}");
    return out.toString();
  }

  // ======== end ==============================================
}
