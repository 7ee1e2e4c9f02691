/*
 * Positions a laid-out table horizontally inside its container and exposes its cells as children.
 * The constructor reads the container rectangle from the grandparent region and the indent and
 * alignment from the report table model. It computes the absolute x origin once and takes the
 * container's y unchanged, and getRect then adds the table's relative offsets. Each cell receives
 * the table's absolute corner, so cell offsets are measured from the table.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TableRgn;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSTable;

import ocean.common.Err;

public class TableRegionImpl implements LDOM.TableRegion
{

    private final ContentElemRegionImpl parent;
    private final TableRgn rgn;

    private final long px;
    private final long py;
    private final int ix;

    public TableRegionImpl(final ContentElemRegionImpl parent, TableRgn rgn, int ix)
    {
        final Rect rect = parent.getParent().getRect();
        final RSTable table = parent.getNode().asTable().getRS();
        final RSHAlign hAlign = table.getHAlign();
        this.parent = parent;
        this.rgn = rgn;
        
        long ppx=rect.getX();
        long ppw=rect.getW();
        long rgw=rgn.getW();
        // The indent is converted to logical pixels and then clamped so the table still fits. With
        // a 500-wide container, a 300-wide table and an indent of 250, the sum of 550 exceeds 500
        // and the indent drops to 200. If the table is wider than the container the result is
        // negative and is raised to 0.
        long delta=LengthHelper.calcLogPx(table.getIndent());
        if (delta+rgn.getW()>ppw){ //too wide indent
            delta=ppw-rgn.getW();
        }
        if (delta<0) delta=0;
        
        // Left alignment adds the indent. Center splits the space left over after the indent; for
        // example, container x 100, width 500, table 300 and indent 40 give 100 + (500 - 340)/2 +
        // 40 = 220. Right alignment puts the table against the container's right edge without the
        // indent. Any other alignment is an error.
        if (hAlign.isLeft()) {
            px=ppx+delta;
        } else if (hAlign.isCenter()) {
            px=ppx+(ppw-(rgw+delta))/2+delta;
        } else if (hAlign.isRight()) {
            px=ppx+ppw-rgw;
        } else throw Err.errM(hAlign);
        py = rect.getY();
        this.ix = ix;
    }

    @Override
    public int getIx()
    {
        return ix;
    }

    public TableRgn getRgn()
    {
        return rgn;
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
    public LDOM.ContentElemRegion getParent()
    {
        return parent;
    }

    @Override
    public RDOM.TableNode getNode()
    {
        return getParent().getNode().asTable();
    }

    @Override
    public int size()
    {
        return rgn.getCells().size();
    }

    @Override
    public LDOM.TCellRegion getCell(int ix)
    {
        // Passes getX and getY, the table's absolute corner, as the cell origin.
        return new TCellRegionImpl(this, rgn.getCells().get(ix), getX(), getY(), ix);
    }
    
    @Override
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

}
