/*
 * Converts report-schema base values back into the file-format base types, mirroring
 * MapperBaseFromFF overload for overload. tryMap turns null into null and otherwise calls map. map
 * assumes a non-null input, tests the variant predicates in order, and throws the result of
 * Err.errM when none matches. Images and border lines are assembled from the length, color and
 * line-style conversions. No state is held between calls.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.base.Color;
import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.base.LineStyle;
import lorvotec.fileformat.types.base.RSBorderLine;
import lorvotec.fileformat.types.base.RSImage;
import lorvotec.fileformat.types.base.Shade;
import lorvotec.fileformat.types.base.Strike;
import lorvotec.fileformat.types.base.SubSup;
import lorvotec.fileformat.types.base.Underline;

import ocean.common.Err;

public class MapperBaseToFF
{
    public static Color tryMap(lorvotec.reportschema.base.Color pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Color map(lorvotec.reportschema.base.Color col)
    {
        // The color value is handed over through asColor, and only transparent or plain colors are
        // accepted.
        if (col.isTransparent()) { return Color.createTransparent(); }
        else if (col.isColor()) { return Color.createColor(col.asColor()); }
        // failed
        throw Err.errM(col);
    }
    
    public static Length tryMap(lorvotec.reportschema.base.Length pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Length map(lorvotec.reportschema.base.Length l)
    {
        // Value and unit pass through together, so the file-format length keeps whatever unit the
        // schema length had.
        return Length.create(l.getValue(), l.getUnit());
    }
    
    public static Strike tryMap(lorvotec.reportschema.base.Strike pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Strike map(lorvotec.reportschema.base.Strike s)
    {
        if (s.isNone()) { return Strike.createNone(); }
        else if (s.isSingle()) { return Strike.createSingle(); }
        else if (s.isDouble()) { return Strike.createDouble(); }
        // failed
        throw Err.errM(s);
    }
    
    public static Underline tryMap(lorvotec.reportschema.base.Underline pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Underline map(lorvotec.reportschema.base.Underline u)
    {
        // The six underline kinds are tested one by one, and a value matching none of them ends in
        // the thrown error.
        if (u.isNone()) { return Underline.createNone(); }
        else if (u.isSingle()) { return Underline.createSingle(); }
        else if (u.isDouble()) { return Underline.createDouble(); }
        else if (u.isStrong()) { return Underline.createStrong(); }
        else if (u.isDotted()) { return Underline.createDotted(); }
        else if (u.isDashed()) { return Underline.createDashed(); }
        // failed
        throw Err.errM(u);
    }
    
    public static SubSup tryMap(lorvotec.reportschema.base.SubSup pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static SubSup map(lorvotec.reportschema.base.SubSup s)
    {
        if (s.isNone()) { return SubSup.createNone(); }
        else if (s.isSub()) { return SubSup.createSub(); }
        else if (s.isSup()) { return SubSup.createSup(); }
        // failed
        throw Err.errM(s);
    }
    
    public static Shade tryMap(lorvotec.reportschema.base.Shade pOrNull)
    {
        if (pOrNull == null) { return null; }
        return map(pOrNull);
    }
    
    public static Shade map(lorvotec.reportschema.base.Shade s)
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
    public static RSImage map(lorvotec.reportschema.base.RSImage i)
    {
        // Unlike the reading direction, no size is derived here; the schema image's horizontal and
        // vertical sizes are mapped directly. Both must be non-null because map dereferences its
        // argument. The two arguments after width and height are passed as null.
        return RSImage.create(i.getWidth(), i.getHeigth(), null, null, map(i.getHorizontalSize()), map(i.getVerticalSize()), i.getData());
    }
    
    
    /* ****************************************************************************************
     * rsborderline 
     * ****************************************************************************************
     */
    static public RSBorderLine map(lorvotec.reportschema.base.RSBorderLine l)
    {
        // Thickness and color use map rather than tryMap, so a border line with a missing part
        // fails instead of producing a partial line.
        LineStyle lineStyle = map(l.getLineStyle());
        Length thick = map(l.getThickness());
        Color col = map(l.getColor());
        return RSBorderLine.create(lineStyle, thick, col);
    }
    
    /**
     * This overload is public, so callers can convert a line style on its own, outside a border
     * line.
     */
    static public LineStyle map(lorvotec.reportschema.base.LineStyle l)
    {
        if (l.isNone()) { return LineStyle.createNone(); }
        else if (l.isSolid()) { return LineStyle.createSolid(); }
        else if (l.isDotted()) { return LineStyle.createDotted(); }
        else if (l.isDashed()) { return LineStyle.createDashed(); }
        else if (l.isDotdash()) { return LineStyle.createDotdash(); }
        throw Err.errM(l);
    }
    
}
