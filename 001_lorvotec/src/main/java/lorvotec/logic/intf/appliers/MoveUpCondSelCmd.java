/*
 * Immutable command value holding two integer indices, ix and ixx. It is built by create, changed
 * only by returning copies, and compared and hashed field by field.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MoveUpCondSelCmd implements ImmObject {
    
    private static final int TYPE_HASH = -806209586;
    private int hash = 0;
    private final int ix;
    private final int ixx;
    
    
    private MoveUpCondSelCmd(int ix, int ixx) {
        this.ix = ix;
        this.ixx = ixx;
    }
    
    /**
     * Any two ints are accepted; both ensure calls receive true, so they never reject anything.
     */
    public static MoveUpCondSelCmd create(int ix, int ixx) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new MoveUpCondSelCmd(ix, ixx);
    }
    
    public int getIx() {
        return ix;
    }
    
    public int getIxx() {
        return ixx;
    }
    
    /**
     * The new command keeps ixx and swaps in the given ix; setIxx mirrors this for the second
     * index.
     */
    public MoveUpCondSelCmd setIx(int ix) {
        SchemaException.ensure(true);
        return new MoveUpCondSelCmd(ix, ixx);
    }
    
    public MoveUpCondSelCmd setIxx(int ixx) {
        SchemaException.ensure(true);
        return new MoveUpCondSelCmd(ix, ixx);
    }
    
    /**
     * The instanceof test keeps a MoveDownCondSelCmd with the same indices from ever counting as
     * equal to this type.
     */
    public boolean equals(Object obj) {
        return obj instanceof MoveUpCondSelCmd && eq((MoveUpCondSelCmd)obj);
    }
    
    /**
     * Null gives false and the same reference gives true; otherwise both indices must be equal.
     */
    public boolean eq(MoveUpCondSelCmd obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else
            return eqIx(this, obj) && eqIxx(this, obj)
            ;
    }
    
    private static boolean eqIx(MoveUpCondSelCmd o1, MoveUpCondSelCmd o2) {
        int f1= o1.getIx();
        int f2= o2.getIx();
        return f1 == f2;
    }
    
    private static boolean eqIxx(MoveUpCondSelCmd o1, MoveUpCondSelCmd o2) {
        int f1= o1.getIxx();
        int f2= o2.getIxx();
        return f1 == f2;
    }

    public String toString() 
    {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("ix"); out.append("="); out.append(getIx()); out.append(", ");
        out.append("ixx"); out.append("="); out.append(getIxx());
        out.append("}");
        return out.toString();
    }

    /**
     * Uses the same offsets as MoveDownCondSelCmd but a different TYPE_HASH, so equal index pairs
     * usually hash differently across the two command types. A zero result is stored as TYPE_HASH
     * so the cache check stays meaningful.
     */
    public int hashCode() 
    {
        if (hash == 0) {
            int h= TYPE_HASH;
            h ^= ix - 1345880449;
            h ^= ixx + 1227379161;
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
