/*
 * Immutable pairing of a PiePart slice with a height, the element type stored in Pieparts. create
 * and setPiepart pass a non-null requirement for the slice to ensure, and each set method returns
 * a new pair. eq compares the slice through PiePart.eq and the height with ==, and hashCode mixes
 * both into a cached value.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PiePart3D implements ImmObject
  {
    private final PiePart piepart;
    private final long height;
    
    private PiePart3D(final PiePart piepart, final long height)
    {
      this.piepart = piepart;
      this.height = height;
    }

    public static PiePart3D create(final PiePart piepart, final long height)
    {
      SchemaException.ensure(piepart != null);
      SchemaException.ensure(true);
      return new PiePart3D(piepart,height);
    }
    
    public PiePart getPiepart() { return piepart; }
    public long getHeight() { return height; }

    public PiePart3D setPiepart(final PiePart piepart)
    {
      SchemaException.ensure(piepart != null);
      return new PiePart3D(piepart,height);
    }
    
    public PiePart3D setHeight(final long height)
    {
      SchemaException.ensure(true);
      return new PiePart3D(piepart,height);
    }
        
    // ImmObject methods

    public boolean equals(final Object obj)
    {
      return obj instanceof PiePart3D && this.eq((PiePart3D)obj);
    }
    
    /**
     * Identity shortcut first; after that the slice is compared before the height.
     */
    public boolean eq(final PiePart3D obj)
    {
      if(obj == null)
        return false;
      if(this == obj)
        return true;
      return eqPiepart(this,obj) && eqHeight(this,obj);
    }
    
    private static boolean eqPiepart(final PiePart3D o1, final PiePart3D o2)
    {
      final PiePart f1 = o1.getPiepart();
      final PiePart f2 = o2.getPiepart();
      return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqHeight(final PiePart3D o1, final PiePart3D o2)
    {
      final long f1 = o1.getHeight();
      final long f2 = o2.getHeight();
      return (f1 == f2);
    }

    public String toString()
    {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("piepart="); out.append(getPiepart()); out.append(", ");
      out.append("height="); out.append(getHeight());
      out.append("}");
      return out.toString();
    }

    /**
     * Zero means not yet computed; the mix below never stores zero, because a zero result falls
     * back to TYPE_HASH.
     */
    private int hash = 0;

    public int hashCode()
    {
      if (hash == 0)
      {
        int h = lorvotec.geom.chart.types.PiePart3D.TYPE_HASH;
        h ^= piepart.hashCode() + 1315262511;
        // The height is folded to 32 bits by xoring its halves, so height = 0x200000000 folds to
        // 2. The long constant then narrows back to int through ^=.
        h ^= (int)(height ^ (height>>>32)) + 1749473911;
        hash = (h==0) ? lorvotec.geom.chart.types.PiePart3D.TYPE_HASH : h;
      }
      return hash;
    }
    
    private static final int TYPE_HASH = 1571003952;
    
  }
