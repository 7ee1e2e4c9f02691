/*
 * Immutable chart region: a bounding box x, y, w, h that holds a Pies list, each Pie being one pie
 * in the region. create and the set methods share one private constructor, and only a null pies
 * list fails an ensure check. Each set method returns a new region instead of changing this one.
 * eq compares the four coordinates and then the list through Pies.eq, and hashCode combines the
 * same five fields into a cached result.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PieChartRgn implements ImmObject
  {
    private final long x, y, w, h;
    private final Pies pies;
    
    private PieChartRgn(final long x, final long y, final long w, final long h, final Pies pies)
    {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.pies = pies;
    }

    public static PieChartRgn create(final long x, final long y, final long w, final long h, final Pies pies)
    {
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(pies != null);
      return new PieChartRgn(x,y,w,h,pies);
    }
    
    public long getX() { return x; }
    public long getY() { return y; }
    public long getW() { return w; }
    public long getH() { return h; }
    public Pies getPies() { return pies; }

    /**
     * Copy with only x replaced; setY, setW, setH and setPies follow the same pattern.
     */
    public PieChartRgn setX(final long x)
    {
      SchemaException.ensure(true);
      return new PieChartRgn(x,y,w,h,pies);
    }
    
    public PieChartRgn setY(final long y)
    {
      SchemaException.ensure(true);
      return new PieChartRgn(x,y,w,h,pies);
    }
    
    public PieChartRgn setW(final long w)
    {
      SchemaException.ensure(true);
      return new PieChartRgn(x,y,w,h,pies);
    }
    
    public PieChartRgn setH(final long h)
    {
      SchemaException.ensure(true);
      return new PieChartRgn(x,y,w,h,pies);
    }
    
    public PieChartRgn setPies(final Pies pies)
    {
      SchemaException.ensure(pies != null);
      return new PieChartRgn(x,y,w,h,pies);
    }
        
    // ImmObject methods

    public boolean equals(final Object obj)
    {
      return obj instanceof PieChartRgn && this.eq((PieChartRgn)obj);
    }
    
    /**
     * Identity shortcut first; otherwise the && chain stops at the first differing field, with the
     * coordinates checked before the list.
     */
    public boolean eq(final PieChartRgn obj)
    {
      if(obj == null)
        return false;
      if(this == obj)
        return true;
      return eqX(this,obj) && eqY(this,obj) && eqW(this,obj) && eqH(this,obj) && eqPies(this,obj);
    }
    
    private static boolean eqX(final PieChartRgn o1, final PieChartRgn o2)
    {
      final long f1 = o1.getX();
      final long f2 = o2.getX();
      return (f1 == f2);
    }
    
    private static boolean eqY(final PieChartRgn o1, final PieChartRgn o2)
    {
      final long f1 = o1.getY();
      final long f2 = o2.getY();
      return (f1 == f2);
    }
    
    private static boolean eqW(final PieChartRgn o1, final PieChartRgn o2)
    {
      final long f1 = o1.getW();
      final long f2 = o2.getW();
      return (f1 == f2);
    }
    
    private static boolean eqH(final PieChartRgn o1, final PieChartRgn o2)
    {
      final long f1 = o1.getH();
      final long f2 = o2.getH();
      return (f1 == f2);
    }
    
    private static boolean eqPies(final PieChartRgn o1, final PieChartRgn o2)
    {
      final Pies f1 = o1.getPies();
      final Pies f2 = o2.getPies();
      // Both null count as equal and one null as unequal; otherwise Pies.eq compares the
      // underlying arrays.
      return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString()
    {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("x="); out.append(getX()); out.append(", ");
      out.append("y="); out.append(getY()); out.append(", ");
      out.append("w="); out.append(getW()); out.append(", ");
      out.append("h="); out.append(getH()); out.append(", ");
      out.append("pies="); out.append(getPies());
      out.append("}");
      return out.toString();
    }

    /**
     * Zero marks a hash that has not been computed yet.
     */
    private int hash = 0;

    public int hashCode()
    {
      if (hash == 0)
      {
        // Each coordinate is folded from 64 to 32 bits by xoring its two halves. For example y =
        // -1 gives 0xFFFFFFFF00000000 after the xor, which casts to 0.
        int h = lorvotec.geom.chart.types.PieChartRgn.TYPE_HASH;
        h ^= (int)(x ^ (x>>>32)) + 3420267816L;
        h ^= (int)(y ^ (y>>>32)) + 3420267817L;
        h ^= (int)(w ^ (w>>>32)) + 3420267815L;
        // this.h is the field; the plain h here is the local accumulator.
        h ^= (int)(this.h ^ (this.h>>>32)) + 3420267800L;
        h ^= pies.hashCode() + 3689209271L;
        // A zero mix is replaced by TYPE_HASH so that zero keeps meaning not cached.
        hash = (h==0) ? lorvotec.geom.chart.types.PieChartRgn.TYPE_HASH : h;
      }
      return hash;
    }
    
    private static final int TYPE_HASH = -1844419161;
    
  }
