/*
 * Tagged key holding one non-null string in one of two roles: value (variant 0) or entity (variant
 * 1). Callers test the role with isValue or isEntity before reading the string through the
 * matching as method, which fails for the other role. Equality and hashing include the role, so
 * the same string used as a value and as an entity gives two distinct keys.
 */
package lorvotec.logic.intf.types;

public class ODDLParamKey implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 504434383;
  private int hash = 0;
  private final int variant;
  private final java.lang.Object value;

  private ODDLParamKey(final int variant, final java.lang.Object value)
  {
    // Both factories pass through here, so the held string is never null.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  static public ODDLParamKey createValue(final java.lang.String value)
  {
    return new ODDLParamKey(0, value);
  }

  static public ODDLParamKey createEntity(final java.lang.String value)
  {
    return new ODDLParamKey(1, value);
  }

  public boolean isValue()
  {
    return variant == 0;
  }

  public java.lang.String asValue()
  {
    schema.runtime.err.SchemaException.ensure(isValue());
    return (java.lang.String) value;
  }

  public boolean isEntity()
  {
    return variant == 1;
  }

  public java.lang.String asEntity()
  {
    schema.runtime.err.SchemaException.ensure(isEntity());
    return (java.lang.String) value;
  }

  public void match()
  {
    if(isValue() ||
       isEntity()) return;
    else throw ocean.common.Err.errM(this);
  }

  public void matchUnpack()
  {
    if(isValue()) {final java.lang.String var = asValue();}
    else if(isEntity()) {final java.lang.String var = asEntity();}
    else throw ocean.common.Err.errM(this);
  }

  public java.lang.String toString()
  {
    // Prints the role and the string, e.g. createEntity("x") prints entity(x).
    if(isValue()) return new StringBuffer().append("value(").append(asValue()).append(")").toString();
    else if(isEntity()) return new StringBuffer().append("entity(").append(asEntity()).append(")").toString();
    else throw schema.runtime.err.SchemaException.err();
  }

  public boolean eq(final ODDLParamKey obj)
  {
    if(obj == null) return false;
    if(this == obj) return true;
    return this.variant == obj.variant &&
           (this.value == null ?
              obj.value == null :
              obj.value != null &&
              this.value.equals(obj.value));
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof ODDLParamKey &&
           eq((ODDLParamKey) obj);
  }

  public int hashCode()
  {
    if(hash != 0) return hash;
    // Variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523, which is then XORed with the
    // string's hash; this is what separates the two roles for the same text.
    int h = variant * (variant - 79) + 1601;
    if(value != null) h ^= value.hashCode();
    else h ^= TYPE_HASH;
    // 0 is reserved to mean not cached, so a computed 0 is replaced.
    if(h == 0) h = 504434383;
    return hash = h;
  }
}
