/*
 * Wraps a single non-null FullConfig as an immutable command value. setConfig returns a new
 * command instead of changing this one, equality defers to FullConfig.eq, and the hash is computed
 * once and then cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.FullConfig;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenConfigCmd implements ImmObject
{ 
    private static final int TYPE_HASH = -177257650;
    /**
     * Holds 0 until the first hashCode call; a computed result is never stored as 0.
     */
    private int hash = 0;
    
    private final FullConfig config;
    
    private OpenConfigCmd(FullConfig config)
    {
        this.config = config;
    }
    
    public static OpenConfigCmd create(FullConfig config)
    {
        SchemaException.ensure(config != null);
        
        return new OpenConfigCmd(config);
    }

    public FullConfig getConfig()
    {
        return this.config;
    }
    
    public OpenConfigCmd setConfig(FullConfig config)
    {
        SchemaException.ensure(config != null);
        return new OpenConfigCmd(config);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof OpenConfigCmd && eq((OpenConfigCmd)obj));
    }
    
    /**
     * Two commands are equal exactly when their configs are eq; equals(null) is false through the
     * instanceof test.
     */
    public boolean eq(OpenConfigCmd obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqConfig(this,obj);
    }

    private static boolean eqConfig(OpenConfigCmd o1,OpenConfigCmd o2)
    {
        FullConfig f1 = o1.getConfig();
        FullConfig f2 = o2.getConfig();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        
        out.append("{");
        out.append("config="); out.append(getConfig());
        out.append("}");
                
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0)
        {
             int h = TYPE_HASH; // initial value
             h ^= config.hashCode() + 1615711378;
             // A mix that happens to be 0 is replaced by TYPE_HASH, so the cache check above still
             // sees it as computed.
             hash = h == 0 ? TYPE_HASH : h; // initialize for subsequent access
        }
        
        return hash;
    }

}
