/*
 * Immutable value pairing a ValueExprs with an int ix. create and each setter build a fresh
 * instance, so a change always yields a new object and leaves the original as it was. Equality
 * compares the ValueExprs through its own eq and ix by value. hashCode mixes both into a cached
 * result, so equal pairs hash alike and can serve as map keys.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.ValueExprs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueExprsWithPos 
    implements ImmObject
{
    
    
    private static final int TYPE_HASH = -255146847;
    /**
     * Cache for hashCode; 0 means not computed yet, which is why a computed 0 is never stored
     * here.
     */
    private int hash = 0;
    
    
    private final ValueExprs valExprs;
    private final int ix;
    
    
    private ValueExprsWithPos(ValueExprs valExprs
        , int ix)
    {
        this.valExprs = valExprs;
        this.ix = ix;
    }
    
    /**
     * This is the only entry point, as the constructor is private; valExprs must be non-null,
     * while any int, zero or negative included, is taken for ix.
     */
    public static ValueExprsWithPos create(ValueExprs valExprs
        , int ix)
    {
        SchemaException.ensure(valExprs != null);
        SchemaException.ensure(true);
        
        return new ValueExprsWithPos(valExprs
            , ix);
    }
    
    public ValueExprs getValExprs()
    {
        return valExprs;
    }
    
    public int getIx()
    {
        return ix;
    }
    
    public ValueExprsWithPos setValExprs(ValueExprs valExprs)
    {
        SchemaException.ensure(valExprs != null);
        
        return new ValueExprsWithPos(valExprs
            , ix);
    }
    
    /**
     * Keeps the current valExprs and swaps only ix; callers must use the returned copy, since this
     * instance does not change.
     */
    public ValueExprsWithPos setIx(int ix)
    {
        SchemaException.ensure(true);
        
        return new ValueExprsWithPos(valExprs
            , ix);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ValueExprsWithPos && eq((ValueExprsWithPos)obj);
    }
    
    public boolean eq(ValueExprsWithPos obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        
        // Both parts must match; && skips the ix test once valExprs already differs.
        return eqValExprs(this, obj) && eqIx(this, obj);
    }
    
    private static boolean eqValExprs(ValueExprsWithPos o1, ValueExprsWithPos o2)
    {
        ValueExprs f1 = o1.getValExprs();
        ValueExprs f2 = o2.getValExprs();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqIx(ValueExprsWithPos o1, ValueExprsWithPos o2)
    {
        int f1 = o1.getIx();
        int f2 = o2.getIx();
        
        return f1 == f2;
    }
    
    @Override
    public String toString()
    {
        // Renders as {valExprs=..., ix=3} for an ix of 3, with valExprs shown by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        out.append("valExprs");
        out.append("=");
        out.append(getValExprs());
        out.append(", ");
        
        out.append("ix");
        out.append("=");
        out.append(getIx());
        
        out.append("}");
        
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // The two fields get different offsets before the XOR, so the same hash in both places
            // does not drop out the way a plain x ^ x would.
            h ^= valExprs.hashCode() + 1341673421;
            h ^= ix - 1345880449;
            
            // If the XOR comes to 0, TYPE_HASH is stored instead so the cache test above does not
            // recompute on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    
}
