/*
 * Immutable shadow made of two non-null Line values, right and bottom. create and both setters
 * check their argument and return a new instance, eq compares the two lines through Line.eq, and
 * hashCode combines their hashes once and caches the result.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCShadow implements ImmObject
{
  private static final int TYPE_HASH = 1366293037;
  /**
   * hashCode cache, where 0 means not computed yet.
   */
  private int hash = 0;

  private final Line right;
  private final Line bottom;

  private VCShadow(Line right, Line bottom)
  {
    this.right = right;
    this.bottom = bottom;
  }

  public static VCShadow create(Line right, Line bottom)
  {
    SchemaException.ensure(right != null);
    SchemaException.ensure(bottom != null);
    return new VCShadow(right, bottom);
  }

  public Line getRight() { return this.right; }
  public Line getBottom() { return this.bottom; }

  public VCShadow setRight(Line right)
  {
    SchemaException.ensure(right != null);
    return new VCShadow(right, this.bottom);
  }

  public VCShadow setBottom(Line bottom)
  {
    SchemaException.ensure(bottom != null);
    return new VCShadow(this.right, bottom);
  }

   @Override
 public boolean equals(Object obj)
  {
    return obj instanceof VCShadow && eq((VCShadow)obj);
  }

  /**
   * Returns true at once for the same reference. Otherwise right is compared first, and bottom
   * only if right matches.
   */
  public boolean eq(VCShadow obj)
  {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    return eqRight(this, obj)
      && eqBottom(this, obj);
  }

  private static boolean eqRight(VCShadow o1, VCShadow o2)
  {
    Line f1 = o1.getRight();
    Line f2 = o2.getRight();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBottom(VCShadow o1, VCShadow o2)
  {
    Line f1 = o1.getBottom();
    Line f2 = o2.getBottom();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

   @Override
 public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("right="); out.append(this.getRight());
    out.append(", "); out.append("bottom="); out.append(this.getBottom());
    out.append("}");
    return out.toString();
  }

   @Override
 public int hashCode()
  {
    if(hash == 0)
    {
      int h = TYPE_HASH;
      h ^= right.hashCode()    - 1596780852;
      h ^= bottom.hashCode()   + 1587274619;
      // A combined 0 is stored as TYPE_HASH, so the cache stays filled after the first call.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
