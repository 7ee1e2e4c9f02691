/*
 * Tagged union of three references: an entity attribute (variant 0), an entity (1) or a function
 * (2). Each create factory fixes the variant, and the constructor rejects a null reference, so
 * every instance holds a non-null value. Readers check isAttr, isEnt or isFunc and then call the
 * matching accessor. That accessor fails through SchemaException.ensure on any other variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PrivilegesSelTreeNode implements ImmObject {
  private static final int TYPE_HASH = -1208650792;
  private int hash = 0;
  private final int variant;
  private final Object value;
  
  /**
   * The only constructor, and it is private, so the variant number always comes from one of the
   * three factories.
   */
  private PrivilegesSelTreeNode(int variant, Object value) {
    super();
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static PrivilegesSelTreeNode createAttr(EntityAttrRef value) {
    return new PrivilegesSelTreeNode(0, value);
  }
  
  public static PrivilegesSelTreeNode createEnt(EntityRef value) {
    return new PrivilegesSelTreeNode(1, value);
  }
  
  public static PrivilegesSelTreeNode createFunc(FunctionRef value) {
    return new PrivilegesSelTreeNode(2, value);
  }
  
  public boolean isAttr() {
    return variant == 0;
  }
  
  public EntityAttrRef asAttr() {
    SchemaException.ensure(isAttr());
    return (EntityAttrRef) value;
  }
  
  public boolean isEnt() {
    return variant == 1;
  }
  
  public EntityRef asEnt() {
    SchemaException.ensure(isEnt());
    return (EntityRef) value;
  }
  
  public boolean isFunc() {
    return variant == 2;
  }
  
  public FunctionRef asFunc() {
    SchemaException.ensure(isFunc());
    return (FunctionRef) value;
  }
  
  /**
   * Checks that this holds a known variant; throws otherwise.
   */
  public void match() {
    if (!isAttr() && !isEnt() && !isFunc()) {
      throw Err.errM(this);
    }
  }
  
  /**
   * Like match, but also reads the held value of the matched variant.
   */
  public void matchUnpack() {
    // Dispatches on the variant in the order attr, ent, func and calls the matching accessor,
    // whose ensure check confirms the variant again.
    if (isAttr()) {
      asAttr();
    } else if (isEnt()) {
      asEnt();
    } else if (isFunc()) {
      asFunc();
    } else {
      throw Err.errM(this);
    }
  }
  
  public String toString() {
    if (isAttr()) {
      return new StringBuffer().append("attr(").append(asAttr()).append(")").toString();
    } else if (isEnt()) {
      return new StringBuffer().append("ent(").append(asEnt()).append(")").toString();
    } else if (isFunc()) {
      return new StringBuffer().append("func(").append(asFunc()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }
  
  public boolean eq(PrivilegesSelTreeNode obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Two nodes are equal only when they have the same variant and equal values, so an entity node
    // never equals a function node.
    return (variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value)));
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof PrivilegesSelTreeNode) && eq((PrivilegesSelTreeNode) obj);
  }
  
  public int hashCode() {
    if (hash == 0) {
      // Seeds 1601, 1523 or 1447 for variants 0, 1 and 2; for example, variant 2 gives
      // 2*(2-79)+1601 = 1447. It then XORs in the value's hash. A 0 result is replaced by
      // TYPE_HASH so it is not recomputed on every call.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= /* null */TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
