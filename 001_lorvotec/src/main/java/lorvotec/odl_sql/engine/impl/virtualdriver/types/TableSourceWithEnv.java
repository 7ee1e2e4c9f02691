/*
 * Pairs a TableSource with the StmtEnv it is read under as one value object. create and the two
 * setters refuse null parts and return a new pair that keeps the other part as it was, so every
 * instance has both fields set. Equality delegates to each part's own eq method, while hashCode
 * combines the parts' hashCode results and caches the outcome.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.TableSource;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableSourceWithEnv implements ImmObject {
  /* fields */

  private final TableSource tableSource;
  private final StmtEnv env;

  private TableSourceWithEnv(TableSource tableSource, StmtEnv env) {
    this.tableSource = tableSource;  this.env = env;
  }

  /* constructors */
 
  
  public static TableSourceWithEnv create(TableSource tableSource, StmtEnv env) {
    // Both parts are required because toString and hashCode call methods on them without null
    // checks.
    SchemaException.ensure(tableSource!=null);
    SchemaException.ensure(env!=null);
    return new TableSourceWithEnv(tableSource, env);
  }

  /* read fields methods */

  
  public TableSource getTableSource() {return tableSource;}
  
  public StmtEnv getEnv() {return env;}
  
  /* modification methods */

  
  public TableSourceWithEnv setTableSource(TableSource tableSource) {
    SchemaException.ensure(tableSource!=null);
    // Carries env over unchanged into the new pair; only the table source is replaced.
    return new TableSourceWithEnv(tableSource, env);
  }
  
  public TableSourceWithEnv setEnv(StmtEnv env) {
    SchemaException.ensure(env!=null);
    // Carries tableSource over unchanged into the new pair; only the env is replaced.
    return new TableSourceWithEnv(tableSource, env);
  }
  

  /* equality methods */
   
  // matching - default equality
  public boolean eq(TableSourceWithEnv obj) {
    if (obj==null) return false;
    if (this==obj) return true;

    // Both parts must match; a table source mismatch short-circuits, so the env comparison is
    // skipped.
    return eqTableSource(this, obj) && eqEnv(this, obj);
  }
  private static boolean eqTableSource(TableSourceWithEnv o1, TableSourceWithEnv o2) {
    TableSource f1 = o1.getTableSource();
    TableSource f2 = o2.getTableSource();
    // Two nulls match, a single null does not, otherwise TableSource.eq decides; eqEnv below
    // follows the same rule with StmtEnv.eq.
    return (f1==null) ? (f2==null) : (f2!=null && f1.eq(f2));
  }
  private static boolean eqEnv(TableSourceWithEnv o1, TableSourceWithEnv o2) {
    StmtEnv f1 = o1.getEnv();
    StmtEnv f2 = o2.getEnv();
    return (f1==null) ? (f2==null) : (f2!=null && f1.eq(f2));
  }
  public boolean equals(Object obj){return ((obj instanceof TableSourceWithEnv) && eq((TableSourceWithEnv)obj));}

  /* serialize methods */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("tableSource=");
    out.append(getTableSource());  
    out.append(", ");
    out.append("env=");
    out.append(getEnv());  
    out.append("}");
    return out.toString();
  }

  /* hashcode methods */
  private int hash = 0;
  private static final int TYPE_HASH = -181724002;

  public int hashCode() {
    if (hash == 0) {
       // Each part's hash is offset by its own constant before being XORed into TYPE_HASH, and a
       // zero result becomes TYPE_HASH so the zero-means-uncomputed cache keeps working.
       int h = TYPE_HASH;
       h ^= tableSource.hashCode() - 244578759;
       h ^= env.hashCode() + 1227375005;
       if (h==0) h = TYPE_HASH;
       hash = h;    
    }
    return hash;
  }
}
