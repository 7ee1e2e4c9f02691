/*
 * Models the six expression syntax-error kinds as an immutable value tagged by one int from 0 to
 * 5. Each static factory returns a shared constant built at class load, and the is-predicates,
 * match, toString, equality and hashing all read only that tag.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprSyntaxErrorType implements ImmObject {

  private ExprSyntaxErrorType(int variant0) {
    this.variant = variant0;
  }

  public static ExprSyntaxErrorType createIncorrectChar() {
    return CONST_INCORRECTCHAR;
  }

  public static ExprSyntaxErrorType createIncorrectEscape() {
    return CONST_INCORRECTESCAPE;
  }

  public static ExprSyntaxErrorType createUnexpectedEnd() {
    return CONST_UNEXPECTEDEND;
  }

  public static ExprSyntaxErrorType createBadVarRef() {
    return CONST_BADVARREF;
  }

  public static ExprSyntaxErrorType createExprRefCycle() {
    return CONST_EXPRREFCYCLE;
  }

  public static ExprSyntaxErrorType createIncorrectDate() {
    return CONST_INCORRECTDATE;
  }

  /**
   * Returns for any of the six known tags and throws only for a tag outside 0..5, which the
   * private constructor rules out.
   */
  public void match() {
    if (isIncorrectChar())
      return;
    if (isIncorrectEscape())
      return;
    if (isUnexpectedEnd())
      return;
    if (isBadVarRef())
      return;
    if (isExprRefCycle())
      return;
    if (isIncorrectDate())
      return;
    throw Err.errM(this);
  }

  public boolean isIncorrectChar() {
    return variant == 0;
  }

  public boolean isIncorrectEscape() {
    return variant == 1;
  }

  public boolean isUnexpectedEnd() {
    return variant == 2;
  }

  public boolean isBadVarRef() {
    return variant == 3;
  }

  public boolean isExprRefCycle() {
    return variant == 4;
  }

  public boolean isIncorrectDate() {
    return variant == 5;
  }

  public String toString() {
    if (isIncorrectChar())
      return "IncorrectChar";
    if (isIncorrectEscape())
      return "IncorrectEscape";
    if (isUnexpectedEnd())
      return "UnexpectedEnd";
    if (isBadVarRef())
      return "BadVarRef";
    if (isExprRefCycle())
      return "ExprRefCycle";
    if (isIncorrectDate())
      return "IncorrectDate";
    throw SchemaException.err();
  }

  public boolean eq(ExprSyntaxErrorType obj) {
    if (obj == null)
      return false;
    return variant == obj.variant;
  }

  public boolean equals(Object obj) {
    return obj instanceof ExprSyntaxErrorType ? eq((ExprSyntaxErrorType)obj) : false;
  }

  /**
   * Same formula as the parse-error type but with this type's own TYPE_HASH; tags 0..5 give 1601,
   * 1523, 1447, 1373, 1301 and 1231 before the XOR, so all six differ.
   */
  public int hashCode() {
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

  private final int variant;

  private static final int TYPE_HASH = -1518128662;

  /**
   * Tags follow declaration order and must stay aligned with the predicates and the branches in
   * toString.
   */
  private static final ExprSyntaxErrorType CONST_INCORRECTCHAR = new ExprSyntaxErrorType(0);
  private static final ExprSyntaxErrorType CONST_INCORRECTESCAPE = new ExprSyntaxErrorType(1);
  private static final ExprSyntaxErrorType CONST_UNEXPECTEDEND = new ExprSyntaxErrorType(2);
  private static final ExprSyntaxErrorType CONST_BADVARREF = new ExprSyntaxErrorType(3);
  private static final ExprSyntaxErrorType CONST_EXPRREFCYCLE = new ExprSyntaxErrorType(4);
  private static final ExprSyntaxErrorType CONST_INCORRECTDATE = new ExprSyntaxErrorType(5);

}
