/*
 * Immutable union that tells whether an event scrolls the viewport. Variant 0 is none and has no
 * payload; variant 1 is dragScroll and carries a Loc. createNone always returns the shared
 * CONST_NONE. The drag variant comes from createDragScroll, or from mkDragScroll, which first
 * builds the Loc from x, y and a page index. Readers test with isNone or isDragScroll and fetch
 * the Loc through asDragScroll, which checks the variant first.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Determines if and how an event scrolls the viewport automatically
 */
public class AutoScroll implements ImmObject {
    private static final AutoScroll CONST_NONE = new AutoScroll(0);
    private final int variant;
    private final Object value;
    /**
     * Used only for the payload-free none variant, so value stays null here; the two-argument
     * constructor instead requires a payload.
     */
    private AutoScroll(int variant) {
        this.variant = variant;
        this.value = null;
    }
    private AutoScroll(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static AutoScroll createNone() {
        return CONST_NONE;
    }
    
    public static AutoScroll createDragScroll(Loc value) {
        return new AutoScroll(1, value);
    }
    
    public static AutoScroll mkDragScroll(long x, long y, int pageIx) {
        return createDragScroll(Loc.create(x, y, pageIx));
    }
    
    public boolean isNone() {
        return variant == 0;
    }
    
    public boolean isDragScroll() {
        return variant == 1;
    }
    
    public Loc asDragScroll() {
        SchemaException.ensure(isDragScroll());
        return ((Loc) value);
    }
    
    public void match() {
        if (isNone()) return;
        if (isDragScroll()) return;
        throw Err.errM(this);
    }
    
    public void matchUnpack() {
        if (isNone()) {
            return;
        }
        if (isDragScroll()) {
            asDragScroll();
            return;
        }
        throw Err.errM(this);
    }
    
    @Override
    public String toString() {
        if (isNone()) return "none";
        if (isDragScroll()) return new StringBuffer().append("dragScroll").append("(").append(asDragScroll()).append(")").toString();
        throw SchemaException.err();
    }
    
    public boolean eq(AutoScroll obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Two none values compare equal through their shared null payload, and drag values compare
        // their Locs with equals.
        return variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AutoScroll && eq((AutoScroll) obj);
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = 1595100540;
    
    @Override
    public int hashCode() {
        if (hash == 0) {
            // Since none has no payload, its hash is 1601 ^ TYPE_HASH. A dragScroll value starts
            // from 1*(1-79)+1601 = 1523 and XORs in the Loc's hash.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
