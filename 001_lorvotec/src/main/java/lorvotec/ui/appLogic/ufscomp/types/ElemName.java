/*
 * Represents an element name that is either a custom UFName or the default, as an immutable tagged
 * value. Variant 0 carries a non-null UFName; variant 1 carries nothing and is one shared
 * constant. createCustom makes a new instance on each call, so callers must compare with eq or
 * equals, not ==. asCustom is the only way to read the payload and checks the variant first.
 * toString and hashCode branch the same way.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.ufn.intf.types.UFName;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ElemName implements ImmObject {  
  private static final int TYPE_HASH = 55607002;
  
  private static final ElemName CONST_DEFAULT = new ElemName(1);
  
  private final int variant;
  
  private final Object value;
  
  /**
   * Used only for the payload-free default, leaving value null.
   */
  private ElemName(
    int variant
  ) {
    this.variant = variant;
    this.value = null;
  }
  
  private ElemName(
    int variant,
    Object value
  ) {
    // A custom name must carry a UFName. The payload-free case goes through the one-argument
    // constructor instead.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static ElemName createCustom(UFName value)
  {
    return new ElemName(0,value);
  }
  
  public static ElemName createDefault()
  {
    return CONST_DEFAULT;
  }
  
  public boolean isCustom()
  {
    return variant == 0;
  }
  
  public UFName asCustom()
  {
    // Reading the payload of the default variant fails this check before the cast, so callers test
    // isCustom first.
    SchemaException.ensure(isCustom());
    return (UFName)value;
  }
  
  public boolean isDefault()
  {
    return variant == 1;
  }
  
  public void match()
  {
    if (isCustom()) return;
    if (isDefault()) return;
    throw Err.errM(this);
  }
  
  public void matchUnpack()
  {
    if (isCustom()) {
      // Calls asCustom only for its variant check; the returned name is discarded.
      asCustom();
    } else if (isDefault()) {
      
    } else {
      throw Err.errM(this);
    }
  }
  
  //================================================================
  // Various
  //================================================================
  
  public String toString()
  {
    // A custom name prints as custom( followed by the UFName's own text and a closing parenthesis.
    if (isCustom()) return new StringBuffer().append("custom").append("(").append(asCustom()).append(")").toString();
    if (isDefault()) return "default";
    throw SchemaException.err();
  }
  
  //================================================================
  // Equality
  //================================================================
  
  public boolean eq(ElemName obj)
  {
    if (obj == null) return false;
    if (this == obj)
      return true;
    // Variants must match first. Then the default's null value equals only another null value, and
    // custom names are compared with UFName.equals.
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof ElemName && eq((ElemName) obj);
  }
  
  private int hash = 0;
  
  public int hashCode()
  {
    if (this.hash == 0) {
      // Custom (variant 0) starts from 1601 and XORs in the name's hash. Default (variant 1)
      // starts from 1*(1-79)+1601 = 1523 and XORs in TYPE_HASH. A result of 0 is stored as
      // TYPE_HASH so zero keeps meaning not yet computed.
      int h = variant * (variant - 79) + 1601;
      if (value != null) 
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
 
  
}
