/*
 * Immutable tagged union of layout kinds, in which an int variant selects the case and value holds
 * its payload. The only case is uniLayout, variant 0, which carries UniLayoutParams. Callers test
 * with isUniLayout and then read the payload with asUniLayout, which fails through
 * SchemaException.ensure for any other variant. match and matchUnpack throw Err.errM for any
 * variant they do not handle.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Layout implements ImmObject
{
    private Layout(
        int variant,
        Object value
    ){
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static Layout createUniLayout(UniLayoutParams value){
        return new Layout(0, value);
    }
    
    /**
     * Builds the params from four ints and wraps them; for example, mkUniLayout(2, 3, 5, 5) yields
     * a variant-0 Layout.
     */
    public static Layout mkUniLayout(int cols, int rows, int hGap, int vGap){
        return createUniLayout(UniLayoutParams.create(cols, rows, hGap, vGap));
    }
    
    public boolean isUniLayout(){
        if(variant == 0){
            return true;
        }
        
        return false;
    }
    
    public UniLayoutParams asUniLayout(){
        SchemaException.ensure(isUniLayout());
        // The cast holds because variant 0 is only ever built with a UniLayoutParams payload.
        return (UniLayoutParams)value;
    }
    
    public void match(){
        if(isUniLayout()){
            return;
        }
        throw Err.errM(this);
    }
    
    public void matchUnpack(){
        if(isUniLayout()){
            asUniLayout();
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * For variant 0 this gives, for example, uniLayout({cols=2, rows=3, hGap=5, vGap=5}).
     */
    public String toString(){
        if(isUniLayout()){
            return (
                new StringBuffer("uniLayout")
                .append("(").append(asUniLayout()).append(")")
                .toString()
            );
        }
        throw SchemaException.err();
    }
    
    /**
     * Two layouts are equal when their variants match and their payloads are equal by equals,
     * which for UniLayoutParams compares the four ints.
     */
    public boolean eq(Layout obj){
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        if(
            variant == obj.variant
            && (
                value == null
                ? obj.value == null
                : (
                    obj.value != null
                    && value.equals(obj.value))
                )
        ){
            return true;
        }
        return false;
    }
    
    public boolean equals(Object obj){
        if(obj instanceof Layout && eq((Layout)obj)){
            return true;
        }
        return false;
    }
    
    public int hashCode(){
        if(hash == 0){
            // For variant 0 this seed is 0 * (0 - 79) + 1601 = 1601, which is then XORed with the
            // payload hash.
            int h = variant * (variant - 79) + 1601;
            // title: uniLayout
            if(value != null){ h ^= value.hashCode(); }
            else {             h ^= TYPE_HASH; }
            
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    private static final int TYPE_HASH = -2025855158;
    private int hash;
    
    private final int variant; // >= 0 <= 0
    private final Object value;
}

/*
************************************* @ *************************************
@ixnevan/complib/Layout uniLayout!(
    @ixnevan/complib/UniLayoutParams ::
)!@
************************************* @ *************************************
*/
