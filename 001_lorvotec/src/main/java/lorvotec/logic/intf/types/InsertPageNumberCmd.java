/*
 * Immutable value holding the arguments of an insert-page-number command: a user id, an ERSchema,
 * a header-or-footer place, an alignment, a first/last choice, a NewElemStyle and a page count.
 * Instances come only from create or from the set methods. Each of these checks its arguments with
 * SchemaException.ensure and returns a fresh instance, leaving the receiver unchanged. Equality
 * compares all seven fields, delegating to each field type's eq or to String.equals. hashCode is
 * computed on first use and cached in the one mutable field.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertPageNumberCmd implements ImmObject {
  private static final int TYPE_HASH = 1230886153;
  /**
   * Cached hash code where zero means not yet computed, which is why hashCode never stores zero
   * here.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final PageNumberPlace headerOrFooter;
  private final PageNumberAlign pageAlign;
  private final FirstLastInsertPgNr firstLastPgNr;
  private final NewElemStyle style;
  /**
   * No range check applies, so zero or negative counts are stored exactly as given.
   */
  private final int pageCount;

  /**
   * Private so that every instance passes through create or a setter, which keep the non-null rule
   * that hashCode relies on.
   */
  private InsertPageNumberCmd(String userId, ERSchema schema, PageNumberPlace headerOrFooter, PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr, NewElemStyle style, int pageCount) {
    this.userId = userId;
    this.schema = schema;
    this.headerOrFooter = headerOrFooter;
    this.pageAlign = pageAlign;
    this.firstLastPgNr = firstLastPgNr;
    this.style = style;
    this.pageCount = pageCount;
  }

  public static InsertPageNumberCmd create(String userId, ERSchema schema, PageNumberPlace headerOrFooter, PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr, NewElemStyle style, int pageCount) {
    // Each reference argument is rejected if null before construction; the final check is a
    // constant and accepts every pageCount.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(headerOrFooter != null);
    SchemaException.ensure(pageAlign != null);
    SchemaException.ensure(firstLastPgNr != null);
    SchemaException.ensure(style != null);
    SchemaException.ensure(true);

    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public String getUserId() {
    return userId;
  }

  public ERSchema getSchema() {
    return schema;
  }

  public PageNumberPlace getHeaderOrFooter() {
    return headerOrFooter;
  }

  public PageNumberAlign getPageAlign() {
    return pageAlign;
  }

  public FirstLastInsertPgNr getFirstLastPgNr() {
    return firstLastPgNr;
  }

  public NewElemStyle getStyle() {
    return style;
  }

  public int getPageCount() {
    return pageCount;
  }

  /**
   * Returns a copy differing only in userId. The other fields were already validated when this
   * instance was built, so only the new argument is checked; the same holds for every set method
   * below.
   */
  public InsertPageNumberCmd setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public InsertPageNumberCmd setSchema(ERSchema schema) {
    SchemaException.ensure(schema != null);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public InsertPageNumberCmd setHeaderOrFooter(PageNumberPlace headerOrFooter) {
    SchemaException.ensure(headerOrFooter != null);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public InsertPageNumberCmd setPageAlign(PageNumberAlign pageAlign) {
    SchemaException.ensure(pageAlign != null);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public InsertPageNumberCmd setFirstLastPgNr(FirstLastInsertPgNr firstLastPgNr) {
    SchemaException.ensure(firstLastPgNr != null);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public InsertPageNumberCmd setStyle(NewElemStyle style) {
    SchemaException.ensure(style != null);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  public InsertPageNumberCmd setPageCount(int pageCount) {
    SchemaException.ensure(true);
    return new InsertPageNumberCmd(userId, schema, headerOrFooter, pageAlign, firstLastPgNr, style, pageCount);
  }

  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null and for unrelated classes, so eq only ever receives an
    // InsertPageNumberCmd here.
    return obj instanceof InsertPageNumberCmd && eq((InsertPageNumberCmd) obj);
  }

  /**
   * Identity is tested first, then the fields in declaration order; && stops at the first field
   * that differs.
   */
  public boolean eq(InsertPageNumberCmd obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqUserId(this, obj) && eqSchema(this, obj) && eqHeaderOrFooter(this, obj) && eqPageAlign(this, obj) && eqFirstLastPgNr(this, obj) && eqStyle(this, obj) && eqPageCount(this, obj);
    }
  }

  private static boolean eqUserId(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // The null branches cover a null on either side, although create and the setters never store
    // null in this field.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqHeaderOrFooter(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    PageNumberPlace f1 = o1.getHeaderOrFooter();
    PageNumberPlace f2 = o2.getHeaderOrFooter();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqPageAlign(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    PageNumberAlign f1 = o1.getPageAlign();
    PageNumberAlign f2 = o2.getPageAlign();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqFirstLastPgNr(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    FirstLastInsertPgNr f1 = o1.getFirstLastPgNr();
    FirstLastInsertPgNr f2 = o2.getFirstLastPgNr();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqPageCount(InsertPageNumberCmd o1, InsertPageNumberCmd o2) {
    int f1 = o1.getPageCount();
    int f2 = o2.getPageCount();
    // Plain int comparison, so 3 and 3 match while 3 and 4 do not.
    return f1 == f2;
  }

  @Override
  public String toString() {
    // Produces "{userId=..., schema=..., ..., pageCount=...}" using each field's own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId="); out.append(getUserId());
    out.append(", ");
    out.append("schema="); out.append(getSchema());
    out.append(", ");
    out.append("headerOrFooter="); out.append(getHeaderOrFooter());
    out.append(", ");
    out.append("pageAlign="); out.append(getPageAlign());
    out.append(", ");
    out.append("firstLastPgNr="); out.append(getFirstLastPgNr());
    out.append(", ");
    out.append("style="); out.append(getStyle());
    out.append(", ");
    out.append("pageCount="); out.append(getPageCount());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Fields are dereferenced without null checks, relying on the non-null invariant kept by
      // create and the setters.
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= headerOrFooter.hashCode() + 230874203;
      h ^= pageAlign.hashCode() + 1619655270;
      h ^= firstLastPgNr.hashCode() + 1713399121;
      h ^= style.hashCode() - 1595512223;
      // int addition wraps on overflow; for example, a pageCount of Integer.MAX_VALUE plus
      // 1621603440 becomes negative, which still yields a usable hash.
      h ^= (pageCount) + 1621603440;
      // If the XOR of all terms is zero, TYPE_HASH is stored instead, so the zero sentinel keeps
      // meaning "not computed" and later calls return the cached value.
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
