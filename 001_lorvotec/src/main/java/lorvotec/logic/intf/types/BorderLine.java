/*
 * Holds an immutable border line made of a line style, a thickness and a colour, all required.
 * Instances come only from create or the set methods, which check their new values are non-null
 * before calling the unchecked private constructor. A setter returns a copy with one field
 * replaced. Equality compares the three fields in order through their own eq, and the hash is
 * computed once and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Border line
 */
public class BorderLine implements ImmObject

 {


    private static final int TYPE_HASH = -476807584;

    /**
     * Cached hash; 0 means not yet computed, which is why a computed 0 is swapped for TYPE_HASH.
     */
    private int hash = 0;

    private final LineStyle lineStyle;
    private final Length thickness;
    private final Color color;


    /**
     * Performs no checks; callers must pass non-null values, which create and the setters ensure.
     */
    private BorderLine (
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
     */
    public static BorderLine create (
                final LineStyle lineStyle,
                final Length thickness,
                final Color color) {
        // Each field is checked with SchemaException.ensure before construction, so a null
        // argument stops creation here.
        SchemaException.ensure(lineStyle != null);
        SchemaException.ensure(thickness != null);
        SchemaException.ensure(color != null);
        return new BorderLine( lineStyle, thickness, color);
    }

    // --- Field accessors --------------------------------------------------------------

    public LineStyle getLineStyle () {
        return this.lineStyle;
    }

    public Length getThickness () {
        return this.thickness;
    }

    public Color getColor () {
        return this.color;
    }

    // --- Functional Setters -----------------------------------------------------------

    public BorderLine setLineStyle (final LineStyle lineStyle) {
        // Only the new value is checked; the kept fields were checked when this instance was
        // built.
        SchemaException.ensure(lineStyle != null);
        return new BorderLine(lineStyle, this.thickness, this.color);
    }

    public BorderLine setThickness (final Length thickness) {
        SchemaException.ensure(thickness != null);
        return new BorderLine(this.lineStyle, thickness, this.color);
    }

    public BorderLine setColor (final Color color) {
        SchemaException.ensure(color != null);
        return new BorderLine(this.lineStyle, this.thickness, color);
    }

    // --- Structural equality ----------------------------------------------------------

    @Override public boolean equals (final Object obj) {
        if (!(obj instanceof BorderLine)) return false;
        return this.eq((BorderLine)obj);
    }

    /**
     * Short-circuits in field order, so colour is compared only when style and thickness match.
     */
    public boolean eq (final BorderLine obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqLineStyle(this, obj)
            && eqThickness(this, obj)
            && eqColor(this, obj);
    }

    private static boolean eqLineStyle (final BorderLine o1, final BorderLine o2) {
        final LineStyle f1 = o1.getLineStyle();
        final LineStyle f2 = o2.getLineStyle();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqThickness (final BorderLine o1, final BorderLine o2) {
        final Length f1 = o1.getThickness();
        final Length f2 = o2.getThickness();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqColor (final BorderLine o1, final BorderLine o2) {
        final Color f1 = o1.getColor();
        final Color f2 = o2.getColor();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    /**
     * Produces text like {lineStyle=..., thickness=..., color=...} using each field's toString.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("lineStyle=");
        out.append(this.getLineStyle());
        out.append(", ");
        out.append("thickness=");
        out.append(this.getThickness());
        out.append(", ");
        out.append("color=");
        out.append(this.getColor());
        out.append("}");
        return out.toString();
    }


    @Override
    public int hashCode() {
        if (hash == 0) {
            // Starts from the same constant as TYPE_HASH. Each field's hash is shifted by its own
            // constant and XORed in, with no null branch since all three fields are required.
            int h = -476807584;
            h ^= lineStyle.hashCode() - 1043412275;
            h ^= thickness.hashCode() - 243831772;
            h ^= color.hashCode() - 1610449901;
            // Apply class- or record-type-specific hash-code perturbation:
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }


} // class BorderLine
