/*
 * Holds six optional header and footer flags as an immutable record in which any flag may be null.
 * create stores the values unchecked, and each set method copies the other five flags into a new
 * instance, leaving the receiver untouched. eq compares the flags one by one in a fixed order.
 * toString and hashCode walk the same six fields, and the hash is cached after the first call.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;

public class HeaderFooterModify implements ImmObject {

  private static final int TYPE_HASH = -645611134;

  /**
   * Lazy hash cache where 0 means not yet computed. hashCode never stores 0, so a filled cache is
   * never recomputed.
   */
  private int hash = 0;

  /**
   * Each flag is a nullable Boolean with three states: true, false, or null when create or a
   * setter was given null for it.
   */
  private final Boolean generalHeader;
  private final Boolean generalFooter;
  private final Boolean pageHeader;
  private final Boolean pageFooter;
  private final Boolean firstPageHeader;
  private final Boolean lastPageFooter;

  private HeaderFooterModify(
    Boolean generalHeader
  , Boolean generalFooter
  , Boolean pageHeader
  , Boolean pageFooter
  , Boolean firstPageHeader
  , Boolean lastPageFooter
  ) {
    this.generalHeader = generalHeader;
    this.generalFooter = generalFooter;
    this.pageHeader = pageHeader;
    this.pageFooter = pageFooter;
    this.firstPageHeader = firstPageHeader;
    this.lastPageFooter = lastPageFooter;
  }

  /**
   * Accepts null for every argument and performs no checks, so every combination of the six flags
   * is a valid instance.
   */
  public static HeaderFooterModify create(
    Boolean generalHeaderOrNull
  , Boolean generalFooterOrNull
  , Boolean pageHeaderOrNull
  , Boolean pageFooterOrNull
  , Boolean firstPageHeaderOrNull
  , Boolean lastPageFooterOrNull
  ) {
    return new HeaderFooterModify(
      generalHeaderOrNull
    , generalFooterOrNull
    , pageHeaderOrNull
    , pageFooterOrNull
    , firstPageHeaderOrNull
    , lastPageFooterOrNull
    );
  }

  public Boolean tryGetGeneralHeader() {
    return generalHeader;
  }
  public Boolean tryGetGeneralFooter() {
    return generalFooter;
  }
  public Boolean tryGetPageHeader() {
    return pageHeader;
  }
  public Boolean tryGetPageFooter() {
    return pageFooter;
  }
  public Boolean tryGetFirstPageHeader() {
    return firstPageHeader;
  }
  public Boolean tryGetLastPageFooter() {
    return lastPageFooter;
  }

  /**
   * Each setter builds a new object with one flag replaced and the others copied. A chain such as
   * create(...).setPageHeader(true).setPageFooter(false) makes one new instance per step.
   */
  public HeaderFooterModify setGeneralHeader(Boolean generalHeaderOrNull) {
    return new HeaderFooterModify(
      generalHeaderOrNull
    , generalFooter
    , pageHeader
    , pageFooter
    , firstPageHeader
    , lastPageFooter
    );
  }
  public HeaderFooterModify setGeneralFooter(Boolean generalFooterOrNull) {
    return new HeaderFooterModify(
      generalHeader
    , generalFooterOrNull
    , pageHeader
    , pageFooter
    , firstPageHeader
    , lastPageFooter
    );
  }
  public HeaderFooterModify setPageHeader(Boolean pageHeaderOrNull) {
    return new HeaderFooterModify(
      generalHeader
    , generalFooter
    , pageHeaderOrNull
    , pageFooter
    , firstPageHeader
    , lastPageFooter
    );
  }
  public HeaderFooterModify setPageFooter(Boolean pageFooterOrNull) {
    return new HeaderFooterModify(
      generalHeader
    , generalFooter
    , pageHeader
    , pageFooterOrNull
    , firstPageHeader
    , lastPageFooter
    );
  }
  public HeaderFooterModify setFirstPageHeader(Boolean firstPageHeaderOrNull) {
    return new HeaderFooterModify(
      generalHeader
    , generalFooter
    , pageHeader
    , pageFooter
    , firstPageHeaderOrNull
    , lastPageFooter
    );
  }
  public HeaderFooterModify setLastPageFooter(Boolean lastPageFooterOrNull) {
    return new HeaderFooterModify(
      generalHeader
    , generalFooter
    , pageHeader
    , pageFooter
    , firstPageHeader
    , lastPageFooterOrNull
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof HeaderFooterModify
      && this.eq((HeaderFooterModify) obj);
  }

  public boolean eq(HeaderFooterModify obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // All six flags must match. && stops at the first differing field, in declaration order.
    return eqGeneralHeader(this, obj) && eqGeneralFooter(this, obj) && eqPageHeader(this, obj) && eqPageFooter(this, obj) && eqFirstPageHeader(this, obj) && eqLastPageFooter(this, obj);
  }

  private static boolean eqGeneralHeader(HeaderFooterModify o1, HeaderFooterModify o2) {
    Boolean f1 = o1.tryGetGeneralHeader();
    Boolean f2 = o2.tryGetGeneralHeader();
    // null equals only null. Present flags compare with Boolean.equals, so two distinct Boolean
    // objects holding true are equal.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqGeneralFooter(HeaderFooterModify o1, HeaderFooterModify o2) {
    Boolean f1 = o1.tryGetGeneralFooter();
    Boolean f2 = o2.tryGetGeneralFooter();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqPageHeader(HeaderFooterModify o1, HeaderFooterModify o2) {
    Boolean f1 = o1.tryGetPageHeader();
    Boolean f2 = o2.tryGetPageHeader();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqPageFooter(HeaderFooterModify o1, HeaderFooterModify o2) {
    Boolean f1 = o1.tryGetPageFooter();
    Boolean f2 = o2.tryGetPageFooter();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqFirstPageHeader(HeaderFooterModify o1, HeaderFooterModify o2) {
    Boolean f1 = o1.tryGetFirstPageHeader();
    Boolean f2 = o2.tryGetFirstPageHeader();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqLastPageFooter(HeaderFooterModify o1, HeaderFooterModify o2) {
    Boolean f1 = o1.tryGetLastPageFooter();
    Boolean f2 = o2.tryGetLastPageFooter();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  /**
   * Builds a text such as {generalHeader=true, generalFooter=null, ...}. StringBuffer.append
   * prints null for unset flags, so they appear as null rather than being omitted.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("generalHeader=");
    out.append(this.tryGetGeneralHeader());
    out.append(", ");
    out.append("generalFooter=");
    out.append(this.tryGetGeneralFooter());
    out.append(", ");
    out.append("pageHeader=");
    out.append(this.tryGetPageHeader());
    out.append(", ");
    out.append("pageFooter=");
    out.append(this.tryGetPageFooter());
    out.append(", ");
    out.append("firstPageHeader=");
    out.append(this.tryGetFirstPageHeader());
    out.append(", ");
    out.append("lastPageFooter=");
    out.append(this.tryGetLastPageFooter());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      // Starts from the type constant, then XORs one term per field: a fixed constant when the
      // flag is null, otherwise Boolean.hashCode plus an offset. For generalHeader true the term
      // is 1231 - 554817979 = -554816748, while null gives -554817979, so set and unset flags
      // contribute different terms.
      int h = -645611134;
      h ^= generalHeader == null ? -554817979 : (generalHeader.hashCode() - 554817979);
      h ^= generalFooter == null ? -602408621 : (generalFooter.hashCode() - 602408621);
      h ^= pageHeader == null ? -1136596148 : (pageHeader.hashCode() - 1136596148);
      h ^= pageFooter == null ? -1184186790 : (pageFooter.hashCode() - 1184186790);
      h ^= firstPageHeader == null ? 721161596 : (firstPageHeader.hashCode() + 721161596);
      h ^= lastPageFooter == null ? -556777072 : (lastPageFooter.hashCode() - 556777072);
      // A result of 0 is swapped for the type constant so that the cache check above sees the
      // cache as filled.
      this.hash = (h == 0 ? -645611134 : h);
    }
    return this.hash;
  }

}
