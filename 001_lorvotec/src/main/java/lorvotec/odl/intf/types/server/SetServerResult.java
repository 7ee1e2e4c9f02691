/*
 * Represents the outcome of setting a server: either the shared ok singleton or an error wrapping
 * a non-null SetServerError. Callers check isOk or isError and read the failure with asError,
 * which fails on an ok value.
 */
package lorvotec.odl.intf.types.server;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetServerResult implements ImmObject
{
  private static final int TYPE_HASH = -886740318;

  private int hash = 0;


  /**
   * Success carries no payload, so every ok result is this one instance.
   */
  private final static SetServerResult CONST_OK = new SetServerResult(0);
  public static SetServerResult createOk() 
  {
    return CONST_OK;
  }

  public static SetServerResult createError(SetServerError value0) 
  {
    return new SetServerResult(1,value0);
  }

  private final int variant;                                            //0=ok 1=error
  private final Object value;

  private SetServerResult(int _variant)
  {
    variant=_variant;
    value=null;
  }

  private SetServerResult(int _variant, Object _value) 
  {
    // Requiring a non-null payload means an error result always has a SetServerError to unpack.
    SchemaException.ensure(_value != null);
    variant=_variant;
    value=_value;
  }

  public boolean isOk() 
  {
    return variant == 0;
  }

  public boolean isError() 
  {
    return variant == 1;
  }

  public SetServerError asError() 
  {
    // On ok this check fails rather than returning the null value.
    SchemaException.ensure(isError());
    return (SetServerError)value;
  }

  public void match()
  {
    if (isOk())            return;
    if (isError())         return;
    throw Err.errM(this);
  }

  public void matchUnpack()
  {
    if (isOk()) { return; }
    if (isError())          { asError();          return; }
    throw Err.errM(this);
  }

  public String toString()
  {
    if (isOk())            return "ok";
    // Nests the error's own text, for example error(connErr(...)) for a connection failure.
    if (isError())         return "error(" + asError() + ")";
    throw SchemaException.err();
  }

  public boolean eq(SetServerResult obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && (value == null ? obj.value == null: obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj)
  {
    return obj instanceof SetServerResult && eq((SetServerResult)obj);
  }

  public int hashCode()
  {
    int h = hash;
    if (h == 0) {
      // ok hashes to 1601 XOR TYPE_HASH; error hashes to 1 * (1 - 79) + 1601 = 1523, XORed with
      // the error's hash.
      h = (variant * (variant - 79) + 1601) ^ (value != null ? value.hashCode() : TYPE_HASH);
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
}
