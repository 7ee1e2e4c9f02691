/*
 * Immutable pair of an SQL error info and the compiled expression it belongs to. create and both
 * set methods require each part to be non-null and return a fresh object. Equality goes through
 * the parts' eq methods. The hash is computed on first call and then cached; it mixes both part
 * hashes, each shifted by a fixed offset, over the type constant.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Compiled expression together with an error associated with it
public class CExprError implements ImmObject {
  private static final int TYPE_HASH = -2105814000;
  private int hash = 0;

  /**
   * Non-null on every construction path, like expr below.
   */
  private final SqlErrorInfo err;
  private final CExpr expr;

  private CExprError(SqlErrorInfo err, CExpr expr) {
    this.err = err;
    this.expr = expr;
  }

  public static CExprError create(SqlErrorInfo err, CExpr expr) {
    SchemaException.ensure(err != null);
    SchemaException.ensure(expr != null);
    return new CExprError(err, expr);
  }

  public SqlErrorInfo getErr() {
    return this.err;
  }
  public CExpr getExpr() {
    return this.expr;
  }

  /**
   * Returns a copy with only the error replaced; the expression object is shared with this
   * instance.
   */
  public CExprError setErr(SqlErrorInfo err) {
    SchemaException.ensure(err != null);
    return new CExprError(err, this.expr);
  }
  /**
   * Returns a copy with only the expression replaced; the error object is shared with this
   * instance.
   */
  public CExprError setExpr(CExpr expr) {
    SchemaException.ensure(expr != null);
    return new CExprError(this.err, expr);
  }

  public boolean equals(Object obj) {
    return obj instanceof CExprError && eq((CExprError)obj);
  }

  public boolean eq(CExprError obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both parts must match: the error by SqlErrorInfo.eq, and the expression by CExpr.eq (tag
    // plus payload).
    return eqErr(this, obj) && eqExpr(this, obj);
  }

  private static boolean eqErr(CExprError o1, CExprError o2) {
    SqlErrorInfo f1 = o1.getErr();
    SqlErrorInfo f2 = o2.getErr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqExpr(CExprError o1, CExprError o2) {
    CExpr f1 = o1.getExpr();
    CExpr f2 = o2.getExpr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("err=");
    out.append(getErr());
    out.append(", ");
    out.append("expr=");
    out.append(getExpr());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Both fields are dereferenced without null checks, which relies on create and the setters
      // rejecting null. Each field gets its own offset, so swapping equal hashes between the
      // fields changes the result.
      h ^= err.hashCode() + 1227375125;
      h ^= expr.hashCode() - 606070971;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
