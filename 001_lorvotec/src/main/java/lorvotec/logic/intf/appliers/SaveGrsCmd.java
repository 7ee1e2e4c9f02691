/*
 * Immutable command carrying a single non-null FSPath. create and setPath check the argument, and
 * setPath returns a new instance. Equality compares the paths with FSPath.eq, and hashCode XORs
 * the offset path hash into TYPE_HASH once and caches it.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SaveGrsCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = -1576949969;
  private final FSPath path;

  private SaveGrsCmd(final FSPath path) {
    this.path = path;
  }

  public static SaveGrsCmd create(final FSPath path) {
    // Rejecting null here is what lets hashCode call path.hashCode without a check.
    SchemaException.ensure(path != null);
    return new SaveGrsCmd(path);
  }

  public FSPath getPath() {
    return path;
  }

  public SaveGrsCmd setPath(final FSPath path) {
    SchemaException.ensure(path != null);
    return new SaveGrsCmd(path);
  }

  public boolean equals(Object obj) {
    return obj instanceof SaveGrsCmd && eq((SaveGrsCmd) obj);
  }

  public boolean eq(final SaveGrsCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqPath(this, obj);
  }

  private static boolean eqPath(final SaveGrsCmd o1, final SaveGrsCmd o2) {
    final FSPath f1 = o1.getPath();
    final FSPath f2 = o2.getPath();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path");
    out.append("=");
    out.append(getPath());
    out.append("}");
    return out.toString();
  }

  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= path.hashCode() + -605765259;
      // A computed 0 is swapped for TYPE_HASH because 0 in hash marks the value as not yet
      // computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
