/*
 * Holds one grid wall as an immutable value: its lines, the quadrangle outline and its fill color,
 * all required. create and each set method reject null before construction, and the set methods
 * return modified copies. eq compares the three parts in order, and hashCode is computed once and
 * cached.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCGridWall implements ImmObject
{

  /**
   * All three parts are checked for null here, so every instance built through create has all
   * three present.
   */
  public static VCGridWall create(
           final Lines lines
         , final Quadrangle wall
         , final FillColor fill
         )
  {
              SchemaException.ensure(lines != null);
              SchemaException.ensure(wall != null);
              SchemaException.ensure(fill != null);

    return new VCGridWall(lines
                        , wall
                        , fill
                        );

  }

  private VCGridWall(
           final Lines lines
         , final Quadrangle wall
         , final FillColor fill
         )
  {
      this.lines = lines;
      this.wall = wall;
      this.fill = fill;
  }

  public Lines getLines() { return this.lines; }
  public Quadrangle getWall() { return this.wall; }
  public FillColor getFill() { return this.fill; }

  /**
   * Returns a new wall with the lines replaced and the other two parts shared. The same null check
   * as create applies, so a copy cannot lose a required part.
   */
  public VCGridWall setLines(final Lines lines)
  {
              SchemaException.ensure(lines != null);

    return new VCGridWall(lines, this.wall, this.fill);
  }

  public VCGridWall setWall(final Quadrangle wall)
  {
              SchemaException.ensure(wall != null);

    return new VCGridWall(this.lines, wall, this.fill);
  }

  public VCGridWall setFill(final FillColor fill)
  {
              SchemaException.ensure(fill != null);

    return new VCGridWall(this.lines, this.wall, fill);
  }


  public boolean equals(Object obj) {
      return obj instanceof VCGridWall && eq((VCGridWall)obj);
  }

  /**
   * Equal when lines, wall and fill all match by their eq methods. It stops at the first part that
   * differs.
   */
  public boolean eq(final VCGridWall obj)
  {

    if (obj == null) return false;
    if (this == obj) return true;

    return
    (
         eqLines(this, obj)
      && eqWall(this, obj)
      && eqFill(this, obj)
    );
  }

  private static boolean eqLines(final VCGridWall o1, final VCGridWall o2)
  {
          final Lines f1 = o1.getLines();
          final Lines f2 = o2.getLines();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqWall(final VCGridWall o1, final VCGridWall o2)
  {
          final Quadrangle f1 = o1.getWall();
          final Quadrangle f2 = o2.getWall();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqFill(final VCGridWall o1, final VCGridWall o2)
  {
          final FillColor f1 = o1.getFill();
          final FillColor f2 = o2.getFill();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  public String toString()
  {
          final StringBuffer out = new StringBuffer();
          out.append("{");
                  out.append("lines="); out.append(this.getLines());
          out.append(", ");
                  out.append("wall="); out.append(this.getWall());
          out.append(", ");
                  out.append("fill="); out.append(this.getFill());
          out.append("}");
          return out.toString();
  }

  public int hashCode()
  {
        if (hash == 0)
        {
                    int h = TYPE_HASH;

                    // Calls hashCode without a null guard, which relies on the non-null checks in
                    // create and the set methods. Each part is offset by its own constant before
                    // the XOR.
                    h ^= lines.hashCode() - 1602315345;
                    h ^= wall.hashCode() - 605556966;
                    h ^= fill.hashCode() - 606055725;

                    // A zero result is replaced with TYPE_HASH so that later calls still find a
                    // cached value.
                    hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
  }

  private int hash;
  private final Lines lines;
  private final Quadrangle wall;
  private final FillColor fill;
  private static final int TYPE_HASH = -177868803;
}
