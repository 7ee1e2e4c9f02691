/*
 * Represents a fill as one of four variants: a plain color string, an AlphaColor, a Gradient, or
 * transparent. The variant tag picks the case and value holds its payload. The payload is non-null
 * for the first three and null for transparent. Callers test with the is* methods and read with
 * the matching as* method, which fails through SchemaException.ensure on another variant. Equality
 * needs both the tag and the payload to match, and the hash combines a per-variant number with the
 * payload hash.
 */
package lorvotec.geom.chart.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FillColor implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    private static final int TYPE_HASH = 862086016;

    /**
     * Variant tags; the hash formula below and every is* test depend on these four values.
     */
    private static final int COLOR = 0;

    private static final int ALPHA_COLOR = 1;

    private static final int GRADIENT = 2;

    private static final int TRANSPARENT = 3;

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private int hash = 0;

    private final int variant;
    private final Object value;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private static final FillColor CONST_TRANSPARENT = new FillColor(TRANSPARENT);

    private FillColor(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Every payload-carrying variant is built here, so a null string, AlphaColor or Gradient is
     * refused.
     */
    private FillColor(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static FillColor createColor(String value) {
        return new FillColor(COLOR, value);
    }

    public static FillColor createAlphaColor(AlphaColor value) {
        return new FillColor(ALPHA_COLOR, value);
    }

    public static FillColor createGradient(Gradient value) {
        return new FillColor(GRADIENT, value);
    }

    public static FillColor createTransparent() {
        return CONST_TRANSPARENT;
    }

    /**
     * Shortcut that builds the AlphaColor first and then wraps it in the alpha-color variant.
     */
    public static FillColor mkAlphaColor(String color, int alpha) {
        return FillColor.createAlphaColor(AlphaColor.create(color, alpha));
    }

    /**
     * Shortcut that builds a Gradient, which rejects null colors and a null rect, and wraps it in
     * the gradient variant.
     */
    public static FillColor mkGradient(String color1, String color2, Rect rect) {
        return FillColor.createGradient(Gradient.create(color1, color2, rect));
    }

    /* ------------------------------------------ Accessor methods ------------------------------------------ */

    public boolean isColor() {
        return variant == COLOR;
    }

    /**
     * Calling this on another variant fails the ensure check instead of returning a wrongly cast
     * value.
     */
    public String asColor() {
        SchemaException.ensure(isColor());
        return (String)value;
    }

    public boolean isAlphaColor() {
        return variant == ALPHA_COLOR;
    }

    public AlphaColor asAlphaColor() {
        SchemaException.ensure(isAlphaColor());
        return (AlphaColor)value;
    }

    public boolean isGradient() {
        return variant == GRADIENT;
    }

    public Gradient asGradient() {
        SchemaException.ensure(isGradient());
        return (Gradient)value;
    }

    public boolean isTransparent() {
        return variant == TRANSPARENT;
    }

    /**
     * Tests the variants in declaration order; a tag outside the four raises Err.errM with this
     * object.
     */
    public void match() {
        if(isColor()) {
        } else if(isAlphaColor()) {
        } else if(isGradient()) {
        } else if(isTransparent()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Calls the as* accessor of the matching variant, which re-checks the tag; transparent has no
     * payload to read.
     */
    public void matchUnpack() {
        if(isColor()) {
            asColor();
        } else if(isAlphaColor()) {
            asAlphaColor();
        } else if(isGradient()) {
            asGradient();
        } else if(isTransparent()) {
        } else {
            throw Err.errM(this);
        }
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Prints, for example, color(red) or gradient({color1=..., ...}), and the bare word
        // transparent with no parentheses.
        if(isColor()) {
            return new StringBuffer().append("color(").append(asColor()).append(")").toString();
        } else if(isAlphaColor()) {
            return new StringBuffer().append("alphaColor(").append(asAlphaColor()).append(")").toString();
        } else if(isGradient()) {
            return new StringBuffer().append("gradient(").append(asGradient()).append(")").toString();
        } else if(isTransparent()) {
            return "transparent";
        } else {
            throw SchemaException.err();
        }
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object o) {
        return o instanceof FillColor && eq((FillColor)o);
    }

    public boolean eq(FillColor o) {
        if(o == null) {
            return false;
        } else if(this == o) {
            return true;
        } else {
            // Payloads are compared with equals, so a Gradient payload goes through
            // Gradient.equals. Two transparent values both have null payloads and are equal.
            return variant == o.variant && (value == null ? o.value == null : o.value != null && value.equals(o.value));
        }
    }

    /* ------------------------------------------ Object hashCode ------------------------------------------ */

    public int hashCode() {
        if(hash == 0) {
            // The variant part works out to 1601 for a plain color, 1523 for alpha color, 1447 for
            // gradient and 1373 for transparent.
            int h = variant * (variant - 79) + 1601; // Variant hash
            if(value != null) {
                h ^= value.hashCode();
            } else {
                // Transparent has no payload, so TYPE_HASH takes its place and the result is 1373
                // ^ TYPE_HASH.
                h ^= TYPE_HASH;
            }
            // Zero is replaced by TYPE_HASH so that zero stays free as the empty-cache marker.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }
}
