/*
 * Two-case result: cancel, carrying nothing, or ok, carrying a
 * lorvotec.config.DatabaseServerOption. Cancel is one shared instance with a null value. Each
 * createOk call builds a new instance whose value is guarded non-null. Callers test isCancel or
 * isOk before calling asOk, which guards that the variant is ok.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class DatabaseHistoryResult implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = -1946368010;
  /**
   * Cached hash, 0 meaning not yet computed.
   */
  private int hash = 0;
  
  
  private static final DatabaseHistoryResult CONST_CANCEL = new DatabaseHistoryResult(0);
  
  
  
  // instance fields
  private final int variant;
  private final Object value; // may be null
  
  /**
   * Used only for the cancel constant, the one case without a payload.
   */
  private DatabaseHistoryResult(final int variant) {
    this.variant = variant;
    this.value = null;
  }
  
  private DatabaseHistoryResult(final int variant, final Object value) {
    // createOk(null) fails this guard, so an ok result always carries a value.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  
  // public static creators
  public static DatabaseHistoryResult createCancel() {
    return CONST_CANCEL;
  }
  
  
  public static DatabaseHistoryResult createOk(final lorvotec.config.DatabaseServerOption val) {
      return new DatabaseHistoryResult(1, val);
  }
  
  
  // isXXXX methods
  public boolean isCancel() {
    return variant == 0;
  }
  
  public boolean isOk() {
    return variant == 1;
  }
  
  
  
  // getters
  public lorvotec.config.DatabaseServerOption asOk() {
      // Calling this on cancel fails the guard rather than returning null.
      schema.runtime.err.SchemaException.ensure(isOk());
      return (lorvotec.config.DatabaseServerOption)value;
  }
  
  
  
  // match methods
  public void match() {
    if (isCancel()) {
      return;
    }
    if (isOk()) {
      return;
    }
    throw ocean.common.Err.errM(this);
  }
  
  public void matchUnpack() {
    // Cancel has nothing to unpack; ok runs asOk, which applies the variant guard and the cast,
    // and its result is discarded.
    if (isCancel()) {
    } else if (isOk()) {
      asOk();
    } else {
      throw ocean.common.Err.errM(this);
    }
  }
  
  
  
  // toString
  public String toString() {
    if (isCancel()) return "cancel";
    if (isOk()) return new StringBuffer()
          .append("ok(")
          .append(asOk()).append(")")
        .toString();
    throw schema.runtime.err.SchemaException.err();
  }
  
  
  // equals/eq function and helpers
  public boolean eq(DatabaseHistoryResult obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Variants must match and payloads are compared with equals, so two ok results with equal
    // options are equal even when built separately.
    return 
      variant == obj.variant &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value)));
  }
  
  public boolean equals(Object obj) { return obj instanceof DatabaseHistoryResult && eq((DatabaseHistoryResult)obj); }
  
  // hashcode
  public int hashCode() {
    if (0 == hash) {
      // The variant term is 1601 for cancel and 1523 for ok; cancel then XORs TYPE_HASH, and ok
      // XORs the option's hash.
      int h = variant*(variant-79)+1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      // A zero result is stored as TYPE_HASH so the cache sentinel still works.
      hash = 0 == h ? TYPE_HASH : h;
    }
    return hash;
  }
  
  
}
