/*
 * Wraps one laid-out table cell, positioned relative to the table's absolute corner, which the
 * table passes in. The cell's content is either a real content region, which becomes its single
 * child, or an empty continuation, which leaves it with no children; any other content kind is a
 * layout error. size, tryGetContent and tryGetChild all branch on that same choice, so size is 1
 * exactly when a child exists.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.CellRgnContent;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.reportschema.base.Color;

public class TCellRegionImpl implements LDOM.TCellRegion
{

    private final TableRegionImpl parent;
    private final TCellRgn rgn;

    private final long px;
    private final long py;
    private final int ix;

    /**
     * px and py are the absolute x and y of the owning table, supplied by the caller rather than
     * read from the parent here.
     */
    public TCellRegionImpl(TableRegionImpl parent, TCellRgn rgn, long px, long py, int ix)
    {
        this.parent = parent;
        this.rgn = rgn;
        this.px = px;
        this.py = py;
        this.ix = ix;
    }

    public TCellRgn getRgn()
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
        if (cellContent.isContent()) {
            // The wrapped content always gets index 0 because it is the cell's only child, and a
            // new wrapper is made on each call.
            return new ContentRegionImpl(this, cellContent.asContent(), 0);
        } else if (cellContent.isEmptyContinuation()) {
            return null;
        } else {
            throw GeomErr.err();
        }
    }

    @Override
    public Region tryGetChild(int ix)
    {
        // The cell has at most one child, so the index is not consulted. For an empty continuation
        // size() is 0 and the ensure fails, so callers must check size() first.
        LDOM.ContentRegion cr = tryGetContent();
        GeomErr.ensure(cr != null);
        return cr;
    }

    @Override
    public int size()
    {
        CellRgnContent cellContent = rgn.getContent();
        if (cellContent.isContent()) {
            return 1;
        } else if (cellContent.isEmptyContinuation()) {
            return 0;
        } else {
            throw GeomErr.err();
        }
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
    public LDOM.TableRegion getParent()
    {
        return parent;
    }

    @Override
    public Color getBgColor()
    {
        return rgn.getBgColor();
    }

}
