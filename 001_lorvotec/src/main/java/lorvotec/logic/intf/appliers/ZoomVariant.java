/*
 * Enumeration-like immutable value with three payload-free cases, normal, pageWidth and allPage,
 * each a shared singleton returned by its create method. Equality compares only the variant code,
 * so it agrees with identity for these singletons. The hash is computed on each call rather than
 * cached.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ZoomVariant implements ImmObject {

    private final int variant;
    private ZoomVariant(final int variant) {
        this.variant = variant;
    }
    
    private static final ZoomVariant CONST_NORMAL = new ZoomVariant(0);
    public static ZoomVariant createNormal() {
        return CONST_NORMAL;
    }
    private static final ZoomVariant CONST_PAGEWIDTH = new ZoomVariant(1);
    public static ZoomVariant createPageWidth() {
        return CONST_PAGEWIDTH;
    }
    private static final ZoomVariant CONST_ALLPAGE = new ZoomVariant(2);
    public static ZoomVariant createAllPage() {
        return CONST_ALLPAGE;
    }

    public void match() {
        if (isNormal() || isPageWidth() || isAllPage()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    public boolean isNormal() {
        return variant == 0;
    }
    
    public boolean isPageWidth() {
        return variant == 1;
    }
    
    public boolean isAllPage() {
        return variant == 2;
    }
    
    public String toString() {
        if (isNormal()) {
            return "normal";
        } else if (isPageWidth()) {
            return "pageWidth";
        } else if (isAllPage()) {
            return "allPage";
        } else {
            throw SchemaException.err();
        }
    }
    public boolean equals(final Object obj) {
        return (obj instanceof ZoomVariant) && this.eq((ZoomVariant)obj);
    }
    
    /**
     * No identity shortcut is needed; the variant code alone decides.
     */
    public boolean eq(final ZoomVariant obj) {
        if (obj == null) {
            return false;
        }
        return this.variant == obj.variant;
    }
    private static final int TYPE_HASH = 975227154;
    public int hashCode() {
        // + binds tighter than ^, so this is (variant*(variant-79)+1601) ^ TYPE_HASH: normal gives
        // 1601 ^ TYPE_HASH, pageWidth 1523 ^ TYPE_HASH and allPage 1447 ^ TYPE_HASH.
        return (variant) * (variant - 79) + 101 + 1500 ^ TYPE_HASH;
    }
}
