/*
 * Immutable wrapper around one non-null entity string. It is compared by String.equals, hashed
 * from the string's own hash, and changed only through a setter that returns a new instance.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VarRefDomainAll 
    implements ImmObject
{
    
    
    private static final int TYPE_HASH = 601125777;
    /**
     * Cache for hashCode; 0 means not yet computed.
     */
    private int hash = 0;
    
    
    private final String entity;
    
    
    private VarRefDomainAll(String entity)
    {
        this.entity = entity;
    }
    
    /**
     * The constructor is private, so this is the entry point; entity must be non-null.
     */
    public static VarRefDomainAll create(String entity)
    {
        SchemaException.ensure(entity != null);
        
        return new VarRefDomainAll(entity);
    }
    
    public String getEntity()
    {
        return entity;
    }
    
    /**
     * Returns a new instance with the given entity; the receiver keeps its old value.
     */
    public VarRefDomainAll setEntity(String entity)
    {
        SchemaException.ensure(entity != null);
        
        return new VarRefDomainAll(entity);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof VarRefDomainAll && eq((VarRefDomainAll)obj);
    }
    
    public boolean eq(VarRefDomainAll obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        
        return eqEntity(this, obj);
    }
    
    private static boolean eqEntity(VarRefDomainAll o1, VarRefDomainAll o2)
    {
        String f1 = o1.getEntity();
        String f2 = o2.getEntity();
        
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    @Override
    public String toString()
    {
        // For an entity of abc the output is {entity=abc}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        out.append("entity");
        out.append("=");
        out.append(getEntity());
        
        out.append("}");
        
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // The string hash is shifted by a constant and XORed into TYPE_HASH, so the result
            // differs from the bare String hash.
            h ^= entity.hashCode() + 1672228147;
            
            // A result of 0 is swapped for TYPE_HASH so that the cache check above still sees a
            // stored value.
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    
}
