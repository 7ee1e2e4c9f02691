/*
 * Wraps any layout region so that callers can test its kind and view it through the matching
 * interface, with one is/as pair per kind. Each test is an instanceof check on the wrapped object,
 * and each view is a plain cast, so calling an as method for the wrong kind throws
 * ClassCastException. Region classes create a fresh variant from their asVariant method.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;

public class RegionVariantImpl implements LDOM.RegionVariant
{

    private final Region region;

    public RegionVariantImpl(Region region)
    {
        // If the wrapped region is null, every test answers false and every cast returns null.
        this.region = region;
    }

    public Region getRegion()
    {
        return region;
    }

    /**
     * The tests are not exclusive: an object that implements several region interfaces answers
     * true to each of them, so a caller that branches in order decides which kind wins.
     */
    @Override
    public boolean isContent()
    {
        return region instanceof LDOM.ContentRegion;
    }

    /**
     * Call this only after the matching test has answered true; a mismatch throws
     * ClassCastException instead of returning null.
     */
    @Override
    public LDOM.ContentRegion asContent()
    {
        return (LDOM.ContentRegion) region;
    }

    @Override
    public boolean isContentElem()
    {
        return region instanceof LDOM.ContentElemRegion;
    }

    @Override
    public LDOM.ContentElemRegion asContentElem()
    {
        return (LDOM.ContentElemRegion) region;
    }

    @Override
    public boolean isPar()
    {
        return region instanceof LDOM.ParRegion;
    }

    @Override
    public LDOM.ParRegion asPar()
    {
        return (LDOM.ParRegion) region;
    }

    @Override
    public boolean isTable()
    {
        return region instanceof LDOM.TableRegion;
    }

    @Override
    public LDOM.TableRegion asTable()
    {
        return (LDOM.TableRegion) region;
    }

    @Override
    public boolean isTCell()
    {
        return region instanceof LDOM.TCellRegion;
    }

    @Override
    public LDOM.TCellRegion asTCell()
    {
        return (LDOM.TCellRegion) region;
    }

    @Override
    public boolean isGrid()
    {
        return region instanceof LDOM.GridRegion;
    }

    @Override
    public LDOM.GridRegion asGrid()
    {
        return (LDOM.GridRegion) region;
    }

    @Override
    public boolean isGCell()
    {
        return region instanceof LDOM.GCellRegion;
    }

    @Override
    public LDOM.GCellRegion asGCell()
    {
        return (LDOM.GCellRegion) region;
    }

    @Override
    public boolean isIterElem()
    {
        return region instanceof LDOM.IterElemRegion;
    }

    @Override
    public LDOM.IterElemRegion asIterElem()
    {
        return (LDOM.IterElemRegion) region;
    }

    @Override
    public boolean isIter()
    {
        return region instanceof LDOM.IterRegion;
    }

    @Override
    public LDOM.IterRegion asIter()
    {
        return (LDOM.IterRegion) region;
    }

    @Override
    public boolean isPageBr()
    {
        return region instanceof LDOM.PageBrRegion;
    }

    @Override
    public LDOM.PageBrRegion asPageBr()
    {
        return (LDOM.PageBrRegion) region;
    }

    @Override
    public boolean isTextLine()
    {
        return region instanceof LDOM.TextLineRegion;
    }

    @Override
    public LDOM.TextLineRegion asTextLine()
    {
        return (LDOM.TextLineRegion) region;
    }

    @Override
    public boolean isLToken()
    {
        return region instanceof LDOM.LTokenObj;
    }

    @Override
    public LDOM.LTokenObj asLToken()
    {
        return (LDOM.LTokenObj) region;
    }

    public boolean isChart()
    {
        return region instanceof LDOM.ChartRegion;
    }

    @Override
    public LDOM.ChartRegion asChart()
    {
        return (LDOM.ChartRegion) region;
    }

}
