/*
 * Represents a block of content placed in the layout: a page's main body, header or footer, or
 * content nested in a cell or iteration element. Its absolute rectangle is its own offset plus the
 * origin of whatever contains it, and each child element region is built anew on request. getNode
 * finds the matching report node by starting at the page's root content for the pointer's kind and
 * walking the pointer's steps.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.ContentEdgeUtils;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;

import ocean.common.Err;

public class ContentRegionImpl implements LDOM.ContentRegion
{
	private final LDOM.LPageObj pageOrNull;
	private final ContentRgn rgn;

	private final Region parentOrNull;
	private final int ix;
	/**
	 * Origin added to the record's x and y; it comes from the parent's rectangle, or is zero for
	 * page-level content.
	 */
	private final long px;
	private final long py;

	public ContentRegionImpl(Region parent, ContentRgn rgn, int ix)
	{
		pageOrNull = null;
		this.rgn = rgn;
		this.parentOrNull = parent;
		this.px = parent.getRect().getX();
		this.py = parent.getRect().getY();
		this.ix = ix;
		// Requires at least one route to the page, which getPage relies on.
		Err.ensure(pageOrNull != null || parentOrNull != null);
	}

	public ContentRegionImpl(ContentRgn rgn, LDOM.LPageObj page)
	{
		this.pageOrNull = page;
		this.rgn = rgn;
		this.parentOrNull = null;
		this.px = 0;
		this.py = 0;
		this.ix = 0;
		Err.ensure(pageOrNull != null || parentOrNull != null);
	}

	public ContentRgn getRgn()
	{
		return rgn;
	}

	public int getIx()
	{
		return ix;
	}

	public Rect getRect()
	{
		return Rect.create(getX(), getY(), rgn.getW(), rgn.getH());
	}

	private long getY()
	{
		return rgn.getY() + py;
	}

	private long getX()
	{
		return rgn.getX() + px;
	}

	@Override
	public int size()
	{
		return rgn.getRegions().size();
	}

	@Override
	public LDOM.ContentElemRegion getRegion(int ix)
	{
		return new ContentElemRegionImpl(this, rgn.getRegions().get(ix), getX(), getY(), ix);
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

	public RDOM.ContentNode getNode()
	{
		return getContentNode(getPage().getContentNode(rgn.getPtr().getKind()), rgn.getPtr().getPtr());
	}

	private RDOM.ContentNode getContentNode(RDOM.ContentNode cn, RSContentPtr ptr)
	{
		// Each step descends one level; an empty pointer returns the root content node itself.
		for(int pix = 0; pix < ptr.size(); pix++)
			cn = ContentEdgeUtils.getSubContent(cn, ptr.get(pix));
		return cn;
	}

	@Override
	public Region tryGetParent()
	{
		return parentOrNull;
	}

	@Override
	public LDOM.LPageObj getPage()
	{
		// Page-level content holds its page directly; nested content asks up the parent chain
		// until a page-level region answers.
		LDOM.LPageObj localPage = pageOrNull;
		if(localPage == null)
		{
			Region localParent = parentOrNull;

			if(localParent == null)
				throw Err.err();

			return localParent.getPage();
		} else
			return localPage;
	}
}
