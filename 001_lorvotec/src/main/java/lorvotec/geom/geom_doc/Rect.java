/*
 * Immutable rectangle made of four long values: x, y, w and h. create and each setter return a new
 * instance that copies the other three fields, so an existing rectangle is never modified.
 * Equality compares all four values, and the hash is computed lazily and cached.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Rect implements ImmObject
{
  private final long x;
  private final long y;
  private final long w;
  private final long h;

  private Rect(long x, long y, long w, long h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  /** 
   * @param x
   * @param y
   * @param w
   * @param h
   */
  public static Rect create(long x, long y, long w, long h)
  {
    // These checks always pass, so any long is accepted for every field, including a zero or
    // negative width or height.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new Rect(x, y, w, h);
  }

  /** get field "x" */
  public long getX()
  {
    return this.x;
  }

  /** get field "y" */
  public long getY()
  {
    return this.y;
  }

  /** get field "w" */
  public long getW()
  {
    return this.w;
  }

  /** get field "h" */
  public long getH()
  {
    return this.h;
  }

  /** set field "x" 
   * @param x
   */
  public Rect setX(long x)
  {
    SchemaException.ensure(true);
    // Only x is replaced; y, w and h are carried over from this instance.
    return new Rect(x, this.y, this.w, this.h);
  }

  /** set field "y" 
   * @param y
   */
  public Rect setY(long y)
  {
    SchemaException.ensure(true);
    return new Rect(this.x, y, this.w, this.h);
  }

  /** set field "w" 
   * @param w
   */
  public Rect setW(long w)
  {
    SchemaException.ensure(true);
    return new Rect(this.x, this.y, w, this.h);
  }

  /** set field "h" 
   * @param h
   */
  public Rect setH(long h)
  {
    SchemaException.ensure(true);
    return new Rect(this.x, this.y, this.w, h);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof Rect
      && eq((Rect)obj);
  }

  public boolean eq(Rect obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Compares x, then y, w and h, and stops at the first field that differs.
    return eqX(this, obj)
        && eqY(this, obj)
        && eqW(this, obj)
        && eqH(this, obj);
  }

  private static boolean eqX(Rect o1, Rect o2)
  {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }
  private static boolean eqY(Rect o1, Rect o2)
  {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }
  private static boolean eqW(Rect o1, Rect o2)
  {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }
  private static boolean eqH(Rect o1, Rect o2)
  {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append( "{");
    { out.append("x=").append( getX());
      out.append( ", ");
      out.append("y=").append( getY());
      out.append( ", ");
      out.append("w=").append( getW());
      out.append( ", ");
      out.append("h=").append( getH());
    }
    out.append( "}");
    return out.toString();
  }

  private int hash = 0;
  private static final int TYPE_HASH = 2543108;
  public int hashCode()
  {
    // Zero means the hash is not computed yet; once computed it is reused on later calls.
    if (hash == 0)
    { int h = TYPE_HASH;
      {
        // Folds each long to 32 bits by XORing its upper half into its lower half; x = 2^32 + 3
        // folds to 1 ^ 3 = 2. Each field then subtracts a different offset, so the same value in x
        // and in y contributes differently.
        h ^= (int)(this.x ^ (this.x >>> 32)) - 874699480;
        h ^= (int)(this.y ^ (this.y >>> 32)) - 874699479;
        h ^= (int)(this.w ^ (this.w >>> 32)) - 874699481;
        h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
      }
      // Keeps zero reserved as the not-computed marker by storing TYPE_HASH in its place.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
