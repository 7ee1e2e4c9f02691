/*
 * Three-way status value with the cases online, offline and noDataSource, held as variant 0, 1 and
 * 2. Only three shared instances exist, and the create methods return them. The is tests, match,
 * toString and eq all work from the variant number.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ServerState
    implements ImmObject
{
    private final int variant;
    private static final int TYPE_HASH = 898195182;
    /**
     * Singletons behind the factories; the private constructor is called nowhere else.
     */
    private static final ServerState CONST_ONLINE = new ServerState(0);
    private static final ServerState CONST_OFFLINE = new ServerState(1);
    private static final ServerState CONST_NODATASOURCE = new ServerState(2);
    
    private ServerState(int variant) { this.variant = variant; }
    
    public static ServerState createOnline() {
        return CONST_ONLINE;
    }
    
    public static ServerState createOffline() {
        return CONST_OFFLINE;
    }
    
    public static ServerState createNoDataSource() {
        return CONST_NODATASOURCE;
    }
    
    /**
     * Checks that the value is one of the three cases and throws Err.errM(this) for any other
     * variant.
     */
    public void match() {
        if (isOnline()) return;
        if (isOffline()) return;
        if (isNoDataSource()) return;
        throw Err.errM(this);
    }
    
    public boolean isOnline() { return variant == 0; }
    public boolean isOffline() { return variant == 1; }
    public boolean isNoDataSource() { return variant == 2; }
    
    /**
     * Text form of each case; SchemaException.err() is thrown only for a variant outside 0 to 2.
     */
    public String toString() {
        if (isOnline()) { return "online"; }
        if (isOffline()) { return "offline"; }
        if (isNoDataSource()) { return "noDataSource"; }
        throw SchemaException.err();
    }
    
    public boolean eq(ServerState obj) {
        if (obj == null) { return false; }
        return variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ServerState && eq((ServerState) obj);
    }
    
    /**
     * Parsed as (variant*(variant-79)+1601)^TYPE_HASH. Online gives 1601, offline 1523 and
     * noDataSource 1447, each XORed with TYPE_HASH.
     */
    public int hashCode() { return variant*(variant-79)+1601^TYPE_HASH; }
}
