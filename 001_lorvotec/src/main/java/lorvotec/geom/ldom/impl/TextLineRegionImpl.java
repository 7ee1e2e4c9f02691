/*
 * Wraps one laid-out text line, which may belong either to a paragraph or to a chart, and exposes
 * its tokens as children. The two constructors differ only in the parent type. Both take the
 * parent's absolute rectangle corner as the origin, and the line's relative x and y are added to
 * it. Each token built here reads this line's rectangle in turn as its origin.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TextLine;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.ldom.intf.TextRegion;

public class TextLineRegionImpl implements LDOM.TextLineRegion
{

    private final TextRegion parent;
    private final TextLine rgn;

    private final long px;
    private final long py;
    private final int ix;

    /**
     * Both constructors call getRect on the parent, so the parent must already have its own origin
     * set.
     */
    public TextLineRegionImpl(final LDOM.ParRegion parent, TextLine rgn, int ix)
    {
        this.parent = parent;
        this.rgn = rgn;

        this.px = parent.getRect().getX();
        this.py = parent.getRect().getY();
        this.ix = ix;
    }
    
    public TextLineRegionImpl(final LDOM.ChartRegion parent, TextLine rgn, int ix)
    {
        this.parent = parent;
        this.rgn = rgn;

        this.px = parent.getRect().getX();
        this.py = parent.getRect().getY();
        this.ix = ix;
    }

    public TextLine getRgn()
    {
        return rgn;
    }

    @Override
    public int getIx()
    {
        return ix;
    }

    @Override
    public Rect getRect()
    {
        return Rect.create(getX(), getY(), rgn.getW(), rgn.getH());
    }

    /**
     * Public, unlike getX, and returns the absolute y.
     */
    public long getY()
    {
        return py + rgn.getY();
    }

    private long getX()
    {
        return rgn.getX() + px;
    }

    @Override
    public int size()
    {
        return rgn.getTokens().size();
    }

    @Override
    public LDOM.LTokenObj getToken(int ix)
    {
        // Builds a new token wrapper on each call and gives it its index, so the token can report
        // its place within the line.
        return new LTokenObjImpl(this, rgn.getTokens().get(ix), ix);
    }

    @Override
    public Region tryGetChild(int ix)
    {
        return getToken(ix);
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

    @Override
    public TextRegion getParent()
    {
        return parent;
    }

}
