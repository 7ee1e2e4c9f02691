/*
 * Value object with final fields holding a user id, a PageSetup and a page count. It is made
 * through create and changed only by set methods that each build a new instance. create, setUserId
 * and setSetup reject null references; the count is a primitive and its ensure(true) checks accept
 * any int, including zero or negative values. eq compares the three fields in order, using
 * String.equals, PageSetup.eq and ==. hashCode folds each field with its own offset into TYPE_HASH
 * and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangePageSetup implements ImmObject {

  private static final int TYPE_HASH = 610098014;
/**
 * Mutable only as a lazy hash cache; every data field below is final.
 */
private int hash = 0;
  private final java.lang.String userId;
  private final PageSetup setup;
  private final int pagesCount;

  private ChangePageSetup(String userId, PageSetup setup, int pagesCount) {
    this.userId = userId;
    this.setup = setup;
    this.pagesCount = pagesCount;
  }


  public static ChangePageSetup create(String userId, PageSetup setup, int pagesCount) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(setup != null);
    // No constraint is placed on pagesCount; this check always passes.
    SchemaException.ensure(true);

    return new ChangePageSetup(
      userId
      , setup
      , pagesCount
    );
  }

  public java.lang.String getUserId() {
    return this.userId;
  }

  public PageSetup getSetup() {
    return this.setup;
  }

  public int getPagesCount() {
    return this.pagesCount;
  }

  public ChangePageSetup setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new ChangePageSetup(
      userId
      , setup
      , pagesCount
    );
  }

  public ChangePageSetup setSetup(PageSetup setup) {
    SchemaException.ensure(setup != null);
    return new ChangePageSetup(
      userId
      , setup
      , pagesCount
    );
  }

  public ChangePageSetup setPagesCount(int pagesCount) {
    SchemaException.ensure(true);
    return new ChangePageSetup(
      userId
      , setup
      , pagesCount
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof ChangePageSetup) && (this.eq(((ChangePageSetup)obj)))
    );
  }

  public boolean eq(ChangePageSetup obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return (
      (eqUserId(this, obj)) && 
      (eqSetup(this, obj)) && 
      (eqPagesCount(this, obj))
    );
  }

  private static boolean eqUserId(ChangePageSetup o1, ChangePageSetup o2) {
    java.lang.String f1 = o1.getUserId();

    java.lang.String f2 = o2.getUserId();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.equals(f2))
        )
    );

  }
  private static boolean eqSetup(ChangePageSetup o1, ChangePageSetup o2) {
    PageSetup f1 = o1.getSetup();

    PageSetup f2 = o2.getSetup();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }
  private static boolean eqPagesCount(ChangePageSetup o1, ChangePageSetup o2) {
    int f1 = o1.getPagesCount();

    int f2 = o2.getPagesCount();

    return (
      (f1 == f2)
    );

  }

  /**
   * Produces text such as {userId=u1, setup=..., pagesCount=3}, where the setup part is whatever
   * PageSetup.toString returns.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");

    out.append("setup=");
    out.append(getSetup());
    out.append(", ");

    out.append("pagesCount=");
    out.append(getPagesCount());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      h ^= this.userId.hashCode() + 2134472598;
      h ^= this.setup.hashCode() - 1595963603;
      // The count enters the hash directly: for pagesCount 1 this term is 63491324, and the int
      // sum wraps on overflow rather than failing.
      h ^= this.pagesCount + 63491323;
   
      // If the XOR happens to give 0, TYPE_HASH is stored instead, because a stored 0 would make
      // every later call compute the hash again.
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
