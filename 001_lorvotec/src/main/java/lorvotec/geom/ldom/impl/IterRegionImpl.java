/*
 * Places an iterated block in the layout and builds one element region per repetition record on
 * request. Each element is positioned relative to this region's absolute origin.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.IterRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;

public class IterRegionImpl implements LDOM.IterRegion
{
	private final LDOM.ContentElemRegion parent;
	private final IterRgn rgn;
	private final long px;
	private final long py;
	private final int ix;

	public IterRegionImpl(ContentElemRegionImpl parent, IterRgn rgn, int ix)
	{
		this.parent = parent;
		this.rgn = rgn;
		// The origin is the enclosing content region's position, reached through the element
		// wrapper, because the wrapper's own rectangle is this region's and is not yet set during
		// construction.
		this.px = parent.getParent().getRect().getX();
		this.py = parent.getParent().getRect().getY();
		this.ix = ix;
	}

	public int getIx()
	{
		return ix;
	}

	public IterRgn getRgn()
	{
		return rgn;
	}

	public RDOM.IterNode getNode()
	{
		return getParent().getNode().asIter();
	}

	public Rect getRect()
	{
		return Rect.create(getX(), getY(), rgn.getW(), rgn.getH());
	}

	public Region tryGetChild(int ix)
	{
		return getRegion(ix);
	}

	@Override
	public LDOM.RegionVariant asVariant()
	{
		return new RegionVariantImpl(this);
	}

	private long getX()
	{
		return px + rgn.getX();
	}

	private long getY()
	{
		return py + rgn.getY();
	}

	@Override
	public int size()
	{
		return rgn.getRegions().size();
	}

	@Override
	public LDOM.IterElemRegion getRegion(int ix)
	{
		// Passes this region's absolute x and y, so each element adds only its own offset.
		return new IterElemRegionImpl(this, rgn.getRegions().get(ix), getX(), getY(), ix);
	}

	@Override
	public Region tryGetParent()
	{
		return parent;
	}

	public LDOM.ContentElemRegion getParent()
	{
		return parent;
	}

	public LDOM.LPageObj getPage()
	{
		return parent.getPage();
	}
}
