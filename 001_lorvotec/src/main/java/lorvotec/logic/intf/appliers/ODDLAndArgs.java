/*
 * Immutable triple that bundles a ServerState, an ODDLValue and RSQueryArgs so they travel
 * together as one value. create and each setter require all three parts to be non-null. The
 * setters return fresh copies with one part swapped and leave the original intact. eq compares
 * state, then value, then args through each part's own eq, and the hash is computed once and
 * cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ODDLAndArgs implements ImmObject {
    
    private static final int TYPE_HASH = 1055299447;
    private int hash = 0;
    private final ServerState state;
    private final ODDLValue oddlValue;
    private final RSQueryArgs args;
    
    
    private ODDLAndArgs(ServerState state, ODDLValue oddlValue, RSQueryArgs args) {
        this.state = state;
        this.oddlValue = oddlValue;
        this.args = args;
    }
    
    /**
     * Validates the arguments in order; the first null stops creation with the SchemaException
     * raised by ensure.
     */
    public static ODDLAndArgs create(ServerState state, ODDLValue oddlValue, RSQueryArgs args) {
        SchemaException.ensure(state != null);
        SchemaException.ensure(oddlValue != null);
        SchemaException.ensure(args != null);
        return new ODDLAndArgs(state, oddlValue, args);
    }
    
    public ServerState getState() {
        return state;
    }
    
    public ODDLValue getOddlValue() {
        return oddlValue;
    }
    
    public RSQueryArgs getArgs() {
        return args;
    }
    
    /**
     * Copy-on-write: the new object shares oddlValue and args with this one, which stays
     * unchanged. setOddlValue and setArgs work the same way for their own part.
     */
    public ODDLAndArgs setState(ServerState state) {
        SchemaException.ensure(state != null);
        return new ODDLAndArgs(state, oddlValue, args);
    }
    
    public ODDLAndArgs setOddlValue(ODDLValue oddlValue) {
        SchemaException.ensure(oddlValue != null);
        return new ODDLAndArgs(state, oddlValue, args);
    }
    
    public ODDLAndArgs setArgs(RSQueryArgs args) {
        SchemaException.ensure(args != null);
        return new ODDLAndArgs(state, oddlValue, args);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ODDLAndArgs && eq((ODDLAndArgs)obj);
    }
    
    /**
     * Returns early for null and the same reference, then short-circuits, so args are compared
     * only when state and value already match.
     */
    public boolean eq(ODDLAndArgs obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else
            return eqState(this, obj) && eqOddlValue(this, obj) && eqArgs(this, obj)
            ;
    }
    
    private static boolean eqState(ODDLAndArgs o1, ODDLAndArgs o2) {
        ServerState f1= o1.getState();
        ServerState f2= o2.getState();
        // Two nulls count as equal and a single null as unequal; otherwise the result is
        // ServerState.eq. The next two helpers apply the same rule to ODDLValue and RSQueryArgs.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqOddlValue(ODDLAndArgs o1, ODDLAndArgs o2) {
        ODDLValue f1= o1.getOddlValue();
        ODDLValue f2= o2.getOddlValue();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqArgs(ODDLAndArgs o1, ODDLAndArgs o2) {
        RSQueryArgs f1= o1.getArgs();
        RSQueryArgs f2= o2.getArgs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    /**
     * Produces {state=..., oddlValue=..., args=...} using each part's toString.
     */
    public String toString() 
    {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("state"); out.append("="); out.append(getState()); out.append(", ");
        out.append("oddlValue"); out.append("="); out.append(getOddlValue()); out.append(", ");
        out.append("args"); out.append("="); out.append(getArgs());
        out.append("}");
        return out.toString();
    }

    /**
     * Each part's hash is offset by its own constant and XORed into TYPE_HASH, relying on the
     * non-null parts guaranteed at construction. Equal triples hash the same as long as the parts'
     * hashes agree with their eq.
     */
    public int hashCode() 
    {
        if (hash == 0) {
            int h= TYPE_HASH;
            h ^= state.hashCode() - 1595535039;
            h ^= oddlValue.hashCode() + 1917536004;
            h ^= args.hashCode() - 606196179;
            // A zero result would look uncomputed and be recalculated on every call, so TYPE_HASH
            // is cached instead.
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
