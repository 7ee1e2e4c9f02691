/*
 * Holds an immutable record describing one expression error: the expression text, an integer
 * position ix and the ExprErrorType. create and the setters reject a null expr or errType, and
 * each setter returns a new record with one field replaced. Equality compares all three fields in
 * order, and the hash is built from them once and then cached.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprErrorDescr implements ImmObject {
  private final static int TYPE_HASH = 815221454;
  /**
   * Lazily filled hash, where 0 marks it as unset.
   */
  private int hash = 0;

  private final String              expr;
  private final int                 ix;
  private final ExprErrorType       errType;

  private ExprErrorDescr(String expr, int ix, ExprErrorType errType) {
    this.expr = expr;
    this.ix = ix;
    this.errType = errType;
  }

  /**
   * Requires a non-null expr and errType, because hashCode calls hashCode on both without checks.
   */
  public static ExprErrorDescr create(String expr, int ix, ExprErrorType errType) {
    SchemaException.ensure(expr != null);
    SchemaException.ensure(true);
    SchemaException.ensure(errType != null);
    return new ExprErrorDescr(expr, ix, errType);
  }

  public String getExpr(){ return expr; }

  public int getIx(){ return ix; }

  public ExprErrorType getErrType(){ return errType; }

  public ExprErrorDescr setExpr(String expr){
    SchemaException.ensure(expr != null);
    return new ExprErrorDescr(expr, ix, errType);
  }

  public ExprErrorDescr setIx(int ix){
    SchemaException.ensure(true);
    return new ExprErrorDescr(expr, ix, errType);
  }

  public ExprErrorDescr setErrType(ExprErrorType errType){
    SchemaException.ensure(errType != null);
    return new ExprErrorDescr(expr, ix, errType);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ExprErrorDescr) && eq((ExprErrorDescr) obj);
  }

  /**
   * Returns false for null and true for the same reference, then compares expr, ix and errType,
   * stopping at the first mismatch.
   */
  public boolean eq(ExprErrorDescr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      (eqExpr(this, obj)) && (eqIx(this, obj)) && (eqErrType(this, obj));
  }

  private static boolean eqExpr(ExprErrorDescr o1, ExprErrorDescr o2) {
    String f1 = o1.getExpr();
    String f2 = o2.getExpr();
    return (f1 == null? f2 == null : f2 != null && f1.equals(f2));
  }

  private static boolean eqIx(ExprErrorDescr o1, ExprErrorDescr o2) {
    int f1 = o1.getIx();
    int f2 = o2.getIx();
    return f1 == f2;
  }

  private static boolean eqErrType(ExprErrorDescr o1, ExprErrorDescr o2) {
    ExprErrorType f1 = o1.getErrType();
    ExprErrorType f2 = o2.getErrType();
    // Uses ExprErrorType.eq, which compares the variant and then the payload.
    return (f1 == null? f2 == null : f2 != null && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr=");
    out.append(getExpr());
    out.append(", ");
    out.append("ix=");
    out.append(getIx());
    out.append(", ");
    out.append("errType=");
    out.append(getErrType());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // On first use it folds offsets of each field's hash into TYPE_HASH. A result of 0 is replaced
    // by TYPE_HASH so it is not recomputed on every call.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= expr.hashCode() - 606070971;
      h ^= ix - 1345880449;
      h ^= errType.hashCode() + 411513583;

      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
