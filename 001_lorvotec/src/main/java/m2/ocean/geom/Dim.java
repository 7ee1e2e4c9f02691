/*
 * Immutable width and height pair of doubles that converts to and from AWT Point2D and Dimension2D
 * and this package's DimInt and Pnt, reading a point's x and y as width and height. Comparison is
 * exact, and asDimInt truncates each side.
 */
package m2.ocean.geom;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.ScmObj;

public class Dim extends ScmObj
{
	public final double width;
	public final double height;

	public Dim(double w, double h)
	{
		width = w;
		height = h;
	}

	public Dim(Point2D p)
	{
		this(p.getX(), p.getY());
	}

	public Dim(Dimension2D d)
	{
		this(d.getWidth(), d.getHeight());
	}

	public Dim(DimInt size)
	{
		this(size.width, size.height);
	}

	public Dim(Pnt p)
	{
		this(p.x, p.y);
	}

	public boolean eq(Dim v)
	{
		// Uses exact == comparison, so NaN never matches itself and 0.0 matches -0.0.
		return width == v.width && height == v.height;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof Dim)
			return eq((Dim)obj);
		else
			return false;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	public void writeDbg(Writer out) throws IOException
	{
		out.write("Dim["+width+","+height+"]");
	}

	public DimInt asDimInt()
	{
		return new DimInt((int)width, (int)height);
	}

	public Pnt asPnt()
	{
		return new Pnt(width, height);
	}
}
