/*
 * Wraps one non-null ODDLSchema, grsSchema, as an immutable command value. setGrsSchema yields a
 * new instance, equality uses ODDLSchema.eq, and the hash is computed on first use and cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.erschema.ODDLSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenEmptyUfnCmd implements ImmObject
{ 
    private static final int TYPE_HASH = -1605029152;
    /**
     * Cache for hashCode; 0 marks "not yet computed".
     */
    private int hash = 0;
    
    private final ODDLSchema grsSchema;
    
    /**
     * Only create and setGrsSchema reach this, both after a null check, so grsSchema is never null
     * here.
     */
    private OpenEmptyUfnCmd(ODDLSchema grsSchema)
    {
        this.grsSchema = grsSchema;
    }
    
    public static OpenEmptyUfnCmd create(ODDLSchema grsSchema)
    {
        SchemaException.ensure(grsSchema != null);
        
        return new OpenEmptyUfnCmd(grsSchema);
    }

    public ODDLSchema getGrsSchema()
    {
        return this.grsSchema;
    }
    
    public OpenEmptyUfnCmd setGrsSchema(ODDLSchema grsSchema)
    {
        SchemaException.ensure(grsSchema != null);
        return new OpenEmptyUfnCmd(grsSchema);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof OpenEmptyUfnCmd && eq((OpenEmptyUfnCmd)obj));
    }
    
    public boolean eq(OpenEmptyUfnCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqGrsSchema(this,obj);
    }

    private static boolean eqGrsSchema(OpenEmptyUfnCmd o1,OpenEmptyUfnCmd o2)
    {
        ODDLSchema f1 = o1.getGrsSchema();
        ODDLSchema f2 = o2.getGrsSchema();
        // Because grsSchema is always non-null, this reduces to f1.eq(f2).
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        
        out.append("{");
        out.append("grsSchema="); out.append(getGrsSchema());
        out.append("}");
                
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0)
        {
             int h = TYPE_HASH; // initial value
             h ^= grsSchema.hashCode() + 1845942617;
             // A computed 0 is stored as TYPE_HASH instead, so the cached value stays distinct
             // from the uncomputed state.
             hash = h == 0 ? TYPE_HASH : h; // initialize for subsequent access
        }
        
        return hash;
    }

}
