/*
 * Operation kind for date filters with seven variants, numbered 0 to 6 and each kept as one shared
 * constant returned by its createX factory. Callers test the variant with the isX methods, and
 * match returns for these seven and otherwise throws through Err.errM. toString maps each variant
 * to its name. eq and equals compare only the variant number, so two objects of the same kind are
 * always equal.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DateOpKind implements ImmObject{

  private static final int TYPE_HASH = -1888836989;
  private static final DateOpKind CONST_BETWEEN = new DateOpKind(0);
  private static final DateOpKind CONST_AFTER = new DateOpKind(1);
  private static final DateOpKind CONST_BEFORE = new DateOpKind(2);
  private static final DateOpKind CONST_YEAR = new DateOpKind(3);
  private static final DateOpKind CONST_MONTH = new DateOpKind(4);
  private static final DateOpKind CONST_EQUAL = new DateOpKind(5);
  private static final DateOpKind CONST_NOTEQUAL = new DateOpKind(6);

  /**
   * Variant index from 0 to 6; the private constructor is called only by the constant initializers
   * above, so no other values occur.
   */
  private final int variant;

  public static DateOpKind createBetween(){
    return CONST_BETWEEN;
  }

  public static DateOpKind createAfter(){
    return CONST_AFTER;
  }

  public static DateOpKind createBefore(){
    return CONST_BEFORE;
  }

  public static DateOpKind createYear(){
    return CONST_YEAR;
  }

  public static DateOpKind createMonth(){
    return CONST_MONTH;
  }

  public static DateOpKind createEqual(){
    return CONST_EQUAL;
  }

  public static DateOpKind createNotEqual(){
    return CONST_NOTEQUAL;
  }

  private DateOpKind(int variant){
    this.variant = variant;
  }

  public void match() {
    if(isBetween() || isAfter() || isBefore() || isYear() || isMonth() || isEqual() || isNotEqual()) { return; }
    throw Err.errM(this);
  }

  public boolean isBetween() {
     return variant == 0;
  }
  public boolean isAfter() {
     return variant == 1;
  }
  public boolean isBefore() {
     return variant == 2;
  }
  public boolean isYear() {
     return variant == 3;
  }
  public boolean isMonth() {
     return variant == 4;
  }
  public boolean isEqual() {
     return variant == 5;
  }
  public boolean isNotEqual() {
     return variant == 6;
  }
  public String toString() {
    if(isBetween()) { return "between"; }
    if(isAfter()) { return "after"; }
    if(isBefore()) { return "before"; }
    if(isYear()) { return "year"; }
    if(isMonth()) { return "month"; }
    if(isEqual()) { return "equal"; }
    if(isNotEqual()) { return "notEqual"; }
    throw SchemaException.err();
  }

  public boolean eq(DateOpKind obj){
    if (obj == null) { return false; }
    return variant == obj.variant;
  }

  public boolean equals(Object obj){
    return (obj instanceof DateOpKind) && eq((DateOpKind) obj);
  }

  public int hashCode(){
    // Same formula as the other kind types: for variant 3, 3 * (3 - 79) + 1601 = 1373, then XOR
    // with TYPE_HASH. The seven variants give the distinct values 1601, 1523, 1447, 1373, 1301,
    // 1231 and 1163 before the XOR.
    return  variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }

}
