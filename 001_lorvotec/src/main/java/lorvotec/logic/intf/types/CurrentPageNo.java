/*
 * Immutable wrapper around a single int page number: create builds an instance and setPage returns
 * a new one instead of changing this one. equals, eq and hashCode all work from the page value
 * alone, so two instances with the same page are interchangeable, for example as map keys.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CurrentPageNo implements ImmObject {

  private static final int TYPE_HASH = -1356456087;
  private int hash = 0;

  private final int page; // page number

  private CurrentPageNo(int page) {
    this.page = page;
  }

  public static CurrentPageNo create(int page) {
    // start checks
    SchemaException.ensure(true);
    // end checks
    return new CurrentPageNo(page);
  }

  public int getPage() {
    return page;
  }

  public CurrentPageNo setPage(int page) {
    // start checks
    SchemaException.ensure(true);
    // end checks
    return new CurrentPageNo(page);
  }

  public boolean equals(Object obj) {
    return obj instanceof CurrentPageNo && eq((CurrentPageNo) obj);
  }

  public boolean eq(CurrentPageNo obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqPage(this, obj);
  }

  private static boolean eqPage(CurrentPageNo o1, CurrentPageNo o2) {
    int f1 = o1.getPage();
    int f2 = o2.getPage();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("page=");
    out.append(getPage());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (page - 605765665);
      // A computed 0 is stored as TYPE_HASH, because 0 in hash means not yet computed. For
      // example, page 605765665 makes the XOR term 0, so h stays TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
