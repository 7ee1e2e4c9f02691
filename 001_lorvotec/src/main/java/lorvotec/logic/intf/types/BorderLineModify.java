package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;

import schema.runtime.datatypes.ImmObject;

/**
 * Border line modification
 */
public class BorderLineModify implements ImmObject

 {


    /**
     * Immutable border line modification. Unlike BorderLine, every field may be null, and nothing
     * is validated.
     */
    private static final int TYPE_HASH = -1782277318;

    private int hash = 0;

    private final LineStyle lineStyle;
    private final Length thickness;
    private final Color color;


    /**
     * No checks anywhere in this class; any combination of nulls is accepted, including all three.
     */
    private BorderLineModify (
                LineStyle lineStyle,
                Length thickness,
                Color color) {
        this. lineStyle = lineStyle;
        this. thickness = thickness;
        this. color = color;
    }


    /**
     * Create a new ImmutableObject.
     *
     * Field 'lineStyle' is optional and can be passed null.
     * Field 'thickness' is optional and can be passed null.
     * Field 'color' is optional and can be passed null.
     */
    public static BorderLineModify create (
                final LineStyle lineStyleOrNull,
                final Length thicknessOrNull,
                final Color colorOrNull) {
        // An instance with all three fields null is a valid result.
        return new BorderLineModify( lineStyleOrNull , thicknessOrNull, colorOrNull);
    }

    // --- Field accessors --------------------------------------------------------------

    /**
     * Line style
     *
     * Field 'lineStyle' is optional.
     */
    public LineStyle tryGetLineStyle () {
        return this.lineStyle;
    }

    /**
     * Thickness
     *
     * Field 'thickness' is optional.
     */
    public Length tryGetThickness () {
        return this.thickness;
    }

    /**
     * Color
     *
     * Field 'color' is optional.
     */
    public Color tryGetColor () {
        return this.color;
    }

    // --- Functional Setters -----------------------------------------------------------

    /**
     * Functionally sets the field lineStyle.
     *
     * Field 'lineStyle' is optional and can be passed null.
     */
    public BorderLineModify setLineStyle (final LineStyle lineStyleOrNull) {
        // Functional setters return a new instance. Passing null clears that field in the copy,
        // and the receiver is unchanged.
        return new BorderLineModify(lineStyleOrNull, this.thickness, this.color);
    }

    /**
     * Functionally sets the field thickness.
     *
     * Field 'thickness' is optional and can be passed null.
     */
    public BorderLineModify setThickness (final Length thicknessOrNull) {
        return new BorderLineModify(this.lineStyle, thicknessOrNull, this.color);
    }

    /**
     * Functionally sets the field color.
     *
     * Field 'color' is optional and can be passed null.
     */
    public BorderLineModify setColor (final Color colorOrNull) {
        return new BorderLineModify(this.lineStyle, this.thickness, colorOrNull);
    }

    // --- Structural equality ----------------------------------------------------------

    @Override public boolean equals (final Object obj) {
        if (!(obj instanceof BorderLineModify)) return false;
        return this.eq((BorderLineModify)obj);
    }

    public boolean eq (final BorderLineModify obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqLineStyle(this, obj)
            && eqThickness(this, obj)
            && eqColor(this, obj);
    }

    private static boolean eqLineStyle (final BorderLineModify o1, final BorderLineModify o2) {
        final LineStyle f1 = o1.tryGetLineStyle();
        final LineStyle f2 = o2.tryGetLineStyle();
        // Null-aware comparison: two nulls are equal, and null against a value is unequal.
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqThickness (final BorderLineModify o1, final BorderLineModify o2) {
        final Length f1 = o1.tryGetThickness();
        final Length f2 = o2.tryGetThickness();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqColor (final BorderLineModify o1, final BorderLineModify o2) {
        final Color f1 = o1.tryGetColor();
        final Color f2 = o2.tryGetColor();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    /**
     * Absent fields print as "null", for example {lineStyle=null, thickness=..., color=null}.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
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


    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed. A zero result is stored as TYPE_HASH instead, so
        // the cache does not keep missing.
        if (hash == 0) {
            int h = -1782277318;
            // An absent field contributes only its offset, matching a present field whose hash is
            // 0. eq still separates the two. The offsets match BorderLine's, with a different
            // seed.
            h ^= lineStyle == null ? -1043412275 : lineStyle.hashCode() - 1043412275;
            h ^= thickness == null ? -243831772 : thickness.hashCode() - 243831772;
            h ^= color == null ? -1610449901 : color.hashCode() - 1610449901;
            // Apply class- or record-type-specific hash-code perturbation:
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }


} // class BorderLineModify
