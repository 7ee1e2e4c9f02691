/*
 * Bundles eleven settings into one immutable value: font, an optional tab position and its
 * modifier, vertical and horizontal alignment, cell margin, margin, text alignment, direction,
 * line spacing and indentation. font and margin must be present; the other nine may be null,
 * meaning the setting is absent, and their accessors are named tryGet to show that. Every set
 * method copies all eleven fields into a new instance with one of them replaced. eq, toString and
 * hashCode each visit the fields in the same declaration order, and hashCode caches its result.
 */
package lorvotec.logic.intf.types;

public class ELStyle implements schema.runtime.datatypes.ImmObject
{
    /**
     * Lazy hashCode cache; 0 stands for a hash that has not been computed yet.
     */
    private int hash = 0;

    /**
     * Required: create and setFont check that it is non-null, which lets hashCode call
     * font.hashCode() without a guard.
     */
    private final FontOption font;
    /**
     * This field and the others through indentation, except margin, may be null. Null means the
     * setting is not given, and it is compared and hashed as its own case.
     */
    private final HTabPosModify hTabPosModify;
    private final lorvotec.reportschema.RSHTabPosStyle hTabPos;
    private final lorvotec.reportschema.document.RSVAlign vAlign;
    private final lorvotec.reportschema.document.RSHAlign hAlign;
    private final lorvotec.reportschema.document.RSMargin cellMargin;
    /**
     * Required like font; it is checked in create and setMargin.
     */
    private final MarginModify margin;
    private final lorvotec.reportschema.document.RSTextAlign textAlign;
    private final lorvotec.reportschema.document.RSDirection direction;
    private final lorvotec.reportschema.document.RSLineSpacing lineSpacing;
    private final lorvotec.reportschema.document.RSTextIndent indentation;

    private ELStyle(FontOption font, HTabPosModify hTabPosModify, lorvotec.reportschema.RSHTabPosStyle hTabPos, lorvotec.reportschema.document.RSVAlign vAlign, lorvotec.reportschema.document.RSHAlign hAlign, lorvotec.reportschema.document.RSMargin cellMargin, MarginModify margin, lorvotec.reportschema.document.RSTextAlign textAlign, lorvotec.reportschema.document.RSDirection direction, lorvotec.reportschema.document.RSLineSpacing lineSpacing, lorvotec.reportschema.document.RSTextIndent indentation)
    {
        this.font = font;
        this.hTabPosModify = hTabPosModify;
        this.hTabPos = hTabPos;
        this.vAlign = vAlign;
        this.hAlign = hAlign;
        this.cellMargin = cellMargin;
        this.margin = margin;
        this.textAlign = textAlign;
        this.direction = direction;
        this.lineSpacing = lineSpacing;
        this.indentation = indentation;
    }

    /**
     * Parameters ending in OrNull may be null. Only font and margin are checked, and both checks
     * run before any instance is built.
     */
    public static ELStyle create(FontOption font, HTabPosModify hTabPosModifyOrNull, lorvotec.reportschema.RSHTabPosStyle hTabPosOrNull, lorvotec.reportschema.document.RSVAlign vAlignOrNull, lorvotec.reportschema.document.RSHAlign hAlignOrNull, lorvotec.reportschema.document.RSMargin cellMarginOrNull, MarginModify margin, lorvotec.reportschema.document.RSTextAlign textAlignOrNull, lorvotec.reportschema.document.RSDirection directionOrNull, lorvotec.reportschema.document.RSLineSpacing lineSpacingOrNull, lorvotec.reportschema.document.RSTextIndent indentationOrNull)
    {
        schema.runtime.err.SchemaException.ensure(font != null);
        schema.runtime.err.SchemaException.ensure(margin != null);
        return new ELStyle(font, hTabPosModifyOrNull, hTabPosOrNull, vAlignOrNull, hAlignOrNull, cellMarginOrNull, margin, textAlignOrNull, directionOrNull, lineSpacingOrNull, indentationOrNull);
    }

    public FontOption getFont()
    { return font; }

    /**
     * Returns null when no modifier was given, so callers must test the result before using it.
     */
    public HTabPosModify tryGetHTabPosModify()
    { return hTabPosModify; }

    public lorvotec.reportschema.RSHTabPosStyle tryGetHTabPos()
    { return hTabPos; }

    public lorvotec.reportschema.document.RSVAlign tryGetVAlign()
    { return vAlign; }

