/*
 * Immutable integer width and height pair, the whole-number counterpart of Dim, with conversions
 * to AWT Dimension, PntInt and Pnt. Values are never checked, so negative sizes pass through
 * unchanged.
 */
package m2.ocean.geom;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.ScmObj;

public class DimInt extends ScmObj
{
	public static final DimInt ZERO = new DimInt(0, 0);

	public final int width;
	public final int height;

	public DimInt(int w, int h)
	{
		width = w;
		height = h;
	}

	public DimInt(Dimension d)
	{
		this(d.width, d.height);
	}

	public DimInt(Pnt p)
	{
		// The cast truncates toward zero, so a point (2.9, -1.7) gives width 2 and height -1, and
		// NaN becomes 0.
		this((int)p.x, (int)p.y);
	}

	public boolean eq(DimInt v)
	{
		return width == v.width && height == v.height;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof DimInt)
			return eq((DimInt)obj);
		else
			return false;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight() 
	{
		return height;
	}

	public void writeDbg(Writer out) throws IOException
	{
		out.write("IntDim["+width+","+height+"]");
	}

	public Dimension asDimension()
	{
		return new Dimension(width, height);
	}

	public PntInt asPntInt()
	{
		return new PntInt(width, height);
	}

	public Pnt asPnt()
	{
		return new Pnt(width, height);
	}

	public String toString()
	{
		return "DimInt width: "+width+" height: "+height+" ";
	}
}
