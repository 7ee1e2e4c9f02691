/*
 * Presents a page-break layout region as a leaf in the layout tree and resolves its absolute
 * rectangle and its report-model node. Its origin is the rectangle of the parent element's own
 * parent, read at construction, plus the break's relative offset. The model node is reached
 * through the parent element's node, viewed as a page break.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.PageBrRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;

public class PageBrRegionImpl implements LDOM.PageBrRegion
{

    private final LDOM.ContentElemRegion parent;
    private final PageBrRgn rgn;
    private final long px;
    private final long py;
    private final int ix;

    public PageBrRegionImpl(ContentElemRegionImpl parent, PageBrRgn rgn, int ix)
    {
        this.parent = parent;
        this.rgn = rgn;
        // The origin comes from the grandparent region, not from the content element passed in, so
        // the break's offsets are measured from that container.
        this.px = parent.getParent().getRect().getX();
        this.py = parent.getParent().getRect().getY();
        this.ix = ix;
    }

    @Override
    public int getIx()
    {
        return ix;
    }

    public PageBrRgn getRgn()
    {
        return rgn;
    }

    @Override
    public RDOM.PageBrNode getNode()
    {
        // Obtained from the parent element's node, which is expected to be a page-break node.
        return getParent().getNode().asPageBr();
    }

    @Override
    public Region tryGetChild(int ix)
    {
        return null;
    }

    @Override
    public Rect getRect()
    {
        return Rect.create(getX(), getY(), rgn.getW(), rgn.getH());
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
        return 0;
    }

    @Override
    public Region tryGetParent()
    {
        return parent;
    }

    @Override
    public LDOM.ContentElemRegion getParent()
    {
        return parent;
    }

    @Override
    public LDOM.LPageObj getPage()
    {
        return parent.getPage();
    }

}
