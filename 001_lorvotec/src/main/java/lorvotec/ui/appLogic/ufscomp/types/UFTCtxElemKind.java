/*
 * Tagged union with three variants: code 0 holds an entity name (String), code 1 a function name
 * (String) and code 2 a UFTValueNd. The code and a non-null payload are fixed by the factory that
 * was called. Each isX method tests the code, and each asX method first ensures the matching code
 * and then casts the payload. eq requires the same code and equal payloads, so an entity and a
 * function with the same string are not equal.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTCtxElemKind implements ImmObject{
  
  // varianty 0, 1: entita/fce (string)
  // varianta 2: hodnota (UFTValueNd)
  private final int variant;
  private final Object value;
  
  
  // === Pomocná znaková konstanta === //
  // Výchozí hodnota pro hashCode.
 
  private static final int TYPE_HASH = -381202649;


  // === Základní konstruktor === //
  
  private UFTCtxElemKind(int variant, Object value) {
    // Every factory passes through here, so value is never null and the null branches in eq and
    // hashCode are not taken.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  /**
   * Statický konstruktor - variant1
   */
  public static UFTCtxElemKind createEntity(String value) {
    return new UFTCtxElemKind(0, value);
  }

  /**
   * Statický konstruktor - variant2
   */
  public static UFTCtxElemKind createFun(String value) {
    return new UFTCtxElemKind(1, value);
  }
  
  public static UFTCtxElemKind createValue(UFTValueNd value) {
    return new UFTCtxElemKind(2, value);
  }
  
  // == convenience wrappers == //
  
  public static UFTCtxElemKind mkValue(
      SelValue selValue, UFTEntityNd entityOrNull) {
    // Builds the UFTValueNd with UFTValueNd.create from selValue and a possibly null entity, then
    // wraps it as variant 2.
    return createValue(UFTValueNd.create(selValue, entityOrNull));
  }

  // == convenience wrappers == //
  
  public boolean isEntity() { return variant == 0; }
  public String asEntity() {
    // A wrong variant fails in SchemaException.ensure before the cast, so callers test isEntity
    // first. The same holds for asFun and asValue.
    SchemaException.ensure(isEntity());
    return (String)value;
  }

  public boolean isFun() { return variant == 1; }
  public String asFun() {
    SchemaException.ensure(isFun());
    return (String)value;
  }

  public boolean isValue() { return variant == 2; }
  public UFTValueNd asValue() {
    SchemaException.ensure(isValue());
    return (UFTValueNd)value;
  }
  
  // test pro match expression cases
  public void match() {
    // Returns normally for codes 0, 1 and 2, the only codes the three factories set. Any other
    // code is thrown as Err.errM(this).
    if (isEntity() || isFun() || isValue())
      return;
    else
      throw Err.errM(this);
  }

  // == auxiliary methods == //
  

  public void matchUnpack() {
    // Calls the accessor that matches the variant and uses the same three-way dispatch as
    // toString.
    if (isEntity()) {
      String elem = asEntity();
    } else if (isFun()) {
      String elem = asFun();
    } else if (isValue()) {
      UFTValueNd elem = asValue();
    } else
      throw Err.errM(this);
  }
  
  public String toString() {
    // Wraps the payload in the variant's label. For example, createFun("f") prints "fun(f)".
    if (isEntity()) {
      String elem = asEntity();
      return new StringBuffer().
          append("entity(").append(elem)
          .append(")").toString();
    } else if (isFun()) {
      String elem = asFun();
      return new StringBuffer().
          append("fun(").append(elem)
          .append(")").toString();
    } else if (isValue()) {
      UFTValueNd elem = asValue();
      return new StringBuffer().
          append("value(").append(elem)
          .append(")").toString();
    } else
      throw SchemaException.err();
  }

  /**
   * The variant codes are compared before the payloads, then the payloads through equals. This
   * keeps payloads of different variants from being compared.
   */
  public boolean eq(final UFTCtxElemKind obj) {
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return
        (this.variant == obj.variant) &&
        (this.value == null ? obj.value == null :
         obj.value != null && this.value.equals(obj.value));
  }
  
  public boolean equals(Object obj) {
    return obj instanceof UFTCtxElemKind && eq((UFTCtxElemKind)obj);
  }
  
  /**
   * Metoda hashCode
   */
  private int hash = 0;
  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash from the variant code. Code 0 gives 1601, code 1 gives 1*(-78)+1601=1523,
      // and code 2 gives 2*(-77)+1601=1447. The payload's hash is XORed in after that, and the
      // result is cached the same way as in the other types.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
  
}
