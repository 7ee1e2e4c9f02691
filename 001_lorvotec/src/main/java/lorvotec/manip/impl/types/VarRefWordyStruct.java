/*
 * Immutable record of a String mainId and three VarRefs named value, major and minor, all required
 * non-null by create and by each field's setter. VarRefOption.mkWordy builds one and wraps it as
 * the wordy variant. Each setter copies the other three fields into a new instance. eq checks
 * mainId with String.equals and the three VarRefs with VarRef.eq, and hashCode folds all four into
 * a cached int.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.VarRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VarRefWordyStruct 
    implements ImmObject
{
    
    
    private static final int TYPE_HASH = -845464648;
    /**
     * Cache for hashCode; 0 means not yet computed.
     */
    private int hash = 0;
    
    
    private final String mainId;
    private final VarRef value;
    private final VarRef major;
    private final VarRef minor;
    
    
    private VarRefWordyStruct(String mainId
        , VarRef value
        , VarRef major
        , VarRef minor)
    {
        this.mainId = mainId;
        this.value = value;
        this.major = major;
        this.minor = minor;
    }
    
    /**
     * Private constructor leaves this as the entry point. The four non-null checks run in argument
     * order, so with several nulls mainId is checked first.
     */
    public static VarRefWordyStruct create(String mainId
        , VarRef value
        , VarRef major
        , VarRef minor)
    {
        SchemaException.ensure(mainId != null);
        SchemaException.ensure(value != null);
        SchemaException.ensure(major != null);
        SchemaException.ensure(minor != null);
        
        return new VarRefWordyStruct(mainId
            , value
            , major
            , minor);
    }
    
    public String getMainId()
    {
        return mainId;
    }
    
    public VarRef getValue()
    {
        return value;
    }
    
    public VarRef getMajor()
    {
        return major;
    }
    
    public VarRef getMinor()
    {
        return minor;
    }
    
    /**
     * Changing two fields takes two calls, each building a new instance; only the returned object
     * carries the change.
     */
    public VarRefWordyStruct setMainId(String mainId)
    {
        SchemaException.ensure(mainId != null);
        
        return new VarRefWordyStruct(mainId
            , value
            , major
            , minor);
    }
    
    public VarRefWordyStruct setValue(VarRef value)
    {
        SchemaException.ensure(value != null);
        
        return new VarRefWordyStruct(mainId
            , value
            , major
            , minor);
    }
    
    public VarRefWordyStruct setMajor(VarRef major)
    {
        SchemaException.ensure(major != null);
        
        return new VarRefWordyStruct(mainId
            , value
            , major
            , minor);
    }
    
    public VarRefWordyStruct setMinor(VarRef minor)
    {
        SchemaException.ensure(minor != null);
        
        return new VarRefWordyStruct(mainId
            , value
            , major
            , minor);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof VarRefWordyStruct && eq((VarRefWordyStruct)obj);
    }
    
    public boolean eq(VarRefWordyStruct obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        
        // Stops at the first field that differs, testing mainId, then value, major and minor.
        return eqMainId(this, obj) && eqValue(this, obj) && eqMajor(this, obj) && eqMinor(this, obj);
    }
    
    private static boolean eqMainId(VarRefWordyStruct o1, VarRefWordyStruct o2)
    {
        String f1 = o1.getMainId();
        String f2 = o2.getMainId();
        
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqValue(VarRefWordyStruct o1, VarRefWordyStruct o2)
    {
        VarRef f1 = o1.getValue();
        VarRef f2 = o2.getValue();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqMajor(VarRefWordyStruct o1, VarRefWordyStruct o2)
    {
        VarRef f1 = o1.getMajor();
        VarRef f2 = o2.getMajor();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqMinor(VarRefWordyStruct o1, VarRefWordyStruct o2)
    {
        VarRef f1 = o1.getMinor();
        VarRef f2 = o2.getMinor();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString()
    {
        // Output looks like {mainId=m, value=..., major=..., minor=...}, with each VarRef printed
        // by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        out.append("mainId");
        out.append("=");
        out.append(getMainId());
        out.append(", ");
        
        out.append("value");
        out.append("=");
        out.append(getValue());
        out.append(", ");
        
        out.append("major");
        out.append("=");
        out.append(getMajor());
        out.append(", ");
        
        out.append("minor");
        out.append("=");
        out.append(getMinor());
        
        out.append("}");
        
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Each field gets its own offset. Because XOR ignores order, the differing offsets
            // keep, for instance, equal major and minor hashes from cancelling to zero as x ^ x
            // would.
            h ^= mainId.hashCode() + 1888931332;
            h ^= value.hashCode() - 1593319903;
            h ^= major.hashCode() - 1601633687;
            h ^= minor.hashCode() - 1601391515;
            
            // A total of 0 is replaced by TYPE_HASH so that the cache check above treats the hash
            // as already computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    
}
