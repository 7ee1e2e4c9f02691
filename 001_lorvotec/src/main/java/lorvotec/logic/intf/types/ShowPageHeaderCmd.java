/*
 * Immutable command value wrapping a single user id, guarded against null by
 * SchemaException.ensure in create and setUserId. Equality checks the class in equals, then
 * identity and the id string in eq and eqUserId. hashCode is computed on first use from the id and
 * TYPE_HASH and then served from the hash field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowPageHeaderCmd implements ImmObject {

  public static ShowPageHeaderCmd create(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowPageHeaderCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Produces a new command instead of mutating, so an existing instance keeps its id.
   */
  public ShowPageHeaderCmd setUserId(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowPageHeaderCmd(userId);
  }

  public boolean equals(final Object obj) {
    return (obj instanceof ShowPageHeaderCmd) && eq((ShowPageHeaderCmd) obj);
  }

  public boolean eq(final ShowPageHeaderCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqUserId(this, obj);
  }

  private static boolean eqUserId(final ShowPageHeaderCmd o1, final ShowPageHeaderCmd o2) {
    final String f1 = o1.getUserId();
    final String f2 = o2.getUserId();
    return (f1 == null) ? (f2 == null) : (f2 != null && (f1.equals(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    // Yields text such as {userId=abc} for create("abc").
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
      // Because zero means not yet computed, a computed zero is replaced by TYPE_HASH before it is
      // cached.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private ShowPageHeaderCmd(final String userId) {
    this.userId = userId;
  }

  private int hash = 0;
  private final String userId;
  private static final int TYPE_HASH = -443857535;
}
