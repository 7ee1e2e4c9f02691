/*
 * Pairs a UFLinkData with a string relation id that user definitions refer to. create and both
 * setters reject null arguments, and each setter returns a new instance with one field replaced
 * instead of changing this one. eq compares the two fields through null-aware helpers, and
 * hashCode combines them once and caches the result.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public
class UFUserLinkData implements ImmObject {
  private UFUserLinkData(UFLinkData link, String userDefRelId) {
    this.link = link;
    this.userDefRelId = userDefRelId;
  }

  /**
   * Both arguments are checked here, so instances made through create never hold null fields;
   * hashCode depends on that.
   */
  public static UFUserLinkData create(UFLinkData link, String userDefRelId) {
    SchemaException.ensure(link != null);
    SchemaException.ensure(userDefRelId != null);

    return new UFUserLinkData(link, userDefRelId);
  }

  public UFLinkData getLink() {
    return link;
  }

  public String getUserDefRelId() {
    return userDefRelId;
  }

  /**
   * Keeps userDefRelId and returns a copy carrying the new link.
   */
  public UFUserLinkData setLink(UFLinkData value) {
    SchemaException.ensure(value != null);
    return new UFUserLinkData(value, userDefRelId);
  }

  public UFUserLinkData setUserDefRelId(String value) {
    SchemaException.ensure(value != null);
    return new UFUserLinkData(link, value);
  }

  public boolean equals(Object other) {
    return other instanceof UFUserLinkData && eq((UFUserLinkData)other);
  }

  public boolean eq(UFUserLinkData other) {
    if (other == null) return false;

    if (this == other) return true;

    // The link is compared first, with UFLinkData.eq, and the id is compared with String.equals
    // only when the links match.
    return eqLink(this, other) &&
       eqUserDefRelId(this, other)
      ;
  }

  private static boolean eqLink(UFUserLinkData me, UFUserLinkData other) {
    final UFLinkData meField = me.getLink();
    final UFLinkData otherField = other.getLink();

    return meField == null ? otherField == null : (otherField != null && meField.eq(otherField));
  }

  private static boolean eqUserDefRelId(UFUserLinkData me, UFUserLinkData other) {
    final String meField = me.getUserDefRelId();
    final String otherField = other.getUserDefRelId();

    return meField == null ? otherField == null : (otherField != null && meField.equals(otherField));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("link="); out.append(getLink());
    out.append(", ");
    out.append("userDefRelId="); out.append(getUserDefRelId());
    out.append("}");
    return out.toString();
  }

  /**
   * Starts from TYPE_HASH and XORs in each field hash shifted by its own constant, so swapping the
   * field values changes the result. The hash is cached in hash, where 0 means not yet computed,
   * and a result of 0 is stored as TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= link.hashCode() - 605876918;
      h ^= userDefRelId.hashCode() + 1428990154;
      hash = (h == 0 ? TYPE_HASH : h);
    }

    return hash;
  }

  private final UFLinkData link;
  private final String userDefRelId;
  private int hash = 0;

  private static final int TYPE_HASH = 1503914208;
}
