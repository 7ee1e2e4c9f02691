/*
 * Wraps an optional UFTreeData as a two-case union: none, which carries nothing, or data, which
 * carries a non-null UFTreeData. The none case is a single shared instance, while createData
 * builds a new object on every call. asData checks the tag before casting. Equality compares the
 * tags and then the payloads with equals, and the hash is seeded from the tag and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class UFTreeDataOption implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  private final int variant;
  private final Object value;
  private static final int e_none = 0;
  private static final int e_data = 1;
  private UFTreeDataOption(int p_variant) {
    variant = p_variant;
    value = null;
  }
  private UFTreeDataOption(int p_variant, Object o) {
    schema.runtime.err.SchemaException.ensure(o != null);
    variant = p_variant;
    value = o;
  }
  private static final UFTreeDataOption CONST_NONE = new UFTreeDataOption(e_none);
  public static UFTreeDataOption createNone() {
    return CONST_NONE;
  }
  public static UFTreeDataOption createData(UFTreeData o) {
    return new UFTreeDataOption(e_data, o);
  }

  public boolean isNone() { return variant == e_none; }
  public boolean isData() { return variant == e_data; }
  public UFTreeData asData() {     
    schema.runtime.err.SchemaException.ensure(isData());
    return (UFTreeData)value;
  }
  public void match() {
    if (
      isNone()
      || isData()
    ) return;
    throw ocean.common.Err.errM(this);
  }
  public void matchUnpack() {
    if (isNone()) { }
    else if (isData()) { asData(); }
    else throw ocean.common.Err.errM(this);
  }
  public String toString() {
    if (isNone()) return "none";
    if (isData()) return "data(" + asData() + ")";
    throw schema.runtime.err.SchemaException.err();
  }
  /**
   * A none option equals only another none option, because both tag and null payload must match.
   */
  public boolean eq(UFTreeDataOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && (
        value == null ? obj.value == null : obj.value != null && value.equals(obj.value)
    );    
  }
  public boolean equals(Object obj) {
    return obj instanceof UFTreeDataOption && eq((UFTreeDataOption)obj);
  } 
  private int hash = 0;
  private static final int TYPE_HASH = 1304552430;
  public int hashCode() {
    if (hash == 0) {
      // Tag 0 (none) seeds 1601 and tag 1 (data) seeds 1*(-78)+1601 = 1523; none then XORs
      // TYPE_HASH, and data XORs the payload's hashCode.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) h = h ^ value.hashCode();
      else h = h ^ TYPE_HASH;
      // A computed 0 becomes TYPE_HASH, because 0 in hash means the value is not yet computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  } 
}
