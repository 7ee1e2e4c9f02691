/*
 * Converts file-format base values into the matching report-schema base types, with one static
 * overload per type. Each tryMap passes null straight through and otherwise calls map. Each map
 * expects a non-null argument, tests the variant predicates in order, builds the target through
 * its factory, and throws the result of Err.errM when no predicate matches. The image and
 * border-line conversions are built from the simpler ones: the image reuses the length mapping,
 * and the border line reuses the line-style, length and color mappings. No state is kept, so calls
 * can happen in any order.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class MapperBaseFromFF
{
    /**
     * Null in gives null out, so an optional color stays absent; map must be used when a color is
     * required.
     */
    public static Color tryMap(lorvotec.fileformat.types.base.Color pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    /**
     * Transparency is tested before the solid-color case, and a color that reports neither is
     * rejected with the error built from it.
     */
    public static Color map(lorvotec.fileformat.types.base.Color col)
    {
        if (col.isTransparent()) { return Color.createTransparent(); }
        else if (col.isColor()) { return Color.createColor(col.asColor()); }
        // failed
        throw Err.errM(col);
    }
    
    public static Length tryMap(lorvotec.fileformat.types.base.Length pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Length map(lorvotec.fileformat.types.base.Length l)
    {
        // Value and unit are passed on together, so no unit conversion happens here.
        return Length.create(l.getValue(), l.getUnit());
    }
    
    public static Strike tryMap(lorvotec.fileformat.types.base.Strike pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Strike map(lorvotec.fileformat.types.base.Strike s)
    {
        if (s.isNone()) { return Strike.createNone(); }
        else if (s.isSingle()) { return Strike.createSingle(); }
        else if (s.isDouble()) { return Strike.createDouble(); }
        // failed
        throw Err.errM(s);
    }
    
    public static Underline tryMap(lorvotec.fileformat.types.base.Underline pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Underline map(lorvotec.fileformat.types.base.Underline u)
    {
        if (u.isNone()) { return Underline.createNone(); }
        else if (u.isSingle()) { return Underline.createSingle(); }
        else if (u.isDouble()) { return Underline.createDouble(); }
        else if (u.isStrong()) { return Underline.createStrong(); }
        else if (u.isDotted()) { return Underline.createDotted(); }
        else if (u.isDashed()) { return Underline.createDashed(); }
        // failed
        throw Err.errM(u);
    }
    
    public static SubSup tryMap(lorvotec.fileformat.types.base.SubSup pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static SubSup map(lorvotec.fileformat.types.base.SubSup s)
    {
        if (s.isNone()) { return SubSup.createNone(); }
        else if (s.isSub()) { return SubSup.createSub(); }
        else if (s.isSup()) { return SubSup.createSup(); }
        // failed
        throw Err.errM(s);
    }
    
    public static Shade tryMap(lorvotec.fileformat.types.base.Shade pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Shade map(lorvotec.fileformat.types.base.Shade s)
    {
        if (s.isNone()) { return Shade.createNone(); }
        else if (s.isSome()) { return Shade.createSome(); }
        // failed
        throw Err.errM(s);
    }
    
    
    /* ****************************************************************************************
     * rsimage
     * ****************************************************************************************
     */
    public static RSImage map(lorvotec.fileformat.types.base.RSImage i)
    {
        int width = i.getWidth();
        int height = i.getHeigth();
        SchemaBinary data = i.getData();
        
        // we try to get real size of image
        lorvotec.fileformat.types.base.Length hSizeOrNull = i.tryGetHorizontalSize();
        lorvotec.fileformat.types.base.Length vSizeOrNull = i.tryGetVerticalSize();
        // Explicit sizes are used only when both axes have one; if just one is present, it is
        // ignored and both sizes are computed from pixels below.
        if (hSizeOrNull != null && vSizeOrNull != null)
        {
            // we have real sizes of image
            return RSImage.create(width, height, map(hSizeOrNull), map(vSizeOrNull), data);
        }
        
        // use the scales saved for the image, if both are present
        Integer hScaleOrNull = i.tryGetHorizontalScale();
        Integer vScaleOrNull = i.tryGetVerticalScale();
        int hScale = 100;   // default
        int vScale = 100;   // default
        // The stored scales are percentages and are used only as a pair; a single scale leaves
        // both at 100, which keeps the size unchanged.
        if (hScaleOrNull != null && vScaleOrNull != null)
        {
            hScale = hScaleOrNull;
            vScale = vScaleOrNull;
        }
        
        // we don't have sizes, so, we should calculate real image size from image params
        double hSizeCm = LengthHelper.calcCm(LengthHelper.createPx(width));
        double vSizeCm = LengthHelper.calcCm(LengthHelper.createPx(height));
        hSizeCm = hSizeCm * hScale / 100;
        vSizeCm = vSizeCm * vScale / 100;
        Length hSize = LengthHelper.createCm(hSizeCm);
        Length vSize = LengthHelper.createCm(vSizeCm);
        
        return RSImage.create(width, height, hSize, vSize, data);
    }
    
    
    
    
    /* ****************************************************************************************
     * rsborderline 
     * ****************************************************************************************
     */
    static public RSBorderLine map(lorvotec.fileformat.types.base.RSBorderLine l)
    {
        // Each part goes through map rather than tryMap, so line style, thickness and color must
        // all be present.
        LineStyle lineStyle = map(l.getLineStyle());
        Length thick = map(l.getThickness());
        Color col = map(l.getColor());
        return RSBorderLine.create(lineStyle, thick, col);
    }
    
    /**
     * This overload is private, so here line styles are converted only as part of a border line; a
     * style matching none of the five checks ends in the thrown error.
     */
    static private LineStyle map(lorvotec.fileformat.types.base.LineStyle l)
    {
        if (l.isNone()) { return LineStyle.createNone(); }
        else if (l.isSolid()) { return LineStyle.createSolid(); }
        else if (l.isDotted()) { return LineStyle.createDotted(); }
        else if (l.isDashed()) { return LineStyle.createDashed(); }
        else if (l.isDotdash()) { return LineStyle.createDotdash(); }
        throw Err.errM(l);
    }
}
