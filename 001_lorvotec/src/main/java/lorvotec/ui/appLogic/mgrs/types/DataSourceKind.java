/*
 * Four-valued enumeration of data source kinds, none, ms, oracle and xml, held as int variants 0
 * to 3. Only the four private constants exist, handed out by the create methods, so equality by
 * variant and by reference agree. toString gives the lowercase variant name, and hashCode mixes
 * the variant into a fixed seed.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class DataSourceKind implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = 2051284409;
  
  
  private static final DataSourceKind CONST_NONE = new DataSourceKind(0);
  private static final DataSourceKind CONST_MS = new DataSourceKind(1);
  private static final DataSourceKind CONST_ORACLE = new DataSourceKind(2);
  private static final DataSourceKind CONST_XML = new DataSourceKind(3);
  
  
  // instance fields
  private final int variant;
  
  
  // private constructor, initializes all instance fields
  private DataSourceKind(final int variant) {
      this.variant = variant;
  }
  
  
  // public static creators
  public static DataSourceKind createNone() {
    return CONST_NONE;
  }
  public static DataSourceKind createMs() {
    return CONST_MS;
  }
  public static DataSourceKind createOracle() {
    return CONST_ORACLE;
  }
  public static DataSourceKind createXml() {
    return CONST_XML;
  }
  
  
  // match method
  public void match() {
    // Tests the variants in order 0 to 3 and returns on the first hit; anything else throws
    // through ocean.common.Err.errM.
    if (isNone()) {
      return;
    }
    if (isMs()) {
      return;
    }
    if (isOracle()) {
      return;
    }
    if (isXml()) {
      return;
    }
    throw ocean.common.Err.errM(this);
  }
  
  
  // isXXXX methods
  public boolean isNone() {
    // Variant numbers must stay in step with the constants: 0 none, 1 ms, 2 oracle, 3 xml.
    return variant == 0;
  }
  
  public boolean isMs() {
    return variant == 1;
  }
  
  public boolean isOracle() {
    return variant == 2;
  }
  
  public boolean isXml() {
    return variant == 3;
  }
  
  
  
  
  // toString
  public String toString() {
    if (isNone()) return "none";
    if (isMs()) return "ms";
    if (isOracle()) return "oracle";
    if (isXml()) return "xml";
    // Reached only for a variant outside 0 to 3.
    throw schema.runtime.err.SchemaException.err();
  }
  
  
  // equals/eq function and helpers
  public boolean eq(DataSourceKind obj) {
    if (obj == null) return false;
    // Null gives false; otherwise only the variant decides.
    return 
      variant == obj.variant;
  }
  
  public boolean equals(Object obj) { return obj instanceof DataSourceKind && eq((DataSourceKind)obj); }
  
  
  // hashcode
  public int hashCode() {
    // The quadratic term gives 1601, 1523, 1447 and 1373 for variants 0 to 3, each XORed with
    // TYPE_HASH.
    return TYPE_HASH ^ (variant*(variant-79)+1601);
  }
  
  
}
