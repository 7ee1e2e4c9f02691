/*
 * Immutable holder of a single non-null user id, with setUserId returning a fresh instance,
 * equality by String.equals and a hash computed once and then cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemoveFooterCmd implements ImmObject {
  private final static int TYPE_HASH = 467656027;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  private RemoveFooterCmd(final String userId) {
    this.userId = userId;
  }

  /**
   * With the constructor private, this and setUserId are the only ways to build an instance, so
   * the null check here is what lets hashCode call userId.hashCode unguarded.
   */
  public static RemoveFooterCmd create(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveFooterCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  public RemoveFooterCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveFooterCmd(userId);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemoveFooterCmd) && eq((RemoveFooterCmd)obj);
  }

  public boolean eq(final RemoveFooterCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqUserId(this, obj));
  }

  private static boolean eqUserId(final RemoveFooterCmd o1, final RemoveFooterCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    // Output has the form {userId=u1}.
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
      // 0 in the hash field means not yet computed, so a result of exactly 0 is cached as
      // TYPE_HASH instead.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
