/*
 * Immutable bundle of an expression holder, two query environments and the document's expression
 * dictionary. One environment comes from the expression's definition and the other from the
 * document. create and each setter check their argument for null, and a setter returns a new
 * instance that copies the other three fields, so all four fields are non-null in every instance.
 * Equality compares all four fields with their eq methods, and the hash mixes all four.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.QueryEnv;

/** Výraz s výchozím promenným prostředím a
  * připojeným dokumentem.
  */
public class ExprWithEnvs implements schema.runtime.datatypes.ImmObject {

  /**
   * Cached hash, where 0 means not yet computed.
   */
  private int hash = 0;
  /** Výraz zadaný uživatelem.
    */
  private final ExprHolder expr;

  /** Prostředí z definice výrazu.
    */
  private final QueryEnv env;

  /** Prostředí dokumentu.
    */
  private final QueryEnv folioEnv;

  /** Výrazy dokumentu.
    */
  private final ExprDict exprs;

  /**
   * Does no checks itself; create and the set* methods validate their arguments before calling it.
   */
  private ExprWithEnvs(ExprHolder expr, QueryEnv env, QueryEnv folioEnv, ExprDict exprs) {
    this.expr = expr;
    this.env = env;
    this.folioEnv = folioEnv;
    this.exprs = exprs;
  }

  /**
   * All four arguments must be non-null. hashCode depends on this, since it calls hashCode on each
   * field without a null test.
   */
  public static ExprWithEnvs create(ExprHolder expr, QueryEnv env, QueryEnv folioEnv, ExprDict exprs) {
    schema.runtime.err.SchemaException.ensure(expr != null);
    schema.runtime.err.SchemaException.ensure(env != null);
    schema.runtime.err.SchemaException.ensure(folioEnv != null);
    schema.runtime.err.SchemaException.ensure(exprs != null);
    return new ExprWithEnvs(expr, env, folioEnv, exprs);
  }

  /** Výraz zadaný uživatelem.
    */
  public ExprHolder getExpr() {
    return expr;
  }

  /** Prostředí z definice výrazu.
    */
  public QueryEnv getEnv() {
    return env;
  }

  /** Prostředí dokumentu.
    */
  public QueryEnv getFolioEnv() {
    return folioEnv;
  }

  /** Výrazy dokumentu.
    */
  public ExprDict getExprs() {
    return exprs;
  }

  /** Nastav hodnotu položky.
    */
  public ExprWithEnvs setExpr(ExprHolder expr) {
    // Only the replaced field is checked here. The other three come from this instance and were
    // checked when it was built.
    schema.runtime.err.SchemaException.ensure(expr != null);
    return new ExprWithEnvs(expr, env, folioEnv, exprs);
  }

  /** Nastav hodnotu položky.
    */
  public ExprWithEnvs setEnv(QueryEnv env) {
    schema.runtime.err.SchemaException.ensure(env != null);
    return new ExprWithEnvs(expr, env, folioEnv, exprs);
  }

  /** Nastav hodnotu položky.
    */
  public ExprWithEnvs setFolioEnv(QueryEnv folioEnv) {
    schema.runtime.err.SchemaException.ensure(folioEnv != null);
    return new ExprWithEnvs(expr, env, folioEnv, exprs);
  }

  /** Nastav hodnotu položky.
    */
  public ExprWithEnvs setExprs(ExprDict exprs) {
    schema.runtime.err.SchemaException.ensure(exprs != null);
    return new ExprWithEnvs(expr, env, folioEnv, exprs);
  }

  public boolean equals(Object obj) {
    return obj instanceof ExprWithEnvs && eq((ExprWithEnvs) obj);
  }

  public boolean eq(ExprWithEnvs obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Fields are compared in declaration order and the comparison stops at the first one that
    // differs.
    return
        eqExpr(this, obj) &&
        eqEnv(this, obj) &&
        eqFolioEnv(this, obj) &&
        eqExprs(this, obj);
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqExpr(ExprWithEnvs o1, ExprWithEnvs o2) {
    final ExprHolder f1 = o1.getExpr();
    final ExprHolder f2 = o2.getExpr();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqEnv(ExprWithEnvs o1, ExprWithEnvs o2) {
    final QueryEnv f1 = o1.getEnv();
    final QueryEnv f2 = o2.getEnv();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqFolioEnv(ExprWithEnvs o1, ExprWithEnvs o2) {
    final QueryEnv f1 = o1.getFolioEnv();
    final QueryEnv f2 = o2.getFolioEnv();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqExprs(ExprWithEnvs o1, ExprWithEnvs o2) {
    final ExprDict f1 = o1.getExprs();
    final ExprDict f2 = o2.getExprs();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * Produces text of the form {expr=..., env=..., folioEnv=..., exprs=...}, using each field's
   * toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");

    out.append("expr");
    out.append("=");
    out.append(getExpr());
    out.append(", ");

    out.append("env");
    out.append("=");
    out.append(getEnv());
    out.append(", ");

    out.append("folioEnv");
    out.append("=");
    out.append(getFolioEnv());
    out.append(", ");

    out.append("exprs");
    out.append("=");
    out.append(getExprs());

    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -1871604671;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field's hash gets its own offset before the XOR. Without the offsets, env and
      // folioEnv, which share a type, would cancel each other out whenever their hashes were
      // equal.
      h ^= expr.hashCode() - 606070971;
      h ^= env.hashCode() + 1227375005;
      h ^= folioEnv.hashCode() - 1200401324;
      h ^= exprs.hashCode() - 1608330802;
      // A computed 0 is stored as TYPE_HASH so that the cache never looks empty after the first
      // call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
