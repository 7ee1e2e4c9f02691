/*
 * Holds an immutable pair of a SelValue and an optional UFTEntityNd, with value-based equality and
 * a lazily cached hash. Instances come only from create, which rejects a null SelValue.
 * setSelValue and setEntity return new copies rather than changing the receiver. Equality compares
 * both parts through their eq methods, and hashCode mixes the same two parts so equal values hash
 * alike.
 */
package lorvotec.ui.appLogic.ufscomp.types;

/** Nd
    UFValue with additional information for UFEntity
    
    entity field has following meaning
    selValue entity:
       not nil: value is UFEntity
       nil:     value is UFAttr   
*/
public class UFTValueNd implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  private final SelValue selValue;
  public SelValue getSelValue() { return selValue; }
  private final UFTEntityNd entity; // nullable
  public UFTEntityNd tryGetEntity() { return entity; } // nullable
  private UFTValueNd(
    SelValue p_selValue
    , UFTEntityNd p_entityOrNull // nullable
  ) {
    selValue = p_selValue;
    entity = p_entityOrNull; // nullable
  }
  public static UFTValueNd create(
    SelValue p_selValue
    , UFTEntityNd p_entityOrNull // nullable
  ) {
    schema.runtime.err.SchemaException.ensure(
      p_selValue != null
    );
    return new UFTValueNd(
      p_selValue
      , p_entityOrNull  // nullable
    );
  }
  public UFTValueNd setSelValue(SelValue p) {
    schema.runtime.err.SchemaException.ensure(
      p != null
    );
    return new UFTValueNd(
      p
      , entity
    );
  }
  /**
   * Unlike setSelValue, this accepts null, which clears the entity while keeping the SelValue.
   */
  public UFTValueNd setEntity(UFTEntityNd p) { // nullable
    return new UFTValueNd(
      selValue
      , p
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof UFTValueNd && eq((UFTValueNd)obj);
  } 
  public boolean eq(UFTValueNd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both parts must match, and a null entity equals only another null entity.
    return  eqSelValue(this, obj) &&  eqEntity(this, obj) ;   
  }
  private static boolean eqSelValue(UFTValueNd o1, UFTValueNd o2) {
      SelValue f1 = o1.getSelValue();
      SelValue f2 = o2.getSelValue();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }      
  private static boolean eqEntity(UFTValueNd o1, UFTValueNd o2) {
      UFTEntityNd f1 = o1.tryGetEntity();
      UFTEntityNd f2 = o2.tryGetEntity();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }      
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{"); 
    out.append("selValue="); out.append(getSelValue()); out.append(", "); 
    out.append("entity="); out.append(tryGetEntity());
    out.append("}");
    return out.toString();
  }
  /**
   * Computed on the first call and then cached in hash; selValue is never null here because create
   * and setSelValue check it.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH; 
      h = h ^ (getSelValue().hashCode() - 321731961);
      h = h ^ ( entity == null ? 1672228147 : entity.hashCode() +1672228147 );
      // A computed 0 is stored as TYPE_HASH, because 0 marks the cache as empty and would force a
      // recomputation on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private int hash = 0;
  private static final int TYPE_HASH = 771898788;
}
