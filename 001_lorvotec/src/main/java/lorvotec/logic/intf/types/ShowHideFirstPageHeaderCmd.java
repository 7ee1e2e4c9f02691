/*
 * Immutable command value holding one user id, which create and setUserId both check for null
 * through SchemaException.ensure before the private constructor runs. equals does a class check
 * and hands off to eq, and eq hands off to eqUserId. hashCode folds the id into this class's own
 * TYPE_HASH, so a command of another class with the same id is unequal and usually hashes
 * differently.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowHideFirstPageHeaderCmd implements ImmObject {

  public static ShowHideFirstPageHeaderCmd create(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowHideFirstPageHeaderCmd(userId);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Returns a new instance rather than changing this one, so code still holding the old command
   * keeps the old id.
   */
  public ShowHideFirstPageHeaderCmd setUserId(final String userId) {
    SchemaException.ensure(userId != null);
    return new ShowHideFirstPageHeaderCmd(userId);
  }

  public boolean equals(final Object obj) {
    return (obj instanceof ShowHideFirstPageHeaderCmd) && eq((ShowHideFirstPageHeaderCmd) obj);
  }

  public boolean eq(final ShowHideFirstPageHeaderCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqUserId(this, obj);
  }

  private static boolean eqUserId(final ShowHideFirstPageHeaderCmd o1, final ShowHideFirstPageHeaderCmd o2) {
    final String f1 = o1.getUserId();
    final String f2 = o2.getUserId();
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
      // Zero marks an empty cache, so a computed zero is stored as TYPE_HASH and the next call
      // does not recompute it.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private ShowHideFirstPageHeaderCmd(final String userId) {
    this.userId = userId;
  }

  private int hash = 0;
  private final String userId;
  private static final int TYPE_HASH = -735507155;
}
