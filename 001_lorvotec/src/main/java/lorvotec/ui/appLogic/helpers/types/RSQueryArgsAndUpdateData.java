/*
 * Immutable pair of query arguments and the set of argument names that are not to be updated.
 * create and both setters reject null fields, and the constructor is private, so every instance
 * has two non-null fields. Setters return a new instance and leave the receiver unchanged.
 */
package lorvotec.ui.appLogic.helpers.types;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSQueryArgsAndUpdateData implements ImmObject {
    private static final int TYPE_HASH = -225467610;
    /**
     * Per-instance hash cache, filled on the first hashCode call.
     */
    private int hash = 0;
    private final RSQueryArgs args;
    private final ArgNamesDict argsNotToUpdate;
    /**
     * Performs no null checks of its own, so it depends on create and the setters to validate
     * arguments.
     */
    private RSQueryArgsAndUpdateData(RSQueryArgs args,
                                    ArgNamesDict argsNotToUpdate) {
        this.args = args;
        this.argsNotToUpdate = argsNotToUpdate;
    }
    public static RSQueryArgsAndUpdateData create(RSQueryArgs args,
                                    ArgNamesDict argsNotToUpdate) {
        SchemaException.ensure(args != null);
        SchemaException.ensure(argsNotToUpdate != null);
        return new RSQueryArgsAndUpdateData(args, argsNotToUpdate);
    }
    public RSQueryArgs getArgs() {
        return args;
    }
    public ArgNamesDict getArgsNotToUpdate() {
        return argsNotToUpdate;
    }
    /**
     * Copy-on-write setter: argsNotToUpdate is carried over unchanged from this instance.
     */
    public RSQueryArgsAndUpdateData setArgs(RSQueryArgs args) {
        SchemaException.ensure(args != null);
        return new RSQueryArgsAndUpdateData(args, argsNotToUpdate);
    }
    public RSQueryArgsAndUpdateData setArgsNotToUpdate(ArgNamesDict argsNotToUpdate) {
        SchemaException.ensure(argsNotToUpdate != null);
        return new RSQueryArgsAndUpdateData(args, argsNotToUpdate);
    }
    public boolean equals(Object obj) {
        return obj instanceof RSQueryArgsAndUpdateData && this.eq((RSQueryArgsAndUpdateData)obj);
    }
    public boolean eq(RSQueryArgsAndUpdateData obj) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Compares fields with each type's eq, not equals, and short-circuits when args differ.
        return eqArgs(this, obj) && eqArgsNotToUpdate(this, obj);
    }
    private static boolean eqArgs(RSQueryArgsAndUpdateData o1, RSQueryArgsAndUpdateData o2) {
        RSQueryArgs f1 = o1.getArgs();
        RSQueryArgs f2 = o2.getArgs();
        // Both sides are null-checked, although create and the setters already keep these fields
        // non-null.
        return ( f1 == null ? f2 == null : f2 != null && f1.eq(f2) );
    }
    private static boolean eqArgsNotToUpdate(RSQueryArgsAndUpdateData o1, RSQueryArgsAndUpdateData o2) {
        ArgNamesDict f1 = o1.getArgsNotToUpdate();
        ArgNamesDict f2 = o2.getArgsNotToUpdate();
        return ( f1 == null ? f2 == null : f2 != null && f1.eq(f2) );
    }
    /**
     * Example output: {args=..., argsNotToUpdate=...}, with each field rendered by its own
     * toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("args=");
        out.append(getArgs());
        out.append(", ");
        out.append("argsNotToUpdate=");
        out.append(getArgsNotToUpdate());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        if ( hash == 0 ) {
            int h = TYPE_HASH;
            // Each field's hash is shifted by a different constant before being XORed in. This
            // keeps swapped or matching field hashes from cancelling out.
            h = h ^ ( args.hashCode() - 606196179 );
            h = h ^ ( argsNotToUpdate.hashCode() + 150438570 );
            // Zero is stored as TYPE_HASH because a zero cache means not yet computed.
            hash = ( h == 0 ? TYPE_HASH : h );
        }
        return hash;
    }
}
