/*
 * Pairs an attribute name with its DataType in an immutable value. Instances come only from
 * create, which checks that both parts are non-null, and from the two set methods. Each set method
 * checks the new part and returns a fresh copy, leaving the receiver unchanged. Equality compares
 * the name with String.equals and the type with DataType.eq. The hash is computed once from both
 * parts and then cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AttrWithType implements ImmObject
{  
  private static final int TYPE_HASH = -280694191;
  
  /**
   * Never null once built, because create and setAttrName check it; hashCode calls its hashCode
   * without a guard.
   */
  private final String attrName;
  
  /**
   * Never null for the same reason, checked in create and setType.
   */
  private final DataType type;
  
  // ============================================================================
  // Constructor
  // ============================================================================
  
  private AttrWithType(
    String attrName,
    DataType type
  )
  {
    this.attrName = attrName;
    this.type = type;
  }
  
  // ============================================================================
  // Static creators
  // ============================================================================
  
  public static AttrWithType create(
    String attrName,
    DataType type
  )
  {
    /* Validate input */
    
    SchemaException.ensure(attrName != null);
    
    
    
    SchemaException.ensure(type != null);
    
    
    
    return new AttrWithType(attrName,type);
    
  }
  
  // ============================================================================
  // Accessors
  // ============================================================================
  
  public String getAttrName()
  {
    return this.attrName;
  }
  
  public DataType getType()
  {
    return this.type;
  }
  
  // ============================================================================
  // Modifiers
  // ============================================================================
  
  public AttrWithType setAttrName(String attrName)
  {
    /* Validate input */
    
    SchemaException.ensure(attrName != null);
    
    
    
    // Builds a new pair that keeps the current type; this instance is not changed, so callers must
    // keep the returned value.
    return new AttrWithType(attrName,this.type);
    
  }
  
  public AttrWithType setType(DataType type)
  {
    /* Validate input */
    
    SchemaException.ensure(type != null);
    
    
    
    return new AttrWithType(this.attrName,type);
    
  }
  
  // ============================================================================
  // Equality
  // ============================================================================
  
  public boolean equals(Object obj)
  {
    return obj instanceof AttrWithType && eq((AttrWithType)obj);
  }
  
  public boolean eq(AttrWithType obj)
  {
    if (obj == null) return false;
    // Identity short-cut. Otherwise both parts must match: the name by equals and the type by
    // DataType.eq.
    if (this == obj) return true;
    return
      eqAttrName(this,obj) &&
      eqType(this,obj) &&
      true;
  }
  
  private static boolean eqAttrName(AttrWithType o1, AttrWithType o2)
  {
    String f1 = o1.getAttrName();
    String f2 = o2.getAttrName();
    // Fields built through create are never null, so this reduces to f1.equals(f2) in practice.
    return f1 == null ? f2 == null :
      f2 != null && f1.equals(f2);
  }
  
  private static boolean eqType(AttrWithType o1, AttrWithType o2)
  {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    
    return f1 == null ? f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  public String toString()
  {
    // For an attribute named size, this yields {attrName=size, type= followed by the type's own
    // toString text and a closing brace.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("attrName=");
    out.append(this.getAttrName());
    out.append(", ");
    out.append("type=");
    out.append(this.getType());
    out.append("}");
    return out.toString();
  }
  
  // ============================================================================
  // Hash codes
  // ============================================================================
  
  private int hash = 0;
  
  public int hashCode()
  {
    // Zero marks the hash as not yet computed. A computed 0 is stored as TYPE_HASH instead, so the
    // cache still takes effect on later calls.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Needs no null check on either field, since create and both setters reject null. Int
      // overflow in the subtraction simply wraps.
      h ^= this.attrName.hashCode() - 945578644;
      h ^= this.type.hashCode() - 605623158;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
}
