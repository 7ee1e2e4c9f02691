/*
 * Immutable pair of a non-null user id and a non-null ODDLParamKey, built through create or the
 * copy-returning setters. Two instances are equal when the ids match by String.equals and the keys
 * match by the key's own eq; hashCode mixes both into a value stored on the first call and reused
 * afterwards.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemoveOddlParamCmd implements ImmObject {
  private final static int TYPE_HASH = -850568082;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  private final ODDLParamKey paramKey;

  /**
   * Private, so the null checks in create and the setters precede every construction, which
   * hashCode relies on.
   */
  private RemoveOddlParamCmd(final String userId, final ODDLParamKey paramKey) {
    this.userId = userId;
    this.paramKey = paramKey;
  }

  public static RemoveOddlParamCmd create(String userId, ODDLParamKey paramKey) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    SchemaException.ensure(paramKey != null);
    return new RemoveOddlParamCmd(userId, paramKey);
  }

  public String getUserId() {
    return userId;
  }

  public ODDLParamKey getParamKey() {
    return paramKey;
  }

  public RemoveOddlParamCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveOddlParamCmd(userId, this.paramKey);
  }

  /**
   * Keeps the user id and swaps only the key; the receiver is unchanged because both fields are
   * final.
   */
  public RemoveOddlParamCmd setParamKey(ODDLParamKey paramKey) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(paramKey != null);
    return new RemoveOddlParamCmd(this.userId, paramKey);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemoveOddlParamCmd) && eq((RemoveOddlParamCmd)obj);
  }

  public boolean eq(final RemoveOddlParamCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqUserId(this, obj)
               && eqParamKey(this, obj));
  }

  private static boolean eqUserId(final RemoveOddlParamCmd o1, final RemoveOddlParamCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqParamKey(final RemoveOddlParamCmd o1, final RemoveOddlParamCmd o2) {
    ODDLParamKey f1 = o1.getParamKey();
    ODDLParamKey f2 = o2.getParamKey();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  /**
   * Renders e.g. {userId=u1, paramKey=...}, the key shown by its own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    out.append(getUserId());
    out.append(", ");
    out.append("paramKey");
    out.append("=");
    out.append(getParamKey());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.userId.hashCode() + 2134472598;
      h ^= this.paramKey.hashCode() - 327984158;
      // A computed 0 is replaced by TYPE_HASH, so the cache never holds the 0 that means not yet
      // computed and the XOR work is normally done once per instance.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
