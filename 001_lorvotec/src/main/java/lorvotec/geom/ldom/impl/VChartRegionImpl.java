/*
 * Presents a laid-out chart as a text region in the layout tree. It is a leaf with no children
 * that still answers getLine, and it passes on the delimiter signs, content position and hidden
 * flag of the underlying chart region. At construction the absolute origin is taken from the
 * grandparent region, and the chart data is passed with the resulting absolute corner to
 * VChartRgnUpdater; the result is kept and returned by getVChartRgn. The region reports itself as
 * a chart and never as a paragraph.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.chart.intf.VChartRgnUpdater;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.geom_doc.ChartRgn;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;

import ocean.common.Err;

public class VChartRegionImpl implements LDOM.ChartRegion
{

    private final ContentElemRegionImpl parent;
    private final ChartRgn rgn;
    private final VChartRgn chartRgn;

    private final long px;
    private final long py;
    private final int ix;

    public VChartRegionImpl(ContentElemRegionImpl parent, ChartRgn rgn, int ix)
    {
        this.parent = parent;
        // px, py and rgn must all be assigned before the updater call below, because getX and getY
        // read them. Moving that call earlier would read zero origins or a null region.
        this.px = parent.getParent().getRect().getX();
        this.py = parent.getParent().getRect().getY();
        this.rgn = rgn;
        this.chartRgn=VChartRgnUpdater.updateRgn(rgn.getChart(), getX(), getY());
        this.ix = ix;
    }
    
    public VChartRgn getVChartRgn()
    {
        return chartRgn;
    }

    @Override
    public int getIx()
    {
        return ix;
    }
    
    @Override
    public DelimitingSign getBeforeElemSign()
    {
        return rgn.getBeforeElemSign();
    }

    @Override
    public DelimitingSign getAfterElemSign()
    {
        return rgn.getAfterElemSign();
    }

    @Override
    public int getContentPos()
    {
        return rgn.getContentPos();
    }

    @Override
    public boolean getIsHidden()
    {
        return rgn.getIsHidden();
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
    public LDOM.ContentElemRegion getParent()
    {
        return parent;
    }

    @Override
    public RDOM.ChartNode getNode()
    {
        return getParent().getNode().asChart();
    }

    @Override
    public int size()
    {
        // A size of 0 means generic tree walks do not descend into the chart; its text line is
        // reached only through getLine.
        return 0;
    }

    @Override
    public Region tryGetChild(int ix)
    {
        return null;
    }

    @Override
    public boolean isPar() {
        return false;
    }
    
    @Override
    public boolean isChart() {
        return true;
    }

    @Override
    public LDOM.ParRegion asPar() {
        throw Err.err();
    }

    @Override
    public LDOM.ChartRegion asChart() {
        return this;
    }

    @Override
    public LDOM.TextLineRegion getLine(int ix) {
        // The line is taken from position 0 of the chart region's list and given index 0, whatever
        // ix is passed.
        return new TextLineRegionImpl(this, rgn.getLines().get(0), 0);
    }
}
