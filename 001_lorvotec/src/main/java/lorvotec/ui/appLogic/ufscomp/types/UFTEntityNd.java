/*
 * Immutable node describing one entity. It holds a required EntityRef, an optional ufn name,
 * collections of fields, links, user-defined links and user-defined expressions, and two boolean
 * flags. create checks that every reference except the name is non-null, and each setX returns a
 * new node with one field replaced. eq compares all eight fields in the constructor's order and
 * stops at the first difference. hashCode XORs an offset hash of each field into TYPE_HASH and
 * caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Uzel entity: odkaz na entitu, její pole, linky, uživatelské linky
 * a uživatelské výrazy.
 */

public class UFTEntityNd implements ImmObject{
  
  private final EntityRef entity;
  private final UFTFieldNds fields; 
  private final UFTLinkNds links;
  private final UFTUserLinkNds userDefLinks;
  private final UFExprNds userDefExprs;
  /**
   * The only field that may be null. create and setUfnName pass it through unchecked, while
   * eqUfnName, toString and hashCode each handle null explicitly.
   */
  private final String ufnName; // může být NULL
  private final boolean isUserDefTable;
  private final boolean isUFNOnly;
  
  // === Pomocná znaková konstanta === //
  // Výchozí hodnota pro hashCode.
 
  private static final int TYPE_HASH = 1762105852;


  // === Základní konstruktor === //
  
  private UFTEntityNd(
      EntityRef entity,
      String ufnName,
      UFTFieldNds fields, 
      UFTLinkNds links,
      UFTUserLinkNds userDefLinks,
      UFExprNds userDefExprs,
      boolean isUserDefTable,
      boolean isUFNOnly) {
    this.entity = entity;
    this.ufnName = ufnName;
    this.fields = fields;
    this.links = links;
    this.userDefLinks = userDefLinks;
    this.userDefExprs = userDefExprs;
    this.isUserDefTable = isUserDefTable;
    this.isUFNOnly = isUFNOnly;
  }
  
  /**
   * Základní statický konstruktor
   */
  public static UFTEntityNd create(
      final EntityRef entity,
      final String ufnNameOrNull, // může být NULL
      final UFTFieldNds fields, 
      final UFTLinkNds links,
      final UFTUserLinkNds userDefLinks,
      final UFExprNds userDefExprs,
      final boolean isUserDefTable,
      final boolean isUFNOnly
      ) {
    // Every field except the name and the two flags must be non-null. After this, all getters
    // except tryGetUfnName return non-null values, and hashCode can call their hashCode directly.
    SchemaException.ensure(entity != null);
    SchemaException.ensure(fields != null);
    SchemaException.ensure(links != null);
    SchemaException.ensure(userDefLinks != null);
    SchemaException.ensure(userDefExprs != null);
    // nic: isUserDefTable, isUFNOnly
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // The arguments are passed in the constructor's order: entity, name, the four collections,
    // then the two flags.
    return new UFTEntityNd(
        entity, ufnNameOrNull, fields, links, 
        userDefLinks, userDefExprs, isUserDefTable, isUFNOnly);
  }
  
  
  // === Konkrétní metody === //
  
  // --- základní pole - must implement methods --- //
  
  public EntityRef getEntity() {
    return entity;
  }
  
  /**
   * Returns null when no name was given, so callers must check the result before they use it.
   */
  public String tryGetUfnName() { // může vracet NULL
    return ufnName;
  }
  
  public UFTFieldNds getFields() {
    return fields;
  }

  public UFTLinkNds getLinks() {
    return links;
  }
  
  public UFTUserLinkNds getUserDefLinks() {
    return userDefLinks;
  }
  
  public UFExprNds getUserDefExprs() {
    return userDefExprs;
  }
  
  public boolean getIsUserDefTable() {
    return isUserDefTable;
  }
  
  public boolean getIsUFNOnly() {
    return isUFNOnly;
  }
     
