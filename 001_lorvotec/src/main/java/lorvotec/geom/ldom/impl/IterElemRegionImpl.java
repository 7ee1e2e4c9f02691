/*
 * Places one repetition of an iterated block by adding the record's offsets to the origin handed
 * in by the iteration region. Its single child is the repetition's content region.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.IterElemRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;

public class IterElemRegionImpl implements LDOM.IterElemRegion
{
	private final IterRegionImpl parent;
	private final IterElemRgn rgn;
	private final long px;
	private final long py;
	private final int ix;

	public IterElemRegionImpl(IterRegionImpl parent, IterElemRgn rgn, long px, long py, int ix)
	{
		this.parent = parent;
		this.rgn = rgn;
		// px and py are the iteration region's absolute x and y, passed in by
		// IterRegionImpl.getRegion.
		this.px = px;
		this.py = py;
		this.ix = ix;
	}

	public IterElemRgn getRgn()
	{
		return rgn;
	}

	public int getIx()
	{
		return ix;
	}

	public Rect getRect()
	{
		// Width and height come from the content record, not from the element record.
		return Rect.create(getX(), getY(), rgn.getContent().getW(), rgn.getContent().getH());
	}

	private long getY()
	{
		return py + rgn.getY();
	}

	private long getX()
	{
		return px + rgn.getX();
	}

	@Override
	public LDOM.ContentRegion getContent()
	{
		// The content region gets this element's index and takes its origin from this element's
		// rectangle.
		return new ContentRegionImpl(this, rgn.getContent(), ix);
	}

	public Region tryGetChild(int ix)
	{
		return getContent();
	}

	@Override
	public int size()
	{
		return 1;
	}

	@Override
	public LDOM.RegionVariant asVariant()
	{
		return new RegionVariantImpl(this);
	}

	@Override
	public Region tryGetParent()
	{
		return parent;
	}

	@Override
	public LDOM.LPageObj getPage()
	{
		return parent.getPage();
	}

	public LDOM.IterRegion getParent()
	{
		return parent;
	}
}
