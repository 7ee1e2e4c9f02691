/*
 * Immutable command value holding two integer indices, ix and ixx. It has copy-on-write setters,
 * field-wise equality and a cached hash.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MoveDownCondSelCmd implements ImmObject {
    
    private static final int TYPE_HASH = -1763684139;
    private int hash = 0;
    private final int ix;
    private final int ixx;
    
    
    private MoveDownCondSelCmd(int ix, int ixx) {
        this.ix = ix;
        this.ixx = ixx;
    }
    
    /**
     * Accepts any pair of ints, negatives included; the ensure calls test a constant true, so no
     * range is enforced.
     */
    public static MoveDownCondSelCmd create(int ix, int ixx) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new MoveDownCondSelCmd(ix, ixx);
    }
    
    public int getIx() {
        return ix;
    }
    
    public int getIxx() {
        return ixx;
    }
    
    /**
     * Returns a new command with ix replaced and ixx carried over; this instance is unchanged.
     */
    public MoveDownCondSelCmd setIx(int ix) {
        SchemaException.ensure(true);
        return new MoveDownCondSelCmd(ix, ixx);
    }
    
    public MoveDownCondSelCmd setIxx(int ixx) {
        SchemaException.ensure(true);
        return new MoveDownCondSelCmd(ix, ixx);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof MoveDownCondSelCmd && eq((MoveDownCondSelCmd)obj);
    }
    
    /**
     * Equal only when both indices match. A null argument gives false, and the same reference
     * gives true without comparing fields.
     */
    public boolean eq(MoveDownCondSelCmd obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else
            return eqIx(this, obj) && eqIxx(this, obj)
            ;
    }
    
    private static boolean eqIx(MoveDownCondSelCmd o1, MoveDownCondSelCmd o2) {
        int f1= o1.getIx();
        int f2= o2.getIx();
        return f1 == f2;
    }
    
    private static boolean eqIxx(MoveDownCondSelCmd o1, MoveDownCondSelCmd o2) {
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
     * Offset copies of ix and ixx are XORed into TYPE_HASH; for ix=0 and ixx=0, the values
     * -1345880449 and 1227379161 are mixed in. Overflow in the additions just wraps, which does
     * not affect hashing.
     */
    public int hashCode() 
    {
        if (hash == 0) {
            int h= TYPE_HASH;
            h ^= ix - 1345880449;
            h ^= ixx + 1227379161;
            // Zero is never cached, so a zero result is replaced by TYPE_HASH to keep the cache
            // effective.
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
