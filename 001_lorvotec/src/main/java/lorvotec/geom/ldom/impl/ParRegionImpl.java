/*
 * Exposes a laid-out paragraph as a text region whose children are its text lines. The absolute
 * origin is taken from the grandparent's rectangle at construction, and the paragraph's relative x
 * and y are added in getRect. Each line built here reads that rectangle as its own origin. The
 * region reports itself as a paragraph and never as a chart, and asking for the chart view raises
 * an error.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.ParRgn;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;

import ocean.common.Err;

public class ParRegionImpl implements LDOM.ParRegion
{

    private final ContentElemRegionImpl parent;
    private final ParRgn rgn;

    private final long px;
    private final long py;
    private final int ix;

    public ParRegionImpl(ContentElemRegionImpl parent, ParRgn rgn, int ix)
    {
        this.parent = parent;
        this.rgn = rgn;
        this.px = parent.getParent().getRect().getX();
        this.py = parent.getParent().getRect().getY();
        this.ix = ix;
    }

    @Override
    public int getIx()
    {
        return ix;
    }

    public ParRgn getRgn()
    {
        return rgn;
    }

    @Override
    public LDOM.TextLineRegion getLine(int ix)
    {
        // A new line wrapper is built on each call, so two calls with the same index give equal
        // content but different objects.
        return new TextLineRegionImpl(this, rgn.getLines().get(ix), ix);
    }

    @Override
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
        return rgn.getLines().size();
    }

    @Override
    public Region tryGetChild(int ix)
    {
        // The children are exactly the lines, so the valid index range matches size().
        return getLine(ix);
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
    public LDOM.RegionVariant asVariant()
    {
        return new RegionVariantImpl(this);
    }

    @Override
    public LDOM.ContentElemRegion getParent()
    {
        return parent;
    }

    @Override
    public RDOM.ParNode getNode()
    {
        // The model node is the parent element's node viewed as a paragraph.
        return getParent().getNode().asPar();
    }

    @Override
    public boolean isPar()
    {
        return true;
    }

    @Override
    public boolean isChart()
    {
        return false;
    }

    @Override
    public LDOM.ParRegion asPar()
    {
        return this;
    }

    @Override
    public LDOM.ChartRegion asChart()
    {
        throw Err.err();
    }
}
