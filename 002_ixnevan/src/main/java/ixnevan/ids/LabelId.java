/*
 * Identifies a label as one of two kinds. Code 0 is the status label, a shared instance with no
 * payload. Code 1 is a file input label, which carries a FileInputId and is built fresh on each
 * call. Only the payload-carrying variant has an accessor. Equality compares code and payload with
 * a null-aware test; the hash is cached on first use and uses TYPE_HASH in place of a payload hash
 * for status.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму типов идентификаторов для полей лейбла.
 */
public class LabelId implements ImmObject {

    private static final int TYPE_HASH = 0x5F74330F;

    private int hash = 0;

    /**
     * Built with the no-payload constructor, so its value stays null.
     */
    private final static LabelId CONST_STATUS =
            new LabelId( 0 );

    private LabelId( int variant ) {

        this.variant = variant;
        this.value = null;
    }

    /**
     * Used by createFileInput; it refuses a null FileInputId.
     */
    private LabelId( int variant, Object value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    private final Object value;

    public static LabelId createStatus() {

        return CONST_STATUS;
    }

    public static LabelId createFileInput(
            FileInputId value ) {

        return new LabelId( 1, value );
    }

    // variant extended access

    public boolean isStatus() {

        if( variant == 0 )
            return true;
        return false;
    }

    public boolean isFileInput() {

        if( variant == 1 )
            return true;
        return false;
    }

    public FileInputId asFileInput() {

        SchemaException.ensure( isFileInput() );
        return (FileInputId) value;
    }

    // variant match
    public void match() {

        if( isStatus() || isFileInput() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        // Status has nothing to unpack.
        if( isStatus() )
            ;
        else if( isFileInput() )
            asFileInput();
        else
            throw Err.errM( this );
    }

    public String toString() {

        // Status prints as a bare word.
        if( isStatus() )
            return "status";
        if( isFileInput() )
            return new StringBuffer( "fileInput(" ).append( asFileInput() ).
                    append( ")" ).toString();

        throw SchemaException.err();
    }

    // equality
    public boolean eq( LabelId obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        if( variant == obj.variant ) {
            // The test is null-aware, so two status labels with null values compare equal.
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof LabelId && eq( (LabelId) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        // Status, code 0, gives a base of 1601 XOR TYPE_HASH; a file input label, code 1, gives
        // 1523 XOR the FileInputId's hash.
        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
