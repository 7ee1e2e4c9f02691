/*
 * Immutable pair of a DatabaseServerOption and a ServerState, with create and both setters
 * requiring non-null parts. Entries of this kind make up ServerHistory. Equality passes to each
 * part's eq method, and the hash mixes the parts' hashCode results and is cached once computed.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ServerWithState
    implements ImmObject
{
    /**
     * Memoized hash; 0 marks it as not yet computed.
     */
    private int hash = 0;
    private final DatabaseServerOption server;
    private final ServerState state;
    private static final int TYPE_HASH = 889049928;
    
    private ServerWithState(
        DatabaseServerOption server,
        ServerState state)
    {
        this.server = server;
        this.state = state;
    }
    
    public static ServerWithState create(
        DatabaseServerOption server,
        ServerState state)
    {
        SchemaException.ensure(server != null);
        SchemaException.ensure(state != null);
        
        return new ServerWithState(
            server,
            state
        );
    }
    
    public DatabaseServerOption getServer() { return server; }
    public ServerState getState() { return state; }
    
    /**
     * Gives a new entry with the given server and the current state, and the new entry has a fresh
     * hash cache.
     */
    public ServerWithState setServer(DatabaseServerOption server)
    {
        SchemaException.ensure(server != null);
        
        return new ServerWithState(
            server,
            state
        );
    }
    
    public ServerWithState setState(ServerState state)
    {
        SchemaException.ensure(state != null);
        
        return new ServerWithState(
            server,
            state
        );
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ServerWithState && eq((ServerWithState)obj);
    }
    
    /**
     * Needs both parts equal by their own eq, with the server checked before the state.
     */
    public boolean eq(ServerWithState obj) {
        if (obj == null) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        return
            eqServer(this, obj) &&
            eqState(this, obj);
    }
    
    private static boolean eqServer(ServerWithState o1, ServerWithState o2) {
        DatabaseServerOption f1 = o1.getServer();
        DatabaseServerOption f2 = o2.getServer();
        // Uses DatabaseServerOption.eq rather than equals. The null branches are kept, although
        // create and the setters never let a null part through.
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
    }
    
    private static boolean eqState(ServerWithState o1, ServerWithState o2) {
        ServerState f1 = o1.getState();
        ServerState f2 = o2.getState();
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
    }
    
    /**
     * Appends each part's own toString, giving {server=..., state=online} for an online entry.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("server");
        out.append("=");
        out.append(getServer() );
        out.append(", ");
        out.append("state");
        out.append("=");
        out.append(getState() );
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The two part hashes get different offsets before the XOR. The state hash follows
            // ServerState's variant formula.
            h ^= (server.hashCode()+2064677011);
            h ^= (state.hashCode()-1595535039);
            
            // Stores TYPE_HASH when the mix comes out 0, so later calls return the cached value.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
