/*
 * Immutable command whose FSPath is optional. Unlike the other path commands, neither create nor
 * setPath checks for null, and the getter is named tryGetPath.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;

public class SetFilePathCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = 1988246551;
  private final FSPath path;

  private SetFilePathCmd(final FSPath path) {
    this.path = path;
  }

  public static SetFilePathCmd create(final FSPath path) {
    return new SetFilePathCmd(path);
  }

  /**
   * Returns null when the command was built without a path.
   */
  public FSPath tryGetPath() {
    return path;
  }

  public SetFilePathCmd setPath(final FSPath path) {
    return new SetFilePathCmd(path);
  }

  public boolean equals(Object obj) {
    return obj instanceof SetFilePathCmd && eq((SetFilePathCmd) obj);
  }

  public boolean eq(final SetFilePathCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqPath(this, obj);
  }

  private static boolean eqPath(final SetFilePathCmd o1, final SetFilePathCmd o2) {
    final FSPath f1 = o1.tryGetPath();
    final FSPath f2 = o2.tryGetPath();

    // Two commands without a path are equal; a null and a non-null path are not.
    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path");
    out.append("=");
    out.append(tryGetPath());
    out.append("}");
    return out.toString();
  }

  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // A null path contributes only the offset, so its hash before the zero check is TYPE_HASH
      // XOR -605765259.
      h ^= (path == null ? -605765259 : path.hashCode() + -605765259);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
