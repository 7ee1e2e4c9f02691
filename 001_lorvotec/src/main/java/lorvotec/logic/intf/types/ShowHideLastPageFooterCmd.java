/*
 * Immutable command value with a single non-null user id, checked by SchemaException.ensure in
 * both create and setUserId. Equality runs from equals through eq to eqUserId, which compares the
 * id strings. hashCode XORs the id hash into TYPE_HASH and caches the outcome in the hash field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowHideLastPageFooterCmd implements ImmObject {

  public static ShowHideLastPageFooterCmd create(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowHideLastPageFooterCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  public ShowHideLastPageFooterCmd setUserId(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowHideLastPageFooterCmd(userId);
  }

  public boolean equals(final Object obj) {
    return (obj instanceof ShowHideLastPageFooterCmd) && eq((ShowHideLastPageFooterCmd) obj);
  }

  /**
   * A null argument gives false and the same object gives true, both before the id strings are
   * compared.
   */
  public boolean eq(final ShowHideLastPageFooterCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqUserId(this, obj);
  }

  private static boolean eqUserId(final ShowHideLastPageFooterCmd o1, final ShowHideLastPageFooterCmd o2) {
    final String f1 = o1.getUserId();
    final String f2 = o2.getUserId();
    return (f1 == null) ? (f2 == null) : (f2 != null && (f1.equals(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    // For example, create("u1") prints as {userId=u1}.
    out.append(getUserId());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // userId is non-null here because each constructor call comes after the ensure check, so
      // userId.hashCode() has a value to work on.
      h = h ^ (userId.hashCode() + 2134472598);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private ShowHideLastPageFooterCmd(final String userId) {
    this.userId = userId;
  }

  private int hash = 0;
  private final String userId;
  private static final int TYPE_HASH = -1906463589;
}
