/*
 * Immutable three-way result for looking up query arguments together with update data. It holds
 * the arguments plus their update data, an error message, or a payload-free not-found case. The
 * args and error variants store a non-null payload, while not-found is one shared constant with a
 * null payload. mkArgs builds and wraps the inner record in a single step, and callers then branch
 * on isArgs, isError or isNotFound.
 */
package lorvotec.ui.appLogic.helpers.types;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSQueryArgsAndUpdateDataOrError implements ImmObject {
    private static final int TYPE_HASH = -1020901409;
    /**
     * Per-instance hash cache. The shared not-found constant fills its own cache the first time it
     * is hashed.
     */
    private int hash = 0;
    /**
     * Uses the payload-free constructor, so its value is null, and createNotFound always returns
     * this same instance.
     */
    private static final RSQueryArgsAndUpdateDataOrError CONST_NOTFOUND = new RSQueryArgsAndUpdateDataOrError(2);
    private final int variant;
    private final Object value;
    /**
     * Used only for the not-found constant, and skips the null check because no payload exists.
     */
    private RSQueryArgsAndUpdateDataOrError(int variant) {
        this.variant = variant;
        this.value = null;
    }
    /**
     * Used by both payload factories, so the args and error variants always carry a non-null
     * value.
     */
    private RSQueryArgsAndUpdateDataOrError(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSQueryArgsAndUpdateDataOrError createArgs(RSQueryArgsAndUpdateData value) {
        return new RSQueryArgsAndUpdateDataOrError(0, value);
    }
    public static RSQueryArgsAndUpdateDataOrError createError(String value) {
        return new RSQueryArgsAndUpdateDataOrError(1, value);
    }
    public static RSQueryArgsAndUpdateDataOrError createNotFound() {
        return CONST_NOTFOUND;
    }
    public static RSQueryArgsAndUpdateDataOrError mkArgs(RSQueryArgs args,
                                            ArgNamesDict argsNotToUpdate) {
        // Runs the inner record's null checks on both parts before wrapping, so a null argument
        // fails here and no result is returned.
        return createArgs(RSQueryArgsAndUpdateData.create(args, argsNotToUpdate));
    }
    public boolean isArgs() {
        return variant == 0;
    }
    public RSQueryArgsAndUpdateData asArgs() {
        SchemaException.ensure(isArgs());
        return (RSQueryArgsAndUpdateData)value;
    }
    public boolean isError() {
        return variant == 1;
    }
    public String asError() {
        SchemaException.ensure(isError());
        return (String)value;
    }
    public boolean isNotFound() {
        return variant == 2;
    }
    public void match() {
        if ( isArgs() || isError() || isNotFound() ) {
            //nothing
        } else throw Err.errM(this);
    }
    /**
     * The not-found case has no payload to unpack, so only the tag is accepted.
     */
    public void matchUnpack() {
        if ( isArgs() ) {
            asArgs();
        } else if ( isError() ) {
            asError();
        } else if ( isNotFound() ) {
            //nothing
        } else throw Err.errM(this);
    }
    public String toString() {
        if ( isArgs() ) {
            return new StringBuffer().append("args(").append(asArgs()).append(")").toString();
        } else if ( isError() ) {
            return new StringBuffer().append("error(").append(asError()).append(")").toString();
        } else if ( isNotFound() ) {
            return "notFound";
        } else throw SchemaException.err();
    }
    public boolean eq(RSQueryArgsAndUpdateDataOrError obj) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Two not-found results have null values and are therefore equal even as separate
        // instances. The other variants compare payloads with equals.
        return (
            variant == obj.variant
            &&
            ( value == null
              ?
              obj.value == null
              :
              obj.value != null && value.equals(obj.value)
            )
        );
    }
    //api shared with imm classes
    public boolean equals(Object obj) {
        return obj instanceof RSQueryArgsAndUpdateDataOrError && this.eq((RSQueryArgsAndUpdateDataOrError)obj);
    }
    public int hashCode() {
        if ( hash == 0 ) {
            // Not-found gives 2*(2-79)+1601 = 1447 and then takes the TYPE_HASH branch, because
            // its value is null. Args gives 1601 and error gives 1523, each XORed with the
            // payload's hash.
            int h = variant * (variant - 79) + 1601;
            if ( value != null ) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // Zero is swapped for TYPE_HASH so the cache check does not recompute the hash on
            // every call.
            hash = ( h == 0 ? TYPE_HASH : h );
        }
        return hash;
    }
}
