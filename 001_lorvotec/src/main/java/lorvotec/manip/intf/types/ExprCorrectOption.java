/*
 * Holds the result of checking an expression: either ok, with no payload, or error, carrying an
 * ExprErrorDescr. Ok is served from one shared instance, while each error is a new instance.
 * asError checks the tag before casting, and equality and hashing combine the tag with the
 * payload.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprCorrectOption implements ImmObject {
  private final static int TYPE_HASH = 1751052650;
  private int hash = 0;

  /**
   * Shared ok value, built with the payload-less constructor so its value stays null.
   */
  private static final ExprCorrectOption CONST_OK = new ExprCorrectOption(0);

  private final int    variant;
  private final Object value;

  private ExprCorrectOption(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private ExprCorrectOption(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant    = variant;
    this.value      = value;
  }

  public static ExprCorrectOption createOk() {
    return CONST_OK;
  }

  public static ExprCorrectOption createError(ExprErrorDescr value) {
    return new ExprCorrectOption(1, value);
  }

  /**
   * Builds the descriptor through ExprErrorDescr.create, so a null expr or errType fails there
   * before the option is made.
   */
  public static ExprCorrectOption mkError(String expr, int ix, ExprErrorType errType) {
    return createError(ExprErrorDescr.create(expr, ix, errType));
  }

  public boolean isOk()          { return variant == 0; }

  public boolean isError()          { return variant == 1; }

  public ExprErrorDescr asError() {
    SchemaException.ensure(isError());
    return (ExprErrorDescr) value;
  }

  public void match() {
    if (isOk()) return;
    if (isError()) return;

    throw Err.errM(this);
  }

  /**
   * Runs asError only for its tag check, and does nothing for ok.
   */
  public void matchUnpack() {
    if (isOk()) {
    } else  if (isError()) {
      asError();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isOk()) {
      return "ok";
    } else if (isError()) {
      return "error(" + asError() + ")";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(ExprCorrectOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Two ok values match through the null branch; error values compare their descriptors with
    // ExprErrorDescr.equals.
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ExprCorrectOption) && eq((ExprCorrectOption) obj);
  }

  @Override
  public int hashCode() {
    if(hash == 0) {
      // For ok the seed is 1601 + 0 = 1601, XORed with TYPE_HASH. For error the seed is 1601 +
      // 1*(1-79) = 1523, XORed with the descriptor's hash.
      int h = 1601 + variant * (variant - 79);

      if(value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }

      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