    public lorvotec.reportschema.document.RSHAlign tryGetHAlign()
    { return hAlign; }

    public lorvotec.reportschema.document.RSMargin tryGetCellMargin()
    { return cellMargin; }

    /**
     * Never null in a built instance, unlike the tryGet accessors.
     */
    public MarginModify getMargin()
    { return margin; }

    public lorvotec.reportschema.document.RSTextAlign tryGetTextAlign()
    { return textAlign; }

    public lorvotec.reportschema.document.RSDirection tryGetDirection()
    { return direction; }

    public lorvotec.reportschema.document.RSLineSpacing tryGetLineSpacing()
    { return lineSpacing; }

    public lorvotec.reportschema.document.RSTextIndent tryGetIndentation()
    { return indentation; }

    /**
     * Replacing a required field repeats the non-null check made by create.
     */
    public ELStyle setFont(FontOption font)
    {
        schema.runtime.err.SchemaException.ensure(font != null);
        return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
    }

    /**
     * Optional setters take null freely, so passing null is how a setting is cleared; the other
     * ten fields are copied unchanged.
     */
    public ELStyle setHTabPosModify(HTabPosModify hTabPosModifyOrNull)
    { return new ELStyle(font, hTabPosModifyOrNull, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation); }

    public ELStyle setHTabPos(lorvotec.reportschema.RSHTabPosStyle hTabPosOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPosOrNull, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation); }

    public ELStyle setVAlign(lorvotec.reportschema.document.RSVAlign vAlignOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlignOrNull, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation); }

    public ELStyle setHAlign(lorvotec.reportschema.document.RSHAlign hAlignOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlignOrNull, cellMargin, margin, textAlign, direction, lineSpacing, indentation); }

    public ELStyle setCellMargin(lorvotec.reportschema.document.RSMargin cellMarginOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMarginOrNull, margin, textAlign, direction, lineSpacing, indentation); }

    /**
     * The same check as in create keeps margin non-null for hashCode.
     */
    public ELStyle setMargin(MarginModify margin)
    {
        schema.runtime.err.SchemaException.ensure(margin != null);
        return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
    }

    public ELStyle setTextAlign(lorvotec.reportschema.document.RSTextAlign textAlignOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMargin, margin, textAlignOrNull, direction, lineSpacing, indentation); }

    public ELStyle setDirection(lorvotec.reportschema.document.RSDirection directionOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, directionOrNull, lineSpacing, indentation); }

    public ELStyle setLineSpacing(lorvotec.reportschema.document.RSLineSpacing lineSpacingOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacingOrNull, indentation); }

    /**
     * The last optional setter; like the others, it leaves the receiver as it was and gives the
     * copy a fresh hash cache.
     */
    public ELStyle setIndentation(lorvotec.reportschema.document.RSTextIndent indentationOrNull)
    { return new ELStyle(font, hTabPosModify, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentationOrNull); }

    /**
     * instanceof is false for null and for other types, so those give false without reaching eq.
     */
    @Override
    public boolean equals(Object obj)
    { return (obj instanceof ELStyle) && eq((ELStyle) obj); }

    /**
     * Null gives false and the same reference gives true. Otherwise all eleven fields must match,
     * starting with font, and && stops at the first field that differs.
     */
    public boolean eq(ELStyle obj)
    {
        if( obj == null ) return false;
        if( this == obj  ) return true;
        return eqFont(this, obj) && eqHTabPosModify(this, obj) && eqHTabPos(this, obj) && eqVAlign(this, obj) && eqHAlign(this, obj) && eqCellMargin(this, obj) && eqMargin(this, obj) && eqTextAlign(this, obj) && eqDirection(this, obj) && eqLineSpacing(this, obj) && eqIndentation(this, obj);
    }

    private static boolean eqFont(ELStyle o1, ELStyle o2)
    {
        FontOption f1 = o1.getFont();
        FontOption f2 = o2.getFont();
        // Pattern used for every field: two nulls are equal, a single null is not, and otherwise
        // the field type's eq decides.
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqHTabPosModify(ELStyle o1, ELStyle o2)
    {
        HTabPosModify f1 = o1.tryGetHTabPosModify();
        HTabPosModify f2 = o2.tryGetHTabPosModify();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqHTabPos(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.RSHTabPosStyle f1 = o1.tryGetHTabPos();
        lorvotec.reportschema.RSHTabPosStyle f2 = o2.tryGetHTabPos();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqVAlign(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSVAlign f1 = o1.tryGetVAlign();
        lorvotec.reportschema.document.RSVAlign f2 = o2.tryGetVAlign();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqHAlign(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSHAlign f1 = o1.tryGetHAlign();
        lorvotec.reportschema.document.RSHAlign f2 = o2.tryGetHAlign();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqCellMargin(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSMargin f1 = o1.tryGetCellMargin();
        lorvotec.reportschema.document.RSMargin f2 = o2.tryGetCellMargin();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqMargin(ELStyle o1, ELStyle o2)
    {
        MarginModify f1 = o1.getMargin();
        MarginModify f2 = o2.getMargin();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqTextAlign(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSTextAlign f1 = o1.tryGetTextAlign();
        lorvotec.reportschema.document.RSTextAlign f2 = o2.tryGetTextAlign();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqDirection(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSDirection f1 = o1.tryGetDirection();
        lorvotec.reportschema.document.RSDirection f2 = o2.tryGetDirection();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqLineSpacing(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSLineSpacing f1 = o1.tryGetLineSpacing();
        lorvotec.reportschema.document.RSLineSpacing f2 = o2.tryGetLineSpacing();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    private static boolean eqIndentation(ELStyle o1, ELStyle o2)
    {
        lorvotec.reportschema.document.RSTextIndent f1 = o1.tryGetIndentation();
        lorvotec.reportschema.document.RSTextIndent f2 = o2.tryGetIndentation();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    @Override
    public String toString()
    {
        // StringBuffer.append(Object) writes a null as the text null, so an absent optional
        // setting shows up as, for example, vAlign=null.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("font="); out.append(getFont()); out.append(", ");
        out.append("hTabPosModify="); out.append(tryGetHTabPosModify()); out.append(", ");
        out.append("hTabPos="); out.append(tryGetHTabPos()); out.append(", ");
        out.append("vAlign="); out.append(tryGetVAlign()); out.append(", ");
        out.append("hAlign="); out.append(tryGetHAlign()); out.append(", ");
        out.append("cellMargin="); out.append(tryGetCellMargin()); out.append(", ");
        out.append("margin="); out.append(getMargin()); out.append(", ");
        out.append("textAlign="); out.append(tryGetTextAlign()); out.append(", ");
        out.append("direction="); out.append(tryGetDirection()); out.append(", ");
        out.append("lineSpacing="); out.append(tryGetLineSpacing()); out.append(", ");
        out.append("indentation="); out.append(tryGetIndentation());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = -930712246;
    @Override
    public int hashCode()
    {
        // Computed once and then kept, since the fields never change; a set method yields a new
        // object whose cache starts at 0.
        if( hash == 0 )
        {
            int h = TYPE_HASH;
            // Each field is offset by its own constant before being XORed in, so two fields with
            // equal hash codes contribute different values.
            h ^= font.hashCode() - 606049889;
            // An absent optional field contributes its constant alone, and a present one
            // contributes hashCode plus the same constant. A present value whose hashCode is 0
            // therefore contributes exactly what null does, while eq still tells the two apart.
            h ^= (hTabPosModify == null) ? 1455928657 : hTabPosModify.hashCode() + 1455928657;
            h ^= (hTabPos == null) ? -2095139401 : hTabPos.hashCode() - 2095139401;
            // Example: with vAlign absent, h is XORed with 2117126527; with a vAlign whose
            // hashCode is 5, h is XORed with 2117126532.
            h ^= (vAlign == null) ? 2117126527 : vAlign.hashCode() + 2117126527;
            h ^= (hAlign == null) ? 1716318413 : hAlign.hashCode() + 1716318413;
            h ^= (cellMargin == null) ? 664865536 : cellMargin.hashCode() + 664865536;
            // margin, like font, is required, so it is hashed without a null test.
            h ^= margin.hashCode() + 1889193726;
            h ^= (textAlign == null) ? -301790584 : textAlign.hashCode() - 301790584;
            h ^= (direction == null) ? -198869969 : direction.hashCode() - 198869969;
            h ^= (lineSpacing == null) ? -2128758177 : lineSpacing.hashCode() - 2128758177;
            h ^= (indentation == null) ? 1482022521 : indentation.hashCode() + 1482022521;
            // A mix of 0 is replaced by TYPE_HASH, so the cache check above still sees a computed
            // value.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
