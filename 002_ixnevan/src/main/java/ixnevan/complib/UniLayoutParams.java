/*
 * Immutable set of four int values, cols, rows, hGap and vGap, that forms the payload of the
 * uniLayout case of Layout. create builds an instance from the four values, and each set method
 * returns a copy with one value changed. eq compares all four ints with == in declaration order.
 * hashCode XORs each int, offset by its own constant, into a per-type seed and caches the result;
 * toString lists the fields by name.
 */
package ixnevan.complib;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UniLayoutParams implements ImmObject
{
    private UniLayoutParams(
        int  cols,
        int  rows,
        int  hGap,
        int  vGap
    ){
        this.cols  = cols;
        this.rows  = rows;
        this.hGap  = hGap;
        this.vGap  = vGap;
    }
    
    /**
     * No argument is range-checked, so any int, including 0 or a negative value, yields an
     * instance.
     */
    public static UniLayoutParams create(
        int  cols,
        int  rows,
        int  hGap,
        int  vGap
    ){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        
        return new UniLayoutParams(
            cols,
            rows,
            hGap,
            vGap
        );
    }
    
    public int getCols(){
        return cols;
    }
    
    public int getRows(){
        return rows;
    }
    
    public int getHGap(){
        return hGap;
    }
    
    public int getVGap(){
        return vGap;
    }
    
    /**
     * Returns a new instance with cols replaced and the other three values copied.
     */
    public UniLayoutParams setCols(int cols){
        SchemaException.ensure(true);
        return new UniLayoutParams(cols, rows, hGap, vGap);
    }
    
    public UniLayoutParams setRows(int rows){
        SchemaException.ensure(true);
        return new UniLayoutParams(cols, rows, hGap, vGap);
    }
    
    public UniLayoutParams setHGap(int hGap){
        SchemaException.ensure(true);
        return new UniLayoutParams(cols, rows, hGap, vGap);
    }
    
    public UniLayoutParams setVGap(int vGap){
        SchemaException.ensure(true);
        return new UniLayoutParams(cols, rows, hGap, vGap);
    }
    
    public boolean equals(Object obj){
        if(
            obj instanceof UniLayoutParams
            && eq((UniLayoutParams)obj)
        ){
            return true;
        }
        
        return false;
    }
    
    /**
     * Compares by value, so two separately created instances with the same four ints, such as (2,
     * 3, 5, 5) and (2, 3, 5, 5), are equal.
     */
    public boolean eq(UniLayoutParams obj){
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        
        if(
            eqCols(this, obj)
            && eqRows(this, obj)
            && eqHGap(this, obj)
            && eqVGap(this, obj)
        ){
            return true;
        }
        
        return false;
    }
    
    private static boolean eqCols(UniLayoutParams o1, UniLayoutParams o2){
        int f1 = o1.getCols();
        int f2 = o2.getCols();
        return f1 == f2;
    }
    
    private static boolean eqRows(UniLayoutParams o1, UniLayoutParams o2){
        int f1 = o1.getRows();
        int f2 = o2.getRows();
        return f1 == f2;
    }
    
    private static boolean eqHGap(UniLayoutParams o1, UniLayoutParams o2){
        int f1 = o1.getHGap();
        int f2 = o2.getHGap();
        return f1 == f2;
    }
    
    private static boolean eqVGap(UniLayoutParams o1, UniLayoutParams o2){
        int f1 = o1.getVGap();
        int f2 = o2.getVGap();
        return f1 == f2;
    }
    
    /**
     * For create(2, 3, 5, 5) this produces {cols=2, rows=3, hGap=5, vGap=5}.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("cols");
        out.append("=");
        out.append(getCols());
        out.append(", ");
        out.append("rows");
        out.append("=");
        out.append(getRows());
        out.append(", ");
        out.append("hGap");
        out.append("=");
        out.append(getHGap());
        out.append(", ");
        out.append("vGap");
        out.append("=");
        out.append(getVGap());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode(){
        // The hash is computed once, on the first call, and because the fields are final the
        // cached value stays valid.
        if(hash == 0){
            int h = TYPE_HASH;
            
            // int arithmetic wraps on overflow, so any field value, whether negative or large,
            // gives a defined term.
            h ^= cols - 606139325;
            h ^= rows - 605692119;
            h ^= hGap - 606029154;
            h ^= vGap - 605612080;
            
            // A computed 0 could not be told apart from the empty cache, so it is stored as
            // TYPE_HASH instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = 720912960;
    /**
     * Lazily filled hash cache, where 0 means not yet computed.
     */
    private int hash = 0;
    
    private final int cols;
    private final int rows;
    private final int hGap;
    private final int vGap;
}

/*
************************************* @ *************************************
@ixnevan/complib/UniLayoutParams (int32)[
    cols
    rows
    hGap
    vGap
]@
************************************* @ *************************************
*/
