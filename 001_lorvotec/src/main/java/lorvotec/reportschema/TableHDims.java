/*
 * Holds exactly one of two choices for a table's horizontal dimensions: an array of lengths
 * (variant 0) or a single length (variant 1). The factories fix the variant tag, and the is/as
 * pairs read it back. Each as method fails through SchemaException.ensure when called on the other
 * variant. Equality, hashing and toString all branch on the same tag and compare the stored value
 * with equals.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.base.Length;

public class TableHDims implements schema.runtime.datatypes.ImmObject {
    
    

    /**
     * The value must be non-null for either variant, so every TableHDims carries a payload.
     */
    private TableHDims(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value!=null);
        this.variant = variant;
        this.value = value;
    }
    
    

    public static TableHDims createWidths(LengthArray value) { return new TableHDims(0, value); }
    
    

    public static TableHDims createIndent(Length value) { return new TableHDims(1, value); }
    
    

    public boolean isWidths() { return variant==0; }
    
    

    /**
     * Call only after isWidths returns true; the cast relies on createWidths having stored a
     * LengthArray.
     */
    public LengthArray asWidths() { 
        schema.runtime.err.SchemaException.ensure(isWidths());
        return (LengthArray)value;
    }
    
    

    public boolean isIndent() { return variant==1; }
    
    

    public Length asIndent() { 
        schema.runtime.err.SchemaException.ensure(isIndent());
        return (Length)value;
    }
    
    
    
    
    /**
     * Throws only if the tag is neither 0 nor 1, which the private constructor, reached only
     * through the two factories, never produces.
     */
    public void match() {
        if (isWidths())
            return;
        if (isIndent())
            return;
        throw ocean.common.Err.errM(this);
    }
    
    
    public void matchUnpack() {
        if (isWidths()) {
            asWidths();
            return;
        }
        if (isIndent()) {
            asIndent();
            return;
        }
        
        throw ocean.common.Err.errM(this);
    }
    
    

    public String toString() {
        if (isWidths()) return "widths("+asWidths()+")";
        if (isIndent()) return "indent("+asIndent()+")";
        
        throw schema.runtime.err.SchemaException.err();
    }
    
    
    public boolean eq(TableHDims obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return (variant==obj.variant) && (value==null ? obj.value==null : (obj.value!=null && value.equals(obj.value)));
    }
    
    
    
    public boolean equals(Object obj) {
        return (obj instanceof TableHDims) && eq((TableHDims)obj);
    }
    
    
    
    private int hash = 0;
    
    public int hashCode() {
        if (hash==0) {
            // Tag seed: variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523; the value's
            // hash is then XORed in.
            int h = variant*(variant-79) +1601;
            if (value!=null) h ^= value.hashCode(); else h^=TYPE_HASH;
            // Zero marks "not yet computed", so a computed zero is stored as TYPE_HASH to keep the
            // cache from recomputing on each call.
            hash=h!=0 ? h : TYPE_HASH;
        }
        
        return hash;
    }
    
    
    private static final int TYPE_HASH = 466349669;
    
    private final int variant;
    private final Object value;
}
