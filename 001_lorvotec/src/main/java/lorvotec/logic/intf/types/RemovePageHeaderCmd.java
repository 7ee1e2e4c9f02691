/*
 * Immutable value holding just a user id, which create and setUserId both require to be non-null.
 * Two instances are equal when their ids are equal, and the hash is computed lazily and then
 * reused.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemovePageHeaderCmd implements ImmObject {
  private final static int TYPE_HASH = 1129456474;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  /**
   * Private, so the non-null check in create or setUserId precedes every construction.
   */
  private RemovePageHeaderCmd(final String userId) {
    this.userId = userId;
  }

  public static RemovePageHeaderCmd create(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemovePageHeaderCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  public RemovePageHeaderCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemovePageHeaderCmd(userId);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemovePageHeaderCmd) && eq((RemovePageHeaderCmd)obj);
  }

  /**
   * A null argument is unequal, the same instance is equal, and otherwise the ids decide.
   */
  public boolean eq(final RemovePageHeaderCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqUserId(this, obj));
  }

  private static boolean eqUserId(final RemovePageHeaderCmd o1, final RemovePageHeaderCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    out.append(getUserId());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.userId.hashCode() + 2134472598;
      // A result of 0 is cached as TYPE_HASH, because a stored 0 would read as not yet computed
      // and trigger the work again on every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
