/*
 * Immutable command value carrying one user id that create and setUserId require to be non-null.
 * equals accepts only this class and then defers to eq, which compares ids through eqUserId.
 * hashCode combines the id hash with TYPE_HASH once and keeps the result in the hash field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowPageFooterCmd implements ImmObject {

  public static ShowPageFooterCmd create(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowPageFooterCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Builds a fresh object with the new id; the receiver is left as it was.
   */
  public ShowPageFooterCmd setUserId(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowPageFooterCmd(userId);
  }

  public boolean equals(final Object obj) {
    return (obj instanceof ShowPageFooterCmd) && eq((ShowPageFooterCmd) obj);
  }

  public boolean eq(final ShowPageFooterCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqUserId(this, obj);
  }

  private static boolean eqUserId(final ShowPageFooterCmd o1, final ShowPageFooterCmd o2) {
    final String f1 = o1.getUserId();
    final String f2 = o2.getUserId();
    // Two null ids count as equal and a null on one side only as unequal, with String.equals
    // deciding otherwise.
    return (f1 == null) ? (f2 == null) : (f2 != null && (f1.equals(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    out.append(getUserId());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (userId.hashCode() + 2134472598);
      // A result of zero would look like an empty cache, so TYPE_HASH is stored in its place.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private ShowPageFooterCmd(final String userId) {
    this.userId = userId;
  }

  private int hash = 0;
  private final String userId;
  private static final int TYPE_HASH = -877465677;
}
