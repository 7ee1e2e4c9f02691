/*
 * Either an error paired with its compiled expression or a bare compiled expression, held as a
 * two-way tagged union: tag 0 is error and tag 1 is expr. Both factories pass through the
 * constructor that rejects a null payload. mkError builds the CExprError from its two parts first.
 * Readers test with isError or isExpr before calling the guarded asError or asExpr. Equality,
 * string form and the cached hash follow the tag-plus-payload scheme.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// A compiled expr option
public class CExprOpt implements ImmObject {
  private static final int TYPE_HASH = 0x452192bb;
  private int hash = 0;

  private final int variant;
  private final Object value;

  private CExprOpt(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static CExprOpt createError(CExprError value) {
    return new CExprOpt(0, value);
  }
  public static CExprOpt createExpr(CExpr value) {
    return new CExprOpt(1, value);
  }

  /**
   * Shortcut for createError(CExprError.create(err, expr)); CExprError.create checks both
   * arguments for non-null.
   */
  public static CExprOpt mkError(SqlErrorInfo err, CExpr expr) {
    return createError(
      CExprError.create(
        err,
        expr
      )
    );
  }

  public boolean isError() {
    return variant == 0;
  }
  public CExprError asError() {
    SchemaException.ensure(isError());
    return (CExprError)value;
  }
  public boolean isExpr() {
    return variant == 1;
  }
  public CExpr asExpr() {
    SchemaException.ensure(isExpr());
    return (CExpr)value;
  }

  /**
   * Accepts either known tag without touching the payload. Any other tag goes to Err.errM, and the
   * result is thrown.
   */
  public void match() {
    if (
      isError()
      ||
      isExpr()
    )
      return;
     else throw Err.errM(this);
  }

  public void matchUnpack() {
      if (isError()) asError();
      else if (isExpr()) asExpr();
      else throw Err.errM(this);
  }

  public String toString() {
    if (isError())
      return "error(" + asError() + ")";
    if (isExpr())
      return "expr(" + asExpr() + ")";
    throw SchemaException.err();
  }

  public boolean eq(CExprOpt obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The tag must match as well as the payload. An error and a bare expression are never equal,
    // even when the error wraps that same expression.
    return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof CExprOpt && eq((CExprOpt)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // The seeds are 1601 for error (tag 0) and 1 * (1 - 79) + 1601 = 1523 for expr (tag 1), so
      // equal payload hashes under different tags still give different results.
      int h = variant * (variant - 0x4f) + 0x641;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
