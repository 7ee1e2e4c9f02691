/*
 * Immutable double-precision point with component-wise arithmetic, rounding and distance helpers,
 * and bridges to AWT Point2D and AffineTransform. Every operation returns a new Pnt and never
 * changes the receiver. Conversions from Dim and DimInt read width and height as x and y.
 */
package m2.ocean.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.ScmObj;

public class Pnt extends ScmObj
{
	public final double x;
	public final double y;

	public Pnt(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public Pnt(Point2D p)
	{
		this(p.getX(), p.getY());
	}

	public Pnt(PntInt p)
	{
		this(p.x, p.y);
	}

	public Pnt(Dim d)
	{
		this(d.width, d.height);
	}

	public Pnt(DimInt d)
	{
		this(d.width, d.height);
	}

	public boolean eq(Pnt v)
	{
		return x == v.x && y == v.y;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof Pnt)
			return eq((Pnt)obj);
		else
			return false;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public Point2D.Double asPoint2D()
	{
		return new Point2D.Double(getX(), getY());
	}

	public PntInt asPntInt()
	{
		// Truncates each coordinate toward zero through PntInt's constructor, so (-0.5, 3.7)
		// becomes (0, 3).
		return new PntInt(this);
	}

	public Pnt transform(AffineTransform at)
	{
		Point2D r = new Point2D.Double();
		at.transform(asPoint2D(), r);
		return new Pnt(r);
	}

	public Pnt inverseTransform(AffineTransform at)
	{
		Point2D r = new Point2D.Double();
		try {
			at.inverseTransform(asPoint2D(), r);
		} catch (NoninvertibleTransformException e) {
			// A transform with zero determinant, such as a scale by 0, has no inverse, and callers
			// get null instead of an exception.
			return null;
		}
		return new Pnt(r);
	}

	public Pnt add(Dim dim)
	{
		return new Pnt(getX() + dim.getWidth(), getY() + dim.getHeight());
	}

	public double distanceSq(Pnt p)
	{
		final double xd = getX() - p.getX();
		final double yd = getY() - p.getY();
		// Skipping the square root keeps this cheap: from (0,0) to (3,4) it is 25, and distance
		// returns 5.
		return xd*xd + yd*yd;
	}

	public double distance(Pnt p)
	{
		return Math.sqrt(distanceSq(p));
	}

	public void writeDbg(Writer out) throws IOException 
	{
		out.write("Point["+x+","+y+"]"); 
	}

	public Pnt mul(Pnt p) { return new Pnt(x*p.x, y*p.y); }

	/**
	 * Dividing by a zero component gives Infinity or NaN rather than an exception.
	 */
	public Pnt div(Pnt p) { return new Pnt(x/p.x, y/p.y); }

	public Pnt add(Pnt p) { return new Pnt(x + p.x, y + p.y); }

	public Pnt sub(Pnt p) { return new Pnt(x - p.x, y - p.y); }

	/**
	 * Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2, and the long result
	 * widens back to double.
	 */
	public Pnt round() { return new Pnt(Math.round(x), Math.round(y)); }

	public Pnt ceil() { return new Pnt(Math.ceil(x), Math.ceil(y)); }

	public Pnt floor() { return new Pnt(Math.floor(x), Math.floor(y)); }

	public Pnt abs() { return new Pnt(Math.abs(x), Math.abs(y)); }

	public static Pnt same(double d) { return new Pnt(d, d); }

	public String toString()
	{
		return "Point x: "+x+" y: "+y;
	}
}
