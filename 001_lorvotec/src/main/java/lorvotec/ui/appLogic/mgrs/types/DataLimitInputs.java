/*
 * Pairs a DataLimitKind with an IntInput limit as an immutable value. create guards both against
 * null, and each setter returns a new instance with one field swapped. equals, eq and hashCode
 * compare and hash the two fields by their own eq and hashCode, and the hash is cached after the
 * first call.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.IntInput;

public class DataLimitInputs implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = 246072154;
  /**
   * 0 marks the hash as not yet computed.
   */
  private int hash = 0;
  
  
  // instance fields
  private final DataLimitKind kind;
  private final IntInput limit;
  
  
  // private constructor, initializes all instance fields
  private DataLimitInputs(final DataLimitKind kind, final IntInput limit) {
      this.kind = kind;
      this.limit = limit;
  }
  
  
  // public static creator/factory method, validates parameters
  public static DataLimitInputs create(final DataLimitKind kind, final IntInput limit) {
    schema.runtime.err.SchemaException.ensure(kind != null);
    schema.runtime.err.SchemaException.ensure(limit != null);
    return new DataLimitInputs(kind, limit);
  }
  
  
  // getters
  public DataLimitKind getKind() {
      return kind;
  }
  
  public IntInput getLimit() {
      return limit;
  }
  
  // setters
  public DataLimitInputs setKind(final DataLimitKind kind) {
    schema.runtime.err.SchemaException.ensure(kind != null);
    return new DataLimitInputs(kind, this.limit);
  }
  public DataLimitInputs setLimit(final IntInput limit) {
    schema.runtime.err.SchemaException.ensure(limit != null);
    return new DataLimitInputs(this.kind, limit);
  }
  
  
  // equals/eq functions and helpers
  public boolean equals(Object obj) {
      // Non-DataLimitInputs objects and null give false; eq does the field comparison.
      return obj instanceof DataLimitInputs && eq((DataLimitInputs)obj);
  }
  
  public boolean eq(DataLimitInputs obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      // Kind is checked before limit, so a mismatched kind skips the limit check.
      return 
          eqKind(this, obj) && 
          eqLimit(this, obj);
  }
  
  private static boolean eqKind(DataLimitInputs o1, DataLimitInputs o2) {
      DataLimitKind f1 = o1.getKind();
      DataLimitKind f2 = o2.getKind();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqLimit(DataLimitInputs o1, DataLimitInputs o2) {
      IntInput f1 = o1.getLimit();
      IntInput f2 = o2.getLimit();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  
  // toString
  public String toString() {
    // Produces text such as {kind=fetchAll, limit=...}, using DataLimitKind's variant names.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("kind="); out.append(getKind()); out.append(", ");
    out.append("limit="); out.append(getLimit()); 
    out.append("}");
    return out.toString();
  }
  
  
  // hashcode
  public int hashCode() {
      if (0 == hash) {
        int h = TYPE_HASH;
        h ^= kind.hashCode() - 605906716;
        h ^= limit.hashCode() - 1602316181;
        // A zero result is replaced by TYPE_HASH so the zero sentinel in hash keeps meaning not
        // computed.
        hash = 0 == h ? TYPE_HASH : h;
      }
      return hash;
  }
  
}
