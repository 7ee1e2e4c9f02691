/*
 * Wraps a free-text filter query string in an immutable object that requires the string to be
 * non-null. setQuery builds a new object, equality compares the text with String.equals, and the
 * hash code is computed once from the string's hash and cached.
 */
package lorvotec.ui.appLogic.filter.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExtendedFilterM implements ImmObject{

  private static final int TYPE_HASH = -557652932;
  private int hash = 0;
  private final String query;
  public static ExtendedFilterM create(String query){
    SchemaException.ensure(query != null);
    return new ExtendedFilterM(query);
  }

  private ExtendedFilterM(String query) {
    this.query = query;
  }

  public String getQuery() {
    return query;
  }

  public ExtendedFilterM setQuery(String query) {
    SchemaException.ensure(query != null);
    return new ExtendedFilterM(query);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ExtendedFilterM) && eq((ExtendedFilterM) obj);
  }

  public boolean eq(ExtendedFilterM obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    return eqQuery(this,obj);
  }

  private static boolean eqQuery(ExtendedFilterM o1, ExtendedFilterM o2){
    String f1 = o1.query;
    String f2 = o2.query;
    return (f1 == null) ? f2 == null : (f2 != null && f1.equals(f2)); 
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("query=");
    out.append(query);
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0){
      int h = TYPE_HASH;
      h ^= query.hashCode() - 1597348488;
      // A result of 0 is swapped for TYPE_HASH; otherwise hash would stay 0 and be recomputed on
      // each call.
      hash = (h == 0) ? TYPE_HASH : h ;
    }
    return hash;
  }

}
