/*
 * Tagged union of the two filter forms: variant 0 holds a BasicFilterM and variant 1 an
 * ExtendedFilterM, both in one untyped value field. createBasic and createExtended wrap an
 * existing part, while mkBasic and mkExtended first build the part through its own create, so that
 * part's non-null checks apply. Callers test isBasic or isExtended before the matching asX
 * accessor, which fails through SchemaException.ensure on the wrong variant.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.logic.intf.types.BasicFilterField;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExprM implements ImmObject{

  private static final int TYPE_HASH = 754048064;
  private int hash = 0;

  private final int variant;
  /**
   * Non-null, as the constructor checks; its runtime class follows variant, which the casts in
   * asBasic and asExtended rely on.
   */
  private final Object value;

  public static FilterExprM createBasic(BasicFilterM value){
    return new FilterExprM(0, value);
  }

  public static FilterExprM createExtended(ExtendedFilterM value){
    return new FilterExprM(1, value);
  }

  public static FilterExprM mkBasic(BasicFilterField arg,FilterExprOpKindOption op,FilterExprOpArgs args){
    return createBasic(BasicFilterM.create(arg,op,args));
  }

  public static FilterExprM mkExtended(String query){
    return createExtended(ExtendedFilterM.create(query));
  }

  private FilterExprM(int variant, Object value){
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public boolean isBasic() {
     return variant == 0;
  }
  public BasicFilterM asBasic() {
    SchemaException.ensure(isBasic());
    return (BasicFilterM) value;
  }
  public boolean isExtended() {
     return variant == 1;
  }
  public ExtendedFilterM asExtended() {
    SchemaException.ensure(isExtended());
    return (ExtendedFilterM) value;
  }

  public void match() {
    if(isBasic() || isExtended()) { return; }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isBasic()) { asBasic(); }
    else if(isExtended()) { asExtended(); }
    else {  throw Err.errM(this); }
  }

  public String toString() {
    if(isBasic()) { return new StringBuffer().append("basic").append("(").append(asBasic()).append(")").toString(); }
    if(isExtended()) { return new StringBuffer().append("extended").append("(").append(asExtended()).append(")").toString(); }
    throw SchemaException.err();
  }

  public boolean eq(FilterExprM obj){
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Equal only when the variant numbers match and the payloads are equal by their own equals,
    // which goes to the BasicFilterM or ExtendedFilterM eq.
    return variant == obj.variant && ((value == null) ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj){
    return (obj instanceof FilterExprM) && eq((FilterExprM) obj);
  }

  public int hashCode(){
    if(hash == 0){
      // Variant seed: 1601 for basic and 1 * -78 + 1601 = 1523 for extended, then XOR with the
      // payload's hash.
      int h = variant * (variant - 79) + 1601;
      if(value != null) { h ^= value.hashCode(); } else { h ^= TYPE_HASH;}
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
