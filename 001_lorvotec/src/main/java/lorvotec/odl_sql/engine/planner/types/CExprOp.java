/*
 * Operator tag for a compiled expression. Unary, binary and multi carry a value of the matching
 * query kind type, while multiAnd carries nothing. Tags 0 to 2 go through the constructor that
 * rejects a null payload. Tag 3 uses the payload-free constructor and is built once as a shared
 * constant, so createMultiAnd always returns the same instance. match, matchUnpack and toString
 * dispatch on the tag, and eq compares tag plus payload, treating two null payloads as equal.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.UnaryExprKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Possible ops in a compiled expr
public class CExprOp implements ImmObject {
  private static final int TYPE_HASH = 0x54cf88d9;
  private int hash = 0;

  private final int variant;
  private final Object value;

  /**
   * Payload-free constructor, used only for the multiAnd constant. It leaves value null, and eq
   * and hashCode handle that case explicitly.
   */
  private CExprOp(int variant) {
    this.variant = variant;
    this.value = null;
  }
  private CExprOp(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static CExprOp createUnary(UnaryExprKind value) {
    return new CExprOp(0, value);
  }
  public static CExprOp createBinary(BinaryExprKind value) {
    return new CExprOp(1, value);
  }
  public static CExprOp createMulti(MultiExprKind value) {
    return new CExprOp(2, value);
  }
  /**
   * Shared instance for the payload-free variant. It holds nothing but its tag, so one instance
   * serves every caller, and eq returns early on identity.
   */
  private static final CExprOp CONST_MULTIAND = new CExprOp(3);
  public static CExprOp createMultiAnd() {
    return CONST_MULTIAND;
  }

  public boolean isUnary() {
    return variant == 0;
  }
  public UnaryExprKind asUnary() {
    SchemaException.ensure(isUnary());
    return (UnaryExprKind)value;
  }
  public boolean isBinary() {
    return variant == 1;
  }
  public BinaryExprKind asBinary() {
    SchemaException.ensure(isBinary());
    return (BinaryExprKind)value;
  }
  public boolean isMulti() {
    return variant == 2;
  }
  public MultiExprKind asMulti() {
    SchemaException.ensure(isMulti());
    return (MultiExprKind)value;
  }
  /**
   * This variant has no payload, so no as method pairs with it, and matchUnpack does nothing for
   * it.
   */
  public boolean isMultiAnd() {
    return variant == 3;
  }

  public void match() {
    if (
      isUnary()
      ||
      isBinary()
      ||
      isMulti()
      ||
      isMultiAnd()
    )
      return;
     else throw Err.errM(this);
  }

  public void matchUnpack() {
      if (isUnary()) asUnary();
      else if (isBinary()) asBinary();
      else if (isMulti()) asMulti();
      else if (isMultiAnd()) { }
      else throw Err.errM(this);
  }

  public String toString() {
    if (isUnary())
      return "unary(" + asUnary() + ")";
    if (isBinary())
      return "binary(" + asBinary() + ")";
    if (isMulti())
      return "multi(" + asMulti() + ")";
    if (isMultiAnd())
      return "multiAnd";
    throw SchemaException.err();
  }

  public boolean eq(CExprOp obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The null branch only arises for multiAnd. Two multiAnd values are equal by tag with both
    // payloads null, while a payload-bearing variant never equals a null one.
    return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof CExprOp && eq((CExprOp)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 0x4f) + 0x641;
      // For multiAnd the value is null, so the seed 3 * (3 - 79) + 1601 = 1373 is XORed with
      // TYPE_HASH instead of a payload hash.
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
