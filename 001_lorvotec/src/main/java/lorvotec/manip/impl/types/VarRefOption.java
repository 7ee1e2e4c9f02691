/*
 * Immutable tagged union: variant holds a tag from 0 to 4 and value the matching payload, a VarRef
 * for global and folioNew, a String for folio and id, and a VarRefWordyStruct for wordy. Each
 * createX factory fixes the tag, isX tests it and asX checks it before casting, so callers test
 * with isX before calling asX. mkWordy builds the struct and wraps it in one step. Equality and
 * hashing combine tag and payload, so one payload under two tags gives two unequal values.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VarRefOption 
    implements ImmObject
{
    
    
    private static final int TYPE_HASH = -474547295;
    /**
     * Cache for hashCode; 0 means not yet computed.
     */
    private int hash = 0;
    
    
    /**
     * Tag from 0 to 4. Every factory passes a constant, and that constant decides which asX cast
     * is valid for value.
     */
    private final int variant;
    private final Object value;
    
    
    private VarRefOption(int variant
        , Object value)
    {
        // Null payloads are checked here for all five variants, since the factories run no checks
        // of their own.
        SchemaException.ensure(value != null);
    
        this.variant = variant;
        this.value = value;
    }
    
    public static VarRefOption createGlobal(VarRef value)
    {
        return new VarRefOption(0
            , value);
    }
    
    public static VarRefOption createFolio(String value)
    {
        return new VarRefOption(1
            , value);
    }
    
    public static VarRefOption createFolioNew(VarRef value)
    {
        return new VarRefOption(2
            , value);
    }
    
    public static VarRefOption createWordy(VarRefWordyStruct value)
    {
        return new VarRefOption(3
            , value);
    }
    
    public static VarRefOption createId(String value)
    {
        return new VarRefOption(4
            , value);
    }
    
    /**
     * Shortcut for createWordy around VarRefWordyStruct.create, which requires all four arguments
     * to be non-null.
     */
    public static VarRefOption mkWordy(String mainId
        , VarRef value
        , VarRef major
        , VarRef minor)
    {
        return createWordy(VarRefWordyStruct.create(mainId
            , value
            , major
            , minor));
    }
    
    public boolean isGlobal()
    {
        return variant == 0;
    }
    
    public VarRef asGlobal()
    {
        // The tag check runs before the cast, so asking a non-global option for its VarRef goes
        // through SchemaException.ensure first.
        SchemaException.ensure(isGlobal());
        
        return (VarRef)value;
    }
    
    public boolean isFolio()
    {
        return variant == 1;
    }
    
    public String asFolio()
    {
        SchemaException.ensure(isFolio());
        
        return (String)value;
    }
    
    public boolean isFolioNew()
    {
        return variant == 2;
    }
    
    public VarRef asFolioNew()
    {
        SchemaException.ensure(isFolioNew());
        
        return (VarRef)value;
    }
    
    public boolean isWordy()
    {
        return variant == 3;
    }
    
    public VarRefWordyStruct asWordy()
    {
        SchemaException.ensure(isWordy());
        
        return (VarRefWordyStruct)value;
    }
    
    public boolean isId()
    {
        return variant == 4;
    }
    
    public String asId()
    {
        SchemaException.ensure(isId());
        
        return (String)value;
    }
    
    public void match()
    {
        if (isGlobal())
        {
            
        }
        else if (isFolio())
        {
            
        }
        else if (isFolioNew())
        {
            
        }
        else if (isWordy())
        {
            
        }
        else if (isId())
        {
            
        }
        else
        {
            throw Err.errM(this);
        }
    }
    
    public void matchUnpack()
    {
        if (isGlobal())
        {
            asGlobal();
        }
        else if (isFolio())
        {
            asFolio();
        }
        else if (isFolioNew())
        {
            asFolioNew();
        }
        else if (isWordy())
        {
            asWordy();
        }
        else if (isId())
        {
            asId();
        }
        else
        {
            throw Err.errM(this);
        }
    }
    
    @Override
    public String toString()
    {
        // Prints the variant name around its payload: createFolio of x prints folio(x), and a
        // wordy option prints wordy({mainId=..., value=..., major=..., minor=...}).
        if (isGlobal())
        {
            return new StringBuffer().append("global(").append(asGlobal()).append(")").toString();
        }
        else if (isFolio())
        {
            return new StringBuffer().append("folio(").append(asFolio()).append(")").toString();
        }
        else if (isFolioNew())
        {
            return new StringBuffer().append("folioNew(").append(asFolioNew()).append(")").toString();
        }
        else if (isWordy())
        {
            return new StringBuffer().append("wordy(").append(asWordy()).append(")").toString();
        }
        else if (isId())
        {
            return new StringBuffer().append("id(").append(asId()).append(")").toString();
        }
        else
        {
            throw SchemaException.err();
        }
    }
    
    public boolean eq(VarRefOption obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        
        // Payloads are compared with equals rather than eq, so for VarRef payloads the result
        // follows VarRef's equals. createFolio of a and createId of a are unequal because their
        // tags differ.
        return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof VarRefOption && eq((VarRefOption)obj);
    }
    
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            // Seeds a different start per tag: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, 2 gives
            // 1447, 3 gives 1373 and 4 gives 1301. Equal payloads under different tags therefore
            // start from different values.
            int h = variant * (variant - 79) + 1601;
            // variant is already included
            if (value != null)
            {
                h ^= value.hashCode();
            }
            else
            {
                h ^= TYPE_HASH;
            }
            
            // A combined value of 0 is stored as TYPE_HASH so that the cache is not taken as
            // empty.
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    
}
