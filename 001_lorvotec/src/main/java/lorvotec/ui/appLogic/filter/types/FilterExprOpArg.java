/*
 * Holds one argument of a filter operation: its ArgType, its value as a string and its
 * ArgumentKind, none of which may be null. create and the three setX methods check their inputs
 * and return new objects, so an argument does not change after it is built. eq compares argType
 * and kind with their own eq and value with String.equals. hashCode combines the three hash codes
 * with fixed offsets and caches the result.
 */
package lorvotec.ui.appLogic.filter.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Operation argument item*/
public class FilterExprOpArg implements ImmObject{

  private static final int TYPE_HASH = 1819924232;
  private int hash = 0;
  private final ArgType argType;
  /**
   * Argument text held as a plain string; comparing it through String.equals makes equality exact
   * and case-sensitive.
   */
  private final String value;
  private final ArgumentKind kind;
  public static FilterExprOpArg create(ArgType argType,String value,ArgumentKind kind){
    SchemaException.ensure(argType != null);
    SchemaException.ensure(value != null);
    SchemaException.ensure(kind != null);
    return new FilterExprOpArg(argType,value,kind);
  }

  private FilterExprOpArg(ArgType argType, String value, ArgumentKind kind) {
    this.argType = argType;
    this.value = value;
    this.kind = kind;
  }

  public ArgType getArgType() {
    return argType;
  }

  public String getValue() {
    return value;
  }

  public ArgumentKind getKind() {
    return kind;
  }

  public FilterExprOpArg setArgType(ArgType argType) {
    SchemaException.ensure(argType != null);
    return new FilterExprOpArg(argType,value,kind);
  }

  /**
   * Returns a copy with the new value; argType and kind are carried over unchanged.
   */
  public FilterExprOpArg setValue(String value) {
    SchemaException.ensure(value != null);
    return new FilterExprOpArg(argType,value,kind);
  }

  public FilterExprOpArg setKind(ArgumentKind kind) {
    SchemaException.ensure(kind != null);
    return new FilterExprOpArg(argType,value,kind);
  }

  public boolean equals(Object obj) {
    return (obj instanceof FilterExprOpArg) && eq((FilterExprOpArg) obj);
  }

  public boolean eq(FilterExprOpArg obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Checks argType first, then value, then kind, stopping at the first mismatch.
    return eqArgType(this,obj) && eqValue(this,obj) && eqKind(this,obj);
  }

  private static boolean eqArgType(FilterExprOpArg o1, FilterExprOpArg o2){
    ArgType f1 = o1.argType;
    ArgType f2 = o2.argType;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  private static boolean eqValue(FilterExprOpArg o1, FilterExprOpArg o2){
    String f1 = o1.value;
    String f2 = o2.value;
    return (f1 == null) ? f2 == null : (f2 != null && f1.equals(f2)); 
  }

  private static boolean eqKind(FilterExprOpArg o1, FilterExprOpArg o2){
    ArgumentKind f1 = o1.kind;
    ArgumentKind f2 = o2.kind;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("argType=");
    out.append(argType);
    out.append(", ");
    out.append("value=");
    out.append(value);
    out.append(", ");
    out.append("kind=");
    out.append(kind);
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0){
      int h = TYPE_HASH;
      h ^= argType.hashCode() + 1146307424;
      h ^= value.hashCode() - 1593319903;
      h ^= kind.hashCode() - 605906716;
      // A combined value of 0 would be mistaken for the unset cache marker, so TYPE_HASH is stored
      // instead.
      hash = (h == 0) ? TYPE_HASH : h ;
    }
    return hash;
  }

}
