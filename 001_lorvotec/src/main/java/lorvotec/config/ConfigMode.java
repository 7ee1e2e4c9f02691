/*
 * Models the configuration mode as one of two shared instances, read-only (tag 0) or read-write
 * (tag 1), handed out by the factories; the predicates, toString, equality and hashing all derive
 * from that single int tag.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет возможный режим конфигурации.
 * 
 */
public class ConfigMode implements ImmObject {
    public static ConfigMode createReadOnly() { return CONST_READONLY; }
    public static ConfigMode createReadWrite() { return CONST_READWRITE; }
    
    private ConfigMode(int variant)
    {
        this.variant = variant;
    }
    
    /**
     * Returns normally only for tags 0 and 1; any other tag reaches the throw built by Err.errM.
     */
    public void match() {
        if (isReadOnly()) return;
        if (isReadWrite()) return;
        throw Err.errM(this);
    }
    
    public boolean isReadOnly() { return variant == 0; }
    public boolean isReadWrite() { return variant == 1; }
    
    public String toString() {
        if (isReadOnly()) return "readOnly";
        if (isReadWrite()) return "readWrite";
        throw SchemaException.err();
    }
    public boolean eq(ConfigMode obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }
    public boolean equals(Object obj) {
        return ((obj instanceof ConfigMode) && eq((ConfigMode)obj));
    }
    public int hashCode()
    {
        // Read-only hashes to 1601 and read-write to 1*(−78)+1601 = 1523 before the XOR with
        // TYPE_HASH.
        return (variant*(variant - 79) + 1601)^TYPE_HASH;
    }
    
    private final int variant;
    
    // Создаем константы на все варианты
    private static final int TYPE_HASH = -1470194651;
    
    private static final ConfigMode CONST_READONLY = new ConfigMode(0);
    private static final ConfigMode CONST_READWRITE = new ConfigMode(1);
    
}
