/*
 * Immutable bundle of nine optional border settings: six RSBorderLine entries for left, right,
 * top, bottom, horizontal and vertical, plus a LineStyle, a thickness Length and a Color, any of
 * which may be null. create takes all nine at once, each set method copies the other eight into a
 * new instance, and the tryGet methods return a field as stored, possibly null. Equality calls eq
 * on each field's own type, with null equal only to null. hashCode XORs each field's hashCode plus
 * a fixed offset into a value cached in the hash field.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;

public class ManipBorderStyle implements ImmObject
{
    /**
     * Seed for hashCode, and the value stored when the combined hash is zero.
     */
    private static final int TYPE_HASH = -1289174460;

    /**
     * Lazily computed hash; zero marks it as not yet computed.
     */
    private int hash = 0;

    /**
     * The six line fields use the same names and hash offsets as ManipBorderKind, but they hold
     * RSBorderLine values instead of Boolean flags.
     */
    private final RSBorderLine left;
    private final RSBorderLine right;
    private final RSBorderLine top;
    private final RSBorderLine bottom;
    private final RSBorderLine horizontal;
    private final RSBorderLine vertical;
    /**
     * These three fields come after the line fields in every constructor call, in the eq chain, in
     * toString and in hashCode, so any new field has to be added in each of those places.
     */
    private final LineStyle lineStyle;
    private final Length thickness;
    private final Color color;

    /**
     * Every create and set call depends on this parameter order; because six parameters share the
     * RSBorderLine type, swapping two of them still compiles but stores the values in the wrong
     * fields.
     */
    private ManipBorderStyle(RSBorderLine left,
        RSBorderLine right,
        RSBorderLine top,
        RSBorderLine bottom,
        RSBorderLine horizontal,
        RSBorderLine vertical,
        LineStyle lineStyle,
        Length thickness,
        Color color)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.lineStyle = lineStyle;
        this.thickness = thickness;
        this.color = color;
    }

    /**
     * Nothing is validated; null arguments pass straight through as settings that were not given.
     */
    public static ManipBorderStyle create(
            final RSBorderLine leftOrNull,
            final RSBorderLine rightOrNull,
            final RSBorderLine topOrNull,
            final RSBorderLine bottomOrNull,
            final RSBorderLine horizontalOrNull,
            final RSBorderLine verticalOrNull,
            final LineStyle lineStyleOrNull,
            final Length thicknessOrNull,
            final Color colorOrNull)
    {
        return new ManipBorderStyle(
            leftOrNull,
            rightOrNull,
            topOrNull,
            bottomOrNull,
            horizontalOrNull,
            verticalOrNull,
            lineStyleOrNull,
            thicknessOrNull,
            colorOrNull);
    }

    /**
     * Returns null when no left line was given, so callers check before using it.
     */
    public RSBorderLine tryGetLeft()
    {
        return this.left;
    }

    public RSBorderLine tryGetRight()
    {
        return this.right;
    }

    public RSBorderLine tryGetTop()
    {
        return this.top;
    }

    public RSBorderLine tryGetBottom()
    {
        return this.bottom;
    }

    public RSBorderLine tryGetHorizontal()
    {
        return this.horizontal;
    }

    public RSBorderLine tryGetVertical()
    {
        return this.vertical;
    }

    public LineStyle tryGetLineStyle()
    {
        return this.lineStyle;
    }

    public Length tryGetThickness()
    {
        return this.thickness;
    }

    public Color tryGetColor()
    {
        return this.color;
    }

    /**
     * Builds a new instance with only left replaced; null clears that setting, and this instance
     * stays as it was.
     */
    public ManipBorderStyle setLeft(final RSBorderLine leftOrNull)
    {
        return new ManipBorderStyle(
            leftOrNull,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical,
            this.lineStyle,
            this.thickness,
            this.color);
    }

    public ManipBorderStyle setRight(final RSBorderLine rightOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            rightOrNull,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical,
            this.lineStyle,
            this.thickness,
            this.color);
    }

    public ManipBorderStyle setTop(final RSBorderLine topOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            topOrNull,
            this.bottom,
            this.horizontal,
            this.vertical,
            this.lineStyle,
            this.thickness,
            this.color);
    }

    public ManipBorderStyle setBottom(final RSBorderLine bottomOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            this.top,
            bottomOrNull,
            this.horizontal,
            this.vertical,
            this.lineStyle,
            this.thickness,
            this.color);
    }

    public ManipBorderStyle setHorizontal(final RSBorderLine horizontalOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            this.top,
            this.bottom,
            horizontalOrNull,
            this.vertical,
            this.lineStyle,
            this.thickness,
            this.color);
    }

    public ManipBorderStyle setVertical(final RSBorderLine verticalOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            verticalOrNull,
            this.lineStyle,
            this.thickness,
            this.color);
    }

    /**
     * Follows the same copy pattern as the line setters, with only lineStyle changing.
     */
    public ManipBorderStyle setLineStyle(final LineStyle lineStyleOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical,
            lineStyleOrNull,
            this.thickness,
            this.color);
    }

    public ManipBorderStyle setThickness(final Length thicknessOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical,
            this.lineStyle,
            thicknessOrNull,
            this.color);
    }

    public ManipBorderStyle setColor(final Color colorOrNull)
    {
        return new ManipBorderStyle(
            this.left,
            this.right,
            this.top,
            this.bottom,
            this.horizontal,
            this.vertical,
            this.lineStyle,
            this.thickness,
            colorOrNull);
    }

    public boolean equals(Object obj)
    {
        // instanceof rejects null and other classes, so eq only ever receives a ManipBorderStyle.
        return obj instanceof ManipBorderStyle &&
                this.eq((ManipBorderStyle) obj);
    }

    public boolean eq(final ManipBorderStyle obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;

        // Fields are compared in declaration order, and the chain stops at the first mismatch.
        return
            eqLeft(this, obj) &&
            eqRight(this, obj) &&
            eqTop(this, obj) &&
            eqBottom(this, obj) &&
            eqHorizontal(this, obj) &&
            eqVertical(this, obj) &&
            eqLineStyle(this, obj) &&
            eqThickness(this, obj) &&
            eqColor(this, obj);
    }

    private static boolean eqLeft(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        RSBorderLine f1 = o1.tryGetLeft();
        RSBorderLine f2 = o2.tryGetLeft();
        // Null equals only null; two present lines are compared with RSBorderLine.eq, not with
        // equals.
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqRight(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        RSBorderLine f1 = o1.tryGetRight();
        RSBorderLine f2 = o2.tryGetRight();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqTop(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        RSBorderLine f1 = o1.tryGetTop();
        RSBorderLine f2 = o2.tryGetTop();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqBottom(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        RSBorderLine f1 = o1.tryGetBottom();
        RSBorderLine f2 = o2.tryGetBottom();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqHorizontal(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        RSBorderLine f1 = o1.tryGetHorizontal();
        RSBorderLine f2 = o2.tryGetHorizontal();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqVertical(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        RSBorderLine f1 = o1.tryGetVertical();
        RSBorderLine f2 = o2.tryGetVertical();
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqLineStyle(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        LineStyle f1 = o1.tryGetLineStyle();
        LineStyle f2 = o2.tryGetLineStyle();
        // Same null rule, but the comparison uses LineStyle.eq.
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqThickness(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        Length f1 = o1.tryGetThickness();
        Length f2 = o2.tryGetThickness();
        // Same null rule, but thicknesses are compared with Length.eq.
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    private static boolean eqColor(ManipBorderStyle o1, ManipBorderStyle o2)
    {
        Color f1 = o1.tryGetColor();
        Color f2 = o2.tryGetColor();
        // Same null rule, but colors are compared with Color.eq.
        return f1 == null ?
            (f2 == null) :
            (f2 != null && f1.eq(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("left=");
        // A missing field is appended as the text null, so a style with only color set prints null
        // for every other field.
        out.append(this.tryGetLeft());
        out.append(", ");
        out.append("right=");
        out.append(this.tryGetRight());
        out.append(", ");
        out.append("top=");
        out.append(this.tryGetTop());
        out.append(", ");
        out.append("bottom=");
        out.append(this.tryGetBottom());
        out.append(", ");
        out.append("horizontal=");
        out.append(this.tryGetHorizontal());
        out.append(", ");
        out.append("vertical=");
        out.append(this.tryGetVertical());
        out.append(", ");
        out.append("lineStyle=");
        out.append(this.tryGetLineStyle());
        out.append(", ");
        out.append("thickness=");
        out.append(this.tryGetThickness());
        out.append(", ");
        out.append("color=");
        out.append(this.tryGetColor());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // Each field XORs in its own offset: the bare offset when the field is null, otherwise
            // the field's hashCode plus that offset. For example, a left line whose hashCode is 5
            // contributes 5 - 605881001 = -605880996.
            h ^= (this.left == null ?
                -605881001 :
                (this.left.hashCode() - 605881001));
            h ^= (this.right == null ?
                -1596780852 :
                (this.right.hashCode() - 1596780852));
            h ^= (this.top == null ?
                1227389445 :
                (this.top.hashCode() + 1227389445));
            h ^= (this.bottom == null ?
                1587274619 :
                (this.bottom.hashCode() + 1587274619));
            h ^= (this.horizontal == null ?
                -706826892 :
                (this.horizontal.hashCode() - 706826892));
            h ^= (this.vertical == null ?
                811441350 :
                (this.vertical.hashCode() + 811441350));
            // The three shared settings use offsets that differ from those of the six line fields,
            // so each field has its own constant.
            h ^= (this.lineStyle == null ?
                -1043412275 :
                (this.lineStyle.hashCode() - 1043412275));
            h ^= (this.thickness == null ?
                -243831772 :
                (this.thickness.hashCode() - 243831772));
            h ^= (this.color == null ?
                -1610449901 :
                (this.color.hashCode() - 1610449901));
            // Zero is replaced by TYPE_HASH so later calls use the cache instead of recomputing.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
