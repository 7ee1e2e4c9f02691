/*
 * Immutable pair of a required ServerState and a required ODDLValue. create and both setters
 * reject null, and each setter returns a new instance with one side replaced. Equality requires
 * both parts to match through their eq methods. hashCode shifts each part's hash by its own
 * constant, XORs them into a per-type seed and caches the result.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DocumentStore
implements ImmObject
{
    private final ServerState serverState;
    
    private final ODDLValue oddlValue;
    
    
    private DocumentStore(
        ServerState serverState,
        ODDLValue oddlValue)
    {
        this.serverState = serverState;
        this.oddlValue = oddlValue;
    }
    
    /**
     * Both arguments are checked before construction, so a store built here never holds a null
     * part.
     */
    public static DocumentStore create(
        ServerState serverState,
        ODDLValue oddlValue)
    {
        SchemaException.ensure(serverState != null);
        SchemaException.ensure(oddlValue != null);
        return new DocumentStore(
            serverState,
            oddlValue);
    }
    
    
    public ServerState getServerState()
    {
        return serverState;
    }
    
    public ODDLValue getOddlValue()
    {
        return oddlValue;
    }
    
    
    /**
     * Returns a copy with serverState replaced and oddlValue shared; this instance stays
     * unchanged.
     */
    public DocumentStore setServerState(ServerState serverState)
    {
        SchemaException.ensure(serverState != null);
        return new DocumentStore(
            serverState,
            this.oddlValue);
    }
    
    public DocumentStore setOddlValue(ODDLValue oddlValue)
    {
        SchemaException.ensure(oddlValue != null);
        return new DocumentStore(
            this.serverState,
            oddlValue);
    }
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof DocumentStore && eq((DocumentStore) obj);
    }
    
    /**
     * Returns early on null and on identity; oddlValue is compared only when the server states
     * match.
     */
    public boolean eq(DocumentStore obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        
        return eqServerState(this, obj)
            && eqOddlValue(this, obj);
    }
    
    private static boolean eqServerState(DocumentStore o1, DocumentStore o2)
    {
        ServerState f1 = o1.getServerState();
        ServerState f2 = o2.getServerState();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqOddlValue(DocumentStore o1, DocumentStore o2)
    {
        ODDLValue f1 = o1.getOddlValue();
        ODDLValue f2 = o2.getOddlValue();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    /**
     * Produces {serverState=..., oddlValue=...} from the parts' own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("serverState=");
        out.append(getServerState());
        out.append(", ");
        out.append("oddlValue=");
        out.append(getOddlValue());
        out.append("}");
        return out.toString();
    }
    
    
    private int hash = 0;
    private static final int TYPE_HASH = -1921523610;
    
    /**
     * Computes once and caches, with 0 meaning not yet computed.
     */
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            int h = TYPE_HASH;
            h = h ^ (serverState.hashCode() - 1273315394);
            h = h ^ (oddlValue.hashCode() + 1917536004);
            // A computed 0 is swapped for TYPE_HASH so later calls still find the cached value.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
}
