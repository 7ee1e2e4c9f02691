/*
 * Holds either a value or nothing. The variant int is set only by the two factories: 0 for a
 * value, 1 for none. asValue passes the stored object, which is null for none, to Err.errN.
 */
package lorvotec.ui.compLib.base;

import ocean.common.Err;

public class ObjectOption {
  private int variant;
  private Object valueOrNull;

  private ObjectOption(int variant, Object valueOrNull){
    this.variant = variant;
    this.valueOrNull = valueOrNull;
  }

  static public ObjectOption createValue(Object value){
    return new ObjectOption(0, value);
  }

  static public ObjectOption createNone(){
    return new ObjectOption(1, null);
  }

  public boolean isValue(){
    return this.variant == 0;
  }

  public boolean isNone(){
    return this.variant == 1;
  }

  public Object asValue(){
    Object ret = valueOrNull;
    Err.errN(ret);
    return ret;
  }

  public void match(){
    if (this.isValue()){
      return;
    }
    if (this.isNone()){
      return;
    }
    // The factories never produce this variant, so it is reached only through some other way of
    // setting variant.
    throw Err.errM(this);
  }
}
