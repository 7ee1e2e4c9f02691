/*
 * Wraps one non-null SimpleDataDict, named rs, as an immutable command value, with equality
 * through SimpleDataDict.eq and a hash computed once and cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.SimpleDataDict;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenEmptyGrsCmd implements ImmObject
{ 
    private static final int TYPE_HASH = -1994606059;
    private int hash = 0;
    
    private final SimpleDataDict rs;
    
    private OpenEmptyGrsCmd(SimpleDataDict rs)
    {
        this.rs = rs;
    }
    
    public static OpenEmptyGrsCmd create(SimpleDataDict rs)
    {
        SchemaException.ensure(rs != null);
        
        return new OpenEmptyGrsCmd(rs);
    }

    public SimpleDataDict getRs()
    {
        return this.rs;
    }
    
    /**
     * Returns a new command holding the given dictionary; this instance keeps its old one.
     */
    public OpenEmptyGrsCmd setRs(SimpleDataDict rs)
    {
        SchemaException.ensure(rs != null);
        return new OpenEmptyGrsCmd(rs);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof OpenEmptyGrsCmd && eq((OpenEmptyGrsCmd)obj));
    }
    
    public boolean eq(OpenEmptyGrsCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // With only one field, two commands are equal exactly when their dictionaries are eq.
        return eqRs(this,obj);
    }

    private static boolean eqRs(OpenEmptyGrsCmd o1,OpenEmptyGrsCmd o2)
    {
        SimpleDataDict f1 = o1.getRs();
        SimpleDataDict f2 = o2.getRs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Renders as "{rs=...}" using the dictionary's own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        
        out.append("{");
        out.append("rs="); out.append(getRs());
        out.append("}");
                
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0)
        {
             // Computed on the first call only and then stored; a mix of 0 becomes TYPE_HASH so it
             // is not recomputed on every call.
             int h = TYPE_HASH; // initial value
             h ^= rs.hashCode() - 1345880175;
             hash = h == 0 ? TYPE_HASH : h; // initialize for subsequent access
        }
        
        return hash;
    }

}
