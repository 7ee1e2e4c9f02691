/*
 * Immutable command wrapping one non-null FSPath, built only through create or setPath, both of
 * which check for null. eq defers to FSPath.eq, and hashCode is computed lazily from TYPE_HASH and
 * the path hash, then kept in hash.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SaveUfnCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = -1187373062;
  private final FSPath path;

  private SaveUfnCmd(final FSPath path) {
    this.path = path;
  }

  public static SaveUfnCmd create(final FSPath path) {
    SchemaException.ensure(path != null);
    return new SaveUfnCmd(path);
  }

  public FSPath getPath() {
    return path;
  }

  public SaveUfnCmd setPath(final FSPath path) {
    SchemaException.ensure(path != null);
    return new SaveUfnCmd(path);
  }

  public boolean equals(Object obj) {
    return obj instanceof SaveUfnCmd && eq((SaveUfnCmd) obj);
  }

  /**
   * The identity test skips the path comparison when an object is compared with itself.
   */
  public boolean eq(final SaveUfnCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqPath(this, obj);
  }

  private static boolean eqPath(final SaveUfnCmd o1, final SaveUfnCmd o2) {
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

  /**
   * If TYPE_HASH XOR (path hash + -605765259) came out as 0, TYPE_HASH itself would be stored and
   * returned, keeping 0 free to mean not computed.
   */
  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= path.hashCode() + -605765259;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
