/*
 * Immutable pairing of a compiled expression with its value kind, and both parts are required
 * non-null on every construction path. The setters return a new instance that shares the untouched
 * field. Equality delegates to each field's eq. The hash is computed once from both field hashes
 * and then cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Compiled expression together with its value kind
public class CExprValue implements ImmObject {
  private static final int TYPE_HASH = -2090626183;
  private int hash = 0;

  private final CExpr expr;
  private final CExprValueKind kind;

  /**
   * Performs no checks of its own; create and the two setters do the null checks before calling
   * it.
   */
  private CExprValue(CExpr expr, CExprValueKind kind) {
    this.expr = expr;
    this.kind = kind;
  }

  /**
   * The only public way to start an instance, and it rejects a null expression or kind.
   */
  public static CExprValue create(CExpr expr, CExprValueKind kind) {
    SchemaException.ensure(expr != null);
    SchemaException.ensure(kind != null);
    return new CExprValue(expr, kind);
  }

  public CExpr getExpr() {
    return this.expr;
  }
  public CExprValueKind getKind() {
    return this.kind;
  }

  public CExprValue setExpr(CExpr expr) {
    SchemaException.ensure(expr != null);
    return new CExprValue(expr, this.kind);
  }
  public CExprValue setKind(CExprValueKind kind) {
    SchemaException.ensure(kind != null);
    return new CExprValue(this.expr, kind);
  }

  public boolean equals(Object obj) {
    return obj instanceof CExprValue && eq((CExprValue)obj);
  }

  public boolean eq(CExprValue obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal only when the expressions are equal by CExpr.eq and the kinds by CExprValueKind.eq.
    return eqExpr(this, obj) && eqKind(this, obj);
  }

  private static boolean eqExpr(CExprValue o1, CExprValue o2) {
    CExpr f1 = o1.getExpr();
    CExpr f2 = o2.getExpr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqKind(CExprValue o1, CExprValue o2) {
    CExprValueKind f1 = o1.getKind();
    CExprValueKind f2 = o2.getKind();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr=");
    out.append(getExpr());
    out.append(", ");
    out.append("kind=");
    out.append(getKind());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Fields are used without null checks, because create and the setters guarantee both are
      // set.
      h ^= expr.hashCode() - 606070971;
      h ^= kind.hashCode() - 605906716;
      // 0 is reserved as the not-computed marker, so a zero mix is replaced by the type constant.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
