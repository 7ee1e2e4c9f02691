/*
 * Immutable node for a binary operation: two SqlExpr operands and the SqlBinaryOp applied to them.
 * create and the three set methods each reject null before calling the private constructor, so
 * every field is non-null, and a set call returns a new node that shares the other two fields. eq
 * checks the left operand, then the right, then the operator, and stops at the first mismatch.
 * Operands are compared by SqlExpr.eq and the operator by SqlBinaryOp.eq. The hash is cached after
 * the first call.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlBinaryOpExpr implements ImmObject {
  
  private static final int TYPE_HASH = 2006522789;
  
  /**
   * Cached hash, where zero means not yet computed.
   */
  private int hash = 0;
  
  /**
   * Left operand. Order matters: eq compares expr1 with expr1 and expr2 with expr2, so swapped
   * operands make a different node.
   */
  private final SqlExpr expr1;
  
  private final SqlExpr expr2;
  
  private final SqlBinaryOp op;
  
  private SqlBinaryOpExpr(final SqlExpr expr1, final SqlExpr expr2, final SqlBinaryOp op) {
    
    this.expr1 = expr1;
    this.expr2 = expr2;
    this.op = op;
    
  }

  public static SqlBinaryOpExpr create(final SqlExpr expr1, final SqlExpr expr2, final SqlBinaryOp op) {
    
    SchemaException.ensure(expr1 != null);
    SchemaException.ensure(expr2 != null);
    SchemaException.ensure(op != null);
    
    return new SqlBinaryOpExpr(expr1, expr2, op);
    
  }
  
  
  public SqlExpr getExpr1() {
    return this.expr1;
  }
  
  public SqlExpr getExpr2() {
    return this.expr2;
  }
  
  public SqlBinaryOp getOp() {
    return this.op;
  }
  
  
  /**
   * Returns a copy with the left operand replaced. The receiver stays unchanged, and the other two
   * fields are shared with it.
   */
  public SqlBinaryOpExpr setExpr1(SqlExpr val) {
    
    SchemaException.ensure(val != null);
    return new SqlBinaryOpExpr(val, this.expr2, this.op);
    
  }
  
  
  public SqlBinaryOpExpr setExpr2(SqlExpr val) {
    
    SchemaException.ensure(val != null);
    return new SqlBinaryOpExpr(this.expr1, val, this.op);
    
  }
  
  
  public SqlBinaryOpExpr setOp(SqlBinaryOp val) {
    
    SchemaException.ensure(val != null);
    return new SqlBinaryOpExpr(this.expr1, this.expr2, val);
    
  }
  
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlBinaryOpExpr) && this.eq((SqlBinaryOpExpr) obj));
  }
  
  
  public boolean eq(final SqlBinaryOpExpr obj) {
    
    if (obj == null) {
      return false;
    }
    
    if (this == obj) {
      return true;
    }
    
    // Short-circuits left to right, so the operator is compared only when both operands match.
    return eqExpr1(this, obj) && 
           eqExpr2(this, obj) && 
           eqOp(this, obj);
    
  }
  
  private static boolean eqExpr1(SqlBinaryOpExpr o1, SqlBinaryOpExpr o2) {
    
    SqlExpr f1 = o1.getExpr1();
    SqlExpr f2 = o2.getExpr1();
    
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    
  }
  
  private static boolean eqExpr2(SqlBinaryOpExpr o1, SqlBinaryOpExpr o2) {
    
    SqlExpr f1 = o1.getExpr2();
    SqlExpr f2 = o2.getExpr2();
    
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    
  }
  
  private static boolean eqOp(SqlBinaryOpExpr o1, SqlBinaryOpExpr o2) {
    
    SqlBinaryOp f1 = o1.getOp();
    SqlBinaryOp f2 = o2.getOp();
    
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    
  }
  
  /**
   * Prints the three fields in braces. An operator built by createArith(createAdd()) prints as
   * op=arith(add).
   */
  public java.lang.String toString() {
    
    StringBuffer out = new StringBuffer();
    out.append("{");
    
    out.append("expr1");
    out.append("=");
    out.append(this.getExpr1());
    out.append(", ");
    
    out.append("expr2");
    out.append("=");
    out.append(this.getExpr2());
    out.append(", ");
    
    out.append("op");
    out.append("=");
    out.append(this.getOp());
    
    out.append("}");
    return out.toString();
    
  }
  
  public int hashCode() {
    
    if (hash == 0) {
      
      int h = TYPE_HASH;
      
      // The offsets for expr1 and expr2 differ by one, so the two operand terms are not symmetric
      // and swapping the operands generally changes the hash.
      h ^= (this.expr1.hashCode() - 1608330868);
      
      h ^= (this.expr2.hashCode() - 1608330867);
      
      h ^= (this.op.hashCode() - 1345880271);
      
      // A zero result is replaced with TYPE_HASH so the cache check above does not recompute on
      // every call.
      this.hash = (h == 0 ? TYPE_HASH : h);
      
    }
    
    return this.hash;
    
  }
  
}
