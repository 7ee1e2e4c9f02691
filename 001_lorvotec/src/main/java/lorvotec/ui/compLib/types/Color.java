/*
 * Immutable two-case color value: either transparent, with no payload and always the one shared
 * instance, or an RGB color carried as the payload. The variant number picks the case and guards
 * asColor. Equality and the cached hash are built from the variant plus the payload.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Color implements ImmObject {

    /**
     * Mixed into the hash of the payload-less case, so transparent hashes as 1601 XOR this value.
     * It is also stored as the hash whenever the computed one is 0.
     */
    private static final int TYPE_HASH = 65290051;
    /**
     * Lazily computed hash; 0 means not computed yet, which is why a computed 0 is replaced before
     * storing.
     */
    private int hash = 0;

    private static final Color CONST_TRANSPARENT = new Color(0);

    private final int variant;
    private final Object value;

    /**
     * Used only for the transparent constant; the two-argument constructor rejects null payloads.
     */
    private Color(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private Color(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static Color createTransparent() {
        return CONST_TRANSPARENT;
    }

    public static Color createColor(RGB value) {
        return new Color(1, value);
    }

    public static Color mkColor(int r, int g, int b) {
        return createColor(RGB.create(r, g, b));
    }

    public boolean isTransparent() {
        return (variant == 0);
    }

    public boolean isColor() {
        return (variant == 1);
    }

    public RGB asColor() {
        SchemaException.ensure(isColor());
        return (RGB)value;
    }

    public void match() {
        if(isTransparent()) {
            return;
        } else if(isColor()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if(isTransparent()) {
            return;
        } else if(isColor()) {
            asColor();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if(isTransparent()) {
            return "transparent";
        } else if(isColor()) {
            return "color(" + asColor() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(Color obj){
        if(obj == null) return false;
        if(this == obj) return true;
        return (variant == obj.variant)
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj){
        return (obj instanceof Color)
            && eq((Color)obj);
    }

    public int hashCode() {
        if(hash == 0) {
            // Seed is variant*(variant-79)+1601, so transparent starts at 1601 and a color at 1523
            // (1*-78+1601) before the XOR.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }

            this.hash = (h == 0)? TYPE_HASH : h;
        }

        return hash;
    }

}
