/*
 * Immutable pair of an EnvRefKind and a StringArray path, both non-null at creation and in each
 * setter. Setters rebuild the object around the one changed field. Equality relies on eq of
 * EnvRefKind and of StringArray, and hashCode mixes both parts' hashes into a value cached after
 * the first call.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.EnvRefKind;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VarRefPath 
    implements ImmObject
{
    
    
    private static final int TYPE_HASH = 616280657;
    /**
     * Cache for hashCode; 0 means not yet computed.
     */
    private int hash = 0;
    
    
    private final EnvRefKind envRef;
    private final StringArray path;
    
    
    private VarRefPath(EnvRefKind envRef
        , StringArray path)
    {
        this.envRef = envRef;
        this.path = path;
    }
    
    /**
     * The constructor is private, so this is the entry point; envRef and path must both be
     * non-null.
     */
    public static VarRefPath create(EnvRefKind envRef
        , StringArray path)
    {
        SchemaException.ensure(envRef != null);
        SchemaException.ensure(path != null);
        
        return new VarRefPath(envRef
            , path);
    }
    
    public EnvRefKind getEnvRef()
    {
        return envRef;
    }
    
    public StringArray getPath()
    {
        return path;
    }
    
    public VarRefPath setEnvRef(EnvRefKind envRef)
    {
        SchemaException.ensure(envRef != null);
        
        return new VarRefPath(envRef
            , path);
    }
    
    /**
     * Returns a new VarRefPath with the given path and the current envRef; the receiver stays
     * unchanged.
     */
    public VarRefPath setPath(StringArray path)
    {
        SchemaException.ensure(path != null);
        
        return new VarRefPath(envRef
            , path);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof VarRefPath && eq((VarRefPath)obj);
    }
    
    public boolean eq(VarRefPath obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        
        // envRef is compared first, and path only when envRef matches.
        return eqEnvRef(this, obj) && eqPath(this, obj);
    }
    
    private static boolean eqEnvRef(VarRefPath o1, VarRefPath o2)
    {
        EnvRefKind f1 = o1.getEnvRef();
        EnvRefKind f2 = o2.getEnvRef();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqPath(VarRefPath o1, VarRefPath o2)
    {
        StringArray f1 = o1.getPath();
        StringArray f2 = o2.getPath();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString()
    {
        // Output looks like {envRef=..., path=...}, with each part printed by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        out.append("envRef");
        out.append("=");
        out.append(getEnvRef());
        out.append(", ");
        
        out.append("path");
        out.append("=");
        out.append(getPath());
        
        out.append("}");
        
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Distinct offsets per field keep equal hashes in envRef and path from cancelling
            // under XOR.
            h ^= envRef.hashCode() + 1672265142;
            h ^= path.hashCode() - 605765259;
            
            // A result of 0 becomes TYPE_HASH so that the cached value is told apart from "not
            // computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    
}
