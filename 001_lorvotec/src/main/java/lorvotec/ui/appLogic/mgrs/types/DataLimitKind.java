/*
 * Two-valued enumeration, fetchAll or rowLimit, stored as an int variant 0 or 1. The constructor
 * is private and only the two shared constants are built, so every instance is one of them,
 * returned by createFetchAll and createRowLimit.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class DataLimitKind implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = 737740101;
  
  
  private static final DataLimitKind CONST_FETCHALL = new DataLimitKind(0);
  private static final DataLimitKind CONST_ROWLIMIT = new DataLimitKind(1);
  
  
  // instance fields
  private final int variant;
  
  
  // private constructor, initializes all instance fields
  private DataLimitKind(final int variant) {
      this.variant = variant;
  }
  
  
  // public static creators
  public static DataLimitKind createFetchAll() {
    return CONST_FETCHALL;
  }
  public static DataLimitKind createRowLimit() {
    return CONST_ROWLIMIT;
  }
  
  
  // match method
  public void match() {
    // Returns for each known variant; any other variant falls through to the throw from
    // ocean.common.Err.errM.
    if (isFetchAll()) {
      return;
    }
    if (isRowLimit()) {
      return;
    }
    throw ocean.common.Err.errM(this);
  }
  
  
  // isXXXX methods
  public boolean isFetchAll() {
    // 0 is fetchAll and 1 is rowLimit, matching the constants above.
    return variant == 0;
  }
  
  public boolean isRowLimit() {
    return variant == 1;
  }
  
  
  
  
  // toString
  public String toString() {
    if (isFetchAll()) return "fetchAll";
    if (isRowLimit()) return "rowLimit";
    throw schema.runtime.err.SchemaException.err();
  }
  
  
  // equals/eq function and helpers
  public boolean eq(DataLimitKind obj) {
    if (obj == null) return false;
    return 
      variant == obj.variant;
  }
  
  public boolean equals(Object obj) { return obj instanceof DataLimitKind && eq((DataLimitKind)obj); }
  
  
  // hashcode
  public int hashCode() {
    // Variant 0 gives TYPE_HASH ^ 1601 and variant 1 gives TYPE_HASH ^ (1*(1-79)+1601) = TYPE_HASH
    // ^ 1523, so the two values hash differently.
    return TYPE_HASH ^ (variant*(variant-79)+1601);
  }
  
  
}
