/*
 * Immutable tagged union holding either a LocalExprKindWithPos (variant 0) or an ExprErrorDescr
 * (variant 1) in a single Object field. Callers test with isExpr or isError, then read with the
 * matching asExpr or asError, whose ensure check guards the cast. Equality and hashing combine the
 * variant tag with the payload's own equals and hashCode.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.reportschema.document.NewLocalExprKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class LocalExprKindOption implements ImmObject {

  /* VALUE */

  private final Object value;

  /**
   * Tag choosing the payload type: 0 for expression, 1 for error. Only createExpr and createError
   * set it.
   */
  private final int variant;
  private LocalExprKindOption(int variant, Object value) {
    // A null payload is rejected, so each instance carries a value of its variant's type.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /* USAGE */

  public static LocalExprKindOption createExpr(LocalExprKindWithPos value) {
    return new LocalExprKindOption(0, value);
  }

  public static LocalExprKindOption createError(ExprErrorDescr value) {
    return new LocalExprKindOption(1, value);
  }

  /**
   * Shortcut that builds the LocalExprKindWithPos from its two parts and wraps it as the
   * expression variant.
   */
  public static LocalExprKindOption mkExpr(NewLocalExprKind localExprKind, int ix) {
    return createExpr(LocalExprKindWithPos.create(localExprKind, ix));
  }

  public boolean isExpr() { return variant == 0; }

  /**
   * Guarded by isExpr, so calling this on an error variant fails the ensure check before the cast
   * is reached.
   */
  public LocalExprKindWithPos asExpr() {
    SchemaException.ensure(isExpr());
    return ((LocalExprKindWithPos) value);
  }

  public boolean isError() { return variant == 1; }

  public ExprErrorDescr asError() {
    SchemaException.ensure(isError());
    return ((ExprErrorDescr) value);
  }

  /**
   * Throws Err.errM for a tag that is neither 0 nor 1; the factories only produce those two tags.
   */
  public void match() {
    if (isExpr() || isError()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isExpr()) {
      LocalExprKindWithPos localExprKindWithPos = asExpr();
    } else if (isError()) {
      ExprErrorDescr exprErrorDescr = asError();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Renders as expr(...) or error(...) around the payload's toString.
   */
  public String toString() {
    if (isExpr()) {
      return "expr(" + asExpr() + ")";
    } else if (isError()) {
      return "error(" + asError() + ")";
    } else {
      throw SchemaException.err();
    }
  }

  /* EQUALITY */

  public boolean eq(LocalExprKindOption obj) {
    // Equal only when the tags match and the payloads are equal by equals, so an expression and an
    // error never compare equal.
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        variant == obj.variant
        && (value == null ? obj.value == null
          : !(obj.value == null) && value.equals(obj.value));
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof LocalExprKindOption && eq((LocalExprKindOption) obj);
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = 1905571113;

  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash from the tag: variant 0 gives 0 * -79 + 1601 = 1601, variant 1 gives 1 *
      // -78 + 1601 = 1523. The payload hash is XORed in, and a result of 0 is stored as TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
