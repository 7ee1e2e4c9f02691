/*
 * Closed set of two text variant values, smallcaps and normal, each a shared constant returned by
 * its create method; the private constructor runs only in the static block, so 0 and 1 are the
 * only variants instances hold.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VariantText implements ImmObject {
    private static final int TYPE_HASH = 733815308;
    private static final VariantText CONST_SMALLCAPS;
    private static final VariantText CONST_NORMAL;
    private final int variant;

    static {
        CONST_SMALLCAPS = new VariantText(0);
        CONST_NORMAL = new VariantText(1);
    }

    /** Private constructor */
    private VariantText(int variant) {
        this.variant = variant;
    }

    public static VariantText createSmallcaps() {
        return CONST_SMALLCAPS;
    }

    public static VariantText createNormal() {
        return CONST_NORMAL;
    }

    /**
     * Returns for both constants; the throw is reached only by a variant other than 0 or 1.
     */
    public void match() {
        if (this.isSmallcaps()) return;
        if (this.isNormal()) return;
        throw Err.errM(this);

    }

    public boolean isSmallcaps() {
        return this.variant == 0;
    }

    public boolean isNormal() {
        return this.variant == 1;
    }

    public String toString() {
        if (this.isSmallcaps()) return "smallcaps";
        if (this.isNormal()) return "normal";
        throw SchemaException.err();
    }

    public boolean eq(VariantText obj) {
        if (obj == null) return false;
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof VariantText && this.eq((VariantText) obj);
    }

    public int hashCode() {
        // Same formula as TransformText: variant 0 gives 1601 and variant 1 gives 1523 before the
        // XOR with TYPE_HASH.
        return ((this.variant * (this.variant - 79) + 1601) ^ TYPE_HASH);
    }
}
