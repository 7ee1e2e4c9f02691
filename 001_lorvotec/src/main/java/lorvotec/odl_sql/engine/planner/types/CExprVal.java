/*
 * Three-way result of compiling a value: a compiled expression (tag 0), an identifier built from
 * an int core and a table name (tag 1), or a data error (tag 2). One non-null payload field holds
 * the chosen kind, and mkIdentExpr builds the IdentCExpr before wrapping it. isX tests the tag,
 * and asX checks it before casting. Equality, string form and the cached hash all work from tag
 * plus payload.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// A compiled expr value
public class CExprVal implements ImmObject {
  private static final int TYPE_HASH = 0x4521ab29;
  private int hash = 0;

  private final int variant;
  private final Object value;

  private CExprVal(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static CExprVal createValueExpr(CExpr value) {
    return new CExprVal(0, value);
  }
  public static CExprVal createIdentExpr(IdentCExpr value) {
    return new CExprVal(1, value);
  }
  public static CExprVal createError(DataErrorInfo value) {
    return new CExprVal(2, value);
  }

  /**
   * Wraps IdentCExpr.create(core, tbl) as tag 1; the other two kinds take their payload ready-made
   * through createValueExpr and createError.
   */
  public static CExprVal mkIdentExpr(
    int core,
    String tbl
  ) {
    return createIdentExpr(
      IdentCExpr.create(
        core,
        tbl
      )
    );
  }

  public boolean isValueExpr() {
    return variant == 0;
  }
  public CExpr asValueExpr() {
    SchemaException.ensure(isValueExpr());
    return (CExpr)value;
  }
  public boolean isIdentExpr() {
    return variant == 1;
  }
  public IdentCExpr asIdentExpr() {
    SchemaException.ensure(isIdentExpr());
    return (IdentCExpr)value;
  }
  public boolean isError() {
    return variant == 2;
  }
  public DataErrorInfo asError() {
    SchemaException.ensure(isError());
    return (DataErrorInfo)value;
  }

  /**
   * Accepts any of the three known tags without touching the payload. Any other tag is passed to
   * Err.errM, and the result is thrown.
   */
  public void match() {
    if (
      isValueExpr()
      ||
      isIdentExpr()
      ||
      isError()
    )
      return;
     else throw Err.errM(this);
  }

  /**
   * Runs the matching asX cast for the current tag and discards the payload it returns.
   */
  public void matchUnpack() {
      if (isValueExpr()) asValueExpr();
      else if (isIdentExpr()) asIdentExpr();
      else if (isError()) asError();
      else throw Err.errM(this);
  }

  public String toString() {
    if (isValueExpr())
      return "valueExpr(" + asValueExpr() + ")";
    if (isIdentExpr())
      return "identExpr(" + asIdentExpr() + ")";
    if (isError())
      return "error(" + asError() + ")";
    throw SchemaException.err();
  }

  public boolean eq(CExprVal obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Tag and payload must both match. A CExpr under tag 0 is compared through CExpr's own equals,
    // which itself compares tag and payload.
    return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof CExprVal && eq((CExprVal)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // The seeds are 1601 for a value expression, 1523 for an identifier and 2 * (2 - 79) + 1601
      // = 1447 for an error, each XORed with the payload hash.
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
