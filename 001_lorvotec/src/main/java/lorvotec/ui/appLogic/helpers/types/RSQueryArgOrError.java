/*
 * Immutable result that carries either a single resolved RSQueryArg or an error message. The two
 * factories fix the variant tag, and callers use isArg or isError to choose which accessor to
 * call. Equality checks the tag and then the payload's equals, and the hash is computed once and
 * then reused.
 */
package lorvotec.ui.appLogic.helpers.types;

import lorvotec.odl.intf.types.query.RSQueryArg;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSQueryArgOrError implements ImmObject {
    private static final int TYPE_HASH = 2058508566;
    /**
     * Cached hash. Zero means it has not been computed yet.
     */
    private int hash = 0;
    private final int variant;
    private final Object value;
    private RSQueryArgOrError(int variant, Object value) {
        // Neither factory can store null, so the accessors always return a non-null payload.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSQueryArgOrError createArg(RSQueryArg value) {
        return new RSQueryArgOrError(0, value);
    }
    public static RSQueryArgOrError createError(String value) {
        return new RSQueryArgOrError(1, value);
    }
    public boolean isArg() {
        return variant == 0;
    }
    public RSQueryArg asArg() {
        // Using this on an error result raises a schema error instead of a ClassCastException.
        SchemaException.ensure(isArg());
        return (RSQueryArg)value;
    }
    public boolean isError() {
        return variant == 1;
    }
    public String asError() {
        SchemaException.ensure(isError());
        return (String)value;
    }
    public void match() {
        if ( isArg() || isError() ) {
            //nothing
        } else throw Err.errM(this);
    }
    /**
     * Runs each accessor only for its tag check and discards what it returns.
     */
    public void matchUnpack() {
        if ( isArg() ) {
            asArg();
        } else if ( isError() ) {
            asError();
        } else throw Err.errM(this);
    }
    public String toString() {
        if ( isArg() ) {
            // Renders as arg(...) or error(...), embedding the payload's own toString.
            return new StringBuffer().append("arg(").append(asArg()).append(")").toString();
        } else if ( isError() ) {
            return new StringBuffer().append("error(").append(asError()).append(")").toString();
        } else throw SchemaException.err();
    }
    public boolean eq(RSQueryArgOrError obj) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // An arg and an error can never be equal, even when their payloads print the same way,
        // because the tags are compared first.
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
        return obj instanceof RSQueryArgOrError && this.eq((RSQueryArgOrError)obj);
    }
    public int hashCode() {
        if ( hash == 0 ) {
            // The seed is 1601 for an arg and 1523 for an error, which keeps the two variants
            // apart when their payload hashes collide.
            int h = variant * (variant - 79) + 1601;
            if ( value != null ) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // A zero result is stored as TYPE_HASH so the lazy cache still works.
            hash = ( h == 0 ? TYPE_HASH : h );
        }
        return hash;
    }
}
