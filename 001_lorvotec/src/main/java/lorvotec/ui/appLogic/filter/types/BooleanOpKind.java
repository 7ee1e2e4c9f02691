/*
 * Two-valued operation kind for boolean filters, kept as shared constants so createIsTrue and
 * createIsFalse always return the same two instances, variant 0 and 1. Equality and hashing use
 * only the variant number.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BooleanOpKind implements ImmObject{

  private static final int TYPE_HASH = -1789939907;
  private static final BooleanOpKind CONST_ISTRUE = new BooleanOpKind(0);
  private static final BooleanOpKind CONST_ISFALSE = new BooleanOpKind(1);

  private final int variant;

  public static BooleanOpKind createIsTrue(){
    return CONST_ISTRUE;
  }

  public static BooleanOpKind createIsFalse(){
    return CONST_ISFALSE;
  }

  private BooleanOpKind(int variant){
    this.variant = variant;
  }

  public void match() {
    if(isIsTrue() || isIsFalse()) { return; }
    throw Err.errM(this);
  }

  public boolean isIsTrue() {
     return variant == 0;
  }
  public boolean isIsFalse() {
     return variant == 1;
  }
  public String toString() {
    if(isIsTrue()) { return "isTrue"; }
    if(isIsFalse()) { return "isFalse"; }
    throw SchemaException.err();
  }

  public boolean eq(BooleanOpKind obj){
    if (obj == null) { return false; }
    return variant == obj.variant;
  }

  public boolean equals(Object obj){
    return (obj instanceof BooleanOpKind) && eq((BooleanOpKind) obj);
  }

  public int hashCode(){
    // The + binds before ^, so variant 0 gives 1601 ^ TYPE_HASH and variant 1 gives (1 * -78 +
    // 1601) = 1523 ^ TYPE_HASH.
    return  variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }

}
