/*
 * Immutable wrapper around one non-null CurrentPageNo. It has a copying setter, equality through
 * CurrentPageNo.eq and a hash cached after first use.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LayoutDirtyState implements ImmObject {
  private static final int TYPE_HASH = -313167159;
  private int hash = 0;
  private final CurrentPageNo currentPage;

  private LayoutDirtyState(CurrentPageNo currentPage) {
    this.currentPage = currentPage;
  }

  public static LayoutDirtyState create(CurrentPageNo currentPage) {
    // Null is rejected here and in setCurrentPage, which lets hashCode call currentPage.hashCode
    // without a check.
    SchemaException.ensure(currentPage != null);

    return new LayoutDirtyState(currentPage);
  }

  public CurrentPageNo getCurrentPage() {
    return currentPage;
  }

  public LayoutDirtyState setCurrentPage(CurrentPageNo currentPage) {
    SchemaException.ensure(currentPage != null);
    return new LayoutDirtyState(currentPage);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof LayoutDirtyState && eq((LayoutDirtyState) obj);
  }

  public boolean eq(LayoutDirtyState obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Two instances are equal exactly when CurrentPageNo.eq says their pages are equal, even if
      // the page objects are distinct.
      return eqCurrentPage(this, obj);
    }
  }

  private static boolean eqCurrentPage(LayoutDirtyState o1, LayoutDirtyState o2) {
    CurrentPageNo f1 = o1.getCurrentPage();
    CurrentPageNo f2 = o2.getCurrentPage();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("currentPage="); out.append(getCurrentPage());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The page's hash plus an offset is XORed into TYPE_HASH; a zero result is replaced by
      // TYPE_HASH so the cache sentinel stays unambiguous.
      h ^= currentPage.hashCode() + 97466456;
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
