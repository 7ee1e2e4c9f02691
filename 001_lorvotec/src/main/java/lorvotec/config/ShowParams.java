/*
 * Two-case choice, none or folder, held as variant 0 or 1 and handed out as two shared instances.
 * The is tests, match, toString and eq all read that variant.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowParams
    implements ImmObject
{
    private final int variant;
    private static final int TYPE_HASH = -1621841149;
    private static final ShowParams CONST_NONE = new ShowParams(0);
    private static final ShowParams CONST_FOLDER = new ShowParams(1);
    
    private ShowParams(int variant) { this.variant = variant; }
    
    public static ShowParams createNone() {
        return CONST_NONE;
    }
    
    public static ShowParams createFolder() {
        return CONST_FOLDER;
    }
    
    /**
     * Returns for none or folder and throws Err.errM(this) for any other variant.
     */
    public void match() {
        if (isNone()) return;
        if (isFolder()) return;
        throw Err.errM(this);
    }
    
    public boolean isNone() { return variant == 0; }
    public boolean isFolder() { return variant == 1; }
    
    public String toString() {
        if (isNone()) { return "none"; }
        if (isFolder()) { return "folder"; }
        throw SchemaException.err();
    }
    
    /**
     * Compares variants, so any two none values are equal; null gives false.
     */
    public boolean eq(ShowParams obj) {
        if (obj == null) { return false; }
        return variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ShowParams && eq((ShowParams) obj);
    }
    
    /**
     * Evaluates as (variant*(variant-79)+1601)^TYPE_HASH. None gives 1601 and folder gives
     * 1*(-78)+1601=1523, each XORed with TYPE_HASH.
     */
    public int hashCode() { return variant*(variant-79)+1601^TYPE_HASH; }
}
