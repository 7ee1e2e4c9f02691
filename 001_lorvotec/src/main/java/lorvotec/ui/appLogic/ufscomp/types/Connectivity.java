/*
 * Holds one of three link kinds (one-to-one, one-to-many or many-to-one) as an immutable value
 * with an int variant of 0, 1 or 2. Only the three shared constants are ever built through the
 * private constructor, so each create method returns the same instance every time. The is-tests,
 * match, toString, eq and hashCode all dispatch on that int.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Connectivity implements ImmObject {  
  private static final int TYPE_HASH = 2087632343;
  
  private static final Connectivity CONST_ONETOONE = new Connectivity(0);
  
  private static final Connectivity CONST_ONETOMANY = new Connectivity(1);
  
  private static final Connectivity CONST_MANYTOONE = new Connectivity(2);
  
  private final int variant;
  
  private Connectivity(
    int variant
  ) {
    this.variant = variant;
  }
  
  public static Connectivity createOneToOne()
  {
    return CONST_ONETOONE;
  }
  
  public static Connectivity createOneToMany()
  {
    return CONST_ONETOMANY;
  }
  
  public static Connectivity createManyToOne()
  {
    return CONST_MANYTOONE;
  }
  
  
  
  /**
   * Returns for any of the three known variants. The error is thrown only if the variant were
   * something else, which the constants never are.
   */
  public void match()
  {
    if (isOneToOne()) return;
    if (isOneToMany()) return;
    if (isManyToOne()) return;
    throw Err.errM(this);
  }
  
  public boolean isOneToOne()
  {
    return variant == 0;
  }
  
  public boolean isOneToMany()
  {
    return variant == 1;
  }
  
  public boolean isManyToOne()
  {
    return variant == 2;
  }
  
  //================================================================
  // Various
  //================================================================
  
  public String toString()
  {
    // Gives the lower-camel text oneToOne, oneToMany or manyToOne for variants 0, 1 and 2.
    if (isOneToOne()) return "oneToOne";
    if (isOneToMany()) return "oneToMany";
    if (isManyToOne()) return "manyToOne";
    throw SchemaException.err();
  }
  
  //================================================================
  // Equality
  //================================================================
  
  public boolean eq(Connectivity obj)
  {
    if (obj == null) return false;
    return variant == obj.variant;
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof Connectivity && eq((Connectivity) obj);
  }
  
  public int hashCode()
  {
    // Same spread as the other variant types: 0, 1 and 2 map to 1601, 1523 and 1447 before the XOR
    // with TYPE_HASH, so each link kind gets its own hash.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }
  
 
  
}
