/*
 * Immutable description of one pie slice: start and stop angles as doubles, a radius, a FillColor,
 * an RSBorderLine for its outline and two flags, addStartEdge and addEndEdge. create and every set
 * method build instances through one private constructor, passing the fill color and line style to
 * non-null ensure checks, and each set method returns a new slice. eq compares angles with double
 * ==, the other fields by value or through their own eq, and hashCode folds all seven fields into
 * a cached int. PiePart3D wraps a slice with a height, and Pieparts holds those wrapped slices for
 * a Pie.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PiePart implements ImmObject
  {
    private final double startangle, stopangle;
    private final long radius;
    private final FillColor fillcolor;
    private final RSBorderLine lineStyle;
    private final boolean addStartEdge, addEndEdge;
    
    private PiePart(final double startangle, final double stopangle, final long radius, final FillColor fillcolor, final RSBorderLine lineStyle, final boolean addStartEdge, final boolean addEndEdge)
    {
      this.startangle = startangle;
      this.stopangle = stopangle;
      this.radius = radius;
      this.fillcolor = fillcolor;
      this.lineStyle = lineStyle;
      this.addStartEdge = addStartEdge;
      this.addEndEdge = addEndEdge;
    }

    public static PiePart create(final double startangle, final double stopangle, final long radius, final FillColor fillcolor, final RSBorderLine lineStyle, final boolean addStartEdge, final boolean addEndEdge)
    {
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(fillcolor != null);
      SchemaException.ensure(lineStyle != null);
      SchemaException.ensure( (addStartEdge || !addStartEdge) );
      SchemaException.ensure( (addEndEdge || !addEndEdge) );
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public double getStartangle() { return startangle; }
    public double getStopangle() { return stopangle; }
    public long getRadius() { return radius; }
    public FillColor getFillcolor() { return fillcolor; }
    public RSBorderLine getLineStyle() { return lineStyle; }
    public boolean getAddStartEdge() { return addStartEdge; }
    public boolean getAddEndEdge() { return addEndEdge; }

    /**
     * Returns a copy with only the start angle changed; the other set methods likewise replace one
     * field and leave the receiver unchanged.
     */
    public PiePart setStartangle(final double startangle)
    {
      SchemaException.ensure(true);
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public PiePart setStopangle(final double stopangle)
    {
      SchemaException.ensure(true);
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public PiePart setRadius(final long radius)
    {
      SchemaException.ensure(true);
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public PiePart setFillcolor(final FillColor fillcolor)
    {
      SchemaException.ensure(fillcolor != null);
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public PiePart setLineStyle(final RSBorderLine lineStyle)
    {
      SchemaException.ensure(lineStyle != null);
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public PiePart setAddStartEdge(final boolean addStartEdge)
    {
      SchemaException.ensure( (addStartEdge || !addStartEdge) );
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
    
    public PiePart setAddEndEdge(final boolean addEndEdge)
    {
      SchemaException.ensure( (addEndEdge || !addEndEdge) );
      return new PiePart(startangle,stopangle,radius,fillcolor,lineStyle,addStartEdge,addEndEdge);
    }
        
    // ImmObject methods

    public boolean equals(final Object obj)
    {
      return obj instanceof PiePart && this.eq((PiePart)obj);
    }
    
    /**
     * The same instance is equal at once; otherwise fields compare in declaration order, and the
     * first mismatch ends the check.
     */
    public boolean eq(final PiePart obj)
    {
      if(obj == null)
        return false;
      if(this == obj)
        return true;
      return eqStartangle(this,obj) && eqStopangle(this,obj) && eqRadius(this,obj) && eqFillcolor(this,obj) && eqLineStyle(this,obj) && eqAddStartEdge(this,obj) && eqAddEndEdge(this,obj);
    }
    
    private static boolean eqStartangle(final PiePart o1, final PiePart o2)
    {
      final double f1 = o1.getStartangle();
      final double f2 = o2.getStartangle();
      // Double == makes 0.0 and -0.0 equal and makes a NaN unequal to any NaN. So two separate
      // slices with a NaN angle never compare equal, while the identity check in eq still makes a
      // slice equal to itself.
      return (f1 == f2);
    }
    
    private static boolean eqStopangle(final PiePart o1, final PiePart o2)
    {
      final double f1 = o1.getStopangle();
      final double f2 = o2.getStopangle();
      return (f1 == f2);
    }
    
    private static boolean eqRadius(final PiePart o1, final PiePart o2)
    {
      final long f1 = o1.getRadius();
      final long f2 = o2.getRadius();
      return (f1 == f2);
    }
    
    private static boolean eqFillcolor(final PiePart o1, final PiePart o2)
    {
      final FillColor f1 = o1.getFillcolor();
      final FillColor f2 = o2.getFillcolor();
      return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqLineStyle(final PiePart o1, final PiePart o2)
    {
      final RSBorderLine f1 = o1.getLineStyle();
      final RSBorderLine f2 = o2.getLineStyle();
      // Both null is equal and one null is not; otherwise RSBorderLine.eq decides.
      return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqAddStartEdge(final PiePart o1, final PiePart o2)
    {
      final boolean f1 = o1.getAddStartEdge();
      final boolean f2 = o2.getAddStartEdge();
      return (f1 == f2);
    }
    
    private static boolean eqAddEndEdge(final PiePart o1, final PiePart o2)
    {
      final boolean f1 = o1.getAddEndEdge();
      final boolean f2 = o2.getAddEndEdge();
      return (f1 == f2);
    }

    public String toString()
    {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("startangle="); out.append(getStartangle()); out.append(", ");
      out.append("stopangle="); out.append(getStopangle()); out.append(", ");
      out.append("radius="); out.append(getRadius()); out.append(", ");
      out.append("fillcolor="); out.append(getFillcolor()); out.append(", ");
      out.append("lineStyle="); out.append(getLineStyle()); out.append(", ");
      out.append("addStartEdge="); out.append(getAddStartEdge()); out.append(", ");
      out.append("addEndEdge="); out.append(getAddEndEdge());
      out.append("}");
      return out.toString();
    }

    /**
     * Zero means the hash has not been computed yet.
     */
    private int hash = 0;

    public int hashCode()
    {
      if (hash == 0)
      {
        int h = lorvotec.geom.chart.types.PiePart.TYPE_HASH;
        // An angle is hashed as its integer part xored with the angle scaled by -2^31 and
        // truncated to int. For 0.5 that is 0 ^ -1073741824 = -1073741824, and for 1.0 it is 1 ^
        // Integer.MIN_VALUE. For any angle of magnitude 1 or more, the scaled term saturates at
        // Integer.MIN_VALUE or MAX_VALUE, so among those angles only the integer part varies; 1.2
        // and 1.7 give the same term. -0.0 hashes like 0.0, matching ==, and NaN turns both terms
        // into 0.
        h ^= ((int)startangle ^ (int)(startangle*-2147483648.0)) + 629031681;
        h ^= ((int)stopangle ^ (int)(stopangle*-2147483648.0)) - 1899456831;
        h ^= (int)(radius ^ (radius>>>32)) + 2031924706;
        h ^= fillcolor.hashCode() + 3946358896L;
        h ^= lineStyle.hashCode() + 3251555021L;
        // Each flag contributes one of two different constants, so flipping either one changes the
        // mix.
        h ^= addStartEdge ? -700678418 : 700678417;
        h ^= addEndEdge ? -1793917273 : 1793917272;
        // A zero mix falls back to TYPE_HASH, so zero stays reserved for not cached.
        hash = (h==0) ? lorvotec.geom.chart.types.PiePart.TYPE_HASH : h;
      }
      return hash;
    }
    
    private static final int TYPE_HASH = 1087667071;
    
  }
