/*
 * Places a grid horizontally inside its enclosing content region, using the grid's report-schema
 * indent and horizontal alignment. It exposes its cells as child regions. The origin is computed
 * once in the constructor, and rectangles add the record offsets to it.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.GridRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSHAlign;

import ocean.common.Err;

public class GridRegionImpl implements LDOM.GridRegion
{
	private final ContentElemRegionImpl parent;
	private final GridRgn rgn;
	private final long px;
	private final long py;
	private final int ix;

	public GridRegionImpl(ContentElemRegionImpl parent, GridRgn rgn, int ix)
	{
		RSGrid grid = parent.getNode().asGrid().getRS();
		RSHAlign hAlign = grid.getHAlign();

		// Uses the enclosing content region's rectangle, not the element's, because the element's
		// rectangle comes from this region.
		Rect rect = parent.getParent().getRect();

		this.parent = parent;
		this.rgn = rgn;

		long parentX = rect.getX();
		long parentW = rect.getW();
		long rgnW = rgn.getW();

		// indent in logical px
		long indent = LengthHelper.calcLogPx(grid.getIndent());

		// keep the grid inside the parent width
		if(indent + rgn.getW() > parentW)
			indent = parentW - rgn.getW();

		// If the grid is wider than the parent, the clamp above makes the indent negative, so it
		// is floored at zero.
		if(indent < 0)
			indent = 0;

		// Example with parentX 10, parentW 100, grid width 60 and indent 10: left gives x 20,
		// center gives (100-60-10)/2+10+10 = 35, and right gives 50, ignoring the indent.
		if(hAlign.isLeft())
			this.px = parentX + indent;
		else if(hAlign.isCenter())
			this.px = parentX + (parentW - rgnW - indent) / 2 + indent;
		else if(hAlign.isRight())
			this.px = (parentX + parentW - rgnW);
		else
			throw Err.errM(hAlign);

		this.py = rect.getY();
		this.ix = ix;
	}

	public int getIx()
	{
		return ix;
	}

	public GridRgn getRgn()
	{
		return rgn;
	}

	public Rect getRect()
	{
		return Rect.create(getX(), getY(), rgn.getW(), rgn.getH());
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
	public int size()
	{
		return rgn.getCells().size();
	}

	@Override
	public LDOM.GCellRegion getCell(int ix)
	{
		return new GCellRegionImpl(this, rgn.getCells().get(ix), ix);
	}

	public Region tryGetChild(int ix)
	{
		return getCell(ix);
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

	public LDOM.ContentElemRegion getParent()
	{
		return parent;
	}

	public RDOM.GridNode getNode()
	{
		return getParent().getNode().asGrid();
	}
}