  /**
   * Clone konstruktor - entity
   */
  public UFTEntityNd setEntity(final EntityRef entity) {
    // The same non-null rule as create. All other fields are copied from this node.
    SchemaException.ensure(entity != null);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
  * Clone konstruktor - ufnName
  */
  public UFTEntityNd setUfnName(final String ufnName) {
    // No check is made here, so passing null clears the name.
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }
  
  /**
  * Clone konstruktor - fields
  */
  public UFTEntityNd setFields(final UFTFieldNds fields) {
    SchemaException.ensure(fields != null);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
  * Clone konstruktor - links
  */
  public UFTEntityNd setLinks(final UFTLinkNds links) {
    SchemaException.ensure(links != null);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
  * Clone konstruktor - userDefLinks
  */
  public UFTEntityNd setUserDefLinks(final UFTUserLinkNds userDefLinks) {
    SchemaException.ensure(userDefLinks != null);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
  * Clone konstruktor - userDefExprs
  */
  public UFTEntityNd setUserDefExprs(final UFExprNds userDefExprs) {
    SchemaException.ensure(userDefExprs != null);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
  * Clone konstruktor - isUserDefTable
  */
  public UFTEntityNd setIsUserDefTable(final boolean isUserDefTable) {
    // Any boolean is accepted. The new node keeps every other field.
    SchemaException.ensure(true);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
  * Clone konstruktor - isUFNOnly
  */
  public UFTEntityNd setIsUFNOnly(final boolean isUFNOnly) {
    SchemaException.ensure(true);
    return new UFTEntityNd(
        entity, ufnName, fields, links, userDefLinks, userDefExprs,
        isUserDefTable, isUFNOnly);
  }

  /**
   * Implementace Java equality pomocí must implement
   * metody eq()
   */
  public boolean equals(Object obj) {
    return obj instanceof UFTEntityNd && eq((UFTEntityNd)obj);
  }
  
  /**
   * Returns false for null and true for the same reference. After that it checks entity, name,
   * fields, links, user links, user expressions and the two flags, and returns false at the first
   * field that differs.
   */
  public boolean eq(final UFTEntityNd obj) {
    // rychlé volby
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    // eq: member entity
    else if (!eqEntity(this, obj))
      return false;
    // eq: member ufnName
    else if (!eqUfnName(this, obj))
      return false;
    // eq: member fields
    else if (!eqFields(this, obj))
      return false;
    // eq: member links
    else if (!eqLinks(this, obj))
      return false;
    // eq: member userDefLinks
    else if (!eqUserDefLinks(this, obj))
      return false;
    // eq: member userDefExprs
    else if (!eqUserDefExprs(this, obj))
      return false;
    // eq: member isUserDefTable
    else if (!eqIsUserDefTable(this, obj))
      return false;
    // eq: member isUFNOnly
    else if (!eqIsUFNOnly(this, obj))
      return false;
    else
      return true;
  }
  
  /**
   * Entities are compared through EntityRef.eq. The null branches mirror the other comparers,
   * although create and setEntity never store a null entity.
   */
  private static boolean eqEntity(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    EntityRef f1 = o1.getEntity();
    EntityRef f2 = o2.getEntity();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }

  /**
   * Two missing names count as equal. A missing name against a present one counts as unequal. Two
   * present names are compared with String.equals.
   */
  private static boolean eqUfnName(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    String f1 = o1.tryGetUfnName();
    String f2 = o2.tryGetUfnName();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.equals(f2));
  }
  
  /**
   * Each collection is compared through its own eq. eqLinks, eqUserDefLinks and eqUserDefExprs
   * work the same way.
   */
  private static boolean eqFields(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    UFTFieldNds f1 = o1.getFields();
    UFTFieldNds f2 = o2.getFields();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }

  private static boolean eqLinks(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    UFTLinkNds f1 = o1.getLinks();
    UFTLinkNds f2 = o2.getLinks();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }

  private static boolean eqUserDefLinks(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    UFTUserLinkNds f1 = o1.getUserDefLinks();
    UFTUserLinkNds f2 = o2.getUserDefLinks();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }

  private static boolean eqUserDefExprs(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    UFExprNds f1 = o1.getUserDefExprs();
    UFExprNds f2 = o2.getUserDefExprs();
    return
      f1 == null ? (f2 == null) :
          (f2 != null && f1.eq(f2));
  }
  
  /**
   * The flags are compared directly, and eqIsUFNOnly does the same for the other flag.
   */
  private static boolean eqIsUserDefTable(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    boolean f1 = o1.getIsUserDefTable();
    boolean f2 = o2.getIsUserDefTable();
    return f1 == f2;
  }

  private static boolean eqIsUFNOnly(
      final UFTEntityNd o1,
      final UFTEntityNd o2) {
    boolean f1 = o1.getIsUFNOnly();
    boolean f2 = o2.getIsUFNOnly();
    return f1 == f2;
  }
  
  /**
   * StringBuffer.append writes a null name as "null", so a node with no name shows "ufnName=null".
   */
  public String toString() { 
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity="); out.append(getEntity());
    out.append(", "); // --- //
    out.append("ufnName="); out.append(tryGetUfnName());
    out.append(", "); // --- //
    out.append("fields="); out.append(getFields());
    out.append(", "); // --- //
    out.append("links="); out.append(getLinks());
    out.append(", "); // --- //
    out.append("userDefLinks="); out.append(getUserDefLinks());
    out.append(", "); // --- //
    out.append("userDefExprs="); out.append(getUserDefExprs());
    out.append(", "); // --- //
    out.append("isUserDefTable="); out.append(getIsUserDefTable());
    out.append(", "); // --- //
    out.append("isUFNOnly="); out.append(getIsUFNOnly());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Metoda hashCode
   */
  private int hash = 0;
  public int hashCode() {
    // Uses the same caching rule as the other types: 0 means not yet computed, and a zero result
    // is stored as TYPE_HASH.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= entity.hashCode() + 1672228147;
      // With no name, the constant is XORed in on its own. A name contributes its hash plus the
      // same constant instead.
      h ^= ufnName == null ? 1379224792 : ufnName.hashCode() + 1379224792;
      h ^= fields.hashCode() + 1695795209;
      h ^= links.hashCode() - 1602315159;
      h ^= userDefLinks.hashCode() + 1423571183;
      h ^= userDefExprs.hashCode() + 1417555540;
      // -1721221967 is the bitwise complement of 1721221966, since ~x equals -x-1. Flipping the
      // flag therefore flips every bit of this term, and the same holds for the constant pair on
      // the next line.
      h ^= isUserDefTable ? 1721221966 : -1721221967;
      h ^= isUFNOnly ? -1273771665 : 1273771664;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
  
}
