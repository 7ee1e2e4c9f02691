/*
 * Holds an immutable two-color gradient: two color strings and the Rect it covers. All three
 * fields are required, which is checked in create and in each setter. Every setter returns a new
 * Gradient with the other two fields copied. Equality compares the strings with equals and the
 * rect with Rect.eq, and hashCode mixes the three field hashes once and caches the result.
 * FillColor.mkGradient builds these as the payload of its gradient variant.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Gradient implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    private static final int TYPE_HASH = 154295120;

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private int hash = 0;

    private final String color1;
    private final String color2;
    private final Rect rect;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private Gradient(String color1, String color2, Rect rect) {
        this.color1 = color1;
        this.color2 = color2;
        this.rect = rect;
    }

    /**
     * The checks run in the order color1, color2, rect, so the first null argument in that order
     * is the one that fails.
     */
    public static Gradient create(String color1, String color2, Rect rect) {
        SchemaException.ensure(color1 != null);
        SchemaException.ensure(color2 != null);
        SchemaException.ensure(rect != null);

        return new Gradient(color1, color2, rect);
    }

    /* ------------------------------------------ Getting fields ------------------------------------------ */

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public Rect getRect() {
        return rect;
    }

    /* ------------------------------------------ Setting fields ------------------------------------------ */

    public Gradient setColor1(String color1) {
        SchemaException.ensure(color1 != null);
        return new Gradient(color1, color2, rect);
    }

    public Gradient setColor2(String color2) {
        SchemaException.ensure(color2 != null);
        return new Gradient(color1, color2, rect);
    }

    public Gradient setRect(Rect rect) {
        SchemaException.ensure(rect != null);
        return new Gradient(color1, color2, rect);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        return obj instanceof Gradient && eq((Gradient)obj);
    }

    /**
     * Fields are compared in the order color1, color2, rect, stopping at the first difference.
     * Swapping the two colors gives an unequal gradient, since each color is compared only with
     * its counterpart.
     */
    public boolean eq(Gradient obj) {
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        } else {
            return eqColor1(this, obj) && eqColor2(this, obj) && eqRect(this, obj);
        }
    }

    private static boolean eqColor1(Gradient o1, Gradient o2) {
        String f1 = o1.getColor1();
        String f2 = o2.getColor1();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqColor2(Gradient o1, Gradient o2) {
        String f1 = o1.getColor2();
        String f2 = o2.getColor2();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqRect(Gradient o1, Gradient o2) {
        Rect f1 = o1.getRect();
        Rect f2 = o2.getRect();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Output looks like {color1=..., color2=..., rect=...}, with the rect in its own toString
        // format.
        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("color1=");
        out.append(getColor1());
        out.append(", ");

        out.append("color2=");
        out.append(getColor2());
        out.append(", ");

        out.append("rect=");
        out.append(getRect());

        out.append("}");

        return out.toString();
    }

    /* ------------------------------------------ Object hashCode ------------------------------------------ */

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;

            // The offsets for color1 and color2 differ by one, so a gradient and its color-swapped
            // twin usually hash differently. A plain XOR of the two string hashes would be
            // identical for both.
            h ^= color1.hashCode() + 1615660670;
            h ^= color2.hashCode() + 1615660671;
            h ^= rect.hashCode() - 605702348;

            // Zero is replaced by TYPE_HASH to keep zero free as the empty-cache marker.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

}
