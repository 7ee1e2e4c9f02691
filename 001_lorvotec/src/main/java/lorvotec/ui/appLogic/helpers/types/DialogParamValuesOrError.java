/*
 * Immutable two-way result that holds either dialog parameter values or an error message. It is
 * built only through the two factories, and readers test isValues or isError before calling the
 * matching as-accessor. Equality and hashing depend on both the variant tag and the payload.
 */
package lorvotec.ui.appLogic.helpers.types;

import lorvotec.odl.intf.types.query.DialogParamValues;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DialogParamValuesOrError implements ImmObject {
    private static final int TYPE_HASH = 1111923294;
    /**
     * Lazily computed hash cache, where 0 means not yet computed.
     */
    private int hash = 0;
    /**
     * Variant tag: 0 for values and 1 for an error string.
     */
    private final int variant;
    private final Object value;
    private DialogParamValuesOrError(int variant, Object value) {
        // Both factories pass through here, so neither variant can carry a null payload.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static DialogParamValuesOrError createValues(DialogParamValues value) {
        return new DialogParamValuesOrError(0, value);
    }
    public static DialogParamValuesOrError createError(String value) {
        return new DialogParamValuesOrError(1, value);
    }
    public boolean isValues() {
        return variant == 0;
    }
    public DialogParamValues asValues() {
        // Calling this on the error variant fails this check instead of failing on a cast.
        SchemaException.ensure(isValues());
        return (DialogParamValues)value;
    }
    public boolean isError() {
        return variant == 1;
    }
    public String asError() {
        SchemaException.ensure(isError());
        return (String)value;
    }
    public void match() {
        if ( isValues() || isError() ) {
            //nothing
        } else throw Err.errM(this);
    }
    /**
     * Unpacks the payload only to check that it matches the tag. The results are discarded.
     */
    public void matchUnpack() {
        if ( isValues() ) {
            asValues();
        } else if ( isError() ) {
            asError();
        } else throw Err.errM(this);
    }
    public String toString() {
        if ( isValues() ) {
            return new StringBuffer().append("values(").append(asValues()).append(")").toString();
        } else if ( isError() ) {
            return new StringBuffer().append("error(").append(asError()).append(")").toString();
        } else throw SchemaException.err();
    }
    public boolean eq(DialogParamValuesOrError obj) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Payloads are compared with their equals method, not eq, so two values results are equal
        // exactly when DialogParamValues.equals says so.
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
        return obj instanceof DialogParamValuesOrError && this.eq((DialogParamValuesOrError)obj);
    }
    public int hashCode() {
        if ( hash == 0 ) {
            // Seeds the hash from the variant. Variant 0 gives 0*(0-79)+1601 = 1601 and variant 1
            // gives 1*(1-79)+1601 = 1523, and the payload hash is then XORed in.
            int h = variant * (variant - 79) + 1601;
            if ( value != null ) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // A computed hash of 0 is stored as TYPE_HASH, so the cache never looks empty and is
            // not recomputed on every call.
            hash = ( h == 0 ? TYPE_HASH : h );
        }
        return hash;
    }
}
