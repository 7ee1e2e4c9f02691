/*
 * Immutable description of one pie: a bounding box given as x, y, w and h, a Pieparts list of
 * PiePart3D slices, and a VCLabel. Instances come only from create or a set method, which share
 * one private constructor, and the null checks for pieparts and label go to
 * SchemaException.ensure. Each set method returns a new Pie and leaves the receiver as it was.
 * Equality compares all six fields, delegating to eq of the list and the label, and hashCode mixes
 * the same six fields into a cached value.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Pie implements ImmObject
  {
    private final long x, y, w, h;
    private final Pieparts pieparts;
    private final VCLabel label;
    
    private Pie(final long x, final long y, final long w, final long h, final Pieparts pieparts, final VCLabel label)
    {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.pieparts = pieparts;
      this.label = label;
    }

    public static Pie create(final long x, final long y, final long w, final long h, final Pieparts pieparts, final VCLabel label)
    {
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(pieparts != null);
      SchemaException.ensure(label != null);
      return new Pie(x,y,w,h,pieparts,label);
    }
    
    public long getX() { return x; }
    public long getY() { return y; }
    public long getW() { return w; }
    public long getH() { return h; }
    public Pieparts getPieparts() { return pieparts; }
    public VCLabel getLabel() { return label; }

    /**
     * Returns a copy with only x replaced; every set method below follows this pattern, and the
     * Pie it is called on stays unchanged.
     */
    public Pie setX(final long x)
    {
      SchemaException.ensure(true);
      return new Pie(x,y,w,h,pieparts,label);
    }
    
    public Pie setY(final long y)
    {
      SchemaException.ensure(true);
      return new Pie(x,y,w,h,pieparts,label);
    }
    
    public Pie setW(final long w)
    {
      SchemaException.ensure(true);
      return new Pie(x,y,w,h,pieparts,label);
    }
    
    public Pie setH(final long h)
    {
      SchemaException.ensure(true);
      return new Pie(x,y,w,h,pieparts,label);
    }
    
    public Pie setPieparts(final Pieparts pieparts)
    {
      SchemaException.ensure(pieparts != null);
      return new Pie(x,y,w,h,pieparts,label);
    }
    
    public Pie setLabel(final VCLabel label)
    {
      SchemaException.ensure(label != null);
      return new Pie(x,y,w,h,pieparts,label);
    }
        
    // ImmObject methods

    public boolean equals(final Object obj)
    {
      return obj instanceof Pie && this.eq((Pie)obj);
    }
    
    /**
     * Reference identity is checked first as a shortcut; after that, fields compare in declaration
     * order and the first mismatch ends the && chain.
     */
    public boolean eq(final Pie obj)
    {
      if(obj == null)
        return false;
      if(this == obj)
        return true;
      return eqX(this,obj) && eqY(this,obj) && eqW(this,obj) && eqH(this,obj) && eqPieparts(this,obj) && eqLabel(this,obj);
    }
    
    private static boolean eqX(final Pie o1, final Pie o2)
    {
      final long f1 = o1.getX();
      final long f2 = o2.getX();
      return (f1 == f2);
    }
    
    private static boolean eqY(final Pie o1, final Pie o2)
    {
      final long f1 = o1.getY();
      final long f2 = o2.getY();
      return (f1 == f2);
    }
    
    private static boolean eqW(final Pie o1, final Pie o2)
    {
      final long f1 = o1.getW();
      final long f2 = o2.getW();
      return (f1 == f2);
    }
    
    private static boolean eqH(final Pie o1, final Pie o2)
    {
      final long f1 = o1.getH();
      final long f2 = o2.getH();
      return (f1 == f2);
    }
    
    private static boolean eqPieparts(final Pie o1, final Pie o2)
    {
      final Pieparts f1 = o1.getPieparts();
      final Pieparts f2 = o2.getPieparts();
      // Two null lists count as equal and a null against a non-null as unequal before Pieparts.eq
      // is called, because that method reads its argument's array and needs it non-null.
      return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqLabel(final Pie o1, final Pie o2)
    {
      final VCLabel f1 = o1.getLabel();
      final VCLabel f2 = o2.getLabel();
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
      out.append("pieparts="); out.append(getPieparts()); out.append(", ");
      out.append("label="); out.append(getLabel());
      out.append("}");
      return out.toString();
    }

    /**
     * Cached hash, where zero means not yet computed; this is why hashCode never stores zero.
     */
    private int hash = 0;

    public int hashCode()
    {
      if (hash == 0)
      {
        // Each long is folded to an int by xoring its high and low halves, so x = 0x100000002
        // gives 0x100000003, which casts to 3. Adding a long constant makes the right side a long,
        // and the compound ^= narrows it back to its low 32 bits.
        int h = lorvotec.geom.chart.types.Pie.TYPE_HASH;
        h ^= (int)(x ^ (x>>>32)) + 3420267816L;
        h ^= (int)(y ^ (y>>>32)) + 3420267817L;
        h ^= (int)(w ^ (w>>>32)) + 3420267815L;
        // this.h names the field, because the local accumulator h shadows it.
        h ^= (int)(this.h ^ (this.h>>>32)) + 3420267800L;
        h ^= pieparts.hashCode() + 2118432292;
        h ^= label.hashCode() + 2692402084L;
        // A mix that happens to be zero is replaced by TYPE_HASH, so the zero check above does not
        // recompute it on every call.
        hash = (h==0) ? lorvotec.geom.chart.types.Pie.TYPE_HASH : h;
      }
      return hash;
    }
    
    private static final int TYPE_HASH = 80236;
    
  }
