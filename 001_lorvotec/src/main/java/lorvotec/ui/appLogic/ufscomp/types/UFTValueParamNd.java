/*
 * Holds an immutable named value parameter: a String name paired with a SelValue. create and both
 * setters require these to be non-null. Each setter returns a new instance with one field replaced
 * and leaves the receiver unchanged. Equality compares the name with String.equals and the
 * SelValue with its eq method, and hashCode combines the same two fields and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

/**
    Named value parameter
*/
public class UFTValueParamNd implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  private final String name;
  public String getName() { return name; }
  private final SelValue selValue;
  public SelValue getSelValue() { return selValue; }
  private UFTValueParamNd(
    String p_name
    , SelValue p_selValue
  ) {
    name = p_name;
    selValue = p_selValue;
  }
  public static UFTValueParamNd create(
    String p_name
    , SelValue p_selValue
  ) {
    schema.runtime.err.SchemaException.ensure(
      p_name != null
    );
    schema.runtime.err.SchemaException.ensure(
      p_selValue != null
    );
    return new UFTValueParamNd(
      p_name
      , p_selValue
    );
  }
  public UFTValueParamNd setName(String p) {
    schema.runtime.err.SchemaException.ensure(
      p != null
    );
    return new UFTValueParamNd(
      p
      , selValue
    );
  }
  public UFTValueParamNd setSelValue(SelValue p) {
    schema.runtime.err.SchemaException.ensure(
      p != null
    );
    return new UFTValueParamNd(
      name
      , p
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof UFTValueParamNd && eq((UFTValueParamNd)obj);
  } 
  public boolean eq(UFTValueParamNd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Names are compared first, so parameters with different names are unequal without consulting
    // SelValue.eq.
    return  eqName(this, obj) &&  eqSelValue(this, obj) ;   
  }
  private static boolean eqName(UFTValueParamNd o1, UFTValueParamNd o2) {
      String f1 = o1.getName();
      String f2 = o2.getName();
      return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }      
  private static boolean eqSelValue(UFTValueParamNd o1, UFTValueParamNd o2) {
      SelValue f1 = o1.getSelValue();
      SelValue f2 = o2.getSelValue();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }      
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{"); 
    out.append("name="); out.append(getName()); out.append(", "); 
    out.append("selValue="); out.append(getSelValue());
    out.append("}");
    return out.toString();
  }
  /**
   * Cached after the first call; getName and getSelValue are never null here because every
   * construction path checks them.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH; 
      h = h ^ (getName().hashCode() - 605825061);
      h = h ^ (getSelValue().hashCode() - 321731961);
      // A raw result of 0 is mapped to TYPE_HASH so that the cached value never equals the
      // empty-cache marker 0.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private int hash = 0;
  private static final int TYPE_HASH = -572995595;
}
