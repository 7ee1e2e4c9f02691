/*
 * Immutable location made of long x and y coordinates and an int page index. Any values are
 * accepted, including negatives, and the set methods return copies with one component changed.
 * Equality compares all three numbers exactly, and the hash is cached once computed.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Loc implements ImmObject {
  private static final int TYPE_HASH = 76576;
  private int hash = 0;
  private final long x;
  private final long y;
  private final int pageIx;

  private Loc(long x, long y, int pageIx) {
    this.x = x;
    this.y = y;
    this.pageIx = pageIx;
  }

  public static Loc create(long x, long y, int pageIx) {
    // The ensure arguments are constant true, so no coordinate or page index is rejected.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);

    return new Loc(x, y, pageIx);
  }

  public long getX() {
    return x;
  }

  public long getY() {
    return y;
  }

  public int getPageIx() {
    return pageIx;
  }

  public Loc setX(long x) {
    SchemaException.ensure(true);
    return new Loc(x, y, pageIx);
  }

  public Loc setY(long y) {
    SchemaException.ensure(true);
    return new Loc(x, y, pageIx);
  }

  public Loc setPageIx(int pageIx) {
    SchemaException.ensure(true);
    return new Loc(x, y, pageIx);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Loc && eq((Loc) obj);
  }

  public boolean eq(Loc obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // All three must match exactly; Loc(1,2,0) and Loc(1,2,1) differ only by page and are
      // unequal.
      return eqX(this, obj) && eqY(this, obj) && eqPageIx(this, obj);
    }
  }

  private static boolean eqX(Loc o1, Loc o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(Loc o1, Loc o2) {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqPageIx(Loc o1, Loc o2) {
    int f1 = o1.getPageIx();
    int f2 = o2.getPageIx();
    return f1 == f2;
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x="); out.append(getX());
    out.append(", ");
    out.append("y="); out.append(getY());
    out.append(", ");
    out.append("pageIx="); out.append(getPageIx());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each long is folded to an int by XORing its upper and lower halves. For x = -1 both halves
      // are all ones, so the fold gives 0 and this term is -874699480.
      h ^= (int) (x ^ (x >>> 32)) - 874699480;
      h ^= (int) (y ^ (y >>> 32)) - 874699479;
      h ^= (pageIx) + 1974750574;
      // A zero result is replaced by TYPE_HASH so the cached value is never the "not computed"
      // marker.
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
