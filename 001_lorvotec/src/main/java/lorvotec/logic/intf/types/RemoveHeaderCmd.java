/*
 * Immutable wrapper for one user id that must be non-null; changing the id through setUserId
 * yields a new object, and equality and hashing both depend on that id alone.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemoveHeaderCmd implements ImmObject {
  private final static int TYPE_HASH = 901264169;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  private RemoveHeaderCmd(final String userId) {
    this.userId = userId;
  }

  public static RemoveHeaderCmd create(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveHeaderCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Builds a replacement rather than mutating, so existing references, including keys already in
   * hash-based collections, keep their value.
   */
  public RemoveHeaderCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveHeaderCmd(userId);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemoveHeaderCmd) && eq((RemoveHeaderCmd)obj);
  }

  /**
   * Identity is checked before the string comparison, and a null argument gives false.
   */
  public boolean eq(final RemoveHeaderCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqUserId(this, obj));
  }

  private static boolean eqUserId(final RemoveHeaderCmd o1, final RemoveHeaderCmd o2) {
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
      // 0 marks an uncomputed hash, so a zero result is replaced by TYPE_HASH to keep the cache
      // effective.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
