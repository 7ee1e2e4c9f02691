/*
 * Immutable command value carrying only a user id for a row insertion. create and setUserId reject
 * null, and equality and the cached hash depend solely on that string.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertRowCmd implements ImmObject {
  private static final int TYPE_HASH = 885267769;
  private int hash = 0;
  private final String userId;

  private InsertRowCmd(String userId) {
    this.userId = userId;
  }

  public static InsertRowCmd create(String userId) {
    SchemaException.ensure(userId != null);

    return new InsertRowCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Returns a new instance; the receiver keeps its old id.
   */
  public InsertRowCmd setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new InsertRowCmd(userId);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof InsertRowCmd && eq((InsertRowCmd) obj);
  }

  public boolean eq(InsertRowCmd obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqUserId(this, obj);
    }
  }

  private static boolean eqUserId(InsertRowCmd o1, InsertRowCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId="); out.append(getUserId());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // The id's String hash plus an offset is XORed into TYPE_HASH. A zero result is replaced by
    // TYPE_HASH so the zero cache sentinel is never stored.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
