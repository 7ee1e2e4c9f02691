/*
 * Places one grid cell in the layout by adding the cell record's offsets to the grid's absolute
 * origin. A cell has one content child, or none when its record is an empty continuation. The
 * cell's column and row give its grid edge, and its background color comes straight from the
 * record.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.CellRgnContent;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;

public class GCellRegionImpl implements LDOM.GCellRegion
{
	private final GridRegionImpl parent;
	private final GCellRgn rgn;
	private final long px;
	private final long py;
	private final int ix;

	public GCellRegionImpl(GridRegionImpl parent, GCellRgn rgn, int ix)
	{
		this.parent = parent;
		this.rgn = rgn;
		// Reads the grid's rectangle once at construction, so the grid's origin is fixed for this
		// cell.
		this.px = parent.getRect().getX();
		this.py = parent.getRect().getY();
		this.ix = ix;
	}

	public GCellRgn getRgn()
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
		return py + rgn.getY();
	}

	private long getX()
	{
		return px + rgn.getX();
	}

	@Override
	public LDOM.ContentRegion tryGetContent()
	{
		CellRgnContent cellContent = rgn.getContent();

		// The content region gets this cell as its parent, so its origin is the cell's absolute
		// position.
		if(cellContent.isContent())
			return new ContentRegionImpl(this, cellContent.asContent(), 0);
		else if(cellContent.isEmptyContinuation())
			return null;
		else
			throw GeomErr.err();
	}

	/**
	 * Unlike tryGetContent, this fails with GeomErr on an empty continuation instead of returning
	 * null.
	 */
	public Region tryGetChild(int ix)
	{
		LDOM.ContentRegion cr = tryGetContent();
		GeomErr.ensure(cr != null);
		return cr;
	}

	@Override
	public int size()
	{
		CellRgnContent cellContent = rgn.getContent();
		if(cellContent.isContent())
			return 1;
		else if(cellContent.isEmptyContinuation())
			return 0;
		else
			throw GeomErr.err();
	}

	@Override
	public LDOM.RegionVariant asVariant()
	{
		return new RegionVariantImpl(this);
	}

	@Override
	public LDOM.LPageObj getPage()
	{
		return parent.getPage();
	}

	@Override
	public Region tryGetParent()
	{
		return parent;
	}

	@Override
	public LDOM.GridRegion getParent()
	{
		return parent;
	}

	@Override
	public RSGridEdge getEdge()
	{
		return RSGridEdge.create(rgn.getCol(), rgn.getRow());
	}

	@Override
	public Color getBgColor()
	{
		return rgn.getBgColor();
	}
}
