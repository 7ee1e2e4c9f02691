/*
 * Represents an immutable integer x/y point in a text block layout, with no range limits on either
 * coordinate. The setters return new points. eq compares both coordinates, and hashCode caches a
 * value derived from them.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Point in text block layout
 */
public class Pnt implements ImmObject {

private static final int TYPE_HASH = 80406;
  private final int x;
  private final int y;
  /**
   * Cached hash, where 0 means not computed yet.
   */
  private int hash = 0;

  private Pnt(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public static Pnt create(int x, int y) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new Pnt(x, y);
  }

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  public Pnt setX(int x) {
    SchemaException.ensure(true);
    return new Pnt(x, this.y);
  }

  public Pnt setY(int y) {
    SchemaException.ensure(true);
    return new Pnt(this.x, y);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof Pnt) && eq((Pnt) obj);
  }

  public boolean eq(final Pnt obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two points are equal exactly when both x and y match.
    return (eqX(this, obj) && eqY(this, obj));
  }
    private static boolean eqX(final Pnt o1, final Pnt o2) {
      final int f1 = o1.getX();
      final int f2 = o2.getX();
      return f1 == f2;
    }
    private static boolean eqY(final Pnt o1, final Pnt o2) {
      final int f1 = o1.getY();
      final int f2 = o2.getY();
      return f1 == f2;
    } 

  @Override
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(getX());
    out.append(", ");
    out.append("y=");
    out.append(getY());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Worked example: for (0,0) the terms -874699480 and -874699479 differ only in their lowest
      // bit, so they XOR to 1 and the hash becomes 80406 ^ 1 = 80407.
      h ^= this.x - 874699480;
      h ^= this.y - 874699479;
      // A zero result is swapped for TYPE_HASH so the sentinel check above does not recompute on
      // every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  } 
}
