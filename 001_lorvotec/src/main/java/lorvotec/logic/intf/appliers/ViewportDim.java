/*
 * Immutable value holding a viewport width, height and zoom factor. Its setters work
 * copy-on-write, each returning a new instance, and equality compares all three fields by value.
 * The hash is computed lazily and cached.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ViewportDim implements ImmObject {

    private final long w;
    private final long h;
    private final double zoom;
    private int hash = 0;
    private ViewportDim(final long w, final long h, final double zoom) {
        this.w = w;
        this.h = h;
        this.zoom = zoom;
    }

    public static ViewportDim create(final long w, final long h, final double zoom) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ViewportDim(w, h, zoom);
    }
    
    public long getW() {
        return this.w;
    }
    public long getH() {
        return this.h;
    }
    public double getZoom() {
        return this.zoom;
    }
    /**
     * Returns a copy with only w changed and leaves this instance as it was, as setH and setZoom
     * also do.
     */
    public ViewportDim setW(final long w) {
        SchemaException.ensure(true);
        return new ViewportDim(w, this.h, this.zoom);
    }
    public ViewportDim setH(final long h) {
        SchemaException.ensure(true);
        return new ViewportDim(this.w, h, this.zoom);
    }
    public ViewportDim setZoom(final double zoom) {
        SchemaException.ensure(true);
        return new ViewportDim(this.w, this.h, zoom);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ViewportDim) && this.eq((ViewportDim)obj);
    }
    
    private static boolean eqW(final ViewportDim o1, final ViewportDim o2) {
        long f1 = o1.getW();
        long f2 = o2.getW();
        return f1 == f2;
    }
    private static boolean eqH(final ViewportDim o1, final ViewportDim o2) {
        long f1 = o1.getH();
        long f2 = o2.getH();
        return f1 == f2;
    }
    /**
     * Compares zoom with ==, so 0.0 equals -0.0, while two separate instances holding NaN are
     * unequal.
     */
    private static boolean eqZoom(final ViewportDim o1, final ViewportDim o2) {
        double f1 = o1.getZoom();
        double f2 = o2.getZoom();
        return f1 == f2;
    }
    
    public boolean eq(ViewportDim obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ViewportDim.eqW(this, obj) && ViewportDim.eqH(this, obj) && ViewportDim.eqZoom(this, obj);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("w").append("=").append(this.getW());
        out.append(", ");
        out.append("h").append("=").append(this.getH());
        out.append(", ");
        out.append("zoom").append("=").append(this.getZoom());
        out.append("}");
        return out.toString();
    }
    private static final int TYPE_HASH = -398511646;
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each long is folded to an int by XOR of its upper and lower 32 bits before the
            // offset, so a w of 1L<<32 contributes the same as a w of 1.
            h ^= (((int)(w ^ (w >>> 32)) - 874699481));
            h ^= (((int)(this.h ^ (this.h >>> 32)) - 874699496));
            // The zoom term XORs its truncated integer part with (int)(zoom * -2^31); for zoom 1.0
            // that is 1 ^ Integer.MIN_VALUE = -2147483647, and for 0.0 and -0.0 both parts are 0,
            // which matches eqZoom treating them as equal.
            h ^= ((((int)zoom ^ (int)(zoom * -2147483648.0)) - 605454045));
            // 0 is swapped for TYPE_HASH so the cache, which uses 0 as unset, is not recomputed on
            // each call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
