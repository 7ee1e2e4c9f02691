/*
 * Enumerates four font styles, normal, italic, bold and bold italic, as shared constants
 * identified by an int variant from 0 to 3. The create methods hand out those constants, the is
 * methods test the variant, and match, toString, eq and hashCode all branch on or compare it.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FontStyle implements ImmObject {
    
    private final static int TYPE_HASH = 453024386;
    
    /**
     * The constructor is private and only these four instances are built here, so each create call
     * returns the same object for its style.
     */
    private final static FontStyle CONST_NORMAL = new FontStyle(0);
    private final static FontStyle CONST_ITALIC = new FontStyle(1);
    private final static FontStyle CONST_BOLD = new FontStyle(2);
    private final static FontStyle CONST_BOLDITALIC = new FontStyle(3);
    
    private final int variant;
    
    private FontStyle(final int variant) {
        this.variant = variant;
    }
    
    public static FontStyle createNormal() {
        return CONST_NORMAL;
    }
    
    public static FontStyle createItalic() {
        return CONST_ITALIC;
    }
    
    public static FontStyle createBold() {
        return CONST_BOLD;
    }
    
    public static FontStyle createBoldItalic() {
        return CONST_BOLDITALIC;
    }
    
    /**
     * Returns for every variant 0 to 3; any other variant reaches the Err.errM throw.
     */
    public void match() {
        if (isNormal()) {
            return;
        }
        if (isItalic()) {
            return;
        }
        if (isBold()) {
            return;
        }
        if (isBoldItalic()) {
            return;
        }
        throw Err.errM(this);
    }
    
    public boolean isNormal() {
        return variant == 0;
    }
    
    public boolean isItalic() {
        return variant == 1;
    }
    
    public boolean isBold() {
        return variant == 2;
    }
    
    public boolean isBoldItalic() {
        return variant == 3;
    }
    
    public String toString() {
        if (isNormal()) {
            return "normal";
        }
        if (isItalic()) {
            return "italic";
        }
        if (isBold()) {
            return "bold";
        }
        if (isBoldItalic()) {
            return "boldItalic";
        }
        throw SchemaException.err();
    }
    
    /**
     * Compares only the variant number, which is the sole field, so no identity shortcut is used.
     */
    public boolean eq(final FontStyle obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }
    
    public boolean equals(final Object obj) {
        if (obj instanceof FontStyle) return eq((FontStyle)obj);
        else return false;
    }
    
    /**
     * Since + binds tighter than ^, this is (variant*(variant-79)+1601) XOR TYPE_HASH: normal
     * gives 1601 XOR TYPE_HASH and bold gives 2*(2-79)+1601 = 1447 XOR TYPE_HASH. The value is
     * recomputed on each call rather than cached.
     */
    public int hashCode() {
        return 
          variant*(variant-79)+1601^TYPE_HASH 
        ;
    }
}
