/*
 * Optional holder for any ImmObject: variant 0 is the shared none constant, and variant 1 carries
 * a non-null value. It uses the same tagged-variant scheme as the other option types, so asValue
 * must be guarded by isValue. Equality and the cached hash rely on the held object's equals and
 * hashCode.
 */
package lorvotec.ui.framework.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImmOption implements ImmObject{

  private static final int TYPE_HASH = -1785040514;
  private int hash = 0;

    private static final ImmOption CONST_NONE = new ImmOption(0);

  private final int variant;
  private final Object value;

  private ImmOption(int variant){
    this.variant = variant;
    this.value = null;
  }

  private ImmOption(int variant, Object value){
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ImmOption createNone(){
    return CONST_NONE;
  }

  public static ImmOption createValue(ImmObject value){
    // Passing null fails in the constructor's non-null check.
    return new ImmOption(1, value);
  }

  public boolean isNone(){
    return variant == 0;
  }

  public boolean isValue(){
    return variant == 1;
  }

  public ImmObject asValue(){
    SchemaException.ensure(isValue());
    return (ImmObject)value;
  }

  public void match(){
    if(isNone() || isValue()) return;
    throw Err.errM(this);
  }

  /**
   * For the value case it unwraps through asValue, which re-checks the variant; the object is not
   * returned.
   */
  public void matchUnpack(){
    if(isNone()) return;
    if(isValue()) asValue();
    else throw Err.errM(this);
  }

  public String toString(){
    if(isNone()) return "none";
    if(isValue()) return new StringBuffer().append("value").append("(").append(asValue()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(ImmOption obj){
    if(obj == null) return false;
    if(this == obj) return true;
    // Held objects are compared with equals, so the result depends on the concrete ImmObject's own
    // equality.
    return variant == obj.variant && (null == value ? null == obj.value : null != obj.value && value.equals(obj.value));
  }

  public boolean equals(Object obj){
    return (obj instanceof ImmOption) && eq((ImmOption)obj);
  }

  public int hashCode(){
    if(hash == 0){
      int h = variant*(variant - 79) + 1601;
      if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
      hash = h == 0 ? -1785040514 : h;
    }

    return hash;
  }
}
