/*
 * Three-way immutable value (none, true or false) held as variant number 0, 1 or 2. The factories
 * hand out one of three shared instances, and every test, toString, eq and hashCode branches on
 * that number alone, so two BoolOptions of the same variant are equal even if not identical.
 */
package lorvotec.ui.framework.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BoolOption implements ImmObject{
  private static final int TYPE_HASH = 764294175;

  private static final BoolOption CONST_NONE = new BoolOption(0);
  private static final BoolOption CONST_TRUE = new BoolOption(1);
  private static final BoolOption CONST_FALSE = new BoolOption(2);

  private final int variant;

  private BoolOption(int variant){
    this.variant = variant;
  }

  public static BoolOption createNone(){
    return CONST_NONE;
  }

  public static BoolOption createTrue(){
    return CONST_TRUE;
  }

  public static BoolOption createFalse(){
    return CONST_FALSE;
  }

  /**
   * Returns normally for each of the three variants and otherwise throws through Err.errM; it
   * returns nothing.
   */
  public void match(){
    if(isNone() || isTrue() || isFalse()) return;
    throw Err.errM(this);
  }

  public boolean isNone(){
    return variant == 0;
  }

  public boolean isTrue(){
    return variant == 1;
  }

  public boolean isFalse(){
    return variant == 2;
  }

  public String toString(){
    if(isNone()) return "none";
    if(isTrue()) return "true";
    if(isFalse()) return "false";
    throw SchemaException.err();
  }

  public boolean eq(BoolOption obj){
    if(obj == null) return false;
  return variant == obj.variant;
  }

  public boolean equals(Object obj){
    return (obj instanceof BoolOption) && eq((BoolOption)obj);
  }

  /**
   * Computed on every call rather than cached: for true, 1*(1-79)+1601 = 1523 is XORed with
   * TYPE_HASH.
   */
  public int hashCode(){
    int h = variant*(variant - 79) + 1601;
  h = h ^ TYPE_HASH;
    return h;
  }
}
