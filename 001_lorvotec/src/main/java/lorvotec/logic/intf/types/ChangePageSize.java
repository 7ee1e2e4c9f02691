/*
 * Value object with final fields holding a user id and a PageDim from the report-schema document
 * package. Instances come from create, which requires both to be non-null. setUserId and
 * setPageDim copy the object with one field swapped, after the same null check. Equality compares
 * the id with String.equals and the dimension with PageDim.eq. hashCode XORs both offset hashes
 * into TYPE_HASH and keeps the result in a lazily filled cache.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.PageDim;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangePageSize implements ImmObject {

  private static final int TYPE_HASH = -428119264;
private int hash = 0;
  private final java.lang.String userId;
  private final lorvotec.reportschema.document.PageDim pageDim;

  private ChangePageSize(String userId, PageDim pageDim) {
    this.userId = userId;
    this.pageDim = pageDim;
  }


  public static ChangePageSize create(String userId, PageDim pageDim) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(pageDim != null);

    return new ChangePageSize(
      userId
      , pageDim
    );
  }

  public java.lang.String getUserId() {
    return this.userId;
  }

  public lorvotec.reportschema.document.PageDim getPageDim() {
    return this.pageDim;
  }

  public ChangePageSize setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new ChangePageSize(
      userId
      , pageDim
    );
  }

  public ChangePageSize setPageDim(PageDim pageDim) {
    SchemaException.ensure(pageDim != null);
    return new ChangePageSize(
      userId
      , pageDim
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof ChangePageSize) && (this.eq(((ChangePageSize)obj)))
    );
  }

  /**
   * The identity short-circuit skips the field comparisons, including PageDim.eq, when an instance
   * is compared with itself.
   */
  public boolean eq(ChangePageSize obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return (
      (eqUserId(this, obj)) && 
      (eqPageDim(this, obj))
    );
  }

  private static boolean eqUserId(ChangePageSize o1, ChangePageSize o2) {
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
  /**
   * Both values are non-null for any instance built through create or the setters; the null
   * branches still make the comparison well defined, so two nulls count as equal.
   */
  private static boolean eqPageDim(ChangePageSize o1, ChangePageSize o2) {
    lorvotec.reportschema.document.PageDim f1 = o1.getPageDim();

    lorvotec.reportschema.document.PageDim f2 = o2.getPageDim();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }

  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");

    out.append("pageDim=");
    out.append(getPageDim());
    out.append("}");

    return out.toString();
  }

  /**
   * Computed on the first call and cached; because the fields are final, later calls return the
   * same stored number.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      h ^= this.userId.hashCode() + 2134472598;
      h ^= this.pageDim.hashCode() + 1087720489;
   
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
