/*
 * Immutable command holding one required FSPath, built like the other single-path commands but
 * with its own TYPE_HASH. Because of that, a SaveRepositoryAsCmd and a SaveGrsCmd with equal paths
 * get different hashes. setPath returns a fresh object rather than editing this one.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SaveRepositoryAsCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = -1714823391;
  private final FSPath path;

  private SaveRepositoryAsCmd(final FSPath path) {
    this.path = path;
  }

  public static SaveRepositoryAsCmd create(final FSPath path) {
    // Null is refused at creation, so getPath never returns null and hashCode need not guard it.
    SchemaException.ensure(path != null);
    return new SaveRepositoryAsCmd(path);
  }

  public FSPath getPath() {
    return path;
  }

  public SaveRepositoryAsCmd setPath(final FSPath path) {
    SchemaException.ensure(path != null);
    return new SaveRepositoryAsCmd(path);
  }

  public boolean equals(Object obj) {
    // A different command class with the same path is never equal, since the instanceof test
    // fails.
    return obj instanceof SaveRepositoryAsCmd && eq((SaveRepositoryAsCmd) obj);
  }

  public boolean eq(final SaveRepositoryAsCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqPath(this, obj);
  }

  private static boolean eqPath(final SaveRepositoryAsCmd o1, final SaveRepositoryAsCmd o2) {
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
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
