/*
 * Holds one of three fixed choices (ask, auto or never) as an immutable value backed by an int
 * variant of 0, 1 or 2. The private constructor is used only for the three shared constants, so
 * each create method always returns the same instance and no other variant exists. The is-tests,
 * match, toString, eq and hashCode all branch on that int.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddUFNames implements ImmObject {  
  private static final int TYPE_HASH = -1850446954;
  
  private static final AddUFNames CONST_ASK = new AddUFNames(0);
  
  private static final AddUFNames CONST_AUTO = new AddUFNames(1);
  
  private static final AddUFNames CONST_NEVER = new AddUFNames(2);
  
  private final int variant;
  
  private AddUFNames(
    int variant
  ) {
    this.variant = variant;
  }
  
  public static AddUFNames createAsk()
  {
    return CONST_ASK;
  }
  
  public static AddUFNames createAuto()
  {
    return CONST_AUTO;
  }
  
  public static AddUFNames createNever()
  {
    return CONST_NEVER;
  }
  
  
  
  /**
   * Returns quietly for each of the three variants. The throw is reached only for a variant other
   * than 0, 1 or 2, which none of the constants holds.
   */
  public void match()
  {
    if (isAsk()) return;
    if (isAuto()) return;
    if (isNever()) return;
    throw Err.errM(this);
  }
  
  public boolean isAsk()
  {
    return variant == 0;
  }
  
  public boolean isAuto()
  {
    return variant == 1;
  }
  
  public boolean isNever()
  {
    return variant == 2;
  }
  
  //================================================================
  // Various
  //================================================================
  
  public String toString()
  {
    if (isAsk()) return "ask";
    if (isAuto()) return "auto";
    if (isNever()) return "never";
    throw SchemaException.err();
  }
  
  //================================================================
  // Equality
  //================================================================
  
  public boolean eq(AddUFNames obj)
  {
    if (obj == null) return false;
    return variant == obj.variant;
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof AddUFNames && eq((AddUFNames)obj);
  }
  
  public int hashCode()
  {
    // Variant 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523 and 2 gives 2*(2-79)+1601 = 1447, each
    // XORed with TYPE_HASH, so the three choices hash apart.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }
  
 
  
}
