/*
 * Holds one non-null table alias string as a value object: create and setTableAlias both check the
 * argument and return a new instance, while eq, equals and hashCode all compare or hash that
 * single string.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableAlias implements ImmObject {
  /* fields */

  private final String tableAlias;

  private TableAlias(String tableAlias) {
    this.tableAlias = tableAlias;
  }

  /* constructors */

  public static TableAlias create(String tableAlias) {
    // Only public way to build an instance; the private constructor is reached only after the
    // non-null check.
    SchemaException.ensure(tableAlias != null);
    return new TableAlias(tableAlias);
  }

  /* read fields methods */


  public String getTableAlias() {
    return tableAlias;
  }

  /* modification methods */


  public TableAlias setTableAlias(String tableAlias) {
    // Builds a new instance instead of changing this one, since the field is final.
    SchemaException.ensure(tableAlias != null);
    return new TableAlias(tableAlias);
  }

  /* equality methods */

  // default equality
  public boolean eq(TableAlias obj) {
    if (obj==null) return false;
    if (this==obj) return true;

    return eqTableAlias(this, obj);
  }

  private static boolean eqTableAlias(TableAlias o1, TableAlias o2) {
    String f1 = o1.getTableAlias();
    String f2 = o2.getTableAlias();
    // Two nulls match, a single null does not, otherwise String.equals decides.
    return (f1==null) ? (f2==null) : (f2!=null && f1.equals(f2));
  }

  public boolean equals(Object obj){return ((obj instanceof TableAlias) && eq((TableAlias)obj));}

  /* serialize methods */

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("tableAlias=");
    out.append(getTableAlias());
    out.append("}");
    return out.toString();
  }

  /* hashcode methods */


  private int hash = 0;
  private static final int TYPE_HASH = 461076290;


  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;

      // The hash is TYPE_HASH XORed with the alias hash plus a fixed offset; the zero check below
      // keeps the zero-means-uncomputed cache working.
      h ^= tableAlias.hashCode() + 668122226;

      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
