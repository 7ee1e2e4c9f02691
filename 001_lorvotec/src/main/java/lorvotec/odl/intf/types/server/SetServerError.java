/*
 * Represents why setting a server failed, as a tagged union of five variants: connErr carries a
 * ConnectionError and other carries a message string, while invalidServer, invalidXml and
 * invalidResultSet are shared payload-free singletons. Tags are tested with is* and payloads read
 * with asConnErr or asOther, each guarded against the wrong tag. Equality, hashing and toString
 * dispatch on the tag in the same way as Server.
 */
package lorvotec.odl.intf.types.server;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetServerError implements ImmObject
{
  private static final int TYPE_HASH = 98323171;

  private int hash = 0;


  /**
   * Payload-free variants share one instance, so eq's identity check matches them immediately.
   */
  private final static SetServerError CONST_INVALIDSERVER = new SetServerError(0);
  public static SetServerError createInvalidServer() 
  {
    return CONST_INVALIDSERVER;
  }

  public static SetServerError createConnErr(ConnectionError value0) 
  {
    return new SetServerError(1,value0);
  }

  private final static SetServerError CONST_INVALIDXML = new SetServerError(2);
  public static SetServerError createInvalidXml() 
  {
    return CONST_INVALIDXML;
  }

  private final static SetServerError CONST_INVALIDRESULTSET = new SetServerError(3);
  public static SetServerError createInvalidResultSet() 
  {
    return CONST_INVALIDRESULTSET;
  }

  /**
   * Wraps a free-text reason as variant 4; the constructor requires it to be non-null.
   */
  public static SetServerError createOther(String value0) 
  {
    return new SetServerError(4,value0);
  }

  private final int variant;                                            //0=invalidServer 1=connErr 2=invalidXml 3=invalidResultSet 4=other
  /**
   * Null only for variants 0, 2 and 3; the payload variants always hold a non-null ConnectionError
   * or String.
   */
  private final Object value;

  private SetServerError(int _variant)
  {
    variant=_variant;
    value=null;
  }

  private SetServerError(int _variant, Object _value) 
  {
    SchemaException.ensure(_value != null);
    variant=_variant;
    value=_value;
  }

  public boolean isInvalidServer() 
  {
    return variant == 0;
  }

  public boolean isConnErr() 
  {
    return variant == 1;
  }

  public ConnectionError asConnErr() 
  {
    SchemaException.ensure(isConnErr());
    return (ConnectionError)value;
  }

  public boolean isInvalidXml() 
  {
    return variant == 2;
  }

  public boolean isInvalidResultSet() 
  {
    return variant == 3;
  }

  public boolean isOther() 
  {
    return variant == 4;
  }

  public String asOther() 
  {
    // Guards the cast, so a call on any other variant fails through SchemaException instead of
    // returning null or a value of the wrong type.
    SchemaException.ensure(isOther());
    return (String)value;
  }

  public void match()
  {
    if (isInvalidServer()) return;
    if (isConnErr())       return;
    if (isInvalidXml())    return;
    if (isInvalidResultSet()) return;
    if (isOther())         return;
    throw Err.errM(this);
  }

  /**
   * Only connErr and other have payloads to unpack; the remaining variants just return.
   */
  public void matchUnpack()
  {
    if (isInvalidServer()) { return; }
    if (isConnErr())        { asConnErr();        return; }
    if (isInvalidXml())    { return; }
    if (isInvalidResultSet()) { return; }
    if (isOther())          { asOther();          return; }
    throw Err.errM(this);
  }

  public String toString()
  {
    if (isInvalidServer()) return "invalidServer";
    if (isConnErr())       return "connErr(" + asConnErr() + ")";
    if (isInvalidXml())    return "invalidXml";
    if (isInvalidResultSet()) return "invalidResultSet";
    if (isOther())         return "other(" + asOther() + ")";
    throw SchemaException.err();
  }

  public boolean eq(SetServerError obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && (value == null ? obj.value == null: obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj)
  {
    return obj instanceof SetServerError && eq((SetServerError)obj);
  }

  public int hashCode()
  {
    int h = hash;
    if (h == 0) {
      // For invalidServer the tag term is 0 * (0 - 79) + 1601 = 1601, XORed with TYPE_HASH; for
      // other it is 4 * (4 - 79) + 1601 = 1301, XORed with the message's hash.
      h = (variant * (variant - 79) + 1601) ^ (value != null ? value.hashCode() : TYPE_HASH);
      // Zero is replaced by TYPE_HASH so that a stored zero keeps meaning "not computed".
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
}
