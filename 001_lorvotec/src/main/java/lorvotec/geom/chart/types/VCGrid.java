/*
 * Holds the optional x and y line sets of a chart grid as an immutable pair. Either set may be
 * null, and eq, hashCode and toString all handle a missing set.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;

public class VCGrid implements ImmObject
{

  public static VCGrid create(
           final Lines xlinesOrNull
         , final Lines ylinesOrNull
         )
  {

    return new VCGrid(xlinesOrNull
                        , ylinesOrNull
                        );

  }

  private VCGrid(
           final Lines xlinesOrNull
         , final Lines ylinesOrNull
         )
  {
      this.xlines = xlinesOrNull;
      this.ylines = ylinesOrNull;
  }

  public Lines tryGetXlines() { return this.xlines; }
  public Lines tryGetYlines() { return this.ylines; }

  /**
   * Returns a copy with the x lines replaced. Passing null removes them, because there is no
   * check.
   */
  public VCGrid setXlines(final Lines xlinesOrNull)
  {

    return new VCGrid(xlinesOrNull, this.ylines);
  }

  public VCGrid setYlines(final Lines ylinesOrNull)
  {

    return new VCGrid(this.xlines, ylinesOrNull);
  }


  public boolean equals(Object obj) {
      return obj instanceof VCGrid && eq((VCGrid)obj);
  }

  /**
   * Equal when both line sets match. Each side uses a null-tolerant comparison that calls Lines.eq
   * only when both are present.
   */
  public boolean eq(final VCGrid obj)
  {

    if (obj == null) return false;
    if (this == obj) return true;

    return
    (
         eqXlines(this, obj)
      && eqYlines(this, obj)
    );
  }

  private static boolean eqXlines(final VCGrid o1, final VCGrid o2)
  {
        final Lines f1 = o1.tryGetXlines();
        final Lines f2 = o2.tryGetXlines();

        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqYlines(final VCGrid o1, final VCGrid o2)
  {
        final Lines f1 = o1.tryGetYlines();
        final Lines f2 = o2.tryGetYlines();

        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  public String toString()
  {
          final StringBuffer out = new StringBuffer();
          out.append("{");
                  out.append("xlines="); out.append(this.tryGetXlines());
          out.append(", ");
                  out.append("ylines="); out.append(this.tryGetYlines());
          out.append("}");
          return out.toString();
  }

  public int hashCode()
  {
        if (hash == 0)
        {
                    int h = TYPE_HASH;

                    // An absent set contributes only its constant, and a present one contributes
                    // hashCode minus that constant.
                    h ^= xlines == null ? -2080955689 : xlines.hashCode() - 2080955689;
                    h ^= ylines == null ? -2052326538 : ylines.hashCode() - 2052326538;

                    // Stores TYPE_HASH instead of 0, so the cache field's 0 stays reserved for
                    // "not computed".
                    hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
  }

  private int hash;
  private final Lines xlines;
  private final Lines ylines;
  private static final int TYPE_HASH = -1768756333;
}
