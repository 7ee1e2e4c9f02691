/*
 * Immutable pairing of an aggregated SqlExpr with the SqlAggrKind applied to it, such as a count
 * or a distinct sum over an expression. Instances come only from create or the set methods, and
 * each of these rejects null before calling the private constructor, so both fields are non-null.
 * A set method returns a fresh copy with one field replaced and leaves the receiver untouched.
 * Equality compares the expression first, through its eq, then the kind. The hash is computed once
 * and cached.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlAggrExpr implements ImmObject {
  
  private static final int TYPE_HASH = 107528436;
  
  /**
   * Cached hash. Zero means it has not been computed yet, which is why hashCode never stores zero.
   */
  private int hash = 0;
  
  private final SqlExpr expr;
  
  private final SqlAggrKind kind;
  
  private SqlAggrExpr(final SqlExpr expr, final SqlAggrKind kind) {
    
    this.expr = expr;
    this.kind = kind;
    
  }

  public static SqlAggrExpr create(final SqlExpr expr, final SqlAggrKind kind) {
    
    SchemaException.ensure(expr != null);
    SchemaException.ensure(kind != null);
    
    return new SqlAggrExpr(expr, kind);
    
  }
  
  
  public SqlExpr getExpr() {
    return this.expr;
  }
  
  public SqlAggrKind getKind() {
    return this.kind;
  }
  
  
  public SqlAggrExpr setExpr(SqlExpr val) {
    
    SchemaException.ensure(val != null);
    return new SqlAggrExpr(val, this.kind);
    
  }
  
  
  public SqlAggrExpr setKind(SqlAggrKind val) {
    
    SchemaException.ensure(val != null);
    return new SqlAggrExpr(this.expr, val);
    
  }
  
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlAggrExpr) && this.eq((SqlAggrExpr) obj));
  }
  
  
  public boolean eq(final SqlAggrExpr obj) {
    
    if (obj == null) {
      return false;
    }
    
    if (this == obj) {
      return true;
    }
    
    return eqExpr(this, obj) && 
           eqKind(this, obj);
    
  }
  
  private static boolean eqExpr(SqlAggrExpr o1, SqlAggrExpr o2) {
    
    SqlExpr f1 = o1.getExpr();
    SqlExpr f2 = o2.getExpr();
    
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    
  }
  
  private static boolean eqKind(SqlAggrExpr o1, SqlAggrExpr o2) {
    
    SqlAggrKind f1 = o1.getKind();
    SqlAggrKind f2 = o2.getKind();
    
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    
  }
  
  public java.lang.String toString() {
    
    StringBuffer out = new StringBuffer();
    out.append("{");
    
    out.append("expr");
    out.append("=");
    out.append(this.getExpr());
    out.append(", ");
    
    out.append("kind");
    out.append("=");
    out.append(this.getKind());
    
    out.append("}");
    return out.toString();
    
  }
  
  public int hashCode() {
    
    if (hash == 0) {
      
      int h = TYPE_HASH;
      
      // Each field is shifted by its own fixed offset before the XOR, so the expression and kind
      // terms are not mixed in the same way.
      h ^= (this.expr.hashCode() - 606070971);
      
      h ^= (this.kind.hashCode() - 605906716);
      
      // A computed value of zero is replaced with TYPE_HASH; otherwise the zero check above would
      // recompute on every call.
      this.hash = (h == 0 ? TYPE_HASH : h);
      
    }
    
    return this.hash;
    
  }
  
}
