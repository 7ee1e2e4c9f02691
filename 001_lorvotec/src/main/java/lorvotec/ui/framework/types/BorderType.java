/*
 * Immutable border style built as a tagged variant. Variants 0 to 5 carry no payload and are
 * served as shared constants, while variant 6 is a titled divider that carries a String and is
 * built anew on each call. The is tests compare the variant number, and asTitledDivider pulls out
 * the payload after checking the variant. toString, eq and hashCode combine the variant with the
 * payload.
 */
package lorvotec.ui.framework.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BorderType implements ImmObject{
  private static final int TYPE_HASH = -476553818;

  /**
   * Lazy hash cache; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  private static final BorderType CONST_SINGLE = new BorderType(0);
  private static final BorderType CONST_LOWEREDETCHED = new BorderType(1);
  private static final BorderType CONST_RAISEDETCHED = new BorderType(2);
  private static final BorderType CONST_LOWEREDBEVEL = new BorderType(3);
  private static final BorderType CONST_RAISEDBEVEL = new BorderType(4);
  private static final BorderType CONST_DIVIDER = new BorderType(5);

  private final int variant;
  /**
   * Null for the constant styles; for a titled divider it holds the title String.
   */
  private final Object value;

  private BorderType(int variant){
    this.variant = variant;
    this.value = null;
  }

  /**
   * Only the payload-carrying variant uses this constructor, and it rejects a null payload, so
   * createTitledDivider(null) fails here.
   */
  private BorderType(int variant, Object value){
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static BorderType createSingle(){
    return CONST_SINGLE;
  }

  public static BorderType createLoweredEtched(){
    return CONST_LOWEREDETCHED;
  }

  public static BorderType createRaisedEtched(){
    return CONST_RAISEDETCHED;
  }

  public static BorderType createLoweredBevel(){
    return CONST_LOWEREDBEVEL;
  }

  public static BorderType createRaisedBevel(){
    return CONST_RAISEDBEVEL;
  }

  public static BorderType createDivider(){
    return CONST_DIVIDER;
  }

  public static BorderType createTitledDivider(String value){
    return new BorderType(6, value);
  }

  public boolean isSingle(){
    return variant == 0;
  }

  public boolean isLoweredEtched(){
    return variant == 1;
  }

  public boolean isRaisedEtched(){
    return variant == 2;
  }

  public boolean isLoweredBevel(){
    return variant == 3;
  }

  public boolean isRaisedBevel(){
    return variant == 4;
  }

  public boolean isDivider(){
    return variant == 5;
  }

  public boolean isTitledDivider(){
    return variant == 6;
  }

  /**
   * Throws through SchemaException.ensure on any variant other than 6, so callers test
   * isTitledDivider first.
   */
  public String asTitledDivider(){
    SchemaException.ensure(isTitledDivider());
    return (String)value;
  }

  public void match(){
    if(isSingle() || isLoweredEtched() || isRaisedEtched() || isLoweredBevel() || isRaisedBevel() || isDivider() || isTitledDivider()) return;
    throw Err.errM(this);
  }

  /**
   * Like match, but for a titled divider it also unwraps the payload, which re-checks the variant;
   * the String is not returned.
   */
  public void matchUnpack(){
    if(isSingle() || isLoweredEtched() || isRaisedEtched() || isLoweredBevel() || isRaisedBevel() || isDivider()) return;
    if(isTitledDivider()) asTitledDivider();
    else throw Err.errM(this);
  }

  public String toString(){
    if(isSingle()) return "single";
    if(isLoweredEtched()) return "loweredEtched";
    if(isRaisedEtched()) return "raisedEtched";
    if(isLoweredBevel()) return "loweredBevel";
    if(isRaisedBevel()) return "raisedBevel";
    if(isDivider()) return "divider";
    if(isTitledDivider()) return new StringBuffer().append("titledDivider").append("(").append(asTitledDivider()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(BorderType obj){
    if(obj == null) return false;
    if(this == obj) return true;
    // Needs the same variant and, when a payload is present, String equality; two titled dividers
    // each built from "A" are equal.
    return variant == obj.variant && (null == value ? null == obj.value : null != obj.value && value.equals(obj.value));
  }

  public boolean equals(Object obj){
    return (obj instanceof BorderType) && eq((BorderType)obj);
  }

  public int hashCode(){
    if(hash == 0){
      int h = variant*(variant - 79) + 1601;
      // A titled divider "A" hashes as 6*(6-79)+1601 = 1163 XOR "A".hashCode(); payload-free
      // styles XOR with TYPE_HASH instead.
      if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
      hash = h == 0 ? -476553818 : h;
    }

    return hash;
  }
}
