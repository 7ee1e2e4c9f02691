/*
 * Wraps one non-null path string as an immutable value that is compared by String.equals, printed
 * as {path=...} and hashed with a cached, type-specific mix of the string's hash.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FSPath implements ImmObject
{
  private static final int TYPE_HASH = 2083173010;

  private int hash = 0;
  private final String path;

  private FSPath(String path) {
    this.path = path;
  }

  public static FSPath create(String path) {
    SchemaException.ensure(path != null);
    return new FSPath(path);
  }

  public String getPath() {
    return path;
  }

  /**
   * Builds a new FSPath rather than changing this one; the receiver's own path plays no part in
   * the result.
   */
  public FSPath setPath(String path) {
    SchemaException.ensure(path != null);
    return new FSPath(path);
  }

  public boolean equals(Object obj) {
    return obj instanceof FSPath && eq((FSPath)obj);
  }

  public boolean eq(FSPath obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqPath(this, obj);
  }

  private static boolean eqPath(FSPath o1, FSPath o2) {
    String f1 = o1.getPath();
    String f2 = o2.getPath();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path=");
    out.append(getPath());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= path.hashCode() - 605765259;
      // A zero result is swapped for TYPE_HASH, so the zero check on hash never mistakes a
      // computed value for a missing one.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
