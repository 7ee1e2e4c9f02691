/*
 * Immutable integer point mirroring Pnt, with AWT Point conversion, component-wise arithmetic, min
 * and max, and bridges to DimInt. Operations return new instances and never change the receiver.
 */
package m2.ocean.geom;

import java.awt.Point;
import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.ScmObj;

public class PntInt extends ScmObj
{
  public static PntInt ZERO = new PntInt(0, 0);

  public final int x;
  public final int y;

  public PntInt(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public PntInt(DimInt d)
  {
	this(d.width, d.height);
  }

  public PntInt(Pnt p)
  {
    // Truncates toward zero, so (-1.9, 2.9) becomes (-1, 2).
    this((int)p.x, (int)p.y);
  }

  public PntInt(Point p)
  {
    this(p.x, p.y);
  }

  public boolean eq(PntInt v)
  {
    return x == v.x && y == v.y;
  }

  public boolean equals(Object obj)
  {
      if (obj instanceof PntInt)
          return eq((PntInt)obj);
      else
          return false;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public Point asAwtPoint()
  {
    return new Point(x, y);
  }

  public Pnt asPnt()
  {
	return new Pnt(this);
  }

  public PntInt add(DimInt dim)
  {
      return new PntInt(x + dim.getWidth(), y + dim.getHeight());
  }

  public void writeDbg(Writer out) throws IOException 
  { 
    out.write("IntPoint["+x+","+y+"]"); 
  }

  /**
   * Products and sums wrap on overflow, as int arithmetic does.
   */
  public PntInt mul(PntInt p) { return new PntInt(x*p.x, y*p.y); }
  /**
   * Integer division truncates toward zero, so (7,-7) divided by (2,2) is (3,-3), and a zero
   * divisor component throws ArithmeticException.
   */
  public PntInt div(PntInt p) { return new PntInt(x/p.x, y/p.y); }
  public PntInt add(PntInt p) { return new PntInt(x + p.x, y + p.y); }
  public PntInt sub(PntInt p) { return new PntInt(x - p.x, y - p.y); }
  /**
   * Combined with max, this clamps: p.max(lo).min(hi) keeps each coordinate within lo..hi.
   */
  public PntInt min(PntInt p) { return new PntInt(Math.min(x, p.x), Math.min(y, p.y)); }
  public PntInt max(PntInt p) { return new PntInt(Math.max(x, p.x), Math.max(y, p.y)); }
  /**
   * Integer.MIN_VALUE negates to itself.
   */
  public PntInt neg() { return new PntInt(-x, -y); }

  public DimInt asDimInt() { return new DimInt(x, y); }
}
