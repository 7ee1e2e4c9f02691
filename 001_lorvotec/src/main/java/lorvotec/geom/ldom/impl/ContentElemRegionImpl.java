/*
 * Wraps one element of a content region in the layout tree. The constructor picks, once, a
 * concrete child region from the kind of the element's geometry record: paragraph, table, grid,
 * iteration, page break or chart. The element's rectangle is the child's rectangle, and each is/as
 * pair tests or casts that single child. getNode and getContentPos map the element back to the
 * report: they look up the parent's content node and take the element at the content position read
 * from the geometry record.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.RCElemRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;

import ocean.common.Err;

public class ContentElemRegionImpl implements LDOM.ContentElemRegion
{
	/**
	 * Owning content region, used for the page lookup, the report node and the caret's content
	 * pointer.
	 */
	private final ContentRegionImpl parent;
	private final RCElemRgn rgn;
	private final int ix;
	private final Region region;

	public ContentElemRegionImpl(ContentRegionImpl parent, RCElemRgn rgn, long px, long py, int ix)
	{
		// parent and rgn are set before the child region is built because the grid and iteration
		// constructors call back into getParent and getNode, which read these fields. getRect must
		// not be reached at that point, since region is still null.
		this.parent = parent;
		this.rgn = rgn;
		this.ix = ix;

		if(rgn.isPar())
			region = new ParRegionImpl(this, rgn.asPar(), 0);
		else if(rgn.isTable())
			region = new TableRegionImpl(this, rgn.asTable(), 0);
		else if(rgn.isGrid())
			region = new GridRegionImpl(this, rgn.asGrid(), 0);
		else if(rgn.isIter())
			region = new IterRegionImpl(this, rgn.asIter(), 0);
		else if(rgn.isPageBr())
			region = new PageBrRegionImpl(this, rgn.asPageBr(), 0);
		else if(rgn.isChart())
			region = new VChartRegionImpl(this, rgn.asChart(), 0);
		else
			throw Err.errM(rgn);

	}

	@Override
	public int getIx()
	{
		return ix;
	}

	public Rect getRect()
	{
		return getChild().getRect();
	}

	public boolean isPar()
	{
		return region instanceof LDOM.ParRegion;
	}

	public boolean isTable()
	{
		return region instanceof LDOM.TableRegion;
	}

	public boolean isGrid()
	{
		return region instanceof LDOM.GridRegion;
	}

	public boolean isIter()
	{
		return region instanceof LDOM.IterRegion;
	}

	public boolean isPageBr()
	{
		return region instanceof LDOM.PageBrRegion;
	}

	public boolean isChart()
	{
		return region instanceof LDOM.ChartRegion;
	}

	public LDOM.ParRegion asPar()
	{
		return (LDOM.ParRegion) region;
	}

	public LDOM.TableRegion asTable()
	{
		return (LDOM.TableRegion) region;
	}

	public LDOM.GridRegion asGrid()
	{
		return (LDOM.GridRegion) region;
	}

	public LDOM.IterRegion asIter()
	{
		return (LDOM.IterRegion) region;
	}

	public LDOM.PageBrRegion asPageBr()
	{
		return (LDOM.PageBrRegion) region;
	}

	public LDOM.ChartRegion asChart()
	{
		return (LDOM.ChartRegion) region;
	}

	/**
	 * The index is ignored because there is exactly one child, matching a size of 1.
	 */
	public Region tryGetChild(int ix)
	{
		return getChild();
	}

	private Region getChild()
	{
		return region;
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

	public LDOM.ContentRegion getParent()
	{
		return parent;
	}

	public RCElemRgn getRgn()
	{
		return rgn;
	}

	public RDOM.ContentElemNode getNode()
	{
		return getParent().getNode().getElem(getContentPos());
	}

	/**
	 * Dispatches on the record kind because each kind carries its own content position; a kind
	 * outside these six throws, as in the constructor.
	 */
	public int getContentPos()
	{
		RCElemRgn rgn = this.rgn;
		if(rgn.isGrid())
			return rgn.asGrid().getContentPos();
		if(rgn.isIter())
			return rgn.asIter().getContentPos();
		if(rgn.isPar())
			return rgn.asPar().getContentPos();
		if(rgn.isTable())
			return rgn.asTable().getContentPos();
		if(rgn.isPageBr())
			return rgn.asPageBr().getContentPos();
		if(rgn.isChart())
			return rgn.asChart().getContentPos();
		throw GeomErr.err();
	}

	/**
	 * Builds the caret from the parent content region's pointer, this element's position within
	 * it, and the element-level pointer.
	 */
	public RSCaret mkCaret(RSCaretElemPtr ptr)
	{
		return CaretBuilder.mkCaret(parent.getRgn().getPtr(), getContentPos(), ptr);
	}
}
