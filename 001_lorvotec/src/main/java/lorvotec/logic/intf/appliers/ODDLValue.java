/*
 * Holds an immutable triple of an application schema, an index and a data-source schema as one
 * value object. create rejects null for each part. Each set method returns a fresh instance with
 * one part replaced, so an instance never changes after construction. Equality compares the three
 * parts with their own eq methods. hashCode computes its value once from the parts and caches it
 * in the only non-final field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ODDLValue implements ImmObject
{ 
    private static final int TYPE_HASH = -324019628;
    /**
     * Zero means not yet computed; hashCode never stores zero, so once set this value stays fixed.
     */
    private int hash = 0;
    
    private final AppODDLSchema schema;
    private final ODDLIndex index;
    private final ODDLSchema dataSourceSchema;
    
    /**
     * Only create and the set methods call this, and each runs its null check first, so all three
     * fields are non-null in every instance.
     */
    private ODDLValue(AppODDLSchema schema,ODDLIndex index,ODDLSchema dataSourceSchema)
    {
        this.schema = schema;
        this.index = index;
        this.dataSourceSchema = dataSourceSchema;
    }
    
    public static ODDLValue create(AppODDLSchema schema,ODDLIndex index,ODDLSchema dataSourceSchema)
    {
        SchemaException.ensure(schema != null);
        SchemaException.ensure(index != null);
        SchemaException.ensure(dataSourceSchema != null);
        
        return new ODDLValue(schema,index,dataSourceSchema);
    }

    public AppODDLSchema getSchema()
    {
        return this.schema;
    }
    
    public ODDLIndex getIndex()
    {
        return this.index;
    }
    
    public ODDLSchema getDataSourceSchema()
    {
        return this.dataSourceSchema;
    }
    
    /**
     * Returns a new instance rather than changing this one, so a caller that ignores the result
     * keeps the old schema; setIndex and setDataSourceSchema behave the same way.
     */
    public ODDLValue setSchema(AppODDLSchema schema)
    {
        SchemaException.ensure(schema != null);
        return new ODDLValue(schema,index,dataSourceSchema);
    }
    
    public ODDLValue setIndex(ODDLIndex index)
    {
        SchemaException.ensure(index != null);
        return new ODDLValue(schema,index,dataSourceSchema);
    }
    
    public ODDLValue setDataSourceSchema(ODDLSchema dataSourceSchema)
    {
        SchemaException.ensure(dataSourceSchema != null);
        return new ODDLValue(schema,index,dataSourceSchema);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ODDLValue && eq((ODDLValue)obj));
    }
    
    /**
     * Identical references return true at once; otherwise the parts are compared in the order
     * schema, index, data-source schema, stopping at the first mismatch.
     */
    public boolean eq(ODDLValue obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return (eqSchema(this,obj) && eqIndex(this,obj) && eqDataSourceSchema(this,obj));
    }

    private static boolean eqSchema(ODDLValue o1,ODDLValue o2)
    {
        AppODDLSchema f1 = o1.getSchema();
        AppODDLSchema f2 = o2.getSchema();
        // Since every instance has non-null parts, this comes down to f1.eq(f2); the null branches
        // only keep the helper defined for any input.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqIndex(ODDLValue o1,ODDLValue o2)
    {
        ODDLIndex f1 = o1.getIndex();
        ODDLIndex f2 = o2.getIndex();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqDataSourceSchema(ODDLValue o1,ODDLValue o2)
    {
        ODDLSchema f1 = o1.getDataSourceSchema();
        ODDLSchema f2 = o2.getDataSourceSchema();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        
        out.append("{");
        out.append("schema="); out.append(getSchema()); out.append(", ");
        out.append("index="); out.append(getIndex()); out.append(", ");
        out.append("dataSourceSchema="); out.append(getDataSourceSchema());
        out.append("}");
                
        return out.toString();
    }

    public int hashCode()
    {
        // Each part's hash gets its own constant added before it is XORed in, so two parts with
        // equal hashes in different positions do not simply cancel out.
        if (hash == 0)
        {
             int h = TYPE_HASH; // initial value
             h ^= schema.hashCode() + 2062515953;
             h ^= index.hashCode() - 1604946558;
             h ^= dataSourceSchema.hashCode() + 792576950;
             // If the mix comes out as exactly 0, TYPE_HASH is stored instead, because 0 would
             // read as "not computed" and force a recompute on every call.
             hash = h == 0 ? TYPE_HASH : h; // initialize for subsequent access
        }
        
        return hash;
    }

}
